/*
 * Shows one account's rewards balance together with its transaction list. onCreateView inflates
 * the layout, binds the views and sets up the list with an adapter, a vertical layout manager and
 * dividers. It then reads the Account from the fragment arguments and fills in the card status,
 * the point totals, the card image and the pending section. On every resume, onResume asks the API
 * for that account's transactions. It feeds them into the adapter, or marks the adapter empty on
 * failure, and brackets the request with the start and end API-call hooks.
 */
package com.talvotra.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.activities.BaseActivity;
import com.talvotra.adapters.BalanceAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.Transaction;
import com.talvotra.util.ImageHandler;
import com.talvotra.views.DividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BalanceDetailFragment extends BaseFragment {

	@InjectView(R.id.rv_balance)
	RecyclerView mRecyclerView;
	@InjectView(R.id.txt_total_rewards)
	CarrotTextView mTotalRewards;
	@InjectView(R.id.txt_transferred_to_account)
	CarrotTextView mTransferredToAccount;
    @InjectView(R.id.img_loyalty_card)
    ImageView mLoyaltyCard;
    @InjectView(R.id.card_status_container)
    LinearLayout mCardStatusLayout;
    @InjectView(R.id.divider)
    View mDivider;
    @InjectView(R.id.pending_rewards_title)
    CarrotTextView mPendingRewardsTitle;

	/**
	 * Taken from getBaseActivity in onCreateView. The transaction callbacks use it to end the
	 * API-call state.
	 */
	private BaseActivity mActivity;
	private BalanceAdapter mAdapter;
	/**
	 * Set from the arguments in onCreateView and stays null when no account was passed.
	 * fetchTransactions and the helper methods below read it without their own null check.
	 */
	private Account mAccount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_balance_detail, container, false);
		// Must run before any view field is used, because the fields stay null until injection.
		ButterKnife.inject(this, rootView);
		
		mActivity = getBaseActivity();
		
		mAdapter = new BalanceAdapter(getActivity());
		mRecyclerView.setAdapter(mAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		linearLayoutManager
				.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources()
                .getDrawable(R.drawable.divider)));
		
		Bundle extras = getArguments();
		if (extras != null) {
			// The account is read as a Serializable under this key, so whoever creates this
			// fragment must store it under exactly the same name.
			mAccount = (Account) extras
					.getSerializable("custom_balance_account");
            // All display setup depends on an account with a provider. Without one, the views keep
            // their layout defaults.
            if(mAccount!= null && mAccount.getProvider() != null) {
                if(mAccount.isActive()) {
                    mCardStatusLayout.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the status row but keeps its space in the layout, unlike the
                    // GONE used for the card image.
                    mCardStatusLayout.setVisibility(View.INVISIBLE);
                }

                if(mAccount.getProvider() != null) {
                    String postfix = mAccount.getProvider().getPostfix();

                    // Both amounts use the same formatted_points string with the provider's
                    // postfix. The total comes from processed credits, and the view named for the
                    // transferred amount shows pending credits.
                    mTotalRewards.setText(this.getResources().getString(R.string.formatted_points,
                            mAccount.getTotalProcessedDisplayCredits(), postfix));
                    mTransferredToAccount.setText(this.getResources().getString(R.string.formatted_points,
                            mAccount.getTotalPendingDisplayCredits(), postfix));

                    // The card image is loaded only when the provider has an images object with a
                    // card entry. Otherwise the image view is removed from the layout with GONE.
                    if (isAccountWithImage()==true) {
                        // ImageHandler picks the card image suited to the screen size, and Picasso
                        // loads it asynchronously into the view.
                        String img = ImageHandler.getInstance().getImageByScreenSize(mAccount.getProvider().getImages().getCard());
                        Picasso.get().load(img).into(mLoyaltyCard);
                    } else {
                        mLoyaltyCard.setVisibility(View.GONE);
                    }
                }
                definePendingCreditsVisibility();
            }
		}

		return rootView;
	}

    /**
     * Drives the divider, the pending title and the pending amount from one flag so the three
     * always show or hide together. For example, hasPendingCredits false sets all three to GONE.
     */
    private void definePendingCreditsVisibility() {
        int visibility = mAccount.hasPendingCredits() ? View.VISIBLE : View.GONE;
        mDivider.setVisibility(visibility);
        mPendingRewardsTitle.setVisibility(visibility);
        mTransferredToAccount.setVisibility(visibility);
    }

    private boolean isAccountWithImage() {
        // Both checks are needed before reading the card. The caller has already made sure the
        // provider is non-null.
        return mAccount.getProvider().getImages() != null && mAccount.getProvider().getImages().getCard() != null;
    }

    @Override
	public void onResume() {
		super.onResume();

		// Fetching in onResume rather than onCreateView refreshes the list each time the fragment
		// returns to the foreground.
		fetchTransactions();
	}

	private void fetchTransactions() {
		// Paired with mActivity.onEndApiCall in both the success and failure callbacks.
		onStartApiCall();

		CarrotApiManager.getInstance().getTransactions(mAccount.getId(),
				new OnboardFlowCarrotCallback<List<Transaction>>(
						getBaseActivity()) {

					@Override
					public void success(List<Transaction> transactions,
							Response response) {
						// Replaces the adapter's data and then notifies it, so the whole list
						// redraws from the new transactions.
						mAdapter.setDataSource(transactions);
						mAdapter.notifyDataSetChanged();
						
						mActivity.onEndApiCall();
					}

					@Override
					public void failure(RetrofitError error) {
						// The base callback's error handling runs first. The adapter is then
						// switched to its empty state so the list shows no data instead of stale
						// rows.
						super.failure(error);

						mAdapter.setContentState(ContentState.EMPTY);
						mActivity.onEndApiCall();
					}

				}, mApiClientId);
	}

}
