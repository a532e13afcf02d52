package com.talvotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.customtabs.CustomTabsService;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private static String email() {
        return "user" + SEQ.incrementAndGet() + System.nanoTime() + "@example.com";
    }

    /** The intent of the next activity the given one starts, checked to open cls. */
    private static Intent started(Activity from, Class<? extends Activity> cls) throws Exception {
        Intent[] intent = new Intent[1];
        AppTest.await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** The activity the given one started, as Android would create it. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE,
                Context.MODE_PRIVATE);
    }

    /** The launcher as a signed-in user at the given stored onboarding status sees it. */
    private static Activity relaunchAt(int status) throws Exception {
        prefs().edit().putInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, status).apply();
        return AppTest.launch();
    }

    private static SignInActivity signInScreen() throws Exception {
        Activity splash = AppTest.launch();
        assertTrue(AppTest.texts(splash).toString(), AppTest.texts(splash).contains("Version 1.14.0"));
        click(splash, R.id.btn_start_earning);
        AppTest.frames(splash, 1000);
        click(splash, R.id.btn_sign_in);
        return next(splash, SignInActivity.class);
    }

    private static User serverUser() throws Exception {
        User[] out = new User[1];
        CarrotApiManager.getInstance().getUser(new OnboardFlowCarrotCallback<User>(null) {
            @Override
            public void success(User user, Response response) {
                out[0] = user;
            }
        });
        AppTest.await(() -> out[0] != null);
        return out[0];
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void job1SplashPagesOnToSignInAndStoredStatusRoutesSignedInUser() throws Exception {
        assertFalse(signInScreen().isFinishing());
        AppTest.signedInUser(email());
        Activity splash = relaunchAt(CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED);
        next(splash, EnterPromoCodeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void job2SignInKeepsTokenAndClearsTaskToMain() throws Exception {
        String email = email();
        User user = AppTest.signedInUser(email);
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        prefs().edit().clear().apply(); // as on a new device
        SignInActivity signIn = signInScreen();
        type(signIn, R.id.txt_email, " " + email + " ");
        type(signIn, R.id.txt_password, "Secret1!");
        click(signIn, R.id.btn_sign_in);
        started(signIn, MainActivity.class);
        assertTrue(signIn.isFinishing());
        assertTrue(CarrotApplication.getApplication().isUserSignedIn());
        assertEquals((int) user.getId(), prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_USER_ID, 0));
    }

    @Test
    public void job3PrivacyAndTermsLinksOpenInCustomTabElseWebView() throws Exception {
        SignInActivity signIn = signInScreen();
        click(signIn, R.id.btn_terms_conditions);
        WebViewActivity web = next(signIn, WebViewActivity.class);
        assertEquals(signIn.getString(R.string.privacy_policy_link), web.getIntent().getStringExtra(Intent.ACTION_VIEW));
        click(signIn, R.id.btn_register);
        CreateAccountActivity create = next(signIn, CreateAccountActivity.class);
        click(create, R.id.txt_terms_and_conditions_link);
        web = next(create, WebViewActivity.class);
        assertTrue(web.getIntent().getStringExtra(Intent.ACTION_VIEW), web.getIntent().getStringExtra(Intent.ACTION_VIEW).endsWith("pages/terms"));

        // with a browser that offers custom tabs, the privacy link (now from the stored settings) opens there
        ShadowPackageManager pm = shadowOf(signIn.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        click(signIn, R.id.btn_terms_conditions);
        Intent tab = shadowOf(signIn).getNextStartedActivity();
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals("http://127.0.0.1:8765/pages/privacy", tab.getDataString());
    }

    private static CreateAccountActivity fillSignUp(String email, String password) throws Exception {
        SignInActivity signIn = signInScreen();
        click(signIn, R.id.btn_register);
        CreateAccountActivity create = next(signIn, CreateAccountActivity.class);
        type(create, R.id.txt_first_name, "Ana Maria Lopez");
        type(create, R.id.txt_email, email);
        type(create, R.id.txt_confirm_email, email);
        type(create, R.id.txt_password, password);
        click(create, R.id.txt_terms_and_conditions);
        return create;
    }

    @Test
    public void job4CreateAccountSignsInAndGoesToTellUsAboutYourself() throws Exception {
        String email = email();
        CreateAccountActivity create = fillSignUp(email, "Secret1!");
        assertTrue(create.findViewById(R.id.btn_create_account).isEnabled());
        click(create, R.id.btn_create_account);
        next(create, TellUsAboutYourselfActivity.class);
        assertTrue(CarrotApplication.getApplication().isUserSignedIn());
        User user = serverUser();
        assertEquals(email, user.getEmail());
        assertEquals("Maria Lopez", user.getLastName());
        assertEquals((int) user.getId(), prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_USER_ID, 0));
        assertEquals(CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED,
                prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, -1));
    }

    @Test
    public void job5ForgotPasswordSendsMailAndLeadsBackToSignIn() throws Exception {
        String email = email();
        AppTest.signedInUser(email);
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        SignInActivity signIn = signInScreen();
        click(signIn, R.id.link_forgot_password);
        ForgotPasswordActivity forgot = next(signIn, ForgotPasswordActivity.class);
        type(forgot, R.id.txt_email_forgot_password, email);
        click(forgot, R.id.btn_forgot_password_send);
        ResetPasswordActivity reset = next(forgot, ResetPasswordActivity.class);
        assertTrue(text(reset, R.id.txt_sent_email_description).contains(email));
        click(reset, R.id.btn_login);
        next(reset, SignInActivity.class);
    }

    private static TellUsAboutYourselfActivity tellUs(String postalCode) throws Exception {
        TellUsAboutYourselfActivity tell = next(relaunchAt(CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED),
                TellUsAboutYourselfActivity.class);
        AppTest.frames(tell, 300);
        type(tell, R.id.txt_postal_code, postalCode);
        type(tell, R.id.txt_age, "34");
        click(tell, R.id.selected_gender);
        AppTest.frames(tell, 300);
        android.app.DialogFragment picker = (android.app.DialogFragment) tell.getFragmentManager().findFragmentByTag("gender_dialog");
        picker.getDialog().findViewById(R.id.btn_select_gender).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Female", text(tell, R.id.selected_gender));
        click(tell, R.id.btn_next);
        return tell;
    }

    @Test
    public void job6TellUsAboutYourselfSavesUserAndRoutesByRegion() throws Exception {
        AppTest.signedInUser(email());
        next(tellUs("M5V 2T6"), EnterPromoCodeActivity.class);
        assertEquals("M5V 2T6", serverUser().getPostalCode());

        AppTest.signedInUser(email());
        LaunchingSoonActivity soon = next(tellUs("D4X 1A1"), LaunchingSoonActivity.class);
        assertEquals(CarrotApplication.ON_BOARDING_LAUNCHING_SOON_BEEN_COMPLETED,
                prefs().getInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, -1));
        AppTest.await(() -> text(soon, R.id.launch_description).equals(soon.getString(R.string.launching_soon_question_description)));
        click(soon, R.id.btn_notify_me);
        AppTest.await(() -> soon.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog") != null);
        assertTrue(serverUser().getPreferences().IsRegionAvailableNotification());
        LaunchingSoonActivity again = next(AppTest.launch(), LaunchingSoonActivity.class);
        AppTest.await(() -> text(again, R.id.launch_description).equals(soon.getString(R.string.launching_soon_description)));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_notify_me).getVisibility());
    }

    private static EnterPromoCodeActivity promoScreen() throws Exception {
        AppTest.signedInUser(email());
        return next(relaunchAt(CarrotApplication.ON_BOARDING_TELL_ABOUT_YOURSELF_HAS_BEEN_COMPLETED), EnterPromoCodeActivity.class);
    }

    private static void enterCode(EnterPromoCodeActivity promo, String code, int listed) throws Exception {
        type(promo, R.id.txt_referral_code, code);
        click(promo, R.id.txt_submit);
        RecyclerView list = promo.findViewById(R.id.rv_referral_code);
        // the field is cleared once the code is listed (the list has a header and a footer row)
        AppTest.await(() -> text(promo, R.id.txt_referral_code).isEmpty() && list.getAdapter().getItemCount() == listed + 2);
    }

    @Test
    public void job7PromoCodesListedByKindAndNextGoesToCardEntryForProvider() throws Exception {
        User friend = AppTest.signedInUser(email());
        EnterPromoCodeActivity promo = promoScreen();
        enterCode(promo, "GREENLEAF", 1);
        enterCode(promo, friend.getReferralCode(), 2);
        enterCode(promo, "MAPLE20", 3);
        enterCode(promo, "NORTHWIND", 3);
        click(promo, R.id.btn_next);
        EnterCardNumberActivity card = next(promo, EnterCardNumberActivity.class);
        assertTrue(text(card, R.id.txt_enter_card_title).contains("Northwind Rewards"));
    }

    @Test
    public void job8ChooseProgramEnterCardCreatesAccountWithStoredCodesThenFirstPoints() throws Exception {
        EnterPromoCodeActivity promo = promoScreen();
        enterCode(promo, "GREENLEAF", 1);
        click(promo, R.id.btn_skip);
        ChooseRewardsProgramActivity choose = next(promo, ChooseRewardsProgramActivity.class);
        RecyclerView grid = choose.findViewById(R.id.rv_rewards_program);
        AppTest.await(() -> grid.getAdapter().getItemCount() >= 2);
        AppTest.frames(choose, 100);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_select_loyalty_card).performClick();
        EnterCardNumberActivity card = next(choose, EnterCardNumberActivity.class);
        type(card, R.id.txt_card_number, "1234 5678 9012");
        click(card, R.id.btn_add_card);
        RegisterPointsActivity points = next(card, RegisterPointsActivity.class);
        assertEquals(350, points.getIntent().getIntExtra("total_activation_credits", 0));
        AppTest.frames(points, 4000);
        assertEquals("350", text(points, R.id.txt_quantity_earned_points));
        started(points, MainActivity.class);
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void signInRefusesEmptyFieldsAndShowsServerErrorUnderPassword() throws Exception {
        String email = email();
        AppTest.signedInUser(email);
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        SignInActivity signIn = signInScreen();
        type(signIn, R.id.txt_email, "   ");
        click(signIn, R.id.btn_sign_in);
        assertEquals(signIn.getString(R.string.email_is_required), text(signIn, R.id.login_error_msg));
        assertEquals(signIn.getString(R.string.password_is_required), text(signIn, R.id.password_error_msg));
        type(signIn, R.id.txt_email, email);
        type(signIn, R.id.txt_password, "Wrong1!x");
        click(signIn, R.id.btn_sign_in);
        AppTest.await(() -> text(signIn, R.id.password_error_msg).equals("The e-mail or password is incorrect."));
        assertEquals(View.GONE, signIn.findViewById(R.id.login_error_msg).getVisibility());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(CarrotApplication.getApplication().isUserSignedIn());
    }

    @Test
    public void signUpPasswordRulesConfirmEmailAndServerFieldErrors() throws Exception {
        String taken = email();
        AppTest.signedInUser(taken);
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        CreateAccountActivity create = fillSignUp(taken, "Secret1!");
        View button = create.findViewById(R.id.btn_create_account);
        for (String weak : new String[]{"Sec1!", "secret1!", "SECRET1!", "Secret12", "Secret!!"}) {
            type(create, R.id.txt_password, weak);
            assertFalse(weak, button.isEnabled());
        }
        type(create, R.id.txt_password, "Secret_1");
        assertTrue(button.isEnabled());
        type(create, R.id.txt_confirm_email, "other" + taken);
        click(create, R.id.btn_create_account);
        assertEquals(View.VISIBLE, create.findViewById(R.id.confirm_email_error).getVisibility());
        type(create, R.id.txt_confirm_email, taken);
        type(create, R.id.txt_first_name, "Ana");
        click(create, R.id.btn_create_account);
        assertEquals(create.getString(R.string.first_last_names_required), text(create, R.id.first_name_error_msg));
        type(create, R.id.txt_first_name, "Ana Lopez");
        click(create, R.id.btn_create_account);
        AppTest.await(() -> text(create, R.id.login_error_msg).equals("This e-mail address is already registered."));
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordRefusesInvalidAndUnknownEmail() throws Exception {
        SignInActivity signIn = signInScreen();
        click(signIn, R.id.link_forgot_password);
        ForgotPasswordActivity forgot = next(signIn, ForgotPasswordActivity.class);
        View error = forgot.findViewById(R.id.forgot_password_error_msg);
        type(forgot, R.id.txt_email_forgot_password, "not-an-email");
        click(forgot, R.id.btn_forgot_password_send);
        assertEquals(View.VISIBLE, error.getVisibility());
        type(forgot, R.id.txt_email_forgot_password, email());
        assertEquals(View.GONE, error.getVisibility());
        click(forgot, R.id.btn_forgot_password_send);
        AppTest.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("", text(forgot, R.id.txt_email_forgot_password));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void tellUsRefusesBlankFieldsAndPromoShowsServerErrorForUnknownCode() throws Exception {
        AppTest.signedInUser(email());
        TellUsAboutYourselfActivity tell = next(relaunchAt(CarrotApplication.ON_BOARDING_AUTHENTICATION_HAS_BEEN_COMPLETED),
                TellUsAboutYourselfActivity.class);
        type(tell, R.id.txt_postal_code, " ");
        click(tell, R.id.btn_next);
        assertEquals(tell.getString(R.string.postal_code_msg_error), text(tell, R.id.postal_code_error_msg));
        assertEquals(View.VISIBLE, tell.findViewById(R.id.age_error_msg).getVisibility());
        assertEquals(View.VISIBLE, tell.findViewById(R.id.gender_error_msg).getVisibility());
        assertNull(shadowOf(tell).getNextStartedActivity());

        EnterPromoCodeActivity promo = promoScreen();
        type(promo, R.id.txt_referral_code, "NOSUCHCODE");
        click(promo, R.id.txt_submit);
        AppTest.await(() -> text(promo, R.id.referral_code_error_msg).equals("This code is not valid."));
        click(promo, R.id.btn_skip);
        next(promo, ChooseRewardsProgramActivity.class);
    }
}
