package com.talvotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotra.activities.ChangeEmailActivity;
import com.talvotra.activities.ChooseRewardsProgramActivity;
import com.talvotra.activities.EnterCardNumberActivity;
import com.talvotra.activities.EnterPromoCodeActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.RegisterPointsActivity;
import com.talvotra.activities.ProfileActivity;
import com.talvotra.activities.SplashScreenActivity;
import com.talvotra.adapters.BalanceAdapter;
import com.talvotra.adapters.BaseHorizontalAdapter;
import com.talvotra.holders.MyCardItemViewHolder;
import com.talvotra.holders.RewardsProgramViewHolder;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.Account;
import com.talvotra.models.Provider;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit.RetrofitError;
import server.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int sCount;

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A user signed up on the server stand-in, with the given cards, signed in as sign-in does. */
    static User signUp(String... cards) throws Exception {
        AppTest.launch(); // the manifest's providers start before any activity
        CarrotApiManager.getInstance().notifyAccountsStateChanged(); // as in a new process: the manager outlives a test
        User user = new User("ann" + System.nanoTime() + "x" + sCount++ + "@test.org", "password1", null);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setPostalCode("M5V 2T6");
        User me = AppTest.answer(cb -> CarrotApiManager.getInstance().createUser(user, cb));
        CarrotApplication.getApplication().setUserData(me);
        for (String card : cards) {
            AppTest.<Account>answer(cb -> CarrotApiManager.getInstance().createAccount(new AccountCreateRequest(1, card, null), cb));
        }
        CarrotApplication.getApplication().getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS,
                CarrotApplication.ON_BOARDING_HAS_BEEN_COMPLETED).commit();
        return me;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static MainActivity main(String... cards) throws Exception {
        signUp(cards);
        MainActivity main = next(AppTest.launch(), MainActivity.class);
        AppTest.frames(main, 500);
        return main;
    }

    @Test
    public void headerShowsActiveCardPointsAndLogo() throws Exception {
        MainActivity main = main("123456789012");
        until(() -> "200".equals(text(main, R.id.reward_points)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_loyalty_card).getVisibility());
    }

    @Test
    public void rewardsHistoryShowsProcessedPendingAndTransactionsAndHelp() throws Exception {
        MainActivity main = main("123456789012");
        until(() -> main.getSupportActionBar().getCustomView() != null);
        main.getSupportActionBar().getCustomView().performClick();
        until(() -> main.findViewById(R.id.rv_balance) != null
                && ((BalanceAdapter) ((RecyclerView) main.findViewById(R.id.rv_balance)).getAdapter()).getDataSource() != null);
        assertEquals("Welcome bonus", ((BalanceAdapter) ((RecyclerView) main.findViewById(R.id.rv_balance)).getAdapter())
                .getDataSource().get(0).getDescription());
        assertEquals("Northwind Rewards card", text(main, R.id.txt_loyalty_name));
        assertEquals("0 points", text(main, R.id.txt_total_rewards));
        assertEquals("200 points", text(main, R.id.txt_transferred_to_account));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pending_rewards_title).getVisibility());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_redeem_popup));
        AppTest.frames(main, 300);
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog")).getDialog().isShowing());
    }

    static MainActivity accountTab(String... cards) throws Exception {
        MainActivity main = main(cards);
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getTabWithId(R.id.tab_account).performClick();
        AppTest.frames(main, 1000);
        return main;
    }

    @Test
    public void accountShowsCardVersionReminderAndResendsConfirmation() throws Exception {
        MainActivity main = main("123456789012");
        BottomBarTab account = ((BottomBar) main.findViewById(R.id.bottom_bar)).getTabWithId(R.id.tab_account);
        until(() -> shows(account, "1"));
        account.performClick();
        until(() -> "123456789012".equals(text(main, R.id.img_loyalty_number)));
        assertEquals("Northwind Rewards", text(main, R.id.txt_loyalty_name));
        assertTrue(text(main, R.id.txt_app_version).contains("1.14.0"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.email_confirm_reminder_container).getVisibility());
        int sent = mails().size();
        main.findViewById(R.id.btn_resend).performClick();
        until(() -> mails().size() == sent + 1);
        assertTrue(mails().get(sent).toString().contains("confirmation"));
    }

    @Test
    public void faqAboutAndPartnersOpenTheSettingsUrls() throws Exception {
        MainActivity main = accountTab("123456789012");
        String base = main.getString(R.string.base_url);
        int[] buttons = {R.id.btn_faq, R.id.btn_about_and_legal, R.id.btn_partners};
        String[] pages = {"faq", "about", "partners"};
        String[] titles = {"Frequently asked questions", "About and legal", "Our partners"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            AppTest.frames(main, 50);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(base + "pages/" + pages[i], web.getStringExtra(Intent.ACTION_VIEW));
            assertEquals(titles[i], OnboardingJobsTest.page(web.getStringExtra(Intent.ACTION_VIEW)));
        }
    }

    @Test
    public void signOutClearsLocalStateAndEndsTheToken() throws Exception {
        User me = signUp("123456789012");
        MainActivity main = next(AppTest.launch(), MainActivity.class);
        ((BottomBar) main.findViewById(R.id.bottom_bar)).getTabWithId(R.id.tab_account).performClick();
        AppTest.frames(main, 1000);
        CarrotApplication.setLastSuccessfulStepSyncTime(main, 5L);
        CarrotApplication.getApplication().setStepTrackingSource("device");
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_sign_out));
        AppTest.frames(main, 300);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog")).getDialog()
                .findViewById(R.id.btn_affirmative).performClick();
        until(main::isFinishing);
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CarrotApplication.getApplication().isUserSignedIn());
        assertFalse(CarrotApplication.getApplication().isOnBoardingFlowCompleted());
        assertEquals(-1L, CarrotApplication.getLastSuccessfulStepSyncTime(main));
        assertNull(CarrotApplication.getApplication().getStepTrackingSource());
        assertTrue(GcmNetworkManager.getInstance(main).getScheduledTasks().isEmpty());
        CarrotApplication.getApplication().setUserData(me);
        try {
            AppTest.<User>answer(cb -> CarrotApiManager.getInstance().getUser(cb));
            fail("the old token still works");
        } catch (RetrofitError e) {
            assertEquals(401, e.getResponse().getStatus());
        }
    }

    @Test
    public void profileSavesNamesShowsFieldErrorAndChangesEmail() throws Exception {
        signUp();
        User taken = new User();
        taken.setUserName("annie" + sCount);
        AppTest.<User>answer(cb -> CarrotApiManager.getInstance().updateUser(taken, cb));
        MainActivity main = accountTab("123456789012");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first user's own launches, set up above
        }
        ProfileActivity profile = next(click(main, R.id.btn_profile), ProfileActivity.class);
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.txt_name)).getText().toString());
        ((EditText) profile.findViewById(R.id.txt_name)).setText("Bea");
        ((EditText) profile.findViewById(R.id.txt_username)).setText(taken.getUserName());
        click(profile, R.id.btn_edit_profile);
        until(() -> profile.findViewById(R.id.error_layout).isShown());
        assertEquals("user_name has already been taken", text(profile, R.id.txt_error));
        ((EditText) profile.findViewById(R.id.txt_username)).setText("bea" + sCount);
        click(profile, R.id.btn_edit_profile);
        until(profile::isFinishing);
        ChangeEmailActivity change = next(click(next(click(main, R.id.btn_profile), ProfileActivity.class),
                R.id.btn_change_email), ChangeEmailActivity.class);
        String email = "bea" + System.nanoTime() + "@test.org";
        ((EditText) change.findViewById(R.id.txt_new_email)).setText(email);
        ((EditText) change.findViewById(R.id.txt_confirm_email)).setText(email);
        click(change, R.id.btn_change_email);
        until(change::isFinishing);
        User me = AppTest.<User>answer(cb -> CarrotApiManager.getInstance().getUser(cb));
        assertEquals("Bea bea" + sCount + " " + email, me.getFirstName() + " " + me.getUserName() + " " + me.getEmail());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void myCardsFavouriteDeleteAndAddNewCard() throws Exception {
        MainActivity main = accountTab("111111111111", "222222222222");
        click(main, R.id.btn_change_card);
        until(() -> row(main, 2) != null);
        row(main, 2).getFavoriteCard().performClick();
        until(() -> "222222222222".equals(text(main, R.id.img_loyalty_number))
                || Integer.valueOf(R.drawable.active_card_selected).equals(row(main, 2).getFavoriteCard().getTag()));
        assertEquals(R.drawable.active_card_btn, row(main, 1).getFavoriteCard().getTag());
        row(main, 1).getDeleteCard().performClick();
        AppTest.frames(main, 100);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog")).getDialog()
                .findViewById(R.id.btn_affirmative).performClick();
        until(() -> ((BaseHorizontalAdapter<?>) ((RecyclerView) main.findViewById(R.id.rv_my_cards)).getAdapter())
                .getDataSource().size() == 1);
        ChooseRewardsProgramActivity choose = next(click(main, R.id.btn_add_new_card), ChooseRewardsProgramActivity.class);
        RecyclerView programs = choose.findViewById(R.id.rv_rewards_program);
        until(() -> programs.findViewHolderForAdapterPosition(1) != null);
        ((RewardsProgramViewHolder) programs.findViewHolderForAdapterPosition(1)).getLoyaltyCardButton().performClick();
        EnterCardNumberActivity enter = next(choose, EnterCardNumberActivity.class);
        ((EditText) enter.findViewById(R.id.txt_card_number)).setText("MM123456");
        click(enter, R.id.btn_add_card);
        until(enter::isFinishing);
        next(enter, MainActivity.class);
        List<Account> cards = AppTest.<List<Account>>answer(cb -> CarrotApiManager.getInstance().getAccounts(true, cb, CarrotApiManager.getInstance().registerClient()));
        assertEquals(2, cards.size());
        assertEquals("222222222222 MM123456", cards.get(0).getIdentifier() + " " + cards.get(1).getIdentifier());
        assertTrue(cards.get(0).isActive());
    }

    @Test
    public void bonusCodeRedeemsToPointsOrThanksAndOpensFromDeepLink() throws Exception {
        MainActivity main = accountTab("123456789012");
        until(() -> "Northwind Rewards".equals(text(main, R.id.txt_loyalty_name)));
        EnterPromoCodeActivity promo = next(click(main, R.id.btn_referral_code), EnterPromoCodeActivity.class);
        ((EditText) promo.findViewById(R.id.txt_referral_code)).setText("greenleaf");
        click(promo, R.id.txt_submit);
        until(() -> shadowOf(promo).peekNextStartedActivity() != null);
        Intent points = next(promo, RegisterPointsActivity.class).getIntent();
        assertEquals(150, points.getIntExtra("total_activation_credits", 0));
        assertEquals(2, points.getIntExtra("register_points_vie_type", 0));
        assertEquals("Northwind Rewards", ((Provider) points.getSerializableExtra("selected_rewards_program")).getName());
        ((EditText) promo.findViewById(R.id.txt_referral_code)).setText("WELCOME");
        click(promo, R.id.txt_submit);
        until(() -> promo.getString(R.string.thanks).equals(text(promo, R.id.referral_code_error_msg)));
        MainActivity link = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("carrotinsights://open?promo_code"))).setup().get();
        next(link, EnterPromoCodeActivity.class);
    }

    @Test
    public void pointsScreenCountsUpPerViewTypeAndCardTapReplays() throws Exception {
        signUp();
        Provider northwind = AppTest.<List<Provider>>answer(cb -> CarrotApiManager.getInstance()
                .getProviders(cb, CarrotApiManager.getInstance().registerClient())).get(0);
        int[] credits = {200, 40, 150, 0};
        String[] subtitles = {null, "Amazing job!", "Thanks!", "Amazing job!"};
        String[] counts = {"200", "40", "150", "50"};
        for (int type = 0; type < 4; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPointsActivity.class)
                    .putExtra("selected_rewards_program", northwind).putExtra("total_activation_credits", credits[type])
                    .putExtra("register_points_vie_type", type).putExtra("extra_subtitle_type", type == 2 ? 3 : 0);
            RegisterPointsActivity points = Robolectric.buildActivity(RegisterPointsActivity.class, intent).setup().get();
            assertEquals(type == 0, points.findViewById(R.id.txt_first_reward_title).isShown());
            assertEquals(subtitles[type], points.findViewById(R.id.txt_amazing_job).isShown() ? text(points, R.id.txt_amazing_job) : null);
            assertEquals("Harbor points".equals(northwind.getCurrency()) ? "" : northwind.getCurrency(), text(points, R.id.txt_currency_earned_type));
            AppTest.frames(points, 2500);
            assertEquals(counts[type], text(points, R.id.txt_quantity_earned_points));
            Animation card = points.findViewById(R.id.img_loyalty_card).getAnimation();
            long started = card.getStartTime();
            click(points, R.id.img_loyalty_card);
            assertTrue(card.getStartTime() > started);
            AppTest.frames(points, 2500);
            Intent main = shadowOf(points).getNextStartedActivity();
            assertEquals(type == 0 || type == 2, main != null && main.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }

    @Test
    public void externalCardSignUpReturnCreatesTheAccountWithItsExtraData() throws Exception {
        signUp("123456789012");
        ChooseRewardsProgramActivity choose = Robolectric.buildActivity(ChooseRewardsProgramActivity.class).setup().get();
        RecyclerView programs = choose.findViewById(R.id.rv_rewards_program);
        until(() -> programs.findViewHolderForAdapterPosition(1) != null);
        ((RewardsProgramViewHolder) programs.findViewHolderForAdapterPosition(1)).getLoyaltyCardButton().performClick();
        shadowOf(choose).getNextStartedActivity(); // the program's own sign-up, left for its return link
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "carrotinsights://open/onboarding/rbc-rewards?surrogate_id=SRG%2B1&product_code=P1&product_description=Gold+Card&digits=4321")))
                .setup().get();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // A second card earns no activation credits: the account tab, not the points screen.
        next(main, MainActivity.class);
        Account card = AppTest.<List<Account>>answer(cb -> CarrotApiManager.getInstance()
                .getAccounts(true, cb, CarrotApiManager.getInstance().registerClient())).stream()
                .filter(Account::isRbc).findFirst().get();
        assertEquals("SRG+1 Gold Card 4321", card.getIdentifier() + " " + card.getRbcAccount().getProductName() + " " + card.getRbcAccount().getDigits());
    }

    // ---- rules the jobs rest on

    @Test
    public void bonusCodeUsedOrUnknownShowsTheServerFieldError() throws Exception {
        MainActivity main = accountTab("123456789012");
        until(() -> "Northwind Rewards".equals(text(main, R.id.txt_loyalty_name)));
        EnterPromoCodeActivity promo = next(click(main, R.id.btn_referral_code), EnterPromoCodeActivity.class);
        String[] codes = {"WELCOME", "WELCOME", "NOSUCHCODE"};
        String[] shown = {"Thanks!", "This code was already used.", "This code is not valid."};
        for (int i = 0; i < 3; i++) {
            ((EditText) promo.findViewById(R.id.txt_referral_code)).setText(codes[i]);
            click(promo, R.id.txt_submit);
            String expected = shown[i];
            until(() -> expected.equals(text(promo, R.id.referral_code_error_msg)));
        }
        assertNull(shadowOf(promo).getNextStartedActivity());
    }

    static MyCardItemViewHolder row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_my_cards);
        return list == null ? null : (MyCardItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Clicks the view, then lets a frame pass (ButterKnife takes one click per frame). */
    static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        AppTest.frames(activity, 50);
        return activity;
    }

    /** The mails the server stand-in has sent. */
    @SuppressWarnings("unchecked")
    static List<Object> mails() {
        try {
            Field state = ApiServer.class.getDeclaredField("state");
            state.setAccessible(true);
            Object s = state.get(AppTest.server);
            Field mails = s.getClass().getDeclaredField("mMails");
            mails.setAccessible(true);
            synchronized (s) {
                return new java.util.ArrayList<>((List<Object>) mails.get(s));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a shown view of the activity's windows reads the text. */
    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }
}
