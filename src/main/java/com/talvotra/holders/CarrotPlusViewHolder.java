package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.adapters.CarrotPlusAdapter;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.CarrotPlusModal;

/**
 * One purchase row. Both buttons pass the tier of the last bound modal to the purchase listener.
 */
public class CarrotPlusViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.no_friends_content)
    @Optional
    LinearLayout mContent;

    @InjectView(R.id.txt_title)
    CarrotTextView mTitle;

    @InjectView(R.id.txt_tier_value_1)
    CarrotTextView mTierValue1;

    @InjectView(R.id.txt_tier_value_2)
    CarrotTextView mTierValue2;

    @InjectView(R.id.no_friends_icon)
    @Optional
    ImageView mIcon;

    @InjectView(R.id.btn_purchase_month)
    CarrotButton mBtnMonth;

    @InjectView(R.id.btn_purchase_year)
    CarrotButton mBtnYear;

    @InjectView(R.id.ic_plus_modal)
    @Optional
    ImageView mPlusIcon;

    private Context mContext;
    private final CarrotPlusAdapter.PurchaseListener mStepFriendsListener;
    private String mViewType;
    private CarrotPlusModal mModal;

    public CarrotPlusViewHolder(Context context, View itemView, CarrotPlusAdapter.PurchaseListener stepFriendsListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        mStepFriendsListener = stepFriendsListener;
    }


    /**
     * Also stores a view type. mContent is used without a null check, so the layout given here
     * must contain no_friends_content.
     */
    public CarrotPlusViewHolder(Context context, View itemView, CarrotPlusAdapter.PurchaseListener stepFriendsListener,
                                String viewType) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        mStepFriendsListener = stepFriendsListener;
        this.mViewType = viewType;

        mContent.setBackgroundResource(R.color.light_gray);
    }

    @OnClick(R.id.btn_purchase_month)
    public void onClickInviteFriendsToStep() {
        // updateViewComponents must have run first, since mModal is read without a check. A null
        // tier sends no purchase.
        if (mStepFriendsListener != null && mModal.getTier() != null)
            mStepFriendsListener.onPurchaseMonthly(mModal.getTier());
    }

    @OnClick(R.id.btn_purchase_year)
    public void onClickSeePendingInvites() {
        if (mStepFriendsListener != null && mModal.getTier() != null)
            mStepFriendsListener.onPurchaseYearly(mModal.getTier());
    }

    public String getViewType() {
        return mViewType;
    }

    public void setViewType(String viewType) {
        this.mViewType = viewType;
    }

    /**
     * The tier must be non-null, because a String switch throws on null. The first tier label shows
     * the tier, the second its description; the year text is parsed as HTML. Tiers other than "2x",
     * "5x" and "10x" leave the plus icon unchanged, so a reused holder keeps the previous row's icon.
     */
    public void updateViewComponents(CarrotPlusModal modal) {
        mModal = modal;
        mTitle.setText(modal.getTitle());
        mTierValue1.setText(modal.getTier());
        mTierValue2.setText(modal.getBody());
        mBtnMonth.setText(modal.getBtnMonth());
        mBtnYear.setText(Html.fromHtml(modal.getBtnYear()));

        switch (modal.getTier()){
            case "2x":
                mPlusIcon.setImageResource(R.drawable.ic_plus_2_x);
                break;
            case "5x":
                mPlusIcon.setImageResource(R.drawable.ic_plus_5_x);
                break;
            case "10x":
                mPlusIcon.setImageResource(R.drawable.ic_plus_10_x);
                break;
        }
    }

}
