/*
 * Shows a full-screen interstitial of one of several types and reports the user's choice to the
 * server. onCreate reads the interstitial, provider and points suffix from the intent. Each
 * onResume fills the title, body and buttons by type and shakes the icon after a second. Clicks go
 * through onButtonClick, which may accept a challenge before sendInterstitial. sendInterstitial's
 * server result sets RESULT_OK or RESULT_CANCELED and then finishes. The type string from getType
 * drives three separate switches, so a new type must be added to each of them.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Challenge;
import com.talvotra.models.DailyGoalsInterstitial;
import com.talvotra.models.Interstitial;
import com.talvotra.models.LevelUpGoalCompleteInterstitial;
import com.talvotra.models.LevelUpGoalsInterstitial;
import com.talvotra.models.LevelUpGoalsPromptInterstitial;
import com.talvotra.models.Provider;
import com.talvotra.models.StepTogetherInterstitial;
import com.talvotra.requests.InterstitialRequest;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;

import java.io.Serializable;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InterstitialActivity extends BaseActivity {

	/**
	 * The interstitial must be the subclass matching its type string, since initializeContent and
	 * the click handlers cast by type.
	 */
	public static final String EXTRA_INTERSTITIAL = "EXTRA_INTERSTITIAL"; 
	public static final String EXTRA_POINTS_POST_FIX = "EXTRA_POINTS_POST_FIX";
	public static final String EXTRA_PROVIDER = "EXTRA_PROVIDER";
    private static final String TAG = InterstitialActivity.class.getSimpleName();
	/**
	 * Set once in onCreate and read by every later step; the provider is needed only by the
	 * level-up types.
	 */
	private Interstitial mInterstitial;
	private Provider mProvider;
	private String mPointsPostFix;

    @InjectView(R.id.interstitial_description) TextView mDescription;
	@InjectView(R.id.interstitial_icon) ImageView mIcon;
    @InjectView(R.id.shadow) View mShadow;
	@InjectView(R.id.interstitial_title) CarrotTextView mTitle;
	@InjectView(R.id.btn_interstitial_middle) CarrotButton mMiddleButton;
	@InjectView(R.id.btn_interstitial_bottom)LinearLayout mBottomButtonContainer;
	@InjectView(R.id.btn_interstitial_secondary_button_container) LinearLayout mSecondaryButtonContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial);
		ButterKnife.inject(this);
		
		if (getIntent() == null)
			throw new IllegalStateException("Did you forget to attach intent extras?");
		
		Intent intent = getIntent();
		
		// A missing extra leaves the field null; a null interstitial then fails at getType in
		// initializeContent.
		mInterstitial = (Interstitial) intent.getSerializableExtra(EXTRA_INTERSTITIAL);
		mProvider = (Provider) intent.getSerializableExtra(EXTRA_PROVIDER);
		mPointsPostFix = intent.getStringExtra(EXTRA_POINTS_POST_FIX);
	}

	@Override
    protected void onResume() {
        super.onResume();
		// Content is rebuilt on every resume; the type does not change, so the visibility settings
		// come out the same each time.
		setFullscreen();
		initializeContent();
        // Start the icon animation one second after the content is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIcon();
            }
        }, 1000);
	}

    private void initializeContent() {
        // An unmatched type keeps these empty strings, leaving title and body blank with no button
        // container shown.
        String bodyResponse = "";
        String titleResponse = "";

        switch(mInterstitial.getType()) {
            case "daily_goals":
                DailyGoalsInterstitial interstitial = (DailyGoalsInterstitial) mInterstitial;
                String description;
                if (mInterstitial.getCredits() > 0) {
                    description = getString(R.string.interstitial_daily_goals_description,
                            Utils.convertIntegerToFormattedString(interstitial.getStepBaseline()),
                            getPointsPerDayWithPostFix());
                } else {
                    description = getString(R.string.interstitial_daily_goals_no_points,
                            Utils.convertIntegerToFormattedString(interstitial.getStepBaseline()));
                }

                // The body comes from the interstitial object itself and is rendered as HTML
                // further down.
                bodyResponse = interstitial.getBody();
                titleResponse = getResources().getString(R.string.interstitial_daily_goals_title);

                // Each type shows its own controls: middle button and shadow here, bottom
                // container for level_up_goals, a relabelled middle button for goal complete, and
                // the secondary container for the prompt.
                mMiddleButton.setVisibility(View.VISIBLE);
                mShadow.setVisibility(View.VISIBLE);
                break;

            case "level_up_goals":

                LevelUpGoalsInterstitial levelUpInterstitial = (LevelUpGoalsInterstitial) mInterstitial;
                String levelUpDescription = getString(R.string.interstitial_level_up_description,
                        Utils.convertIntegerToFormattedString(levelUpInterstitial.getGoal()),
                        Utils.convertIntegerToFormattedString(levelUpInterstitial.getRequired()),
                        Utils.convertIntegerToFormattedString(levelUpInterstitial.getTotal()),
                        Utils.convertIntegerToFormattedString(levelUpInterstitial.getCredits()),
                        mProvider.getCurrency());

                bodyResponse = levelUpInterstitial.getBody();
                titleResponse = getResources().getString(R.string.interstitial_step_up_title);

                mBottomButtonContainer.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.drawable.icon_shoe);
                break;

            case "level_up_goal_complete":

                LevelUpGoalCompleteInterstitial levelUpGoalCompleteInterstitial = (LevelUpGoalCompleteInterstitial) mInterstitial;
                String goalCompleteDescription = getString(R.string.interstitial_level_up_goal_complete_description,
                        Utils.convertIntegerToFormattedString(levelUpGoalCompleteInterstitial.getCredits()),
                        mProvider.getCurrency());

                bodyResponse = levelUpGoalCompleteInterstitial.getBody();
                titleResponse = getResources().getString(R.string.interstitial_level_up_goal_complete_title);

                mMiddleButton.setVisibility(View.VISIBLE);
                mMiddleButton.setText(getString(R.string.thanks_dialog_button));
                mIcon.setImageResource(R.drawable.icon_shoe);
                break;

            case "level_up_goal_prompt":
                LevelUpGoalsPromptInterstitial levelUpGoalsPromptInterstitial = (LevelUpGoalsPromptInterstitial) mInterstitial;
                String levelUpPromptDescription = getString(R.string.interstitial_level_up_goal_prompt_description,
                        Utils.convertIntegerToFormattedString(levelUpGoalsPromptInterstitial.getGoal()),
                        Utils.convertIntegerToFormattedString(levelUpGoalsPromptInterstitial.getRequired()),
                        Utils.convertIntegerToFormattedString(levelUpGoalsPromptInterstitial.getTotal()),
                        Utils.convertIntegerToFormattedString(levelUpGoalsPromptInterstitial.getCredits()),
                        mProvider.getCurrency());

                bodyResponse = levelUpGoalsPromptInterstitial.getBody();
                titleResponse = getResources().getString(R.string.interstitial_level_up_goal_prompt_title);

                mSecondaryButtonContainer.setVisibility(View.VISIBLE);
                mIcon.setImageResource(R.drawable.icon_shoe);
                break;

            case "step_together_complete":
                StepTogetherInterstitial stepTogetherCompleteInterstitial =
                        (StepTogetherInterstitial) mInterstitial;

                // Step-together types use fixed resource strings rather than the server body and
                // hide the secondary container.
                bodyResponse = getString(R.string.interstitial_step_together_complete_description);
                titleResponse = getResources().getString(R.string.interstitial_step_together_complete_title);

                mSecondaryButtonContainer.setVisibility(View.GONE);
                mIcon.setImageResource(R.drawable.icon_shoe);
                break;

            case "step_together_fail":
                StepTogetherInterstitial stepTogetherFailInterstitial =
                        (StepTogetherInterstitial) mInterstitial;

                bodyResponse = getString(R.string.interstitial_step_together_fail_description);
                titleResponse = getResources().getString(R.string.interstitial_step_together_fail_title);

                mSecondaryButtonContainer.setVisibility(View.GONE);
                mIcon.setImageResource(R.drawable.icon_shoe);
                break;
        }

        mTitle.setText(titleResponse);
        // Html.fromHtml turns markup in the body into styled text; an empty body gives empty text.
        mDescription.setText(Html.fromHtml(bodyResponse));
    }

	/**
	 * Tapping the icon replays the same shake that onResume schedules.
	 */
	@OnClick(R.id.interstitial_icon)
	public void onClickDailyIcon(View v) {
        animateIcon();
	}


    // Handles clicks on the interstitial's action buttons and their containers
    @OnClick({R.id.btn_interstitial_middle, R.id.btn_interstitial_bottom, R.id.btn_interstitial_secondary_later_button,
            R.id.btn_interstitial_close, R.id.btn_interstitial_secondary_accept_button})
    public void onButtonClick(View v) {

        // Bottom, middle and later only report the interstitial. Close acts by type. Accept first
        // starts the challenge and then reports.
        switch (v.getId()) {
            case R.id.btn_interstitial_bottom:
            case R.id.btn_interstitial_middle:
            case R.id.btn_interstitial_secondary_later_button:
                sendInterstitial(mInterstitial);
                break;

            case R.id.btn_interstitial_close:
                buttonActionForInterstitial(mInterstitial);
                break;

            case R.id.btn_interstitial_secondary_accept_button:
                // The accept button sits in the secondary container, which only
                // level_up_goal_prompt shows, so this cast matches. sendInterstitial does not wait
                // for the accept request.
                acceptChallenge(((LevelUpGoalsPromptInterstitial) mInterstitial).getChallengeId());
                sendInterstitial(mInterstitial);
                break;
        }
    }

    /**
     * The close button's action depends on the type: accept and report, log a denial and report,
     * or just finish.
     */
    private void buttonActionForInterstitial(Interstitial interstitial) {
        switch (interstitial.getType()) {
            case "level_up_goal_complete":
                acceptChallenge(((LevelUpGoalCompleteInterstitial) interstitial).getChallengeId());
                sendInterstitial(interstitial);
                break;

            case "daily_goals":
            case "level_up_goals":
                // The denial is logged locally before the report is sent, so it is recorded even
                // if the request fails.
                UAirshipEventManager carrotEventManager = new UAirshipEventManager();
                carrotEventManager.addEvent("interstitial_denied_challenge");
                sendInterstitial(interstitial);
                break;

            case "level_up_goal_prompt":
                acceptChallenge(((LevelUpGoalsPromptInterstitial) interstitial).getChallengeId());
                sendInterstitial(interstitial);
                break;

            case "step_together_complete":
            case "step_together_fail":
                // Step-together types close without a server call or setResult, so the caller gets
                // the default cancelled result.
                finish();
                break;
        }
    }

    /**
     * For example, 25 credits with suffix "points" gives "25 points"; a missing suffix extra
     * prints as "null".
     */
    private String getPointsPerDayWithPostFix() {
		return String.format("%d %s", mInterstitial.getCredits(),mPointsPostFix);
	}

    private void animateIcon() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        mIcon.startAnimation(shake);
    }

    /**
     * The start event is logged before the request, whatever the request's outcome.
     */
    private void acceptChallenge(int id) {
        UAirshipEventManager carrotEventManager = new UAirshipEventManager();
        carrotEventManager.addEvent("interstitial_started_challenge");

        // Sends an empty JSON body. Success falls to OnboardFlowCarrotCallback's default, and the
        // failure override only delegates.
        CarrotApiManager.getInstance().postAcceptChallenge(id, new JSONObject(), new OnboardFlowCarrotCallback<Challenge>(InterstitialActivity.this) {

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
            }
        });
    }

	private void sendInterstitial(final Interstitial interstitial) {

        Serializable requestBody;

        // Prompt and goal-complete types send an InterstitialRequest built from the goal id and
        // type name. Every other type sends the interstitial object itself.
        switch (interstitial.getType()) {

            case "level_up_goal_prompt":
                LevelUpGoalsPromptInterstitial levelUpGoalPromptInterstitial = (LevelUpGoalsPromptInterstitial) interstitial;
                requestBody = new InterstitialRequest(levelUpGoalPromptInterstitial.getGoalId(),
                        "level_up_goal_prompt");
                break;

            case "level_up_goal_complete":
                LevelUpGoalCompleteInterstitial levelUpGoalCompleteInterstitial = (LevelUpGoalCompleteInterstitial) interstitial;
                requestBody = new InterstitialRequest(levelUpGoalCompleteInterstitial.getGoalId(),
                        "level_up_goal_complete");
                break;

            case "daily_goals":
            case "level_up_goals":
            default:
                requestBody = interstitial;
                break;
        }

        // Both outcomes finish the activity, so the caller learns success or failure only from the
        // result code: RESULT_OK on success, or RESULT_CANCELED after base failure handling.
        CarrotApiManager.getInstance().putInterstitial(requestBody, new OnboardFlowCarrotCallback<JSONObject>(this) {

            @Override
            public void success(JSONObject jsonObject, Response response) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
	}
}
