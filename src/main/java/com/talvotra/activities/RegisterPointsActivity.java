/*
 * Shows the points a user has just earned. It reads the provider, action, subtitle type, view type
 * and credit total from the launching intent, chooses which panels are visible, counts the points
 * up with a PointsTextAnimator, and plays scale-and-fade fireworks around an enlarging loyalty
 * card. For the first-points and close-automatically types, the counter's completion callback can
 * open MainActivity and clear the task, unless the start button already did. When the action
 * carries a call to action, tapping it posts to the CTA endpoint until that succeeds, then opens a
 * map, a browser tab or a dial prompt depending on the type. Returning from the map or the dialer
 * replays the counter once with the CTA credits.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.components.PointsTextAnimator;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Action;
import com.talvotra.models.ApiError;
import com.talvotra.models.Location;
import com.talvotra.models.Provider;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.UserCreditsHelper;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives animationCompleted from the points counter, but is only registered as its listener in
 * the cases onCreate selects.
 */
public class RegisterPointsActivity extends BaseActivity implements PointsTextAnimator.PointsAnimationListener {
    /**
     * Holds the values of the register_points_vie_type extra. It is kept at source level only, so
     * it just documents int parameters such as defineViewType's. A missing extra reads as 0, which
     * is REGISTER_FIRST_POINTS.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RegisterPointsViewType {
        int REGISTER_FIRST_POINTS = 0;
        int GENERAL_POINTS = 1;
        int GENERAL_POINTS_CLOSE_AUTOMATICALLY = 2;
        int STEP_TRACKING_POINTS = 3;
    }

    /**
     * Holds the values of the extra_subtitle_type extra. setupPointsView reads them only when the
     * action has no call to action; OTHERS and any unknown value get the default subtitle.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubTitleTypes {
        int OTHERS = 0;
        int SCORE_QUIZ = 1;
        int STEPS_AUTHORIZATION = 2;
        int REDEEMED_POINTS = 3;
    }

    /**
     * Request code used when starting MapsActivity and the dialer; onActivityResult only replays
     * CTA points for results that carry it.
     */
    private final int DISPLAY_CTA = 1;

    /**
     * These view fields are filled by ButterKnife.inject in onCreate and must not be used before
     * that call.
     */
    @InjectView(R.id.top_container)
    LinearLayout mCardAnimatedContainer;

    @InjectView(R.id.txt_first_reward_title)
    CarrotTextView mFirstRewardTitle;

    @InjectView(R.id.img_left_top_fireworks)
    ImageView mImgLeftTopFireworks;

    @InjectView(R.id.img_right_top_fireworks)
    ImageView mImgRightTopFireworks;

    @InjectView(R.id.img_right_bottom_fireworks)
    ImageView mImgRightBottomFireworks;

    @InjectView(R.id.img_loyalty_card)
    ImageView mSelectedLoyaltyCard;

    @InjectView(R.id.txt_quantity_earned_points)
    CarrotTextView mQuantityEarned;

    @InjectView(R.id.txt_prefix)
    CarrotTextView mPrefix;

    @InjectView(R.id.txt_currency_earned_type)
    CarrotTextView mCurrencyType;

    @InjectView(R.id.txt_amazing_job)
    CarrotTextView mSubtitle;

    @InjectView(R.id.btn_start_activities)
    RelativeLayout mStartActivities;

    @InjectView(R.id.btn_custom)
    CarrotTextView mStartActivitiesLabel;

    @InjectView(R.id.appointment_layout_container)
    LinearLayout mAppointmentContainer;

    @InjectView(R.id.img_doctor)
    ImageView mImgDoctor;

    @InjectView(R.id.txt_step_description)
    CarrotTextView mStepsDescription;

    @InjectView(R.id.btn_make_an_appointment)
    CarrotButton mMakeAnAppointment;

    @InjectView(R.id.btn_earn_more_rewards)
    CarrotTextView mEarnMoreRewardsButton;

    @InjectView(R.id.points_layout_container)
    RelativeLayout mPointsLayoutContainer;

    /**
     * The fade animations are rebuilt on every setupFireworksAnimation call, and each instance is
     * shared by all three fireworks sets.
     */
    private Animation mFadeIn;
    private Animation mFadeOut;
    private Animation mCardAnimation;
    private Animation mLeftTopAnimation;
    private Animation mRightTopAnimation;
    private Animation mRightBottomAnimation;

    /**
     * These stay null until setupFireworksAnimation runs; onClickRestartAnimation checks
     * mGlobalAnimationSet to tell whether that has happened.
     */
    private AnimationSet mLeftTopAnimationSet;
    private AnimationSet mRightTopAnimationSet;
    private AnimationSet mRightBottomAnimationSet;
    private AnimationSet mGlobalAnimationSet;

    /**
     * Keys for getDefaultScaleAnimation, which builds a different scale and pivot for each corner
     * image.
     */
    private final int LEFT_TOP_FIREWORKS = 0;
    private final int RIGHT_TOP_FIREWORKS = 1;
    private final int RIGHT_BOTTOM_FIREWORKS = 2;

    /**
     * Durations in milliseconds. The fireworks end in a stagger at 0.7, 0.9 and 1.1 s, while the
     * card keeps growing for 2 s.
     */
    private final int CARD_ANIMATION_DURATION = 2000;
    private final int LEFT_TOP_FIREWORKS_ANIMATION_DURATION = 700;
    private final int RIGHT_TOP_FIREWORKS_ANIMATION_DURATION = 900;
    private final int RIGHT_BOTTOM_FIREWORKS_ANIMATION_DURATION = 1100;

    /**
     * Amount counted up on the first-points screen, and the fallback amount for other types when
     * no action was passed.
     */
    private int mTotalActivationCredits;

    private Provider mProvider;
    private Action mAction;
    /**
     * Because this is an int field, it stays 0 without extras, and onCreate then takes the
     * REGISTER_FIRST_POINTS path.
     */
    private int mViewType;
    private int mSubtitleType;
    private PointsTextAnimator mPointsTextAnimator;
    private CustomMessageDialog mPhoneCallCustomDialog;
    /**
     * Set once the CTA credits have been counted, so later DISPLAY_CTA returns do not count them
     * again.
     */
    private boolean mIsCTAPointsAnimated;
    /**
     * Set when the CTA endpoint succeeds; after that, taps skip the request and call defineCTA
     * directly.
     */
    private boolean mIsCTAPointsReceived;
    /**
     * Set when the start button opens MainActivity itself, so animationCompleted does not open it
     * a second time.
     */
    private boolean mIsBtnStartActivitiesPerformed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout and injection must come before defineViewType and the
        // animations, because both write to the injected views. Missing extras or keys read as
        // null or 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_points);
        ButterKnife.inject(this);
        changeStatusBarColor(R.color.indigo);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mProvider = (Provider) extras.getSerializable("selected_rewards_program");
            mAction = (Action) extras.getSerializable("rewards_program_action");
            mSubtitleType = extras.getInt("extra_subtitle_type");
            mViewType = extras.getInt("register_points_vie_type");
            mTotalActivationCredits = extras.getInt("total_activation_credits");

            // Runs only when extras exist; without them, the panels keep their layout defaults
            // while the first-points branch below still runs.
            defineViewType(mViewType);
        }

        if (isProviderWithImage()) {
            // Loads the provider's card image for the current screen size into the loyalty card
            // view asynchronously.
            Picasso.get().load(ImageHandler.getInstance().getImageByScreenSize(mProvider.getImages().getCard())).into(mSelectedLoyaltyCard);
        }

        // Picks the amount to count and whether to listen for the end of the count. First points
        // use the activation total and listen; step tracking uses the provider's step-tracking
        // credits; the other types use the action's credits.
        if (mViewType == RegisterPointsViewType.REGISTER_FIRST_POINTS) {
            CarrotApplication.getApplication().getAnalyticsManager().sendOnboardingCompleteAnalyticsEvent();
            if (mProvider != null) {
                int points = mTotalActivationCredits;
                showPointsTextAnimator(points, true);
            } else {
                // Without a provider, the amount is hidden and only the fireworks are set up, so
                // there is no counter and no automatic navigation.
                mPrefix.setVisibility(View.INVISIBLE);
                mQuantityEarned.setVisibility(View.INVISIBLE);
                Crashlytics.log(Log.ERROR, RegisterPointsActivity.class.getName(), "Provider instance is null");
                setupFireworksAnimation();
            }
        } else if (mViewType == RegisterPointsViewType.STEP_TRACKING_POINTS) {
            long points = mProvider.getCredits().getStepTrackingEnabledPoints();
            showPointsTextAnimator(points, false);
        } else {
            // The action's credits take priority over the activation total. The long cast drops
            // any fraction, so 12.9 would be counted up to 12.
            float points = mAction != null ? mAction.getCredits() : mTotalActivationCredits;
            // Only the close-automatically type listens for the end of the count, so plain
            // GENERAL_POINTS waits for a button tap.
            if (mViewType == RegisterPointsViewType.GENERAL_POINTS_CLOSE_AUTOMATICALLY) {
                showPointsTextAnimator((long) points, true);
            } else {
                showPointsTextAnimator((long) points, false);
            }
        }

    }

    /**
     * Counts up only positive amounts. For 250, it creates an animator that updates
     * mQuantityEarned, backed by a Handler on the calling thread's looper, prepares the fireworks
     * and starts counting. For 0 or less, the whole points block is hidden and no listener,
     * counter or fireworks are set up, so animationCompleted never fires from this path.
     */
    protected void showPointsTextAnimator(long points, boolean setListener) {
        if (points > 0) {
            Handler handler = new Handler();
            mPointsTextAnimator = new PointsTextAnimator(points, handler, mQuantityEarned);
            if (setListener) {
                mPointsTextAnimator.setPointsAnimationListener(this);
            }
            setupFireworksAnimation();
            mPointsTextAnimator.start();
        } else {
            mPointsLayoutContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so any result code counts here, including a map or
        // dialer the user backed out of.
        super.onActivityResult(requestCode, resultCode, data);

        // The animator only exists when a positive amount was shown. DISPLAY_CTA requests only
        // come from call-to-action taps, which are only wired when mAction has a CTA, so getCta is
        // non-null here. The flag limits the replay to once.
        if (requestCode == DISPLAY_CTA && mPointsTextAnimator != null && mAction.getCta().getCredits() > 0 && !mIsCTAPointsAnimated) {
                mPointsTextAnimator.setCounter(mAction.getCta().getCredits());
                mPointsTextAnimator.start();
                mIsCTAPointsAnimated = true;
        }
    }

    /**
     * Checks each link in the chain, so a provider without images or without a card image skips
     * the image load instead of throwing.
     */
    private boolean isProviderWithImage() {
        return mProvider != null && mProvider.getImages() != null && mProvider.getImages().getCard() != null;
    }

    /**
     * Prefix and currency are set for every type first, so setupPointsView can then overwrite the
     * start label; a type not listed in the switch only gets those texts.
     */
    public void defineViewType(@RegisterPointsViewType int viewType) {
        setupPrefixAndPostfix();
        switch (viewType) {
            case RegisterPointsViewType.REGISTER_FIRST_POINTS:
                mFirstRewardTitle.setVisibility(View.VISIBLE);
                mStartActivities.setVisibility(View.VISIBLE);
                mSubtitle.setVisibility(View.GONE);
                mAppointmentContainer.setVisibility(View.GONE);
                mEarnMoreRewardsButton.setVisibility(View.GONE);
                break;
            case RegisterPointsViewType.GENERAL_POINTS:
            case RegisterPointsViewType.GENERAL_POINTS_CLOSE_AUTOMATICALLY:
            case RegisterPointsViewType.STEP_TRACKING_POINTS:
                setupPointsView();
                break;
        }
    }

    /**
     * Starts from the resource defaults and replaces each one with the provider's value when that
     * value is non-empty. For example, a provider currency of Coins shows Coins beside the amount,
     * and the earn_more_points text formatted with Coins is upper-cased for the start button.
     */
    private void setupPrefixAndPostfix() {
        String prefix = getResources().getString(R.string.provider_simple_prefix);
        String postfix = getResources().getString(R.string.default_currency);

        if (mProvider != null) {
            if (!TextUtils.isEmpty(mProvider.getPrefix())) {
                prefix = getResources().getString(R.string.provider_prefix, mProvider.getPrefix());
            }

            if (!TextUtils.isEmpty(mProvider.getCurrency())) {
                postfix = mProvider.getCurrency();
            }

        }

        mPrefix.setText(prefix);
        mCurrencyType.setText(postfix);
        postfix = getString(R.string.earn_more_points, postfix).toUpperCase();
        mStartActivitiesLabel.setText(postfix);
        // back_to_offers is parsed as HTML, so any markup in that string renders as styled text.
        mEarnMoreRewardsButton.setText(Html.fromHtml(getString(R.string.back_to_offers)));
    }

    /**
     * With a call to action, the appointment panel takes the place of the start button. Without
     * one, the card is pushed down by a fixed top margin, the start button is shown, and the
     * subtitle follows mSubtitleType.
     */
    private void setupPointsView() {
        if (mAction != null && mAction.getCta() != null) {
            populateAppointmentContainer(mAction);
            mFirstRewardTitle.setVisibility(View.GONE);
            mAppointmentContainer.setVisibility(View.VISIBLE);
            mStartActivities.setVisibility(View.GONE);
        } else {
            float marginTopPx = getResources().getDimension(R.dimen.no_cta_animated_card_container_top_margin);
            redrawAnimatedCardContainer(0, (int) marginTopPx, 0, 0);
            mFirstRewardTitle.setVisibility(View.GONE);
            mAppointmentContainer.setVisibility(View.GONE);
            mStartActivities.setVisibility(View.VISIBLE);

            switch (mSubtitleType) {
                case SubTitleTypes.SCORE_QUIZ:
                    mSubtitle.setText(getResources().getText(R.string.perfect_score));
                    mSubtitle.setTextColor(getResources().getColor(android.R.color.white));
                    break;
                case SubTitleTypes.STEPS_AUTHORIZATION:
                case SubTitleTypes.REDEEMED_POINTS:
                    // Replaces the earn-more label that setupPrefixAndPostfix set earlier with a
                    // continue label.
                    mStartActivitiesLabel.setText(getResources().getText(R.string.btn_continue));
                    mSubtitle.setText(getResources().getText(R.string.thanks));
                    mSubtitle.setTextColor(getResources().getColor(android.R.color.white));
                    break;
                default:
                    mSubtitle.setText(getResources().getText(R.string.amazing_job));
                    break;
            }
            mSubtitle.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds new RelativeLayout params, so only the wrap-content size and the given margins apply;
     * any other params the container had from the layout are replaced.
     */
    private void redrawAnimatedCardContainer(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);
        mCardAnimatedContainer.setLayoutParams(lp);
        mCardAnimatedContainer.requestLayout();
    }

    private void initFadeInAndFadeOut() {
        // Both alpha animations run from the start of their set. The fade in covers 0 to 1000 ms
        // and the fade out covers 500 to 1500 ms, so they overlap for 500 ms.
        mFadeIn = new AlphaAnimation(0.0f, 1.0f);
        mFadeIn.setInterpolator(new DecelerateInterpolator());
        mFadeIn.setDuration(1000);

        mFadeOut = new AlphaAnimation(1.0f, 0.0f);
        mFadeOut.setInterpolator(new AccelerateInterpolator());
        mFadeOut.setStartOffset(500);
        mFadeOut.setDuration(1000);
    }

    //Set the animation that makes the image appear and disappear.
    private AnimationSet setupAnimationSet(ImageView image, Animation customAnimation) {
        // Passing false keeps each child's own interpolator, and fill-after holds the final
        // combined frame once the set ends.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(mFadeIn);
        animationSet.addAnimation(customAnimation);
        animationSet.addAnimation(mFadeOut);
        animationSet.setFillAfter(true);
        image.setAnimation(animationSet);
        return animationSet;
    }

    private void setupFireworksAnimation() {
        // Builds every corner set and the card animation, then groups the corner sets in
        // mGlobalAnimationSet. onClickRestartAnimation checks that set to know this setup has
        // already run.
        initFadeInAndFadeOut();
        mLeftTopAnimation = getDefaultScaleAnimation(LEFT_TOP_FIREWORKS);
        mImgLeftTopFireworks.setAnimation(mLeftTopAnimation);
        mLeftTopAnimationSet = setupAnimationSet(mImgLeftTopFireworks, mLeftTopAnimation);

        mRightTopAnimation = getDefaultScaleAnimation(RIGHT_TOP_FIREWORKS);
        mImgRightTopFireworks.setAnimation(mRightTopAnimation);
        mRightTopAnimationSet = setupAnimationSet(mImgRightTopFireworks, mRightTopAnimation);

        mRightBottomAnimation = getDefaultScaleAnimation(RIGHT_BOTTOM_FIREWORKS);
        mImgRightBottomFireworks.setAnimation(mRightBottomAnimation);
        mRightBottomAnimationSet = setupAnimationSet(mImgRightBottomFireworks, mRightBottomAnimation);

        defineCardAnimation();

        mGlobalAnimationSet = new AnimationSet(false);
        mGlobalAnimationSet.addAnimation(mLeftTopAnimationSet);
        mGlobalAnimationSet.addAnimation(mRightBottomAnimationSet);
        mGlobalAnimationSet.addAnimation(mRightTopAnimationSet);
    }

    private void defineCardAnimation() {
        // Grows the card to 111% around its own centre over 2 s and keeps it at that size
        // afterwards.
        mCardAnimation = new ScaleAnimation(1, 1.11f, 1, 1.11f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mCardAnimation.setFillEnabled(true);
        mCardAnimation.setFillAfter(true);
        mCardAnimation.setDuration(CARD_ANIMATION_DURATION);
        mSelectedLoyaltyCard.setAnimation(mCardAnimation);
    }

    //Cria as animações das imagens dos fogos de artificio.
    private Animation getDefaultScaleAnimation(int fireworksType) {
        // Callers must pass one of the three keys; any other value leaves this null, and the fill
        // calls below then throw NullPointerException.
        ScaleAnimation scaleAnimation = null;

        switch (fireworksType) {
            case LEFT_TOP_FIREWORKS:
                // The pivot is relative to the parent. For the left-top image, it sits a quarter
                // of the way across and halfway down the parent, and the image grows by 30% over
                // 700 ms.
                scaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_PARENT, 0.25f, Animation.RELATIVE_TO_PARENT, 0.5f);
                scaleAnimation.setDuration(LEFT_TOP_FIREWORKS_ANIMATION_DURATION);
                break;
            case RIGHT_TOP_FIREWORKS:

                scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f);
                scaleAnimation.setDuration(RIGHT_TOP_FIREWORKS_ANIMATION_DURATION);
                break;
            case RIGHT_BOTTOM_FIREWORKS:
                scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.2f);
                scaleAnimation.setDuration(RIGHT_BOTTOM_FIREWORKS_ANIMATION_DURATION);
                break;
        }
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        return scaleAnimation;
    }

    private void populateAppointmentContainer(final Action action) {
        // Fills the panel from the CTA and sets the button's click handling. Until the endpoint
        // has succeeded, each tap posts to it and only dispatches on success, so after a failed
        // post the next tap retries. After a success, taps dispatch immediately.
        if (action != null && action.getCta() != null) {
            if (action.getCta().getImages() != null && action.getCta().getImages().getMain() != null) {
                Picasso.get().load(ImageHandler.getInstance().getImageByScreenSize(action.getCta().getImages().getMain())).into(mImgDoctor);
            }
            mStepsDescription.setText(action.getCta().getText());
            mMakeAnAppointment.setText(action.getCta().getUrlText());
            mMakeAnAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (action.getCta() != null) {
                        if (mIsCTAPointsReceived) {
                            defineCTA(action);
                        } else {
                            callCTAPointsEndpoint(action);
                        }
                    }
                }
            });
        }
    }

    private void defineCTA(final Action action) {
        // Dispatches on the CTA type string. A null type throws in the string switch, and an
        // unknown type does nothing. The map and phone paths start activities with DISPLAY_CTA.
        String ctaType = action.getCta().getType();

        switch (ctaType) {
            case "location_map":
                getActionLocations(action);
                break;
            case "external_link":
                String url = action.getCta().getUrl();
                // Only the external_link case records an event; external_reward opens its URL
                // without one.
                new UAirshipEventManager().addEvent("earn_tapped_link_cta", action.getActivity().getId());
                openCustomTabs(url);
                break;
            case "external_reward":
                url = action.getCta().getUrl();
                openCustomTabs(url);
                break;
            case "phone_number":
                showPhoneCallDialog(action);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_start_activities)
    public void startActivities() {
        // Both types that open MainActivity set the flag first, so a later animationCompleted does
        // nothing. finishAffinity then finishes this activity and those below it in the task. The
        // step-tracking and plain general types instead return RESULT_OK to the caller.
        switch (mViewType) {
            case RegisterPointsViewType.REGISTER_FIRST_POINTS:
                mIsBtnStartActivitiesPerformed = true;
                UserCreditsHelper.getInstance().resetCreditsType();
                Intent showMainActivity = new Intent(this, MainActivity.class);
                startActivity(showMainActivity);
                finishAffinity();
                break;
            case RegisterPointsViewType.STEP_TRACKING_POINTS:
            case RegisterPointsViewType.GENERAL_POINTS:
                closeActivity();
                break;
            case RegisterPointsViewType.GENERAL_POINTS_CLOSE_AUTOMATICALLY:
                mIsBtnStartActivitiesPerformed = true;
                Intent showMainActivityOffer = new Intent(this, MainActivity.class);
                startActivity(showMainActivityOffer);
                finishAffinity();
                break;
        }
    }

    @OnClick(R.id.btn_earn_more_rewards)
    public void earnMoreRewards() {
        closeActivity();
    }

    private void closeActivity() {
        // Sets RESULT_OK before finishing so the caller's onActivityResult receives it.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.img_loyalty_card)
    public void onClickRestartAnimation() {
        // If no animations were built, as happens when the amount was zero, they are built here
        // first so the restarts below do not get null sets.
        if (mGlobalAnimationSet == null) {
            setupFireworksAnimation();
        }
        mImgLeftTopFireworks.startAnimation(mLeftTopAnimationSet);
        mImgRightTopFireworks.startAnimation(mRightTopAnimationSet);
        mImgRightBottomFireworks.startAnimation(mRightBottomAnimationSet);
        mImgRightBottomFireworks.startAnimation(mRightBottomAnimationSet);
        mSelectedLoyaltyCard.startAnimation(mCardAnimation);
    }

    @Override
    public void animationCompleted() {
        // Only called where showPointsTextAnimator set a listener. It skips navigation when the
        // start button already opened MainActivity; otherwise it does the same credits reset and
        // task-clearing launch as the first-points button.
        if (!mIsBtnStartActivitiesPerformed) {
            UserCreditsHelper.getInstance().resetCreditsType();
            Intent showMainActivity = new Intent(this, MainActivity.class);
            startActivity(showMainActivity);
            finishAffinity();
        }
    }

    private void showPhoneCallDialog(final Action action) {
        // The dialog waits for the user to tap. Closing it or pressing the dismissive button only
        // dismisses it. The affirmative button logs an event, dismisses the dialog and opens the
        // dialer with the number prefilled through ACTION_DIAL, using DISPLAY_CTA so the return
        // replays the CTA points.
        mPhoneCallCustomDialog = new CustomMessageDialog.Builder().withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION).withTitle(getResources().getString(R.string.phone_number_call_confirmation, action.getCta().getPhoneNumber())).withAffirmativeButtonLabel(getResources().getString(R.string.sign_out_confirmation_dialog_affirmative_button)).withDismissiveButtonLabel(getResources().getString(R.string.sign_out_confirmation_dialog_dismissive_button)).build();
        mPhoneCallCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                mPhoneCallCustomDialog.dismiss();
            }

            @Override
            public void onClickDismissiveButton() {
                mPhoneCallCustomDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                new UAirshipEventManager().addEvent("earn_tapped_phone_cta", action.getActivity().getId());
                mPhoneCallCustomDialog.dismiss();
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + action.getCta().getPhoneNumber()));
                startActivityForResult(callIntent, DISPLAY_CTA);
            }
        });
        mPhoneCallCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
    }

    private void callCTAPointsEndpoint(final Action action) {
        // Posts an empty JSON body for the action id. Only a success marks the CTA points as
        // received and dispatches the CTA; a failure shows the server's message when hasError
        // accepts the parsed error.
        CarrotApiManager.getInstance().postActionCTA(action.getId(), new JSONObject(), new OnboardFlowCarrotCallback<JSONObject>(this) {
            @Override
            public void success(JSONObject o, Response response) {
                super.success(o, response);
                mIsCTAPointsReceived = true;
                defineCTA(action);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ApiError apiError = RegisterPointsActivity.this.parseApiError(error);
                if (hasError(apiError)) {
                    Toast.makeText(RegisterPointsActivity.this, apiError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getActionLocations(final Action action) {
        // Locations are only requested when they are not cached yet
        if (CarrotApiManager.getInstance().getLocations() == null) {
            // Wraps the request in onStartApiCall and onEndApiCall on both outcomes. The location
            // event is logged only when a fetch succeeds, not when cached locations are reused.
            onStartApiCall();
            CarrotApiManager.getInstance().getActionLocations(action.getId(), new OnboardFlowCarrotCallback<List<Location>>(this) {


                @Override
                public void success(List<Location> locations, Response response) {
                    new UAirshipEventManager().addEvent("earn_tapped_location_cta", action.getActivity().getId());
                    RegisterPointsActivity.this.onEndApiCall();
                    // Caches the result for later taps until onDestroy clears it.
                    CarrotApiManager.getInstance().setLocations((ArrayList<Location>) locations);
                    showMapsActivity();
                }

                @Override
                public void failure(RetrofitError error) {
                    RegisterPointsActivity.this.onEndApiCall();
                    super.failure(error);
                    ApiError apiError = RegisterPointsActivity.this.parseApiError(error);

                    if (hasError(apiError)) {
                        Toast.makeText(RegisterPointsActivity.this, apiError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            showMapsActivity();
        }
    }

    private void showMapsActivity() {
        Intent mapsIntent = new Intent(this, MapsActivity.class);
        // Uses DISPLAY_CTA so that closing the map comes back through onActivityResult.
        startActivityForResult(mapsIntent, DISPLAY_CTA);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared location cache so the next instance of this screen fetches locations
        // for its own action.
        CarrotApiManager.getInstance().setLocations(null);
        super.onDestroy();
    }
}
