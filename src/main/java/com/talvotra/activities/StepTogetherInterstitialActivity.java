/*
 * Shows the result of a shared step goal, completed or failed, using a serialized interstitial
 * that arrives in the launching intent. onCreate injects the views and reads the extras, and
 * onResume fills the title, description and animation according to the interstitial type. Each
 * button ends by sending the interstitial through the API manager. The API callback sets RESULT_OK
 * on success or RESULT_CANCELED on failure, and then finishes the activity. The middle button also
 * opens the friends-challenge screen before sending, and the close button finishes at once as
 * well.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
import com.talvotra.models.Provider;
import com.talvotra.models.StepTogetherInterstitial;

import java.io.Serializable;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StepTogetherInterstitialActivity extends BaseActivity {

    private final static String TAG = StepTogetherInterstitialActivity.class.getSimpleName();
    /**
     * Callers must put a StepTogetherInterstitial under EXTRA_INTERSTITIAL, because
     * initializeContent and the click handlers call methods on it without a null check.
     */
    public static final String EXTRA_INTERSTITIAL = "EXTRA_INTERSTITIAL";
    public static final String EXTRA_PROVIDER = "EXTRA_PROVIDER";
    public static final String EXTRA_POINTS_POST_FIX = "EXTRA_POINTS_POST_FIX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_step_together);
        // Injection must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.inject(this);

        if (getIntent() == null) throw new IllegalStateException("Did you forget to attach intent extras?");

        final Intent intent = getIntent();
        // If the extra is absent, mInterstitial is null and the first getType call in onResume
        // throws.
        mInterstitial = (StepTogetherInterstitial) intent.getSerializableExtra(EXTRA_INTERSTITIAL);
        mProvider = (Provider) intent.getSerializableExtra(EXTRA_PROVIDER);
        mPointsPostFix = intent.getStringExtra(EXTRA_POINTS_POST_FIX);
    }

    @InjectView(R.id.interstitial_description)
    TextView mDescription;

    @InjectView(R.id.shadow)
    View mShadow;

    @InjectView(R.id.interstitial_title)
    CarrotTextView mTitle;

    @InjectView(R.id.interstitial_animation)
    GifImageView mAnim;

    private StepTogetherInterstitial mInterstitial;
    private Provider mProvider;
    private String mPointsPostFix;

    @Override
    protected void onResume() {
        super.onResume();
        setFullscreen();
        // Content is applied on every resume, not once, so the views are reset to the
        // interstitial's type each time the activity returns to the foreground.
        initializeContent();
    }

    private void initializeContent() {
        String description = "";
        String title = "";

        // The switch matches exact strings; any other type leaves title and description empty, the
        // animation unchanged and the secondary container visible.
        switch (mInterstitial.getType()) {
            case "step_together_complete":
                description = getString(R.string.interstitial_step_together_complete_description);
                title = getResources().getString(R.string.interstitial_step_together_complete_title);
                // Both known types hide the accept/later container, so those two buttons can only
                // be clicked for other types.
                mSecondaryButtonContainer.setVisibility(View.GONE);
                mAnim.setImageResource(R.drawable.animation_success);
                break;
            case "step_together_fail":
                description = getString(R.string.interstitial_step_together_fail_description);
                title = getResources().getString(R.string.interstitial_step_together_fail_title);
                mSecondaryButtonContainer.setVisibility(View.GONE);
                mAnim.setImageResource(R.drawable.animation_step);
                break;
        }

        mTitle.setText(title);
        // Only the description goes through Html.fromHtml, so markup in its string resources
        // renders while the title is set as plain text.
        mDescription.setText(Html.fromHtml(description));
    }

    @InjectView(R.id.btn_interstitial_middle)
    CarrotButton mMiddleButton;

    @InjectView(R.id.btn_interstitial_bottom)
    LinearLayout mBottomButtonContainer;

    @InjectView(R.id.btn_interstitial_secondary_button_container)
    LinearLayout mSecondaryButtonContainer;

    @OnClick({R.id.btn_interstitial_close, R.id.btn_interstitial_middle,
            R.id.btn_interstitial_bottom, R.id.btn_interstitial_secondary_accept_button, R.id.btn_interstitial_secondary_later_button})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_interstitial_middle:
                // The friends screen starts before the request, and the callback later finishes
                // this activity whether the call succeeds or fails.
                challengeFriends();
                sendInterstitial(mInterstitial);
                break;

            case R.id.btn_interstitial_bottom:
            // The bottom and later buttons share this case; accept below does the same thing in
            // its own case.
            case R.id.btn_interstitial_secondary_later_button:
                sendInterstitial(mInterstitial);
                break;

            case R.id.btn_interstitial_secondary_accept_button:
                sendInterstitial(mInterstitial);
                break;

            case R.id.btn_interstitial_close:
                // Close acts only for the two known types; for any other type this click does
                // nothing.
                buttonActionForInterstitial(mInterstitial);
                break;
        }
    }

    private void challengeFriends() {
        final Intent showActivity = new Intent(StepTogetherInterstitialActivity.this, ChallengeFriendsActivity.class);
        startActivity(showActivity);
    }

    private void buttonActionForInterstitial(StepTogetherInterstitial interstitial) {
        switch (interstitial.getType()) {
            case "step_together_complete":
                // dismiss and send interstitial
            case "step_together_fail":
                sendInterstitial(interstitial);
                // This finish runs right away, before the request completes, and the callback
                // calls finish again when it returns.
                finish();
                break;
        }
    }

    private void sendInterstitial(StepTogetherInterstitial interstitial) {
        // The goal id is copied into the id on the shared mInterstitial itself, so a repeat click
        // sends the same id again.
        interstitial.setId(interstitial.getGoalId());

        Serializable json =  interstitial;
        // The interstitial object itself is the request payload; the callback is built with this
        // activity as its context.
        CarrotApiManager.getInstance().putInterstitial(json, new OnboardFlowCarrotCallback<JSONObject>(this) {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // The base callback's failure handling runs first, then the result is marked
                // canceled.
                super.failure(error);

                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
