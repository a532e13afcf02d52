/*
 * Pages through the user's accounts, one page per account. A header names the provider of the page
 * in view, and a row of dots marks the current position. onCreate turns on the options menu, the
 * up button and the title. onCreateView binds the views, builds the dot helper and the pager
 * adapter, and requests the account list. On success it sizes the dots, shows the first account's
 * header, fills the pager and tracks page changes. On failure it may show a toast. A menu item
 * opens a help dialog, and onDestroy tells CarrotApiManager that the accounts state changed.
 */
package com.talvotra.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.BalancePagerAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.views.DynamicDotsBuilder;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BalanceFragment extends BaseFragment {

	@InjectView(R.id.loyalty_header)
	LinearLayout mLoyaltyHeader;
	@InjectView(R.id.txt_loyalty_name)
	TextView mLoyaltyCardName;
	@InjectView(R.id.dots_container)
	LinearLayout mDotsContainer;
	@InjectView(R.id.pager_balance)
	ViewPager mViewPager;
	
	/**
	 * Draws dots into mDotsContainer. createDots sets how many there are, and setDotsStates marks
	 * the selected one.
	 */
	private DynamicDotsBuilder mDynamicDotsBuilder;
	private BalancePagerAdapter mBalancePagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		getBaseActivity().enableUpButton(true);
		getBaseActivity().setActionBarTitle(R.string.history_action_bar_title);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CarrotApiManager.getInstance().notifyAccountsStateChanged();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_history, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.action_redeem_popup:
			new UAirshipEventManager().addEvent("rewards_history_help");
			// Help dialog explaining the rewards balance
			final CustomMessageDialog reedemedCustomDialog = new CustomMessageDialog.Builder()
			.withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
			.withDrawableImage(R.drawable.redeem_icon)
			.withTitle(getResources().getString(R.string.balance_dialog_title))
			.withDescription(getResources().getString(R.string.balance_dialog_description))
			.withAffirmativeButtonLabel(getResources().getString(R.string.balance_dialog_button))
			.build();
			reedemedCustomDialog
					.show(getActivity().getSupportFragmentManager(),
							"custom_msg_dialog");
			// Both the close action and the affirmative button simply dismiss the dialog.
			reedemedCustomDialog
					.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {

						@Override
						public void onClose() {
							reedemedCustomDialog.dismiss();
						}

						@Override
						public void onClickAffirmativeButton() {
							reedemedCustomDialog.dismiss();
						}
					});
			// Returns true only for the help item. Any other id falls through to false, so normal
			// menu handling continues elsewhere.
			return true;
		}

		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_balance, container, false);
        ButterKnife.inject(this, rootView);

        mDynamicDotsBuilder = new DynamicDotsBuilder(mDotsContainer,
        		getBaseActivity(), 3, 3);
        mBalancePagerAdapter = new BalancePagerAdapter(getFragmentManager());

		onStartApiCall();
		CarrotApiManager.getInstance().getAccounts(true, new OnboardFlowCarrotCallback<List<Account>>(getBaseActivity()) {
					@Override
					public void success(final List<Account> accounts, Response response) {
						// The API-call state is ended first in both callbacks, so it always ends
						// whatever happens next.
						onEndApiCall();

						// The dots must exist before populateProviderHeader, because that method
						// calls setDotsStates.
						mDynamicDotsBuilder.createDots(accounts.size());
						// The first page's header is filled here directly, because onPageSelected
						// only fires when the page changes, not for the initial page.
						populateProviderHeader(accounts, 0);
						mBalancePagerAdapter.setAccounts(accounts);

						mViewPager.setAdapter(mBalancePagerAdapter);
						// The listener reads the same final accounts list given to the adapter, so
						// page positions line up with list indexes.
						mViewPager
								.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
									@Override
									public void onPageSelected(int position) {
										populateProviderHeader(accounts, position);
									}

									@Override
									public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }
									@Override public void onPageScrollStateChanged(int state) { }

								});
					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						onEndApiCall();

						// The activity may already be gone when the response arrives, so the error
						// is parsed and shown only while it is still attached.
						if (getBaseActivity() != null) {
							ApiError apiError = getBaseActivity().parseApiError(
									error);

							// A toast with the server message is shown only when hasError accepts
							// the parsed error.
							if (hasError(apiError)) {
								Toast.makeText(getActivity(),
										apiError.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}

					}

				}, mApiClientId);

		return rootView;
	}
	
	private void populateProviderHeader(List<Account> accounts, int position) {
		// The size check skips out-of-range positions; with zero accounts and position 0, 0 > 0 is
		// false and nothing changes. isAdded prevents calling getResources while the fragment is
		// detached.
		if (accounts.size() > position && isAdded()) {
			
			Account myAccount = accounts.get(position);
			
			// Fills the provider_name_card_number format with the selected account's provider
			// name.
			String balanceCardInfo = getResources().getString(R.string.provider_name_card_number, 
					myAccount.getProvider().getName());
			mLoyaltyCardName.setText(balanceCardInfo);
			
			mDynamicDotsBuilder.setDotsStates(position);
		}
	}

}
