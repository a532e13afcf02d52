/*
 * Shows a web page in a WebView and reacts to particular URLs the page navigates to or loads.
 * onCreate picks one of two modes from the launching intent's extras. In the first mode, a plain
 * URL is given, and the page is watched for the steps-status redirect URLs and for mailto links.
 * In the second mode, an Action supplies the URL, and its complete, close and failed URLs drive
 * analytics events, a points screen or a quiz dialog. Back and Up both go through
 * defineManageDeviceBundleWhenNeeded so a result can be set before the activity closes.
 */
package com.talvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.Action;
import com.talvotra.models.Provider;
import com.talvotra.models.StepsStatus;
import com.talvotra.util.UAirshipEventManager;

import java.util.List;

/**
 * The injected fields below are filled by ButterKnife.inject in onCreate, so the WebView clients
 * must not touch them before that call.
 */
public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.progress_spinner)
    ProgressBar mProgressSpinner;
    @InjectView(R.id.main_web_view)
    WebView mWebView;
    @InjectView(R.id.txt_failed_to_load)
    TextView mFailedToLoadTextView;

    /**
     * Non-null only in plain-URL mode, and only when the caller passed a steps status;
     * shouldOverrideUrlLoading reads it on every navigation.
     */
    private StepsStatus mStepsStatus;
    /**
     * Set only in action mode; the onLoadResource callback dereferences it without a null check,
     * which holds because that client is installed only after mAction was checked non-null.
     */
    private Action mAction;
    private Provider mProvider;
    /**
     * Latches once the complete URL is seen, because onLoadResource can fire for that URL more
     * than once and would otherwise start the points screen repeatedly.
     */
    private boolean mPointsActivityLaunched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, or the required views cannot be found.
        setContentView(R.layout.activity_web_view);
        ButterKnife.inject(this);
        enableUpButton(true);
        setActionBarTitle(R.string.none_action_bar_title);

        final Bundle extras = getIntent().getExtras();
        // A non-null ACTION_VIEW extra selects plain-URL mode. Otherwise getActionsUrl both builds
        // the action-mode client and returns the URL, which stays null if no usable Action was
        // passed.
        String url = getUrl(extras);

        if (url == null) {
            url = getActionsUrl(extras);
        } else {
            mStepsStatus = (StepsStatus) extras.getSerializable("extra_fitbit_steps_status");

            // Clearing the cache forces a fresh load of the page rather than a stored copy.
            mWebView.clearCache(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressSpinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mProgressSpinner.setVisibility(View.GONE);
                }

                // The pending load waits until the user chooses. Closing the dialog or pressing
                // Cancel calls cancel, and Proceed calls proceed, so every exit path resolves the
                // handler once.
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    String message = getResources().getString(R.string.ssl_error);
                    final CustomMessageDialog sslCustomDialog = new CustomMessageDialog.Builder()
                            .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                            .withDescription(message)
                            .withAffirmativeButtonLabel(getResources().getString(R.string.proceed))
                            .withDismissiveButtonLabel(getResources().getString(R.string.cancel))
                            .withSkipButtonVisible(false)
                            .build();
                    sslCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
                    sslCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
                        @Override
                        public void onClose() {
                            handler.cancel();
                            sslCustomDialog.dismiss();
                        }

                        @Override
                        public void onClickAffirmativeButton() {
                            handler.proceed();
                            sslCustomDialog.dismiss();
                        }

                        @Override
                        public void onClickDismissiveButton() {
                            handler.cancel();
                            sslCustomDialog.dismiss();
                        }
                    });
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only the mailto branch returns true directly; every other path ends in the
                    // default implementation, which returns false and lets the WebView load the
                    // URL.
                    boolean shouldOverride = true;

                    if (mStepsStatus != null) {
                        // Matching uses contains, so a redirect URL with extra query parameters
                        // still matches. A success match sets RESULT_OK and finishes the activity.
                        if (mStepsStatus.getFitbit().getSuccessRedirectUrl() != null && url.contains(mStepsStatus.getFitbit().getSuccessRedirectUrl())) {
                            setResult(RESULT_OK);
                            finish();
                        }
                        if (mStepsStatus.getFitbit().getDeniedRedirectUrl() != null && url.contains(mStepsStatus.getFitbit().getDeniedRedirectUrl())) {
                            // The denied and error checks do not stop the navigation; the dialog's
                            // own buttons finish the activity.
                            showCustomDialog("Access has been denied!");
                        }
                        if (mStepsStatus.getFitbit().getErrorRedirectUrl() != null && url.contains(mStepsStatus.getFitbit().getErrorRedirectUrl())) {
                            showCustomDialog("Something went wrong, try again!");
                        }
                    } else if (url.startsWith("mailto:")) {
                        final MailTo mt = MailTo.parse(url);
                        Intent emailIntent = newEmailIntent(mt.getTo(),
                                mt.getSubject(),
                                mt.getBody(),
                                mt.getCc());
                        // The intent is started only if some activity can handle it, since
                        // starting an intent with no handler would throw.
                        if (isEmailActivityAvailable(emailIntent)) {
                            startActivity(emailIntent);
                        } else {
                            Toast.makeText(WebViewActivity.this, getString(R.string.failed_to_find_email_app), Toast.LENGTH_LONG).show();
                        }
                        return shouldOverride;
                    }

                    shouldOverride = super.shouldOverrideUrlLoading(view, url);
                    return shouldOverride;
                }
            });
        }

        // These settings apply in both modes and run after the mode-specific client is set, just
        // before loading.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // In action mode with no Action URL, url is still null here.
        mWebView.loadUrl(url);
    }

    /**
     * The page address arrives under the ACTION_VIEW string used as an extra key, not as the
     * intent's data.
     */
    private String getUrl(Bundle extras) {
        return extras.getString(Intent.ACTION_VIEW);
    }

    /**
     * Reads the Action, Provider and subtitle type from the extras and, when the Action has a URL,
     * prepares the WebView for it; the Provider and subtitle type are only passed on when the
     * complete URL is reached.
     */
    private String getActionsUrl(Bundle extras) {
        String url = null;

        mAction = (Action) extras.getSerializable("actions");
        mProvider = (Provider) extras.getSerializable("selected_rewards_program");
        final int subtitleType = extras.getInt("extra_subtitle_type");

        if (mAction != null && mAction.getActionUrl() != null) {
            // Action pages are shown without the action bar.
            getSupportActionBar().hide();
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setStandardFontFamily(getString(R.string.roboto_regular_font));
            mWebView.clearCache(true);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressSpinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mProgressSpinner.setVisibility(View.GONE);
                }

                // Only action mode swaps the WebView for the failed-to-load message on a load
                // error; plain-URL mode keeps the WebView visible.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    mWebView.setVisibility(View.INVISIBLE);
                    mFailedToLoadTextView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    String message = getResources().getString(R.string.ssl_error);
                    final CustomMessageDialog sslCustomDialog = new CustomMessageDialog.Builder()
                            .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                            .withDescription(message)
                            .withAffirmativeButtonLabel(getResources().getString(R.string.proceed))
                            .withDismissiveButtonLabel(getResources().getString(R.string.cancel))
                            .withSkipButtonVisible(false)
                            .build();
                    sslCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
                    sslCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
                        @Override
                        public void onClose() {
                            handler.cancel();
                            sslCustomDialog.dismiss();
                        }

                        @Override
                        public void onClickAffirmativeButton() {
                            handler.proceed();
                            sslCustomDialog.dismiss();
                        }

                        @Override
                        public void onClickDismissiveButton() {
                            handler.cancel();
                            sslCustomDialog.dismiss();
                        }
                    });
                }

                // Unlike the redirect checks above, these use exact equality, so the complete,
                // close or failed URL must match the loaded resource character for character.
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    if (mAction.getActionCompleteUrl() != null && url.equals(mAction.getActionCompleteUrl()) && !mPointsActivityLaunched) {
                        CarrotApplication.getApplication().getAnalyticsManager().sendTaskCompleteAnalyticsEvent();
                        new UAirshipEventManager().addEvent("earn_completed_task");
                        mPointsActivityLaunched = true;
                        // RegisterPointsActivity receives the Action, Provider, subtitle type and
                        // general-points view type.
                        Intent pointActivity = new Intent(WebViewActivity.this, RegisterPointsActivity.class);
                        pointActivity.putExtra("rewards_program_action", mAction);
                        pointActivity.putExtra("selected_rewards_program", mProvider);
                        pointActivity.putExtra("extra_subtitle_type", subtitleType);
                        pointActivity.putExtra("register_points_vie_type", RegisterPointsActivity.RegisterPointsViewType.GENERAL_POINTS);
                        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to
                        // RegisterPointsActivity, which is why this activity can finish right
                        // after starting it.
                        pointActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(pointActivity);
                        finish();
                    }
                    if (mAction.getActionCloseUrl() != null && url.equals(mAction.getActionCloseUrl())) {
                        new UAirshipEventManager().addEvent("earn_closed_task");
                        finish();
                    }
                    if (mAction.getActionFailedUrl() != null && url.equals(mAction.getActionFailedUrl())) {
                        new UAirshipEventManager().addEvent("earn_failed_task");
                        // The quiz dialog is shown and the current load is stopped, so the page
                        // stays where it is while the user decides.
                        displayScoredQuizDialog();
                        view.stopLoading();
                    }
                }
            });

            url = mAction.getActionUrl();
        }
        return url;
    }

    @Override
    public void onBackPressed() {
        // Any result must be set before the activity finishes, so this runs ahead of the default
        // back handling.
        defineManageDeviceBundleWhenNeeded();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Up (android.R.id.home) finishes this activity directly instead of navigating to a
        // parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                defineManageDeviceBundleWhenNeeded();
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * EXTRA_EMAIL and EXTRA_CC take string arrays, so each single address is wrapped in a
     * one-element array. A null cc leaves the CC extra null.
     */
    private Intent newEmailIntent(String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc != null ? new String[]{cc} : null);
        // The message/rfc822 type narrows the handlers to apps that accept email messages.
        intent.setType("message/rfc822");
        return intent;
    }

    private boolean isEmailActivityAvailable(Intent emailIntent) {
        final PackageManager packageManager = getPackageManager();

        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what startActivity with this intent can reach.
        final List<ResolveInfo> listOfActivities =
                packageManager.queryIntentActivities(emailIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        return listOfActivities != null && listOfActivities.size() > 0;
    }

    /**
     * Pressing the single Close button or closing the dialog finishes the activity, so any error
     * dialog shown here ends the web flow.
     */
    private void showCustomDialog(String errorMessage) {
        final CustomMessageDialog fitbitAuthErrorCustomDialog = new CustomMessageDialog.Builder()
                .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withDrawableImage(R.drawable.error_icon)
                .withDescription(errorMessage)
                .withTextSizeDescription(getResources().getDimension(R.dimen.text_size_small))
                .withAffirmativeButtonLabel("Close")
                .build();
        fitbitAuthErrorCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        fitbitAuthErrorCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClickAffirmativeButton() {
                finish();
            }

            @Override
            public void onClose() {
                finish();
            }
        });
    }

    /**
     * Builds the points message only when the provider has a currency. For example, currency "pts"
     * becomes "PTS" and is formatted with the action's display credits. With no provider or
     * currency, the description is the empty string.
     */
    private void displayScoredQuizDialog() {
        String currency = null;
        String earnPoints = "";

        if (mProvider != null && mProvider.getCurrency() != null) {
            currency = mProvider.getCurrency().toUpperCase();
        }
        if (currency != null) {
            earnPoints = getResources().getString(R.string.scored_quiz_result_description, mAction.getDisplayCredits(), currency);
        }

        final CustomMessageDialog scoredQuizCustomDialog = new CustomMessageDialog.Builder()
                .withTimer(CustomMessageDialog.LENGTH_LONG)
                .withDrawableImage(R.drawable.error_icon)
                .withTitle(getResources().getString(R.string.scored_quiz_result_title))
                .withDescription(earnPoints)
                .withTextSizeDescription(getResources().getDimension(R.dimen.text_size_small))
                .withAffirmativeButtonLabel(getResources().getString(R.string.scored_quiz_result_button))
                .withSkipButtonVisible(true)
                .build();
        scoredQuizCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
        // The affirmative button only dismisses the dialog so the user can keep using the page;
        // the skip button leaves the activity.
        scoredQuizCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClickAffirmativeButton() {
                scoredQuizCustomDialog.dismiss();
            }

            @Override
            public void onClickSkipButton() {
                finish();
            }

        });
    }

    /**
     * When the launching intent carries the manage_devices_fragment_tag key, the same intent is
     * returned with RESULT_OK so the caller can see that key again. Otherwise no result is set
     * here.
     */
    private void defineManageDeviceBundleWhenNeeded() {
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("manage_devices_fragment_tag")) {
                setResult(RESULT_OK, getIntent());
            }
        }
    }

    /**
     * Static, so callers can clear WebView cookies without an instance. It needs a Context only on
     * the older path.
     */
    public static void cleanCookies(Context context) {
        // From API 22, removeAllCookies runs without a callback and flush writes the change to
        // storage. Earlier releases need a CookieSyncManager created first and synced around the
        // removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookie already covers session cookies; removeSessionCookie then clears any
            // session cookies separately.
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}
