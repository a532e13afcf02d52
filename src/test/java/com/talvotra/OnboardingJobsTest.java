/*
 * Drives the onboarding screens end to end under Robolectric. Each test launches the app through
 * AppTest, types into fields, taps views and follows the activities that get started. It then
 * checks the visible texts, the signed-in state and the shared preferences the app writes. Private
 * helpers build the common starting points: the sign-in screen reached through the splash pages, a
 * filled sign-up form, a submitted tell-us form and a promo screen for a fresh user. Tests that
 * need an account register their own under a unique email, because state on the test server and in
 * preferences outlives a single test. The second half covers refused input and server errors.
 */
package com.talvotra;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.customtabs.CustomTabsService;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvotra.activities.ChooseRewardsProgramActivity;
import com.talvotra.activities.CreateAccountActivity;
import com.talvotra.activities.EnterCardNumberActivity;
import com.talvotra.activities.EnterPromoCodeActivity;
import com.talvotra.activities.ForgotPasswordActivity;
import com.talvotra.activities.LaunchingSoonActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.RegisterPointsActivity;
import com.talvotra.activities.ResetPasswordActivity;
import com.talvotra.activities.SignInActivity;
import com.talvotra.activities.TellUsAboutYourselfActivity;
import com.talvotra.activities.WebViewActivity;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingJobsTest {

    /**
     * System.nanoTime changes between calls, so in practice every call yields a new address. An
     * account registered by an earlier test or call therefore never collides with this one.
     */
    private static String email() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /**
     * Sets the text directly instead of sending key events. setText still notifies any TextWatcher
     * on the field, which is what lets the sign-up button's enabled state follow each password
     * typed in the rules test.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Opens the same private preferences file the app uses, named by the app's own constant, so
     * tests can read the stored user id and onboarding status or wipe them.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
    }

    /**
     * Path from a cold start: the splash first shows its version text, then start earning is
     * tapped. Frames are run so the page holding the sign-in button is in place, and the returned
     * activity is the one the splash started.
     */
    private static SignInActivity signInScreen() throws Exception {
        Activity splash = AppTest.launch();
        AppTest.shows(splash, "Version 1.14.0");
        AppTest.tap(splash, R.id.btn_start_earning);
        AppTest.frames(splash, 1000);
        AppTest.tap(splash, R.id.btn_sign_in);
        return AppTest.next(splash, SignInActivity.class);
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void splashPagesOnToSignInAndStoredStatusRoutesSignedInUser() throws Exception {
        SignInActivity signIn = signInScreen();
        // Compares the complete list in order, so any added, removed or reordered text on the
        // sign-in screen fails here.
        assertEquals(Arrays.asList("Email", "Password", "Forgot password?", "Sign in", "Create an account",
                "Terms and conditions"), AppTest.texts(signIn));
        AppTest.signedInUser(email());
        // With a stored status past tell-us, a signed-in launch skips sign-in and goes straight to
        // the promo screen. The splash finishes instead of staying on the back stack.
        Activity splash = AppTest.launchAt(CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED);
        AppTest.shows(AppTest.next(splash, EnterPromoCodeActivity.class), "Next");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInKeepsTokenAndClearsTaskToMain() throws Exception {
        String email = email();
        User user = AppTest.signedInUser(email);
        // Clearing the token and then every preference keeps the account on the server but leaves
        // no local state. The user id checked at the end can then only have been stored by this
        // sign-in.
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        prefs().edit().clear().apply(); // as on a new device
        SignInActivity signIn = signInScreen();
        // The address is padded with spaces, so the sign-in has to trim it to match the registered
        // one.
        type(signIn, R.id.txt_email, " " + email + " ");
        type(signIn, R.id.txt_password, "Secret1!");
        AppTest.tap(signIn, R.id.btn_sign_in);
        AppTest.next(signIn, MainActivity.class);
        assertTrue(signIn.isFinishing());
        assertTrue(CarrotApplication.getApplication().isUserSignedIn());
        assertEquals((int) user.getId(), prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_USER_ID, 0));
    }

    @Test
    public void arabicLocaleSignInReachesMain() throws Exception {
        String email = email();
        AppTest.signedInUser(email);
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        prefs().edit().clear().apply();
        // Locale.setDefault is process-wide, so the old value is saved here and restored in the
        // finally block. Otherwise later tests in the same JVM would run under Arabic.
        Locale was = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            SignInActivity signIn = signInScreen();
            type(signIn, R.id.txt_email, email);
            type(signIn, R.id.txt_password, "Secret1!");
            AppTest.tap(signIn, R.id.btn_sign_in);
            AppTest.next(signIn, MainActivity.class);
            assertTrue(CarrotApplication.getApplication().isUserSignedIn());
        } finally {
            Locale.setDefault(was);
        }
    }

    /** The page the web screen loads: its URL. */
    private static String webPage(WebViewActivity web) {
        // The WebView shadow records the last URL handed to loadUrl, which is what this returns.
        return shadowOf((WebView) web.findViewById(R.id.main_web_view)).getLastLoadedUrl();
    }

    @Test
    public void privacyAndTermsLinksOpenInCustomTabElseWebView() throws Exception {
        SignInActivity signIn = signInScreen();
        AppTest.tap(signIn, R.id.btn_terms_conditions);
        // No installed app offers custom tabs yet, so the privacy link falls back to the in-app
        // web screen pointed at the test server's privacy page.
        assertEquals(AppTest.server.getBaseUrl() + "pages/privacy", webPage(AppTest.next(signIn, WebViewActivity.class)));
        AppTest.tap(signIn, R.id.btn_register);
        CreateAccountActivity create = AppTest.next(signIn, CreateAccountActivity.class);
        AppTest.tap(create, R.id.txt_terms_and_conditions_link);
        // The terms link on the sign-up form takes the same fallback, with the terms page instead.
        assertEquals(AppTest.server.getBaseUrl() + "pages/terms", webPage(AppTest.next(create, WebViewActivity.class)));

        // with a browser that offers custom tabs, the privacy link (now from the stored settings) opens there
        ShadowPackageManager pm = shadowOf(signIn.getPackageManager());
        // Registering an activity that handles ACTION_VIEW for http, plus a service answering the
        // custom-tabs connection action, makes the package manager report a browser with
        // custom-tab support.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        AppTest.tap(signIn, R.id.btn_terms_conditions);
        Intent tab = shadowOf(signIn).getNextStartedActivity();
        // The started intent is aimed at the fake browser's package rather than at the web screen,
        // and carries the privacy URL as its data.
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals(AppTest.server.getBaseUrl() + "pages/privacy", tab.getDataString());
    }

    /**
     * Reaches sign-up from the sign-in screen and fills name, email, confirmation and password. It
     * leaves terms unticked and does not submit, so each caller picks what to tap next.
     */
    private static CreateAccountActivity fillSignUp(String email, String password) throws Exception {
        SignInActivity signIn = signInScreen();
        AppTest.tap(signIn, R.id.btn_register);
        CreateAccountActivity create = AppTest.next(signIn, CreateAccountActivity.class);
        // The confirm-email error starts hidden, before anything is typed.
        assertFalse(create.findViewById(R.id.confirm_email_error).isShown());
        type(create, R.id.txt_first_name, "Ana Maria Lopez");
        type(create, R.id.txt_email, email);
        type(create, R.id.txt_confirm_email, email);
        type(create, R.id.txt_password, password);
        return create;
    }

    @Test
    public void createAccountSignsInAndGoesToTellUsAboutYourself() throws Exception {
        String email = email();
        CreateAccountActivity create = fillSignUp(email, "Secret1!");
        AppTest.tap(create, R.id.txt_terms_and_conditions);
        AppTest.screen(create, "create_account");
        AppTest.tap(create, R.id.btn_create_account);
        AppTest.shows(AppTest.next(create, TellUsAboutYourselfActivity.class), "Gender", "Next");
        assertTrue(CarrotApplication.getApplication().isUserSignedIn());
        User user = AppTest.user();
        assertEquals(email, user.getEmail());
        // From the full name "Ana Maria Lopez" the expected last name is "Maria Lopez": the first
        // word is the first name and everything after it is the last name.
        assertEquals("Maria Lopez", user.getLastName());
        assertEquals((int) user.getId(), prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_USER_ID, 0));
        // After sign-up the stored status is authentication-complete. The default of -1 makes a
        // missing key fail rather than match.
        assertEquals(CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED,
                prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, -1));
    }

    @Test
    public void enterInPasswordWithOnlyTermsTickedCreatesAccount() throws Exception {
        CreateAccountActivity create = fillSignUp(email(), "Secret1!");
        AppTest.tap(create, R.id.txt_terms_and_conditions);
        // Only the terms box is ticked; the email-terms box stays clear, showing it is not
        // required.
        assertFalse(((CheckBox) create.findViewById(R.id.chb_accept_email_terms)).isChecked());
        // An Enter key-down on the password field submits the form the same way the button does.
        create.findViewById(R.id.txt_password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppTest.shows(AppTest.next(create, TellUsAboutYourselfActivity.class), "Gender", "Next");
    }

    @Test
    public void forgotPasswordSendsMailAndLeadsBackToSignIn() throws Exception {
        String email = email();
        AppTest.signedInUser(email);
        // The account is registered and then signed out, so the server knows the address the reset
        // request uses.
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        SignInActivity signIn = signInScreen();
        AppTest.tap(signIn, R.id.link_forgot_password);
        ForgotPasswordActivity forgot = AppTest.next(signIn, ForgotPasswordActivity.class);
        type(forgot, R.id.txt_email_forgot_password, email);
        AppTest.tap(forgot, R.id.btn_forgot_password_send);
        ResetPasswordActivity reset = AppTest.next(forgot, ResetPasswordActivity.class);
        AppTest.screen(reset, "reset_password");
        // a new device has no settings stored yet: no help address to show
        assertEquals(Arrays.asList("We sent an email to " + email + " with a link to reset your password.", "Sign in"),
                AppTest.texts(reset).subList(0, 2));
        // The button on the confirmation screen leads back to sign-in.
        AppTest.tap(reset, R.id.btn_login);
        AppTest.next(reset, SignInActivity.class);
    }

    /**
     * Launches at authentication-complete for the user already signed in, types postal code and
     * age, confirms a gender in the dialog and taps next. It returns the tell-us activity, so
     * callers can check either the next screen or the field errors.
     */
    private static TellUsAboutYourselfActivity tellUs(String postalCode, String age) throws Exception {
        TellUsAboutYourselfActivity tell = AppTest.next(AppTest.launchAt(CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED),
                TellUsAboutYourselfActivity.class);
        AppTest.frames(tell, 300);
        type(tell, R.id.txt_postal_code, postalCode);
        type(tell, R.id.txt_age, age);
        AppTest.tap(tell, R.id.selected_gender);
        // The picker is found by its fragment tag, and its select button lives in the dialog's
        // view, not the activity's. The test expects Female to be the confirmed choice without
        // changing the selection.
        android.app.DialogFragment picker = (android.app.DialogFragment) tell.getFragmentManager().findFragmentByTag("gender_dialog");
        AppTest.tap(tell, picker.getDialog().findViewById(R.id.btn_select_gender));
        assertEquals("Female", AppTest.text(tell, R.id.selected_gender));
        AppTest.tap(tell, R.id.btn_next);
        return tell;
    }

    @Test
    public void tellUsAboutYourselfSavesUserAndRoutesByRegion() throws Exception {
        AppTest.signedInUser(email());
        // This postal code routes to the promo screen, and the code is saved on the server user.
        AppTest.next(tellUs("M5V 2T6", "34"), EnterPromoCodeActivity.class);
        assertEquals("M5V 2T6", AppTest.user().getPostalCode());

        AppTest.signedInUser(email());
        // A second, fresh user with a different postal code is routed to launching soon instead,
        // and that route is recorded as the onboarding status.
        LaunchingSoonActivity soon = AppTest.next(tellUs("D4X 1A1", "34"), LaunchingSoonActivity.class);
        assertEquals(CarrotApplication.ON_BOARDING_LAUNCHING_SOON_BEEN_COMPLETED,
                prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, -1));
        AppTest.shows(soon, soon.getString(R.string.launching_soon_question_description), "Notify me");
        AppTest.screen(soon, "launching_soon");
        AppTest.tap(soon, R.id.btn_facebook_img);
        assertEquals(AppTest.server.getBaseUrl() + "pages/facebook", webPage(AppTest.next(soon, WebViewActivity.class)));
        AppTest.tap(soon, R.id.btn_twitter_img);
        assertEquals(AppTest.server.getBaseUrl() + "pages/twitter", webPage(AppTest.next(soon, WebViewActivity.class)));
        // Notify me shows a thank-you dialog and turns on the region notification preference of
        // the server user.
        AppTest.tap(soon, R.id.btn_notify_me);
        assertEquals(Arrays.asList("Thank you!", "Thanks for your interest. We will let you know when we launch.", "Thanks"),
                AppTest.texts(AppTest.dialog(soon, "custom_msg_dialog")));
        assertTrue(AppTest.user().getPreferences().IsRegionAvailableNotification());
        // A new launch goes straight to launching soon from the stored status. It shows the other
        // description and no Notify me button, since the user already asked.
        LaunchingSoonActivity again = AppTest.next(AppTest.launch(), LaunchingSoonActivity.class);
        assertFalse(AppTest.shows(again, soon.getString(R.string.launching_soon_description)).contains("Notify me"));
    }

    private static EnterPromoCodeActivity promoScreen() throws Exception {
        // Each call registers and signs in a new user. A user created just before, such as the
        // friend below, is therefore no longer signed in, and its referral code belongs to someone
        // else.
        AppTest.signedInUser(email());
        return AppTest.next(AppTest.launchAt(CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED), EnterPromoCodeActivity.class);
    }

    /**
     * Submits one code, then waits until the field is cleared and the list holds the expected
     * number of codes. For example, listed 3 means 5 adapter items.
     */
    private static void enterCode(EnterPromoCodeActivity promo, String code, int listed) throws Exception {
        type(promo, R.id.txt_referral_code, code);
        AppTest.tap(promo, R.id.txt_submit);
        RecyclerView list = promo.findViewById(R.id.rv_referral_code);
        // the field is cleared once the code is listed (the list has a header and a footer row)
        AppTest.await(() -> AppTest.text(promo, R.id.txt_referral_code).isEmpty() && list.getAdapter().getItemCount() == listed + 2);
    }

    @Test
    public void promoCodesListedByKindAndNextGoesToCardEntryForProvider() throws Exception {
        User friend = AppTest.signedInUser(email());
        EnterPromoCodeActivity promo = promoScreen();
        // Codes of different kinds each add a row, so the count goes 1, 2, 3.
        enterCode(promo, "GREENLEAF", 1);
        enterCode(promo, friend.getReferralCode(), 2);
        enterCode(promo, "MAPLE20", 3);
        // NORTHWIND after MAPLE20 keeps the count at 3, and the list then shows NORTHWIND but not
        // MAPLE20. A later code of the same kind takes the earlier one's place.
        enterCode(promo, "NORTHWIND", 3);
        AppTest.shows(promo, "GREENLEAF", friend.getReferralCode(), "NORTHWIND");
        AppTest.tap(promo, R.id.btn_next);
        // Next leads to card entry for the program named by the remaining provider code.
        AppTest.shows(AppTest.next(promo, EnterCardNumberActivity.class), "Enter your Northwind Rewards card number");
    }

    @Test
    public void chooseProgramEnterCardCreatesAccountWithStoredCodesThenFirstPoints() throws Exception {
        EnterPromoCodeActivity promo = promoScreen();
        enterCode(promo, "GREENLEAF", 1);
        AppTest.tap(promo, R.id.btn_skip);
        ChooseRewardsProgramActivity choose = AppTest.next(promo, ChooseRewardsProgramActivity.class);
        RecyclerView grid = choose.findViewById(R.id.rv_rewards_program);
        // The program grid fills asynchronously, so the test waits for at least two items. It then
        // runs frames so item views are laid out before findViewHolderForAdapterPosition(0), which
        // returns null for a position that has no laid-out holder.
        AppTest.await(() -> grid.getAdapter().getItemCount() >= 2);
        AppTest.frames(choose, 100);
        AppTest.shows(choose, "Northwind Rewards", "Earn 200 Points", "Maple Miles", "Earn 40 Miles");
        AppTest.tap(choose, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_select_loyalty_card));
        EnterCardNumberActivity card = AppTest.next(choose, EnterCardNumberActivity.class);
        AppTest.shows(card, "Enter your Northwind Rewards card number");
        type(card, R.id.txt_card_number, "1234 5678 9012");
        AppTest.tap(card, R.id.btn_add_card);
        RegisterPointsActivity points = AppTest.next(card, RegisterPointsActivity.class);
        // The card screen hands the credit total to the points screen as an intent extra. After
        // its frames, the points screen shows that total and then moves on to main.
        assertEquals(350, points.getIntent().getIntExtra("total_activation_credits", 0));
        AppTest.frames(points, 4000);
        AppTest.shows(points, "350", "points");
        AppTest.next(points, MainActivity.class);
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void signInRefusesEmptyFieldsAndShowsServerErrorUnderPassword() throws Exception {
        String email = email();
        AppTest.signedInUser(email);
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        SignInActivity signIn = signInScreen();
        // An email of only spaces counts as empty, and the untouched password is empty, so both
        // required messages appear.
        type(signIn, R.id.txt_email, "   ");
        AppTest.tap(signIn, R.id.btn_sign_in);
        AppTest.shows(signIn, "Email is required.", "Password is required.");
        type(signIn, R.id.txt_email, email);
        type(signIn, R.id.txt_password, "Wrong1!x");
        AppTest.tap(signIn, R.id.btn_sign_in);
        List<String> shown = AppTest.shows(signIn, "The e-mail or password is incorrect.");
        // Once the server rejects the pair, the earlier local message is gone and only the server
        // error remains under the password.
        assertFalse(shown.toString(), shown.contains("Email is required."));
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(CarrotApplication.getApplication().isUserSignedIn());
    }

    @Test
    public void signUpPasswordRulesTermsConfirmEmailAndServerFieldErrors() throws Exception {
        String taken = email();
        AppTest.signedInUser(taken);
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        CreateAccountActivity create = fillSignUp(taken, "Secret1!");
        View button = create.findViewById(R.id.btn_create_account);
        // Each weak password breaks one rule: "Sec1!" has 5 characters, "secret1!" lacks an
        // uppercase letter, "SECRET1!" lacks a lowercase one, "Secret12" lacks a special character
        // and "Secret!!" lacks a digit. The button stays disabled for every one of them.
        for (String weak : new String[]{"Sec1!", "secret1!", "SECRET1!", "Secret12", "Secret!!"}) {
            type(create, R.id.txt_password, weak);
            assertFalse(weak, button.isEnabled());
        }
        // An underscore counts as the special character, so this password meets every rule and
        // enables the button.
        type(create, R.id.txt_password, "Secret_1");
        assertTrue(button.isEnabled());
        AppTest.tap(create, button);
        AppTest.screen(create, "create_account_terms");
        // Tapping without ticking terms shows the password rule list together with the terms
        // error.
        AppTest.shows(create, "At least 6 characters", "Upper and lowercase letters", "A special character",
                "A number", "Please accept the terms and conditions.");
        AppTest.tap(create, R.id.txt_terms_and_conditions);
        // Prefixing "other" makes the confirmation differ from the email.
        type(create, R.id.txt_confirm_email, "other" + taken);
        AppTest.tap(create, button);
        assertEquals(View.VISIBLE, create.findViewById(R.id.confirm_email_error).getVisibility());
        // offline, the terms link tells a screen reader the first field error
        AccessibilityManager reader = (AccessibilityManager) create.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(reader).setEnabled(true);
        ConnectivityManager network = (ConnectivityManager) create.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Network info is null only around the tap on the terms link and is restored right after,
        // so the later server calls still go through.
        shadowOf(network).setActiveNetworkInfo(null);
        AppTest.tap(create, R.id.txt_terms_and_conditions_link);
        shadowOf(network).setActiveNetworkInfo(online);
        // Each event's getText is a list whose toString is already bracketed, and collecting wraps
        // it again. The expected string therefore means exactly one announcement carrying the
        // mismatch message.
        assertEquals("[[The emails do not match.]]", shadowOf(reader).getSentAccessibilityEvents().stream()
                .filter(e -> e.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT).map(e -> e.getText().toString())
                .collect(Collectors.toList()).toString());
        type(create, R.id.txt_confirm_email, taken);
        type(create, R.id.txt_first_name, "Ana");
        AppTest.tap(create, button);
        // A single-word name is refused, because both a first and a last name are needed.
        AppTest.shows(create, "First and last names are required.");
        type(create, R.id.txt_first_name, "Ana Lopez");
        AppTest.tap(create, button);
        List<String> shown = AppTest.shows(create, "This e-mail address is already registered.");
        // The server rejects the registered address, and the terms error no longer shows since
        // terms were ticked earlier.
        assertFalse(shown.toString(), shown.contains("Please accept the terms and conditions."));
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordRefusesInvalidAndUnknownEmail() throws Exception {
        SignInActivity signIn = signInScreen();
        AppTest.tap(signIn, R.id.link_forgot_password);
        ForgotPasswordActivity forgot = AppTest.next(signIn, ForgotPasswordActivity.class);
        type(forgot, R.id.txt_email_forgot_password, "not-an-email");
        AppTest.tap(forgot, R.id.btn_forgot_password_send);
        // Checks the full screen in order: label, entered text, error, button and title.
        assertEquals(Arrays.asList("Email", "not-an-email", "Please enter the email address you signed up with.", "Send",
                "Forgot password"), AppTest.texts(forgot));
        type(forgot, R.id.txt_email_forgot_password, email());
        // Editing the field hides the format error again.
        assertEquals(View.GONE, forgot.findViewById(R.id.forgot_password_error_msg).getVisibility());
        AppTest.tap(forgot, R.id.btn_forgot_password_send);
        // An address the server does not know gets the same message, the field is emptied and no
        // next screen starts.
        AppTest.shows(forgot, "Please enter the email address you signed up with.");
        AppTest.screen(forgot, "forgot_password_unknown");
        assertEquals("", AppTest.text(forgot, R.id.txt_email_forgot_password));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void tellUsRefusesBlankOrInvalidFieldsAndPromoShowsServerErrorForUnknownCode() throws Exception {
        AppTest.signedInUser(email());
        TellUsAboutYourselfActivity tell = AppTest.next(AppTest.launchAt(CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED),
                TellUsAboutYourselfActivity.class);
        // The postal code is a single space, the age is blank and no gender is chosen, so all
        // three errors show at once.
        type(tell, R.id.txt_postal_code, " ");
        AppTest.tap(tell, R.id.btn_next);
        AppTest.shows(tell, "Please enter a valid postal code.", "Please enter a valid age.", "Please select a gender.");
        assertNull(shadowOf(tell).getNextStartedActivity());
        // tellUs launches the screen again for the same user. "90210-7" is not in the A1A 1A1
        // form, and 130 is above the 13 to 120 range.
        tell = tellUs("90210-7", "130");
        AppTest.shows(tell, "Please enter a postal code like A1A 1A1.", "Please enter an age from 13 to 120.");
        AppTest.screen(tell, "tell_us_invalid");
        assertNull(shadowOf(tell).getNextStartedActivity());

        // A fresh user's promo screen shows the server's error for an unknown code, and skip still
        // moves on to choosing a program.
        EnterPromoCodeActivity promo = promoScreen();
        type(promo, R.id.txt_referral_code, "NOSUCHCODE");
        AppTest.tap(promo, R.id.txt_submit);
        AppTest.shows(promo, "This code is not valid.");
        AppTest.tap(promo, R.id.btn_skip);
        AppTest.next(promo, ChooseRewardsProgramActivity.class);
    }
}
