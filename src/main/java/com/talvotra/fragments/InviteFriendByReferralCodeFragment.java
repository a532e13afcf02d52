/*
 * Shows the user's referral code and offers three invite routes: by email, to a step, or by
 * sharing through any app that accepts plain text. On resume it reuses the cached active account
 * or fetches the accounts list, and then fills the points title, card image and code. Sharing
 * builds one labelled send intent per matching app, with email-style or social text taken from
 * stored settings, and shows them in a chooser. Navigation and onboarding redirects go to the host
 * activity through listener interfaces that are captured in onAttach and cleared in onDetach.
 */
package com.talvotra.fragments;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.broadcasts.ReferralCodeShareReceiver;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.database.SettingsDAO;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.models.Event;
import com.talvotra.models.Settings;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.UAirshipEventManager;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This Fragment allows you to invite your Friends by Referral Code
 */
public class InviteFriendByReferralCodeFragment extends BaseFragment {
    /**
     * Sent both as the push-analytics event name and as the type of the event posted to the API
     * when the share area is tapped.
     */
    private static final String TAPPED_SHARE_EVENT_TYPE = "invites_tapped_share";
    @InjectView(R.id.invite_friend_title) CarrotTextView mTitle;
    @InjectView(R.id.img_favourite_account) ImageView mFavouriteAccountImg;
    @InjectView(R.id.txt_earn_points) CarrotTextView mEarnPoints;
    @InjectView(R.id.referral_code) CarrotTextView mReferralCode;
    private Account mFavouriteAccount;
    private NavigationListener mNavigationListener;
    private ValidateDataConsistencyListener mValidateDataConsistency;
    /**
     * Set before the fragment resumes to jump straight to the invitation history; it is consumed
     * once in onResume.
     */
    private boolean mDeepLinkForCompletedInvites;
    /**
     * The DAO and the Realm are stored by the share-text getters so that onDestroyView can close
     * the Realm afterwards.
     */
    private SettingsDAO mSettingsDao;
    private Realm mRealm;
    /**
     * Token inside the server-provided share text that is replaced by the code currently shown on
     * screen.
     */
    final static private String REFERRAL_CODE_PLACEHOLDER = "{referral_code}";

    /**
     * Set the flag for deep link
     *
     * @param deepLinkForCompletedInvites boolean specifying if we need
     * to show the invitation history
     */
    public void setIsDeepLinkForCompletedInvites(boolean deepLinkForCompletedInvites) {
        // Takes effect at the next onResume, which opens the invitations list and then resets the
        // flag.
        mDeepLinkForCompletedInvites = deepLinkForCompletedInvites;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_invite_friend_by_referral_code, container, false);
        // Injection must run before the view fields are used; onResume and setDynamicComponents
        // write to them directly.
        ButterKnife.inject(this, rootView);
        setHasOptionsMenu(true);
        getBaseActivity().enableUpButton(false);
        getBaseActivity().setActionBarTitle(R.string.friends_title);
        addFriendsNotificationsInActionBar();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return setonOptionsItemSelectedForFriendsTab(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ValidateDataConsistencyListener) {
            mValidateDataConsistency = (ValidateDataConsistencyListener) context;
        }

        if (context instanceof NavigationListener) {
            mNavigationListener = (NavigationListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listeners prevents clicks or late API callbacks from reaching an activity
        // that has been detached.
        mValidateDataConsistency = null;
        mNavigationListener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached account skips the network call; the fields are refilled because the view may
        // have been recreated since the last fill.
        if (mFavouriteAccount != null) {
            setDynamicComponents(mFavouriteAccount);
        } else {
            loadFavouriteAccountIfExists();
            // The default card image stays in place until setDynamicComponents loads the
            // provider's card with Picasso.
            mFavouriteAccountImg.setImageResource(R.drawable.carrot_card);
        }

        if (mDeepLinkForCompletedInvites) {
            // Runs after the account handling so the normal screen is prepared even when the user
            // is sent straight on to the history.
            onClickViewInvitations();
            mDeepLinkForCompletedInvites = false;
        }
    }

    @OnClick(R.id.invite_section)
    public void onClickInviteByEmail() {
        // Passes the current account, which is null if loading has not finished yet.
        if (mNavigationListener != null) {
            mNavigationListener.onClickInviteByEmail(mFavouriteAccount);
        }
    }

    @OnClick(R.id.btn_invite_by_email)
    public void onClickInviteBtn() {
        onClickInviteByEmail();
    }

    @OnClick(R.id.btn_view_invitations)
    public void onClickViewInvitations() {
        if (mNavigationListener != null) {
            mNavigationListener.onClickViewInvitations();
        }
    }

    @OnClick(R.id.code_section)
    public void onClickInviteByUserCode() {
        if (mNavigationListener != null) {
            mNavigationListener.onClickInviteFriendsToStep();
        }
    }

    @OnClick(R.id.btn_user_code)
    public void onClickCodeBtn() {
        onClickInviteByUserCode();
    }


    @OnClick(R.id.share_section)
    public void onClickShare() {
        new UAirshipEventManager().addEvent(TAPPED_SHARE_EVENT_TYPE);
        // The list holds one LabeledIntent per app that handles text/plain; at least one must
        // exist, because remove(0) below needs a first element.
        final List<Intent> targets = getIntentsWithCustomMessages();
        Event event = new Event(TAPPED_SHARE_EVENT_TYPE, null);
        // The server event is fire and forget; a failure only goes through the base callback, and
        // the chooser still opens.
        CarrotApiManager.getInstance().postEvent(event, new OnboardFlowCarrotCallback<Event>(null) {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });

        // From API 22 the chooser can report the chosen app to ReferralCodeShareReceiver through
        // the IntentSender; FLAG_UPDATE_CURRENT reuses one PendingIntent across taps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent receiver = new Intent(getActivity(), ReferralCodeShareReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0,
                    receiver, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first target becomes the chooser's main intent and the remaining ones are added
            // as initial intents, so every app appears once.
            Intent chooser = Intent.createChooser(targets.remove(0),
                    null, pendingIntent.getIntentSender());
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
            startActivity(chooser);
        } else {
            // Older versions give no callback for the chosen app, so request code 2 makes
            // onActivityResult record the share instead.
            Intent chooser = Intent.createChooser(targets.remove(0), null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));
            startActivityForResult(chooser, 2);
        }
    }

    @OnClick(R.id.btn_share)
    public void onClickShareBtn() {
        onClickShare();
    }

    private List<Intent> getIntentsWithCustomMessages() {
        final PackageManager pm = getActivity().getPackageManager();
        final List<Intent> targets = new ArrayList<>();
        final Intent template = new Intent(Intent.ACTION_SEND);
        // A bare text/plain send intent is used only to find the apps that can receive it; each
        // app then gets its own intent limited to its package.
        template.setType("text/plain");//We have to do this to get the list of sharing applications
        final List<ResolveInfo> candidates = getActivity().getPackageManager()
                .queryIntentActivities(template, 0);
        for (final ResolveInfo candidate : candidates) {
            final String packageName = candidate.activityInfo.packageName;
            final Intent target = new Intent(Intent.ACTION_SEND);
            target.setType("text/plain");
            target.setPackage(packageName);
            // Packages whose name contains either substring get the email text and all others get
            // the social text; settings are read from Realm again for each candidate.
            if (packageName.contains("android.email") || packageName.contains("android.gm")) {
                target.putExtra(Intent.EXTRA_TEXT, getReferralShareTextEmail());
            } else {
                target.putExtra(Intent.EXTRA_TEXT, getReferralShareTextSocial());
            }
            // The label and icon from the resolved activity let the chooser show the app normally
            // while the intent carries custom text.
            targets.add(new LabeledIntent(target, packageName, candidate.loadLabel(pm), candidate.icon));
        }

        return targets;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pre-API-22 share path uses request code 2; it is logged to analytics, push
        // events and Adjust whatever resultCode the app returns.
        if (requestCode == 2) {
            CarrotApplication.getApplication().getAnalyticsManager().sendReferralCodeViaUnknownAppAnalyticsEvent();
            new UAirshipEventManager().addEvent("invites_completed_share");
            AdjustEvent event = new AdjustEvent(getString(R.string.adjust_shared_referral_promocode));
            Adjust.trackEvent(event);
        }
    }


    /**
     * Method to set the visibility of Dynamic Components of Invite a Friend by a referral code fragment
     *
     * @param favouriteAccount Object of type {@link Account}
     */
    public void setDynamicComponents(Account favouriteAccount) {
        // A null account leaves every view untouched, and mFavouriteAccount is only replaced by a
        // non-null value.
        if (favouriteAccount != null) {
            mFavouriteAccount = favouriteAccount;

            int points = 0;
            // Points default to 0 when the provider or its credits are missing, which hides the
            // texts below.
            if (mFavouriteAccount.getProvider() != null && mFavouriteAccount.getProvider().getCredits() != null) {
                points = mFavouriteAccount.getProvider().getCredits().getInvitationPoints();
            }

            String currency = "";
            if (mFavouriteAccount.getProvider() != null && mFavouriteAccount.getProvider().getPostfix() != null) {
                // Example: a postfix of "PTS" gives "pts" in the title and "PTS" in the
                // earn-points text; a missing postfix leaves both empty.
                currency = mFavouriteAccount.getProvider().getPostfix().toLowerCase();
            }

            if (points > 0) {
                String formattedTitle = getContext().getString(R.string.invite_a_friend_by_user_code_description, points, currency);
                String formattedPoints = getContext().getString(R.string.referral_code_earn_points, points, currency.toUpperCase());
                mTitle.setText(formattedTitle);
                mTitle.setVisibility(View.VISIBLE);
                mEarnPoints.setText(formattedPoints);
                mEarnPoints.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the layout keeps its space when the account earns no
                // invitation points.
                mTitle.setVisibility(View.INVISIBLE);
                mEarnPoints.setVisibility(View.INVISIBLE);
            }

            // Picks the card image variant suited to the screen size, or null when the account has
            // no provider, in which case the default card image stays.
            String image = mFavouriteAccount.getProvider() != null
                    ? ImageHandler.getInstance().getImageByScreenSize(mFavouriteAccount.getProvider().getImages().getCard())
                    : null;
            getContext().getString(R.string.invite_a_friend_by_referral_code_footer, currency.toUpperCase());

            // The code comes from the application object, not from the account; the share texts
            // later read it back from this view.
            mReferralCode.setText(CarrotApplication.getApplication().getUserReferralCode());

            if (image != null) {
                Picasso.get()
                        .load(image)
                        .into(mFavouriteAccountImg);
            }
        }
    }


    /**
     * Method to get String for sharing as email
     */
    private String getReferralShareTextEmail() {
        mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        // Without stored settings the share text is just the code shown on screen.
        String referralShareText = settings != null ? replaceStringWithReferralCode(settings.getReferralShareTextEmail()) : mReferralCode.getText().toString();

        return referralShareText;
    }

    /**
     * Method to get String for sharing as Social
     */
    private String getReferralShareTextSocial() {
        mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        // Same lookup as the email text but reads the social template; the Realm and DAO fields
        // are overwritten on each call.
        String referralShareText = settings != null ? replaceStringWithReferralCode(settings.getReferralShareTextSocial()) : mReferralCode.getText().toString();

        return referralShareText;
    }

    /**
     * Method to replace {referral_code} in String with user's promo code
     *
     * @param referralShareText String for replacing the {referral_code} key
     * @return String with replaced with actual User's Referral Code
     */
    private String replaceStringWithReferralCode(String referralShareText) {
        // Example: "Join with {referral_code}" and the code ABC12 give "Join with ABC12"; text
        // without the token is returned as is; null gives the bare code.
        String formattedString = mReferralCode.getText().toString();

        if (referralShareText != null && referralShareText.contains(REFERRAL_CODE_PLACEHOLDER)) {
            formattedString = referralShareText.replace(REFERRAL_CODE_PLACEHOLDER, mReferralCode.getText().toString());
        } else if (referralShareText != null) {
            formattedString = referralShareText;
        }
        return formattedString;
    }

    private void loadFavouriteAccountIfExists() {
        // Paired with onEndApiCall in both callbacks so the loading state always ends.
        onStartApiCall();
        CarrotApiManager.getInstance().getAccounts(true, new OnboardFlowCarrotCallback<List<Account>>(getBaseActivity()) {
            @Override
            public void success(List<Account> accounts, Response response) {
                // No break, so with several active accounts the last one in the list wins; a
                // cached account is replaced only when an active one is found.
                for (Account account : accounts) {
                    if (account.isActive()) {
                        mFavouriteAccount = account;
                    }
                }

                // With no active account the user is sent back to onboarding, and the fields are
                // left unfilled.
                if (mFavouriteAccount == null) {
                    if (mValidateDataConsistency != null) {
                        mValidateDataConsistency.redirectUserToOnboardingFlow();
                    }
                } else {
                    // The reply can arrive after the fragment is removed; the views are only
                    // filled while it is still added.
                    if (isAdded()) {
                        setDynamicComponents(mFavouriteAccount);
                    }
                }
                onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                // onEndApiCall runs before the error toast, and the toast is skipped when the
                // fragment has no activity or the parsed error carries nothing to show.
                super.failure(error);
                onEndApiCall();
                if (getBaseActivity() != null) {
                    ApiError apiError = getBaseActivity().parseApiError(error);
                    if (hasError(apiError)) {
                        Toast.makeText(getActivity(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, mApiClientId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Realm is only closed if a share text was built, since that is the only place the DAO
        // is created.
        if (mSettingsDao != null) {
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao.closeRealm(mRealm);
        }
    }

    /**
     * Implemented by the host activity to perform the navigation for the three invite routes; the
     * email route receives the loaded account, which can be null.
     */
    public interface NavigationListener {
        void onClickInviteByEmail(Account mAccount);

        void onClickViewInvitations();

        void onClickInviteFriendsToStep();
    }
}
