/*
 * Shows the signed-in user's account screen: the active loyalty card, an email-confirmation
 * reminder, app version and links to profile, devices, rewards, FAQ, about and partners. Views are
 * bound in onCreateView, and on each resume the base class's initializer drives
 * defineComponentsBasedOnInitializer. That method fills the card views from the initializer's
 * active account, or fetches the account list when there is none. Most navigation goes through a
 * NavigationListener host activity, which is held only between onAttach and onDetach. Sign-out in
 * the options menu confirms in a dialog, then calls the logout API and clears local session, sync
 * and Realm state before restarting at the splash screen.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.activities.ProfileActivity;
import com.talvotra.activities.SplashScreenActivity;
import com.talvotra.activities.WebViewActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.database.SettingsDAO;
import com.talvotra.database.SkeletonDAO;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.models.Settings;
import com.talvotra.services.SyncStepDataService;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.UAirshipEventManager;
import com.squareup.picasso.Picasso;
import com.urbanairship.UAirship;

import io.realm.Realm;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Account fragment.
 */
public class AccountFragment extends BaseFragment {

    @InjectView(R.id.img_loyalty_card)
    ImageView mLoyaltyCard;
    @InjectView(R.id.img_loyalty_number)
    CarrotTextView mLoyaltyCardNumber;
    @InjectView(R.id.txt_loyalty_name)
    CarrotTextView mLoyaltyName;

    @InjectView(R.id.btn_change_card)
    RelativeLayout mChangeCard;
    @InjectView(R.id.divider_manage_devices)
    View mManageDevicesDivider;
    @InjectView(R.id.btn_manage_devices)
    RelativeLayout mManageDevices;
    @InjectView(R.id.btn_profile)
    RelativeLayout mProfile;
    @InjectView(R.id.alert_banner)
    RelativeLayout mAlertBanner;
    @InjectView(R.id.email_confirm_reminder_container)
    LinearLayout mEmailReminderContainer;

    /**
     * Non-null only while attached to a host that implements the interface. Click handlers check
     * it first and do nothing otherwise, and this includes skipping their analytics event.
     */
    private NavigationListener mNavigationListener;

    private CustomMessageDialog mSignOutCustomDialog;

    /**
     * Only assigned during logout's success path to reach the skeleton DAO. The click handlers
     * declare their own local of the same name instead.
     */
    private Realm mRealm;
    /**
     * Created lazily by the FAQ, about and partners handlers. onDestroyView uses it being non-null
     * as the sign that the Realm was opened for settings and must be closed.
     */
    private SettingsDAO mSettingsDao;
    @InjectView(R.id.img_mail_icon)
    ImageView mMailIcon;
    @InjectView(R.id.txt_app_version)
    CarrotTextView mAppVersion;
    @InjectView(R.id.card_error)
    RelativeLayout mCardErrorContainer;
    @InjectView(R.id.rbc_card_error)
    CarrotTextView mCardErrorMsg;

    public AccountFragment() {
        // Required empty public constructor
    }

    /* Events */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement NavigationListener is accepted silently. The navigation
        // buttons then become no-ops.
        if (context instanceof NavigationListener) {
            mNavigationListener = (NavigationListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so no handler or API callback can reach the departing
        // activity through it.
        mNavigationListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the card and email views are set again each
        // time the user returns.
        requestInitializer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_account, container, false);

        // Must come before everything below, which touches the injected fields.
        ButterKnife.inject(this, rootView);

        // Without this flag onCreateOptionsMenu is never called and the sign-out action does not
        // appear.
        setHasOptionsMenu(true);

        getBaseActivity().setActionBarTitle(R.string.menu_item_account);
        getBaseActivity().enableUpButton(false);

        // Runs before the initializer may be available. With mInitializer still null, only the
        // stored step tracking source decides visibility.
        setManageDevicesVisibility();
        Picasso.get().load(R.drawable.mail_icon).into(mMailIcon);

        defineAppVersion();
        return rootView;
    }

    /* Click listeners */

    @OnClick(R.id.btn_change_card)
    public void onClickChangeActivedCard() {
        // The event is logged only when a host can actually handle the navigation.
        if (mNavigationListener != null) {
            new UAirshipEventManager().addEvent("account_change_card");
            mNavigationListener.onClickChangeActiveCard();
        }
    }

    @OnClick(R.id.btn_profile)
    public void onClickProfile() {
        // Needs the initializer because the current user is passed to ProfileActivity as the
        // "extra_current_user" extra. Before it is set, the tap does nothing.
        if (mInitializer != null) {
            Intent showProfile = new Intent(getContext(), ProfileActivity.class);
            showProfile.putExtra("extra_current_user", mInitializer.getUser());
            startActivity(showProfile);
        }
    }

    @OnClick(R.id.btn_resend)
    public void onClickResend() {
        if (mNavigationListener != null) {
            mNavigationListener.onClickResend();
        }
    }

    @OnClick(R.id.btn_rewards_history)
    public void onClickRewardsHistory() {
        if (mNavigationListener != null) {
            new UAirshipEventManager().addEvent("account_rewards_history");
            mNavigationListener.onClickRewardsHistory();
        }
    }

    @OnClick(R.id.btn_referral_code)
    public void onClickReferralCode() {
        if (mNavigationListener != null) {
            new UAirshipEventManager().addEvent("account_bonus_code");
            mNavigationListener.onClickReferralCode();
        }
    }

    @OnClick(R.id.btn_manage_devices)
    public void onClickManageDevices() {
        if (mNavigationListener != null) {
            new UAirshipEventManager().addEvent("account_manage_devices");
            mNavigationListener.onClickManageDevices("manage_devices_fragment_came_from_account_view_tag");
        }
    }

    @OnClick(R.id.btn_faq)
    public void onClickFAQ() {
        // Settings come from the local Realm. If none are stored yet, the activity is asked to
        // load them, and the user has to tap again once they arrive.
        Realm mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        if (settings != null) {
            new UAirshipEventManager().addEvent("account_faq");
            openCustomTabs(settings.getFaqUrl());
        } else {
            getBaseActivity().loadSettings();
        }
    }

    @OnClick(R.id.btn_about_and_legal)
    public void onClickAboutAndLegal() {
        Realm mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        if (settings != null) {
            new UAirshipEventManager().addEvent("account_about");
            openCustomTabs(settings.getAboutUrl());
        } else {
            getBaseActivity().loadSettings();
        }
    }

    @OnClick(R.id.btn_partners)
    public void onClickPartners() {
        Realm mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        if (settings != null) {
            new UAirshipEventManager().addEvent("account_partners");
            openCustomTabs(settings.getPartnersUrl());
        } else {
            getBaseActivity().loadSettings();
        }
    }

    /**
     * Builds a confirmation dialog that waits for the user with no timeout. Closing it or pressing
     * the dismissive button only dismisses it. The affirmative button dismisses it and then starts
     * logout.
     */
    public void onClickSignOut() {
        new UAirshipEventManager().addEvent("account_sign_out");
        //Display confirmation message
        mSignOutCustomDialog = new CustomMessageDialog.Builder()
                .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(getResources().getString(R.string.sign_out_confirmation_dialog_title))
                .withAffirmativeButtonLabel(getResources().getString(R.string.sign_out_confirmation_dialog_affirmative_button))
                .withDismissiveButtonLabel(getResources().getString(R.string.sign_out_confirmation_dialog_dismissive_button))
                .build();

        mSignOutCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                mSignOutCustomDialog.dismiss();
            }

            @Override
            public void onClickDismissiveButton() {
                //Dismiss dialog
                mSignOutCustomDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                //Dismiss dialog and logout
                mSignOutCustomDialog.dismiss();
                logout();
            }
        });

        // The dialog is owned by the activity's fragment manager under this tag, so it is shown
        // over the host, not inside this fragment.
        mSignOutCustomDialog.show(getActivity().getSupportFragmentManager(), "custom_msg_dialog");

    }

    /* Private Methods */

    private void showWebView(final String url) {
        // The URL is carried under the key Intent.ACTION_VIEW, used here as the extra's name.
        Intent showWebViewActivity = new Intent(getActivity(), WebViewActivity.class);
        showWebViewActivity.putExtra(Intent.ACTION_VIEW, url);
        startActivity(showWebViewActivity);
    }

    /*
   * Load favourite account
   * */
    private void loadFavouriteAccount() {
        // Skipped when the fragment is not attached, because the callback needs getBaseActivity
        // and views.
        if (isAdded()) {
            onStartApiCall();

            // onStartApiCall is paired with onEndApiCall on both success and failure, so the
            // loading state always ends.
            CarrotApiManager.getInstance().getAccounts(true, new OnboardFlowCarrotCallback<List<Account>>(getBaseActivity()) {
                @Override
                public void success(List<Account> accountList, Response response) {
                    if (accountList != null) {
                        Account favouritedAccount = null;
                        // Picks the first account with isActive true. For example, in [inactive,
                        // active A, active B] it picks A. If none is active, null goes on to show
                        // the "select a card" text.
                        for (Account account : accountList) {
                            if (account.isActive()) {
                                favouritedAccount = account;
                                break;
                            }
                        }

                        // A null list leaves the card views untouched, but the API call is still
                        // ended below.
                        setFavouriteCardViews(favouritedAccount);
                    }
                    onEndApiCall();
                }

                @Override
                public void failure(RetrofitError error) {

                    // super.failure runs first so the shared callback can react to the error
                    // before this screen shows its own toast.
                    super.failure(error);
                    onEndApiCall();

                    ApiError apiError = getBaseActivity().parseApiError(error);

                    if (hasError(apiError)) {
                        Toast.makeText(getActivity(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, mApiClientId);
        }
    }


    /**
     * Card image loads only when provider, images and card URL are all present. For an Rbc
     * account, the identifier and provider name set first are overwritten with the product name
     * and a formatted string of the card digits. This method only ever shows the alert banner and
     * error container; it never hides them.
     */
    private void setFavouriteCardViews(final Account favouritedAccount) {
        if (favouritedAccount != null) {
            if (isAccountWithImage(favouritedAccount)) {
                String img = ImageHandler.getInstance().getImageByScreenSize(favouritedAccount.getProvider().getImages().getCard());
                Picasso.get()
                        .load(img)
                        .into(mLoyaltyCard);
            }

            mLoyaltyCardNumber.setText(favouritedAccount.getIdentifier());
            if (favouritedAccount.getProvider() != null) {
                String loyaltyName = favouritedAccount.getProvider().getName();
                mLoyaltyName.setText(loyaltyName);
                if (favouritedAccount.isRbc()) {
                    mLoyaltyCardNumber.setText(favouritedAccount.getRbcAccount().getProductName());
                    mLoyaltyName.setText(getString(R.string.rbc_card_prefix,
                            favouritedAccount.getRbcAccount().getDigits()));
                    mAlertBanner.setVisibility(View.VISIBLE);
                    // The error row appears only for a non-empty message, so an Rbc account
                    // without an error shows the banner alone.
                    if (!TextUtils.isEmpty(favouritedAccount.getRbcAccount().getErrorMsg())) {
                        mCardErrorMsg.setText(favouritedAccount.getRbcAccount().getErrorMsg());
                        mCardErrorContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            mLoyaltyCardNumber.setText(getString(R.string.select_a_card));
        }
    }

    /**
     * Checks each link of the chain in order, so getImages and getCard are never called on null.
     */
    private boolean isAccountWithImage(Account favouritedAccount) {
        return favouritedAccount.getProvider() != null && favouritedAccount.getProvider().getImages() != null && favouritedAccount.getProvider().getImages().getCard() != null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_account, menu);
    }

    /**
     * Returns true only for sign-out. Any other item returns false so the activity or other
     * fragments can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean calledFunction = true;
        switch (item.getItemId()) {
            case R.id.action_sign_out:
                onClickSignOut();
                break;
            default:
                calledFunction = false;
                break;
        }
        return calledFunction;
    }

    /**
     * Only a successful server logout clears local state. On failure the user stays signed in and
     * sees a toast.
     */
    private void logout() {
        onStartApiCall();

        CarrotApiManager.getInstance().logout(new JSONObject(), new BaseCarrotCallback<Response>(getBaseActivity()) {
            @Override
            public void success(Response dummyObject, Response response) {
                new UAirshipEventManager().addEvent("user_sign_out");

                onEndApiCall();

                // The callback can arrive after the fragment is gone. All cleanup below needs a
                // context and activity, so it is skipped in that case, although the sign-out event
                // is still logged.
                if (isAdded()) {
                    /*
                     * Need to call this to clean the stored cookies
                     * */
                    WebViewActivity.cleanCookies(getContext());

                    CarrotApiManager.getInstance().clearCache();
                    CarrotApplication.getApplication().getAnalyticsManager().sendSignOutAnalyticsEvent();

                    /*
                    * reset OnBoarding status
                    * */
                    getBaseActivity().resetOnBoardingStatus();

                    /*
                    * Cancel all step sync jobs
                    * */
                    SyncStepDataService.cancelAllTasks(getContext());
                    // Both step-sync timestamps are reset to -1L, together with the three provider
                    // sign-in flags and the tracking source.
                    CarrotApplication.setLastSuccessfulStepSyncTime(getContext(), -1L);
                    CarrotApplication.setLastSuccessfulStepReSyncTime(getContext(), -1L);
                    CarrotApplication.getApplication().setUserAuthenticatedWithFitbit(false);
                    CarrotApplication.getApplication().setUserAuthenticatedWithSamsungHealth(false);
                    CarrotApplication.getApplication().setUserAuthenticatedWithGoogleFit(false);
                    CarrotApplication.getApplication().setStepTrackingSource(null);

                    // Opens the Realm to delete stored skeletal data before the next user signs
                    // in.
                    mRealm = CarrotApplication.getApplication().getRealm();
                    SkeletonDAO skeletonDAO = RealmManager.createSkeletonDao(mRealm);

                    //Delete any previously stored Skeletal Data
                    skeletonDAO.deleteRows(mRealm);

                    if(mNavigationListener != null){
                        mNavigationListener.onLogOut();
                    }

                    // The user id from mInitializer is used to store per-user values before
                    // resetting the auth token and user settings. The splash screen is started
                    // only when a signed-in user is still recorded. In either branch the current
                    // activity finishes.
                    if (CarrotApplication.getApplication().isUserSignedIn() && mInitializer != null) {
                        if (mInitializer.getUser() != null) {
                            CarrotApplication.getApplication().storeLastTimeAppOpenedForUser(mInitializer.getUser().getId());
                            CarrotApplication.getApplication().storeLastTransactionIdForUser(mInitializer.getUser().getId());
                        }
                        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
                        getBaseActivity().storeStepTogetherSeenFromSharedPref(false);
                        //clean uairship named user
                        UAirship.shared().getNamedUser().setId(null);
                        Intent showMainActivity = new Intent(getContext(), SplashScreenActivity.class);
                        startActivity(showMainActivity);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.session_no_user), Toast.LENGTH_LONG).show();
                    }
                    getActivity().finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Same order as in loadFavouriteAccount: base handling, then end the call, then
                // toast only if still attached.
                super.failure(error);
                onEndApiCall();
                if (isAdded()) {
                    ApiError apiError = getBaseActivity().parseApiError(error);
                    if (hasError(apiError)) {
                        Toast.makeText(getActivity(), getString(R.string.session_no_user), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void defineComponentsBasedOnInitializer() {
        super.defineComponentsBasedOnInitializer();
        if (mInitializer != null) {
            if (mInitializer.getActiveAccount() != null) {
                setFavouriteCardViews(mInitializer.getActiveAccount());
            } else {
                loadFavouriteAccount();
            }

            if (mInitializer.getUser() != null) {
                boolean isAccountBadgeShown = false;
                // A null or empty confirmation date counts as unconfirmed. That shows the reminder
                // and sets the badge flag handed to the bottom bar.
                if (mInitializer.getUser().getConfirmedAt() == null || mInitializer.getUser().getConfirmedAt().isEmpty()) {
                    mEmailReminderContainer.setVisibility(View.VISIBLE);
                    isAccountBadgeShown = true;
                } else {
                    mEmailReminderContainer.setVisibility(View.GONE);
                }

                if (getBaseActivity() != null) {
                    getBaseActivity().updateBottomBar(isAccountBadgeShown);
                }
            }
        }
    }


    /**
     * One flag drives both the divider and the row, so they always share visibility. Steps enabled
     * on the user takes priority, and a stored tracking source is the fallback.
     */
    private void setManageDevicesVisibility() {

        boolean shouldDisplayManageDevices;

        /*
        *
        * Should display 'Manage Devices' if:
        * 1- User has enabled steps OR
        * 2- A step tracking source is set
        *
        * */

        if ((mInitializer != null && mInitializer.getUser() != null && mInitializer.getUser().isStepsEnabled())) {
            shouldDisplayManageDevices = true;
        } else if (CarrotApplication.getApplication().getStepTrackingSource() != null) {
            shouldDisplayManageDevices = true;
        } else {
            shouldDisplayManageDevices = false;
        }
        mManageDevicesDivider.setVisibility(shouldDisplayManageDevices ? View.VISIBLE : View.GONE);
        mManageDevices.setVisibility(shouldDisplayManageDevices ? View.VISIBLE : View.GONE);
    }

    private void defineAppVersion() {
        // The literal version string is inserted into the localized format resource, not read from
        // the package.
        String versionName = "1.14.0";
        versionName = getResources().getString(R.string.account_app_version, versionName);
        mAppVersion.setText(versionName);
    }

    /**
     * Closes the settings Realm only if one of the link handlers created the DAO. If none was
     * tapped, nothing is closed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSettingsDao != null) {
            Realm mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao.closeRealm(mRealm);
        }
    }

    /* Interfaces */

    public interface NavigationListener {
        void onClickChangeActiveCard();

        void onClickChangeEmail(String email);

        void onClickResend();

        void onClickRewardsHistory();

        void onClickReferralCode();

        void onLogOut();

        /**
         * This fragment passes a fixed tag marking the account screen as where the devices screen
         * was opened from.
         */
        void onClickManageDevices(String viewTag);
    }

}
