/*
 * Shows one referral code per row: the holder's two views are bound once in the constructor, and
 * each bind writes the code text and sets the status icon.
 */
package com.talvotra.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.GeneralReferralCode;

/**
 * Referral code view holder
 */

public class ReferralCodeViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.referral_code_title) CarrotTextView mReferralCode;
    @InjectView(R.id.img_referral_code_status) ImageView mImgStatus;

    public ReferralCodeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * The argument must be non-null; the status image is set to the earned icon for every code,
     * whatever the code holds.
     */
    public void updateWithReferralCode(GeneralReferralCode generalReferralCode) {
        mReferralCode.setText(generalReferralCode.getCode());
        mImgStatus.setImageResource(R.drawable.earned_icon);
    }
}
