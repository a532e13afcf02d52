package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.models.Provider;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.UserCreditsHelper;
import com.squareup.picasso.Picasso;

public class RewardsProgramViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.img_loyalty_card) ImageView mCardImage;
    @InjectView(R.id.img_loyalty_card_name) TextView mCardDescription;
    @InjectView(R.id.btn_select_loyalty_card) CarrotButton mLoyaltyCardButton;

    private Context mContext;
    private boolean mUserGainsPointsAfterAddingNewCard;

    /**
     * The flag is fixed for this holder's lifetime. It decides whether the button shows earned
     * points or a plain select label.
     */
    public RewardsProgramViewHolder(Context context, View itemView, boolean userGainsPointsAfterAddingNewCard) {
        super(itemView);
        mContext = context;
        mUserGainsPointsAfterAddingNewCard = userGainsPointsAfterAddingNewCard;
        ButterKnife.inject(this, itemView);
        // The shared credits helper gets this context before updateWithProvider asks it for a sum.
        UserCreditsHelper.getInstance().setContext(mContext);
    }

    public CarrotButton getLoyaltyCardButton() {
        return mLoyaltyCardButton;
    }

    /**
     * A null provider leaves every view as it was. The image is loaded only when a card image
     * exists, and its URL is kept as the view tag; otherwise it is cleared.
     */
    public void updateWithProvider(Provider provider) {
        if (provider != null) {
            if (isProviderWithImage(provider)) {
                ImageHandler.getInstance().setContext(mContext);
                String img = ImageHandler.getInstance().getImageByScreenSize(provider.getImages().getCard());
                Picasso.get().load(img).into(mCardImage);
                mCardImage.setTag(img);
            } else {
                Picasso.get().cancelRequest(mCardImage);
                mCardImage.setImageDrawable(null);
            }
            mCardDescription.setText(provider.getName());
            if (mUserGainsPointsAfterAddingNewCard) {
                // Get the points gained
                int credits = UserCreditsHelper.getInstance().sumCreditsDependingOnStoredCreditsType(provider);

                // Get the postfix and capitalize it.
                String postfix = provider.getPostfix().trim();
                // An empty postfix stays empty after trimming; " points " becomes "Points".
                // The accessibility label below uses the raw postfix instead.
                final String capitalizedPostfix = postfix.isEmpty() ? postfix : postfix.substring(0, 1).toUpperCase() + postfix.substring(1);

                // Set label for points.
                mLoyaltyCardButton.setText(mContext.getString(R.string.provider_button_description, credits, capitalizedPostfix));

                // Set accessibility label
                mLoyaltyCardButton.setContentDescription(mContext.getString(R.string.acc_provider_card_description, provider.getName(), credits, provider.getPostfix()));
            } else {
                mLoyaltyCardButton.setText(mContext.getString(R.string.button_select));
            }
        }
    }

    /**
     * True only when both the images object and its card entry are non-null.
     */
    private boolean isProviderWithImage(Provider provider) {
        return provider.getImages() != null && provider.getImages().getCard() != null;
    }
}
