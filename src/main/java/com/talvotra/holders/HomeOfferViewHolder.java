/*
 * Renders one home feed item, either an Action offer or an Ad, into a RecyclerView card.
 * updateComponents stores the item and calls updateWithFeedItem. That method first resets the
 * tint, label and visibilities an earlier binding may have changed, then fills the title, earn
 * text, sponsor block, availability line and a rounded Picasso cover image. A tap on the cover
 * image reaches openOffersTab through the injector and is forwarded, with the adapter position, to
 * a HomeFeedItemListener taken from the context.
 */
package com.talvotra.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.models.Action;
import com.talvotra.models.Ad;
import com.talvotra.models.FeedItem;
import com.talvotra.util.DateUtils;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.RoundedTransformation;
import com.talvotra.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class HomeOfferViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Optional: null when the item layout has no step history views.
	 */
	@InjectView(R.id.step_history_date)
	@Optional
	CarrotTextView mDate;

	@InjectView(R.id.step_history_steps_taken)
	@Optional
	CarrotTextView mStepsTaken;

	@InjectView(R.id.step_history_progress)
	@Optional
	CarrotTextView mProgress;

	@InjectView(R.id.img_steps_source)
	@Optional
	ImageView mSource;

	@InjectView(R.id.img_action)
	ImageView mActionImage;

	@InjectView(R.id.img_partnership_logo)
	ImageView mPartnershipLogo;

	@InjectView(R.id.partnership_txt)
	CarrotTextView mPartnershipTxt;

	@InjectView(R.id.txt_title)
	CarrotTextView mTitle;

	@InjectView(R.id.txt_tagline)
	CarrotTextView mTagline;

	@InjectView(R.id.txt_earn_points)
	CarrotTextView mEarnPoints;

	@InjectView(R.id.txt_earn_type)
	CarrotTextView mEarnType;

	@InjectView(R.id.txt_available_until)
	CarrotTextView mAvailableUntil;

	@InjectView(R.id.btn_earn_points)
	ImageView mButton;

	@InjectView(R.id.layout_container_partnership)
	LinearLayout mPartnerContainer;

	@InjectView(R.id.bottom_container)
	LinearLayout mBottomContainer;

	@InjectView(R.id.txt_new_label)
	CarrotTextView mNewLabel;

	private Context mContext;
	private FeedItem mFeedItem;
	private ActionViewFragment.CustomAdListener mCustomAdListener;
	private ActionViewFragment.SelectedActionListener mSelectedActionListener;
	/**
	 * Null unless the context implements HomeFeedItemListener. openOffersTab calls it without a
	 * check, so cover taps need such a context.
	 */
	private HomeFeedItemListener mFeedItemListener;


	public HomeOfferViewHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;

		ButterKnife.inject(this, itemView);

		if (context instanceof ActionViewFragment.CustomAdListener) {
			mCustomAdListener = (ActionViewFragment.CustomAdListener) context;
		}

		if (context instanceof HomeFeedItemListener) {
			mFeedItemListener = (HomeFeedItemListener) context;
		}
	}

	public void updateComponents(FeedItem feedItem) {
		mFeedItem = feedItem;

		updateWithFeedItem(mFeedItem);
	}

	private void displayOffer(boolean isFromDetailsView) {
		if (mFeedItem instanceof Action) {
			Action action = (Action) mFeedItem;
			if (action.isShowNative()) {
			}
		}
	}

	private void updateWithFeedItem(FeedItem feedItem) {
		// Restores the default button image and clears tints and the New label first, because a
		// recycled holder still carries whatever the previous item set.
		mButton.setImageResource(R.drawable.square_blue);
		mButton.clearColorFilter();

		mEarnType.getBackground().clearColorFilter();
		mNewLabel.setVisibility(View.GONE);

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
		// an unknown colour name or malformed hex, so labelColor must be in a parseable form.
		if (feedItem.getLabelColor() != null && !feedItem.getLabelColor().isEmpty()) {
			mButton.getDrawable().setColorFilter(Color.parseColor(feedItem.getLabelColor()), PorterDuff.Mode.SRC_ATOP);
			mEarnType.getBackground().setColorFilter(Color.parseColor(feedItem.getLabelColor()), PorterDuff.Mode.SRC_ATOP);
		}

		if (feedItem instanceof Action) {
			Action action = (Action) feedItem;

			String currency = "";

			// An action without a start date counts as new and shows the label.
			if (action.getStartDate() == null || action.getStartDate().isEmpty()) {
				mNewLabel.setVisibility(View.VISIBLE);
			}

			String earnPointsText = action.getEarnText();
			String earnPointsTextType = action.getEarnTextType();
			String earnPointsTextValue = action.getEarnTextValue();

			// Hidden first. It is shown again below only when the earn type text is non-null and
			// the points view exists.
			mEarnType.setVisibility(View.GONE);

			if (feedItem.getLabelColor() != null && !feedItem.getLabelColor().isEmpty()) {
				mBottomContainer.setBackgroundColor(Color.parseColor(feedItem.getLabelColor()));
			}  else {
				mBottomContainer.setBackgroundColor(Color.TRANSPARENT);
			}

			if (mEarnPoints != null) {
				// earnTextValue wins when present. When it is null, the empty currency routes to
				// the INVISIBLE branch, which hides the text but keeps its space in the layout.
				if (earnPointsTextValue != null) {
					mEarnPoints.setText(earnPointsTextValue);
					mEarnPoints.setVisibility(View.VISIBLE);
				} else if (currency == null || currency.isEmpty()) {
					mEarnPoints.setVisibility(View.INVISIBLE);
				} else {
					earnPointsText = mContext.getResources().
							getString(R.string.earn_points, action.getDisplayCredits(), currency);

					mEarnPoints.setText(earnPointsText);
					mEarnPoints.setVisibility(View.VISIBLE);
				}

				if (earnPointsTextType != null) {
					mEarnType.setText(earnPointsTextType);
					mEarnType.setVisibility(View.VISIBLE);
				}
			}

			// The partner block shows only when a sponsor image exists, with its URL picked by
			// ImageHandler for the screen size. The sponsor caption is replaced only by non-empty
			// text.
			if (action.getImages() != null && action.getImages().getSponsor() != null) {
				String img = ImageHandler.getInstance().getImageByScreenSize(action.getImages().getSponsor());
				mPartnerContainer.setVisibility(View.VISIBLE);
				mPartnershipLogo.setVisibility(View.VISIBLE);
				Picasso.get()
						.load(img)
						.into(mPartnershipLogo);

				if (action.getSponsoredByText() != null && !action.getSponsoredByText().isEmpty()) {
					mPartnershipTxt.setText(action.getSponsoredByText());
				}

			} else {
				mPartnerContainer.setVisibility(View.GONE);
				mPartnershipLogo.setVisibility(View.GONE);
			}

			setAvailableUntil(action);
			mAvailableUntil.setVisibility(View.VISIBLE);

			mTagline.setVisibility(View.GONE);

		} else if (feedItem instanceof Ad) {
			Ad ad = ((Ad) feedItem);
			mPartnerContainer.setVisibility(View.GONE);
			mEarnType.setVisibility(View.GONE);
			mAvailableUntil.setVisibility(View.GONE);
			if (ad.getButton() != null) {
				String adText = ad.getButton().getText();
				if (adText != null) {
					adText = Utils.toCamelCase(adText.toLowerCase());
				}
				mEarnPoints.setText(adText);
				mEarnPoints.setVisibility(View.VISIBLE);
			}
		}

		// fit() waits until the image view is measured and resizes to its bounds, and centerCrop
		// fills them. Without a cover, any pending load is cancelled and the image cleared, so a
		// recycled card shows no stale picture.
		if (hasCoverImage(feedItem)) {
			String img = ImageHandler.getInstance().getImageByScreenSize(feedItem.getImages().getCover());
			Picasso.get()
					.load(img)
					.transform(new RoundedTransformation(30, -7))
					.fit()
					.centerCrop()
					.into(mActionImage);
		} else {
			Picasso.get().cancelRequest(mActionImage);
			mActionImage.setImageDrawable(null);
		}

		mTitle.setText(feedItem.getLabel());
	}

	private boolean hasCoverImage(FeedItem feedItem) {
		return (feedItem.getImages() != null && feedItem.getImages().getCover() != null);
	}


	/**
	 * getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder's item was removed
	 * but layout has not yet run, so the listener may receive -1.
	 */
	@OnClick(R.id.img_action)
	public void openOffersTab() {
		mFeedItemListener.openOffersTab(getAdapterPosition());
	}

	private void setAvailableUntil(Action action) {
		String availableUntil;

		// With no user limit the line shows the end date. The date is parsed from a UTC timestamp
		// with milliseconds and reformatted day-first for a French locale and month-first
		// otherwise. With a limit, the line shows the formatted number of users instead.
		if (action.getUserLimit() == null) {
			Locale locale = Locale.getDefault();
			if (locale.getLanguage().contentEquals("fr")) {
				String date = DateUtils.convertStringToDate(action.getAvailableUntilDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "d MMMM yyyy");
				availableUntil = mContext.getResources().getString(R.string.available_until, date);
			} else {
				String date = DateUtils.convertStringToDate(action.getAvailableUntilDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM d, yyyy");
				availableUntil = mContext.getResources().getString(R.string.available_until, date);
			}

		} else {
			// Unboxing is reached only when the limit is non-null, as checked above.
			int requiredUser = action.getUserLimit();
			String formatedRequiredUser = Utils.convertIntegerToFormattedString(requiredUser);
			availableUntil = mContext.getResources().getString(R.string.user_limit, formatedRequiredUser);
		}

		mAvailableUntil.setText(availableUntil);
	}

	public interface HomeFeedItemListener {
		void openOffersTab(int position);
	}
}
