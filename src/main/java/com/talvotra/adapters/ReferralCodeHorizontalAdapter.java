/*
 * Shows general referral codes in a horizontal list built on BaseHorizontalAdapter. Each code row
 * gets a ReferralCodeViewHolder filled from the code at its position. The header and footer share
 * a divider, loading shows a progress layout, and the empty state is a blank layout.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.ReferralCodeViewHolder;
import com.talvotra.models.GeneralReferralCode;

public class ReferralCodeHorizontalAdapter extends BaseHorizontalAdapter<GeneralReferralCode> {

    /**
     * Value 2, the only content type this adapter returns from getContentViewType.
     */
    public static final int REFERRAL_CODE_CONTENT_VIEW_TYPE = 2;

    public ReferralCodeHorizontalAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        switch (viewType) {
            case REFERRAL_CODE_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.referral_code_list_item,  parent, false);
                holder = new ReferralCodeViewHolder(view);

                break;
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();

                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);

                break;
            // Blank empty-state layout held in a plain GenericViewHolder, so nothing is ever bound
            // to it.
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.blank_empty_results_item, parent, false);
                holder = new GenericViewHolder(view);

                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only code rows carry data; the divider, loading and empty holders are left exactly as
        // inflated.
        int type = getItemViewType(position);

        switch (type) {
            case REFERRAL_CODE_CONTENT_VIEW_TYPE:
                GeneralReferralCode referralCode = getItemByPosition(position);
                ReferralCodeViewHolder referralCodeView = (ReferralCodeViewHolder) holder;

                referralCodeView.updateWithReferralCode(referralCode);

                break;
        }
    }

    /**
     * Every content row is a referral code, so the same type is returned for any position.
     */
    @Override
    public int getContentViewType(int position) {
        return REFERRAL_CODE_CONTENT_VIEW_TYPE;
    }
}
