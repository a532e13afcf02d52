/*
 * Lists email address strings in a horizontal RecyclerView on top of BaseHorizontalAdapter's row
 * rules. Every content row uses one type, whose holder is filled with the string at that position.
 * Header and footer are invisible spacers, loading shows the progress layout, and the empty state
 * shows a blank layout with nothing bound.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.EmailAddressViewHolder;
import com.talvotra.holders.GenericViewHolder;

public class EmailAddressHorizontalAdapter extends BaseHorizontalAdapter<String> {

    /**
     * The single content type for every email row, kept below the base class's 900-series and
     * 998/999 values.
     */
    public static final int REFERRAL_CODE_CONTENT_VIEW_TYPE = 2;

    public EmailAddressHorizontalAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case REFERRAL_CODE_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.email_address_list_item, parent, false);
                holder = new EmailAddressViewHolder(view);
                break;
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();
                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.blank_empty_results_item, parent, false);
                holder = new GenericViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case REFERRAL_CODE_CONTENT_VIEW_TYPE:
                EmailAddressViewHolder view = (EmailAddressViewHolder)holder;
                // A position past the end of the list hands the holder null.
                view.updateWithEmailAddress(getItemByPosition(position));
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Every content row gets the same type regardless of position.
        return REFERRAL_CODE_CONTENT_VIEW_TYPE;
    }
}
