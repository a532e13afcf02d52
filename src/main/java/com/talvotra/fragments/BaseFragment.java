/*
 * Shared base for the app's fragments: it ties each fragment to a client id from CarrotApiManager
 * across the lifecycle, forwards navigation requests to a host activity implementing
 * LoadFragmentListener, and builds custom action-bar headers. The id is taken in onCreate, taken
 * again in onResume if it was released, released in onPause while the fragment is added, and
 * released finally in onDestroy; ActionViewFragment subclasses skip registration.
 * requestInitializer fetches an Initializer, stores it in mInitializer and then runs
 * defineComponentsBasedOnInitializer, which hands each modal to the activity. setHeader first
 * inflates the account header so that mTotalRewards and mLoyaltyCard point at its views, and only
 * then fills them.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.talvotra.R;
import com.talvotra.activities.BaseActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.LightMessageDialog;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.Initializer;
import com.talvotra.models.Modal;
import com.talvotra.util.CustomTabsHelper;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Passed to setTitle to clear the action-bar title while a custom header view is shown.
     */
    protected static final String EMPTY_TEXT = "";
    /**
     * Subscription label inside the inflated account header; reassigned on each header build when
     * user data is present.
     */
    private CarrotTextView mSubscriptionTxt;

    /**
     * Navigation callbacks the host activity may implement; onAttach stores the activity only when
     * it does, so every call site must null-check the stored listener.
     */
    public interface LoadFragmentListener {
        void showBalanceFragment(String previousFragment);

        void showInvitations(String previousFragment);
    }

    private LoadFragmentListener mLoadFragmentListenerListener;

    /**
     * Point at views of the most recent account header inflated by
     * addFavouriteAccountViewInActionBar; null until that runs, and setHeader skips them while
     * null.
     */
    protected CarrotTextView mTotalRewards;
    protected ImageView mLoyaltyCard;
    /**
     * Client id from CarrotApiManager.registerClient; null whenever the fragment holds no
     * registration, which onResume uses to decide whether to register again.
     */
    protected String mApiClientId;
    /**
     * Set by setInitializer or by a successful requestInitializer; read by the modal dispatch and
     * by the subscription label in the account header.
     */
    protected Initializer mInitializer;
    /**
     * Account that subclasses hand to their content; ChallengesTabHost puts it into its first
     * tab's arguments.
     */
    protected Account mFavouriteAccount;
    private LightMessageDialog mCustomDialog;

    public void setInitializer(Initializer initializer) {
        mInitializer = initializer;
    }

    @Nullable
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActionViewFragment subclasses never register a client id; every other fragment gets one
        // here.
        if (!(this instanceof ActionViewFragment)) {
            mApiClientId = CarrotApiManager.getInstance().registerClient();
        }

        if (getBaseActivity().getSupportActionBar() != null) {
            getBaseActivity().getSupportActionBar().show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the registration released in onPause; the null check keeps a still-held id from
        // being registered a second time.
        if (!(this instanceof ActionViewFragment) && mApiClientId == null) {
            mApiClientId = CarrotApiManager.getInstance().registerClient();
        }
    }

    /**
     * Handles the notifications item for friends tabs: it opens invitations with no previous
     * fragment and reports the item consumed even when no listener is attached; any other item
     * returns false.
     */
    protected boolean setonOptionsItemSelectedForFriendsTab(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.action_notifications:
                if (mLoadFragmentListenerListener != null) {
                    mLoadFragmentListenerListener.showInvitations(null);
                }
                consumed = true;
                break;
        }
        return consumed;
    }

    protected void requestInitializer() {
        // Skipped while the fragment is not attached, because the callback is built with the host
        // activity.
        if (isAdded()) {
            CarrotApiManager.getInstance().getInitializer(new OnboardFlowCarrotCallback<Initializer>(getBaseActivity()) {
                @Override
                public void success(Initializer initializer, Response response) {
                    super.success(initializer, response);
                    // The activity is told the call ended on both success and failure, so its
                    // end-of-call handling runs whichever way the request finishes.
                    BaseFragment.this.onEndApiCall();
                    // Stored before the dispatch below, which reads mInitializer rather than the
                    // callback argument.
                    BaseFragment.this.mInitializer = initializer;
                    BaseFragment.this.defineComponentsBasedOnInitializer();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    BaseFragment.this.onEndApiCall();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!(this instanceof ActionViewFragment)) {
            // While still added, the client id is released here and registered again on resume. A
            // removed fragment keeps it for its view's return from the back stack; onDestroy
            // releases it.
            if (isAdded() && mApiClientId != null) {
                CarrotApiManager.getInstance().unRegisterClient(mApiClientId);
                mApiClientId = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any id still held, including one onPause kept because the fragment was already
        // removed; clearing it afterwards keeps it from being released twice.
        if (mApiClientId != null) {
            CarrotApiManager.getInstance().unRegisterClient(mApiClientId);
            mApiClientId = null;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Left null when the activity does not implement the interface; onDetach clears it so the
        // listener does not outlive the attachment.
        if (activity instanceof LoadFragmentListener) mLoadFragmentListenerListener = (LoadFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLoadFragmentListenerListener = null;
    }

    /**
     * Hands each modal of the stored initializer to the host activity, chosen by type; nothing
     * happens when there is no initializer, no modal list or an empty one, and a modal is skipped
     * while no activity is attached.
     */
    protected void defineComponentsBasedOnInitializer() {
        if (mInitializer != null && mInitializer.getModals() != null && mInitializer.getModals().size() > 0) {
            for (Modal modal : mInitializer.getModals()) {
                String key;
                String actionType = modal.getType();
                // Provider modal types may carry a suffix; map them to their base type
                if (modal.getType().contains("provider_disable_single")) {
                    // For example, a type of provider_disable_single_x matches by contains and
                    // becomes the key provider_disable_single.
                    key = "provider_disable_single";
                } else if (modal.getType().contains("provider_disable_multiple")) {
                    key = "provider_disable_multiple";
                } else {
                    key = actionType;
                }
                if (getBaseActivity() != null) {
                    switch (key) {
                        case "daily_goal_zero_points":
                            getBaseActivity().displayZeroPointsModal(modal);
                            break;
                        case "provider_disable_single":
                             getBaseActivity().displayProviderDisableSingleModal(modal);
                            break;
                        case "provider_disable_multiple":
                             getBaseActivity().displayProviderDisableMultipleModal(modal);
                            break;
                        // Every other type, including unknown ones, falls through to the
                        // sync-steps modal.
                        default:
                            getBaseActivity().displaySyncStepsModal(modal);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Forwards the end of an API call to the activity, or only logs a warning when detached;
     * onStartApiCall below is its counterpart with the same null handling.
     */
    protected void onEndApiCall() {
        if (getBaseActivity() != null) {
            getBaseActivity().onEndApiCall();
        } else {
            Log.w(TAG, "onEndApiCall: Reference to base activity returned null");
        }
    }

    protected void onStartApiCall() {
        if (getBaseActivity() != null) {
            getBaseActivity().onStartApiCall();
        } else {
            Log.w(TAG, "onStartApiCall: Reference to base activity returned null");
        }
    }

    /**
     * Subclasses may override to report tabs; the base reports none.
     */
    public boolean hasTabs() {
        return false;
    }

    /**
     * Builds the account header: a click opens the balance screen with previousFragment, the
     * subscription label is set from the user, and the reward and card views are captured for
     * setHeader. Nothing happens without an activity and an action bar.
     */
    private void addFavouriteAccountViewInActionBar(final String previousFragment) {
        if (getBaseActivity() != null && getBaseActivity().getSupportActionBar() != null) {
            View balanceAccount = getActivity().getLayoutInflater().inflate(R.layout.action_bar_account, null);
            if (balanceAccount != null) {
                balanceAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadFragmentListenerListener != null) {
                            mLoadFragmentListenerListener.showBalanceFragment(previousFragment);
                        }
                    }
                });

                if (mInitializer != null && mInitializer.getUser() != null) {
                    mSubscriptionTxt = (CarrotTextView) balanceAccount.findViewById(R.id.txt_active_subscription);
                    String userSubscription = mInitializer.getUser().getActiveSubscription();
                    if (userSubscription != null) {
                        mSubscriptionTxt.setVisibility(View.VISIBLE);
                        // Checks run in order and a later match overwrites an earlier one, so a
                        // value containing both 10x and 2x shows the 2x header; a value matching
                        // none keeps the layout's own text while visible.
                        if (userSubscription.contains("10x")) {
                            mSubscriptionTxt.setText(getString(R.string.carrot_plus_10x_header));
                        }
                        if (userSubscription.contains("5x")) {
                            mSubscriptionTxt.setText(getString(R.string.carrot_plus_5x_header));
                        }
                        if (userSubscription.contains("2x")) {
                            mSubscriptionTxt.setText(getString(R.string.carrot_plus_2x_header));
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the label's space in the header.
                        mSubscriptionTxt.setVisibility(View.INVISIBLE);
                    }
                }

                mTotalRewards = (CarrotTextView) balanceAccount.findViewById(R.id.reward_points);
                mLoyaltyCard = (ImageView) balanceAccount.findViewById(R.id.img_loyalty_card);
                getBaseActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
                getBaseActivity().getSupportActionBar().setCustomView(balanceAccount);
                getBaseActivity().getSupportActionBar().setTitle(EMPTY_TEXT);
                getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
                getBaseActivity().getSupportActionBar().setLogo(R.drawable.ic_carrot_symbol);
                getBaseActivity().getSupportActionBar().setDisplayUseLogoEnabled(true);
                // This fragment contributes no options menu while the account header is shown.
                setHasOptionsMenu(false);
            }
        }
    }

    /**
     * Shows the friends header, whose click opens invitations; unlike the account header, it hides
     * the home logo and shows a title.
     */
    protected void addFriendsNotificationsInActionBar() {
        if (getBaseActivity() != null && getBaseActivity().getSupportActionBar() != null) {
            View balanceAccount = getActivity().getLayoutInflater().inflate(R.layout.action_bar_invite_friends, null);
            if (balanceAccount != null) {
                balanceAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadFragmentListenerListener != null) {
                            mLoadFragmentListenerListener.showInvitations(null);
                        }
                    }
                });
                getBaseActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
                getBaseActivity().getSupportActionBar().setCustomView(balanceAccount);
                getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(false);
                getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(true);
                getBaseActivity().getSupportActionBar().setTitle("Friends...");
                setHasOptionsMenu(false);
            }
        }
    }

    /**
     * Applies the logo and empty-title settings of the account header without replacing the custom
     * view, and lets this fragment contribute an options menu.
     */
    public void setStepsHeader(String previousFragment) {
        if (getBaseActivity() != null && getBaseActivity().getSupportActionBar() != null) {
            getBaseActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
            getBaseActivity().getSupportActionBar().setTitle(EMPTY_TEXT);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setLogo(R.drawable.ic_carrot_symbol);
            getBaseActivity().getSupportActionBar().setDisplayUseLogoEnabled(true);
            setHasOptionsMenu(true);
        }
    }
    
    /**
     * Points fall back to "0" when there is no account or it has no display credits.
     */
    public void setHeader(Account favouriteAccount, final String previousFragment) {

        String rewardPoints = "0";

        // Must run first: it assigns mTotalRewards and mLoyaltyCard to the new header's views that
        // the lines below fill.
        addFavouriteAccountViewInActionBar(previousFragment);

        if (favouriteAccount != null) {

            if (favouriteAccount.getTotalDisplayCredits() != null) {
                rewardPoints = favouriteAccount.getTotalDisplayCredits();
            }

            if (mLoyaltyCard != null) {
                // Hidden first and made visible only once an image URL has been handed to Picasso.
                mLoyaltyCard.setVisibility(View.INVISIBLE);
                if (favouriteAccount.getProvider() != null && isFavouriteAccountWithImage(favouriteAccount)) {
                    // ImageHandler picks the URL variant for the screen size; Picasso then loads
                    // it asynchronously into the card view.
                    String favouriteAccountImgUrl = ImageHandler.getInstance().getImageByScreenSize(favouriteAccount.getProvider().getImages().getCard());
                    Picasso.get().load(favouriteAccountImgUrl).into(mLoyaltyCard);
                    mLoyaltyCard.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mTotalRewards != null) {
            mTotalRewards.setText(rewardPoints);
        }
    }

    /**
     * Assumes getProvider is non-null; setHeader checks that before calling.
     */
    private boolean isFavouriteAccountWithImage(Account favouriteAccount) {
        return favouriteAccount.getProvider().getImages() != null && favouriteAccount.getProvider().getImages().getCard() != null;
    }

    /**
     * Opens the URL in a Custom Tab bound to the package CustomTabsHelper picks; when it finds
     * none, the activity's own web view shows the URL instead.
     */
    public void openCustomTabs(String redeemUrl) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        final CustomTabsIntent customTabsIntent = builder.build();
        String packageName = CustomTabsHelper.getPackageNameToUse(getContext());
        if (packageName == null) {
            getBaseActivity().openWebViewActivity(redeemUrl);
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(getContext(), Uri.parse(redeemUrl));
        }
    }

    public interface RefreshFavouriteAccountListener {
        void onPassFavouriteAccount(Account selectedAccount);
    }

    public interface ValidateDataConsistencyListener {
        void redirectUserToOnboardingFlow();
    }
}
