/*
 * Fills one row of the user's loyalty cards: the card number text, an active marker, a delete
 * button, and a card image loaded with Picasso. updateWithAccount sets all four from an Account.
 * The favorite and delete buttons are exposed through getters so the holder's owner can attach
 * click handling.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Account;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

public class MyCardItemViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    @InjectView(R.id.btn_fav_loyalty_card)
    ImageButton mFavoriteCard;

    @InjectView(R.id.img_loyalty_card)
    ImageView mCardImg;

    @InjectView(R.id.txt_loyalty_number)
    CarrotTextView mCardNumber;

    @InjectView(R.id.btn_delete_loyalty_card)
    ImageButton mDeleteCard;

    /**
     * mContext is used only to format the card number string.
     */
    public MyCardItemViewHolder(final Context context, View view) {
        super(view);
        mContext = context;
        ButterKnife.inject(this, view);
    }

    public ImageButton getDeleteCard() {
        return mDeleteCard;
    }

    public ImageButton getFavoriteCard() {
        return mFavoriteCard;
    }

    public void updateWithAccount(Account account) {

        // A null account leaves the row unchanged.
        if (account != null) {

            // When getRbcAccount() is present, the text is the rbc_full_information format filled
            // with its product name and digits; otherwise it is the plain identifier.
            if (account.getRbcAccount() != null) {
                mCardNumber.setText(mContext.getString(R.string.rbc_full_information,
                        account.getRbcAccount().getProductName(), account.getRbcAccount().getDigits()));
            } else {
                mCardNumber.setText(account.getIdentifier());
            }

            // The active card hides its delete button. The button's tag records the drawable id
            // shown, so code holding the view can tell which state it is in.
            if (account.isActive()) {
                mFavoriteCard.setImageResource(R.drawable.active_card_selected);
                mDeleteCard.setVisibility(View.GONE);
                mFavoriteCard.setTag(R.drawable.active_card_selected);
            } else {
                mFavoriteCard.setImageResource(R.drawable.active_card_btn);
                mDeleteCard.setVisibility(View.VISIBLE);
                mFavoriteCard.setTag(R.drawable.active_card_btn);
            }

            if (isAccountWithImage(account)) {
                String img = ImageHandler.getInstance()
                        .getImageByScreenSize(account.getProvider().getImages().getCard());
                Picasso.get()
                        .load(img)
                        .into(mCardImg);
            } else {
                // Cancels any pending load first, so a reused row cannot later receive the
                // previous account's image; then clears it.
                Picasso.get().cancelRequest(mCardImg);
                mCardImg.setImageDrawable(null);
            }
        }
    }

    /**
     * True only when the provider, its images and the card image are all non-null.
     */
    private boolean isAccountWithImage(Account account) {
        return !(account.getProvider() == null || account.getProvider().getImages() == null || account.getProvider().getImages().getCard() == null);
    }

}
