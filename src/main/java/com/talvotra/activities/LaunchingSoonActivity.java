/*
 * Shows a launching-soon screen where the user can ask to be notified or open the project's social
 * pages. onCreate binds the views and picks an image by locale, then fetches the user to decide
 * which description text appears and whether the notify button shows. Tapping notify sends a
 * preference update; on success it records an event and opens a thank-you dialog, and closing or
 * confirming that dialog switches the screen to the already-notified text with the button hidden.
 * Every API call here is paired with onStartApiCall before it and onEndApiCall in both its success
 * and failure callbacks.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Preferences;
import com.talvotra.models.User;
import com.talvotra.util.UAirshipEventManager;

import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LaunchingSoonActivity extends BaseActivity {

    /**
     * These fields stay package-visible because the view injector in the same package assigns them
     * directly.
     */
    @InjectView(R.id.launch_description) CarrotTextView mDescription;
    @InjectView(R.id.img_coming_soon) ImageView mImage;
    @InjectView(R.id.btn_notify_me) CarrotButton mNotifyMe;

    /**
     * Kept as a field so the dialog listener's hideComponents can dismiss the same instance it was
     * attached to; each successful update replaces it.
     */
    CustomMessageDialog mThanksCustomDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launching_soon);
        // Must follow setContentView so the required ids exist in the inflated layout; the lines
        // below use mImage, and the callbacks use mNotifyMe and mDescription.
        ButterKnife.inject(this);
        enableUpButton(false);
        setActionBarTitle(R.string.launching_soon_action_bar_title);
        mImage.setImageResource(getLaunchingSoonImage());
        updateUserAccountStatus(5);
        // The description and button visibility are set only when the user fetch succeeds; on
        // failure they stay as the layout leaves them.
        defineNotifyMeButtonVisibility();
    }

    @OnClick(R.id.btn_notify_me)
    public void onCickNotifyMe(){
        // The update carries only a Preferences object, with the notification flag set to true and
        // the email flag copied from local shared preferences, so the stored email choice is sent
        // back unchanged.
        Preferences preferences=new Preferences();
        preferences.setIsRegionAvailableNotification(true);
        preferences.setIsEmailCommunication(getEmailCommunicationPreference());
        User user = new User();
        user.setPreferences(preferences);

        onStartApiCall();
        CarrotApiManager.getInstance().updateUser(user, new OnboardFlowCarrotCallback<User>(this) {
            @Override
            public void success(User user, Response response) {
                UAirshipEventManager eventManager=new UAirshipEventManager();
                // The event is recorded and the dialog shown only on success; a failed update
                // records nothing and leaves the button visible.
                eventManager.addEvent("blocker_notify");
                onEndApiCall();
                displayDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    @OnClick(R.id.btn_facebook_img)
    public void onCickFacebookImg(){
        UAirshipEventManager eventManager=new UAirshipEventManager();
        eventManager.addEvent("blocker_facebook");
        String facebookUrl =getResources().getString(R.string.facebook_page_url);
        // Opens the page inside WebViewActivity rather than handing the URL to another app.
        openWebView(facebookUrl);
    }

    @OnClick(R.id.btn_twitter_img)
    public void onCickTwitterImg(){
        UAirshipEventManager eventManager=new UAirshipEventManager();
        eventManager.addEvent("blocker_twitter");
        String twitterUrl =getResources().getString(R.string.twitter_account_url);
        openWebView(twitterUrl);
    }

    private void openWebView(String url){
        Intent openWebViewActivity= new Intent(LaunchingSoonActivity.this, WebViewActivity.class);
        // The URL travels under the key Intent.ACTION_VIEW, so WebViewActivity has to read the
        // extra with that same key.
        openWebViewActivity.putExtra(Intent.ACTION_VIEW,url);
        startActivity(openWebViewActivity);
    }

    private boolean getEmailCommunicationPreference(){
        SharedPreferences sharedPrefs= getSharedPreferences("shared_preference_carrot", MODE_PRIVATE);
        // A missing key yields false, so a user who never stored a choice is sent as not wanting
        // email communication.
        boolean isEmailCommunicationPreference=sharedPrefs.getBoolean("user_preferences_email_communication",false);
        return  isEmailCommunicationPreference;
    }

    private int getLaunchingSoonImage(){
        // Only the language part of the default locale is compared, so both fr-FR and fr-CA get
        // the French image and every other language gets the English one.
        if (Locale.getDefault().getLanguage().equals("fr"))
            return R.drawable.ic_onboarding_coming_soon_fr;
        return R.drawable.ic_onboarding_coming_soon_en;
    }

    private void defineNotifyMeButtonVisibility(){
        onStartApiCall();
        CarrotApiManager.getInstance().getUser(new OnboardFlowCarrotCallback<User>(this) {
            @Override
            public void success(User user, Response response) {
                onEndApiCall();
                String description;
                // A user who already asked sees the confirmation text with the button hidden;
                // otherwise the question text and the button show. INVISIBLE keeps the button's
                // space, so the layout does not shift between the two states.
                if (user.getPreferences().IsRegionAvailableNotification()) {
                    description = getResources().getString(R.string.launching_soon_description);
                    mNotifyMe.setVisibility(View.INVISIBLE);
                } else {
                    description = getResources().getString(R.string.launching_soon_question_description);
                    mNotifyMe.setVisibility(View.VISIBLE);
                }
                mDescription.setText(description);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    private void displayDialog(){
        mThanksCustomDialog = new CustomMessageDialog.Builder()
                .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withDrawableImage(R.drawable.high_five_icon)
                .withTitle(getResources().getString(R.string.thanks_dialog_title))
                .withDescription(getResources().getString(R.string.thanks_dialog_description))
                .withAffirmativeButtonLabel(getResources().getString(R.string.thanks_dialog_button))
                .build();
        mThanksCustomDialog.show(getSupportFragmentManager(),"custom_msg_dialog");
        // Closing the dialog and pressing its button both lead to the same hideComponents step.
        mThanksCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                hideComponents();
            }

            @Override
            public void onClickAffirmativeButton() {
                hideComponents();
            }

            // Dismisses the dialog and switches the screen to its already-notified state
            private void hideComponents(){
                mThanksCustomDialog.dismiss();
                // This leaves the screen in the same state defineNotifyMeButtonVisibility produces
                // for a user who already asked, without fetching the user again.
                mNotifyMe.setVisibility(View.INVISIBLE);
                String description = getResources().getString(R.string.launching_soon_description);
                mDescription.setText(description);
            }
        });
    }

}
