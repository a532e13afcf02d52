/*
 * Shows the user's card accounts in a vertical list and lets the user add, favourite or delete
 * them. onCreateView binds the views, installs the adapter with this fragment as its listener, and
 * fetches accounts, dropping those whose provider is system-disabled. Favourite and delete actions
 * come back from the adapter, go through the API manager, and on success patch the adapter's data
 * source in place before refreshing it. Deletion takes two steps: a confirmation dialog stores the
 * chosen account in mAccount, and deleteCard reads it when the user confirms. Each request calls
 * onStartApiCall first and onEndApiCall in both of its callbacks.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.activities.ChooseRewardsProgramActivity;
import com.talvotra.adapters.MyCardHorizontalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.components.LightMessageDialog;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.models.RbcAccount;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCardFragment extends BaseFragment implements
           MyCardHorizontalAdapter.MyCardListener{

    /**
     * Confirmation dialog for the older delete flow, kept in a field so its own listener can
     * dismiss it.
     */
    private CustomMessageDialog mSignInCustomDialog;
    /**
     * Confirmation dialog for the current delete flow, dismissed from its own listener.
     */
    private LightMessageDialog mCancelCustomDialog;
    /**
     * Account chosen for deletion. It is set when a confirmation dialog opens and read by
     * deleteCard when the user confirms.
     */
    private Account mAccount;

    /**
     * Holds the filtered accounts. The favourite and delete callbacks change its data source
     * directly and then call notifyDataSetChanged.
     */
    MyCardHorizontalAdapter mAdapter;

    @InjectView(R.id.rv_my_cards)
    RecyclerView mRecyclerView;

    /**
     * The host activity when it implements RefreshFavouriteAccountListener, otherwise null; it is
     * told about a newly favourited account.
     */
    private RefreshFavouriteAccountListener mRefreshFavouriteAccountListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is kept. Otherwise the listener stays null and
        // favourite changes are not forwarded.
        if (context instanceof RefreshFavouriteAccountListener) {
            mRefreshFavouriteAccountListener = (RefreshFavouriteAccountListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means a favourite response that arrives after detach skips the
        // null-checked notify in onFavoriteCard.
        mRefreshFavouriteAccountListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_cards, container, false);
        // Injection must come before any use of mRecyclerView, which is null until it is bound.
        ButterKnife.inject(this, rootView);

        getBaseActivity().setActionBarTitle(R.string.my_card_action_bar_title);
        getBaseActivity().enableUpButton(true);

        mAdapter = new MyCardHorizontalAdapter(getActivity());
        // The adapter calls back into onFavoriteCard and onDeleteCard on this fragment.
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

        // The load starts only after mAdapter exists, because both callbacks write into it.
        getAccounts();

        return rootView;
    }

    private void getAccounts() {
        // Skips the request when the fragment is not attached, since the callback is built from
        // getBaseActivity.
        if (!isAdded()) {
            return;
        }
        onStartApiCall();
        CarrotApiManager.getInstance().getAccounts(true, new OnboardFlowCarrotCallback<List<Account>>(getBaseActivity()) {
            @Override
            public void success(List<Account> data, Response response) {

                // Builds a new list of non-null accounts whose provider exists and is not
                // system-disabled. For example, from three accounts where one has no provider and
                // one is disabled, only one is kept.
                List<Account> dataAccountsFilter = new ArrayList<>();
                for (Account account : data) {
                    if (account != null && account.getProvider() != null) {
                        if (!account.getProvider().isSystemDisabled()) {
                            dataAccountsFilter.add(account);
                        }
                    }
                }
                mAdapter.setDataSource(dataAccountsFilter);
                onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A failed load leaves the list in its empty state, after the base callback's
                // failure handling has run.
                mAdapter.setContentState(ContentState.EMPTY);
                onEndApiCall();
            }
        }, mApiClientId);
    }

    @OnClick(R.id.btn_add_new_card)
    public void addNewCard() {
        Intent showChooseRewardsProgramActivity = new Intent(getActivity(), ChooseRewardsProgramActivity.class);
        showChooseRewardsProgramActivity.putExtra("is_action_bar_visible", true);
        startActivity(showChooseRewardsProgramActivity);
    }

    @Override
    public void onFavoriteCard(final Account account) {
        // Goes ahead only if the activity reports that the call may start; otherwise the tap is
        // ignored.
        if (getBaseActivity().onStartApiCall()) {
            CarrotApiManager.getInstance().activeAccount(account, new OnboardFlowCarrotCallback<Account>(getBaseActivity()) {
                @Override
                public void success(Account activeAccount, Response response) {
                    // Sets the active flag on the account whose id matches the server's reply and
                    // clears it on every other account.
                    for (Account accountItem : mAdapter.getDataSource()) {
                        if (activeAccount.getId() == accountItem.getId()) {
                            accountItem.setActive(true);
                        } else {
                            accountItem.setActive(false);
                        }
                    }
                    if (mRefreshFavouriteAccountListener != null) {
                        mRefreshFavouriteAccountListener.onPassFavouriteAccount(activeAccount);
                    }
                    // Records the event cards_activated_card.
                    new UAirshipEventManager().addEvent("cards_activated_card");
                    onEndApiCall();
                    // The list is redrawn only after every flag has been updated.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    onEndApiCall();
                    // Shows the server's message in a toast only when the parsed error passes
                    // hasError.
                    ApiError apiError = getBaseActivity().parseApiError(error);
                    if (hasError(apiError)) {
                        Toast.makeText(getActivity(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Older confirmation flow that uses the custom white dialog layout. account.getRbcAccount()
     * must be non-null, since the description is built from it.
     */
    public void onDeleteCardOldDesign(Account account){
        mAccount = account;
        mSignInCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(getResources().getString(R.string.delete_card_confirmation_dialog_title))
                .withDescription(getRbcAccountData(account.getRbcAccount()))
                .withAffirmativeButtonLabel(getResources().getString(R.string.delete_card_confirmation_dialog_affirmative_button))
                .withDismissiveButtonLabel(getResources().getString(R.string.delete_card_confirmation_dialog_dismissive_button))
                .withTextColorDescription(R.color.midnight_blue)
                .build();
        mSignInCustomDialog.setCustomMessageDialogListener(
                new CustomMessageDialog.SimpleCustomMessageDialogListener() {
                    @Override
                    public void onClose() {
                        mSignInCustomDialog.dismiss();
                    }

                    @Override
                    public void onClickAffirmativeButton() {
                        deleteCard();
                    }

                    @Override
                    public void onClickDismissiveButton() {
                        mSignInCustomDialog.dismiss();
                    }

                }
        );
        mSignInCustomDialog.show(getActivity().getSupportFragmentManager(), "custom_msg_dialog");
    }

    @Override
    public void onDeleteCard(Account account) {
        // Stored so the deleteCard call behind the confirm button knows which account to remove.
        mAccount = account;
        mCancelCustomDialog = new LightMessageDialog.Builder()
                .withTimer(LightMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(getResources().getString(R.string.delete_card_confirmation_dialog_title))
                .withDescription(account.getRbcAccount() != null ? getRbcAccountData(account.getRbcAccount()) : account.getIdentifier())
                .withAffirmativeButtonLabel(getResources().getString(R.string.delete_card_confirmation_dialog_affirmative_button))
                .withDismissiveButtonLabel(getResources().getString(R.string.delete_card_confirmation_dialog_dismissive_button))
                .build();
        mCancelCustomDialog.setCustomMessageDialogListener(
                new LightMessageDialog.SimpleCustomMessageDialogListener() {
                    @Override
                    public void onClose() {
                        mCancelCustomDialog.dismiss();
                    }

                    @Override
                    public void onClickDismissiveButton() {
                        mCancelCustomDialog.dismiss();
                    }

                    @Override
                    public void onClickAffirmativeButton() {
                        // deleteCard only sends the request, so the dialog closes right away,
                        // before the response arrives.
                        deleteCard();
                        mCancelCustomDialog.dismiss();
                    }
                }
        );
        mCancelCustomDialog.show(getActivity().getSupportFragmentManager(), "custom_msg_dialog");
    }

    /**
     * Formats rbc_full_information with the product name and the digits; rbcAccount must not be
     * null.
     */
    private String getRbcAccountData(RbcAccount rbcAccount){
        return getContext().getString(R.string.rbc_full_information, rbcAccount.getProductName(), rbcAccount.getDigits());
    }

    private void deleteCard() {
        // Does nothing if no account was chosen through a dialog.
        if (mAccount != null) {
            // The account is marked disabled before the request, and this same object is passed to
            // deleteAccount together with its id.
            mAccount.setEnabled(false);
            if (getBaseActivity().onStartApiCall()) {
                CarrotApiManager.getInstance().deleteAccount(mAccount.getId(), mAccount,
                        new OnboardFlowCarrotCallback<Account>(getBaseActivity()) {
                            @Override
                            public void success(Account deletedAccount, Response response) {
                                // Removes the first entry whose id matches the deleted account,
                                // then stops. The break also keeps the loop from running on after
                                // the list has shrunk.
                                for (int i = 0; i < mAdapter.getDataSource().size(); i++) {
                                    Account accountItem = mAdapter.getDataSource().get(i);
                                    if (deletedAccount.getId() == accountItem.getId()) {
                                        mAdapter.getDataSource().remove(accountItem);
                                        break;
                                    }
                                }
                                new UAirshipEventManager().addEvent("cards_deleted_card");
                                onEndApiCall();
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                onEndApiCall();
                                ApiError apiError = getBaseActivity().parseApiError(error);
                                if (hasError(apiError)) {
                                    Toast.makeText(getActivity(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }
}
