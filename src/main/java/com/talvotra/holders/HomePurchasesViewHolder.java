/*
 * Shows a purchases card that can display tip text and an image, and opens a full-screen
 * subscription dialog when its purchase button is tapped. The dialog's listener drives the billing
 * flow. A chosen product is subscribed through the BillingProcessor held by MainActivity, with a
 * payload built from resource strings and the user id. A restore request reloads owned
 * subscriptions and reports each, with its transaction details, back to MainActivity. The activity
 * passed in must be a MainActivity, since each billing path casts it.
 */
package com.talvotra.holders;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.talvotra.R;
import com.talvotra.activities.MainActivity;
import com.talvotra.components.CarrotPlusDialog;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.models.Action;
import com.talvotra.models.DailyTip;
import com.talvotra.models.User;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * View holder for the purchases card.
 */
public class HomePurchasesViewHolder extends RecyclerView.ViewHolder{

	private final Activity mActivity;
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
	private CarrotPlusDialog mDialog;
	private DailyTip mDailyTip;
	private final User mUser;

	public HomePurchasesViewHolder(Context context, Activity activity, View itemView, User user) {
		super(itemView);
		mContext = context;
		mActivity = activity;
		mUser = user;
		ButterKnife.inject(this, itemView);

		if (context instanceof ActionViewFragment.CustomAdListener) {
			mCustomAdListener = (ActionViewFragment.CustomAdListener) context;
		}

		if (context instanceof FeedItemListener) {
			mFeedItemListener = (FeedItemListener) context;
		}
	}

	/**
	 * A null or empty body leaves the text view as it was, and the image is loaded only when the
	 * chosen URL is non-empty.
	 */
	public void updateComponents(DailyTip dailyTip) {
		mDailyTip = dailyTip;

		if (dailyTip.getBody() != null && !dailyTip.getBody().isEmpty()) {
			mDailyTipTxt.setText(dailyTip.getBody());
		}

		if (dailyTip.getImages() != null) {
			String img = ImageHandler.getInstance().getImageByScreenSize(dailyTip.getImages().getCoverPortrait());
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

	@OnClick(R.id.btn_purchase)
	public void doPurchase() {
		final MainActivity activity = (MainActivity) mActivity;
		//subscription dialog shown when the purchase button is clicked
		mDialog = new CarrotPlusDialog.Builder()
				.withTimer(0)
				.withFullScreenMode(true)
				.build();

		mDialog.setCustomMessageDialogListener(new CarrotPlusDialog.SimpleCustomMessageDialogListener() {
			@Override
			public void onClose() {
				mDialog.dismiss();
			}

			@Override
			public void onClickPurchase(String product) {
				MainActivity activity = (MainActivity) mActivity;

				BillingProcessor bp = activity.getBillingProcessor();
				// userId stays empty when no user was supplied, so the payload still formats. The
				// dialog closes only once a billing processor was found and the subscribe call
				// made.
				String userId = "";
				if (mUser != null) {
					userId = String.valueOf(mUser.getId());
				}
				if (bp != null) {
					bp.subscribe(activity, product, mContext.getResources().getString(R.string.in_app_dev_payload,
							mContext.getResources().getString(R.string.env),
							userId));
					mDialog.dismiss();
				}
			}

			@Override
			public void sendAllPurchases() {
				MainActivity activity = (MainActivity) mActivity;
				BillingProcessor bp = activity.getBillingProcessor();
				// Owned subscriptions are listed only when loading them from Google Play succeeds.
				// Ids without transaction details are skipped; each remaining one is sent tagged
				// with the restore event type.
				boolean isSubscriptionAvailable = bp.loadOwnedPurchasesFromGoogle();
				if (isSubscriptionAvailable) {
					List<String> ownedIds = bp.listOwnedSubscriptions();
					int listSize = ownedIds.size();
					for (String id : ownedIds) {
						TransactionDetails transaction = bp.getSubscriptionTransactionDetails(id);
						if (transaction != null) {
							((MainActivity) mActivity).sendPurchaseDetails(id, transaction, mContext.getResources().getString(R.string.event_type_restore_purchase));
						}
					}
				}
			}
		});

		// Shown through MainActivity's support fragment manager under the tag custom_msg_dialog.
		mDialog.show(activity.getSupportFragmentManager(), "custom_msg_dialog");
	}

}
