/*
 * Shows a daily tip in a RecyclerView card. The constructor binds views through ButterKnife and
 * keeps the context as a listener when it implements the listener interfaces. updateComponents
 * fills the text and cover image from a DailyTip each time the holder is bound. Images load
 * through Picasso from a URL that ImageHandler picks for the screen size.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.models.Action;
import com.talvotra.models.DailyTip;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

/**
 * View holder for the daily tip card.
 */
public class HomeDailyTipViewHolder extends RecyclerView.ViewHolder {

	private Context mContext;

	private FeedItemListener mFeedItemListener;
	private ActionViewFragment.CustomAdListener mCustomAdListener;
	private ActionViewFragment.SelectedActionListener mSelectedActionListener;

	@Optional
	@InjectView(R.id.txt_daily_tip)
	CarrotTextView mDailyTipTxt;

	@Optional
	@InjectView(R.id.img_tip_logo)
	ImageView mDailyTipImg;

	private CustomMessageDialog mScoredQuizCustomDialog;
	private DailyTip mDailyTip;

	public HomeDailyTipViewHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
		ButterKnife.inject(this, itemView);

		// Listener fields stay null unless the context implements the matching interface.
		if (context instanceof ActionViewFragment.CustomAdListener) {
			mCustomAdListener = (ActionViewFragment.CustomAdListener) context;
		}

		if (context instanceof FeedItemListener) {
			mFeedItemListener = (FeedItemListener) context;
		}
	}

	/**
	 * A null or empty body clears the text, so a recycled holder does not keep an earlier
	 * tip's text.
	 */
	public void updateComponents(DailyTip dailyTip) {
		mDailyTip = dailyTip;

		if (dailyTip.getBody() != null && !dailyTip.getBody().isEmpty()) {
			mDailyTipTxt.setText(dailyTip.getBody());
		} else {
			mDailyTipTxt.setText("");
		}

		// Cancels any Picasso load still pending for a previous tip and blanks the image, so a
		// late result cannot land on this item. This is skipped when the layout has no logo view.
		if (mDailyTipImg != null) {
			Picasso.get().cancelRequest(mDailyTipImg);
			mDailyTipImg.setImageDrawable(null);
		}

		if (dailyTip.getImages() != null) {
			String img = ImageHandler.getInstance().getImageByScreenSize(dailyTip.getImages().getCoverPortrait());
			// A missing images object or an empty URL leaves the image blank after the clearing
			// above.
			if (img != null && !img.isEmpty()) {
				Picasso.get()
						.load(img)
						.into(mDailyTipImg);
			}
		}

	}

	public interface FeedItemListener {
		void loadOfferAction(Action action, boolean isFromDetailsView);
		void displayScoredQuizDialog(Action action);
	}
}
