/*
 * Robolectric tests that drive the app's account screens end to end and check what they show,
 * which activities they start and what the server behind AppTest.server then holds. Each test
 * builds its start state through AppTest (a signed-in MainActivity with given card numbers, a
 * seeded server or an onboarding stage), taps through the screens, and asserts visible texts,
 * dialogs found by their fragment tag, started intents and accounts or users read back through
 * CarrotApiManager. The static helpers near the end (accountTab, done, program, row, readable,
 * mails) are shared by several tests and hold the steps they repeat. After every test the
 * server.seed system property is cleared, so a seed one test changes does not carry into the next.
 */
package com.talvotra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.talvotra.activities.ActionActivity;
import com.talvotra.activities.ChangeEmailActivity;
import com.talvotra.activities.ChooseRewardsProgramActivity;
import com.talvotra.activities.EnterCardNumberActivity;
import com.talvotra.activities.EnterPromoCodeActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.MapsActivity;
import com.talvotra.activities.ProfileActivity;
import com.talvotra.activities.RegisterPointsActivity;
import com.talvotra.activities.SplashScreenActivity;
import com.talvotra.activities.WebViewActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.fragments.HomeFragment;
import com.talvotra.holders.MyCardItemViewHolder;
import com.talvotra.models.Account;
import com.talvotra.models.Location;
import com.talvotra.models.Provider;
import com.talvotra.models.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric really measure and draw views, which isShown checks and
 * the captured screens rely on; the tab host and tab spec are swapped for the shadows AppTest
 * declares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class AccountJobsTest {

    /** The plain seed again. */
    @After
    public void plainSeed() {
        // Runs after every test, including those that fail, so a changed seed never leaks into
        // later tests.
        System.clearProperty("server.seed");
    }

    // Home header: the active card's points appear, tapping the header opens the history, and Up
    // returns to Home with the up arrow gone.
    @Test
    public void headerShowsActiveCardPointsAndOpensTheHistoryWhoseUpGoesBack() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        // 200 is the welcome bonus the signed-in account starts with; the test waits for it before
        // using the tabs.
        AppTest.await(main, () -> "200".equals(AppTest.text(main, R.id.reward_points)));
        assertTrue(main.findViewById(R.id.img_loyalty_card).isShown());
        // Home's header is checked only after the earn tab has been visited once and Home is
        // tapped again.
        AppTest.earnTab(main);
        AppTest.tap(main, R.id.tab_home);
        // Home's own balance header, once its offers are in
        AppTest.await(main, () -> main.getSupportActionBar().getCustomView().findViewById(R.id.reward_points) != null);
        // The header is the action bar's custom view, so the tap goes to that view, not to a
        // resource id.
        AppTest.tap(main, main.getSupportActionBar().getCustomView());
        AppTest.shows(main, "History", "Northwind Rewards card", "Welcome bonus");
        // Up is found by its content description, which is how the toolbar's navigation button can
        // be tapped.
        AppTest.tap(main, "Navigate up");
        AppTest.await(main, () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        // Masking with DISPLAY_HOME_AS_UP gives 0 only when the up arrow was turned off again on
        // returning to Home.
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The history rows must be gone, not just covered.
        assertFalse(AppTest.texts(main).contains("Welcome bonus"));
        AppTest.screen(main, "home_after_history_up");
    }

    @Test
    public void rewardsHistoryShowsProcessedPendingTransactionsAndHelpAndUpGoesBack() throws Exception {
        // History screen reached from the account tab, its help dialog, and Up back to the account
        // tab.
        MainActivity main = accountTab("123456789012");
        AppTest.tap(main, R.id.btn_rewards_history);
        List<String> shown = AppTest.shows(main, "Welcome bonus");
        // The first six texts fix the order: card name, processed total of 0, pending total of
        // 200, then the welcome bonus row that makes up the pending 200.
        assertEquals(Arrays.asList("Northwind Rewards card", "Processed rewards", "0 points", "Pending rewards", "200 points",
                "Welcome bonus"), shown.subList(0, 6));
        AppTest.screen(main, "rewards_history");
        AppTest.tap(main, "About your points");
        // The help opens as a dialog fragment tagged custom_msg_dialog, the tag the test looks it
        // up by.
        Dialog help = AppTest.dialog(main, "custom_msg_dialog");
        assertEquals(Arrays.asList("About your points", "Points can take up to 30 days to appear in your rewards account.", "Got it"),
                AppTest.texts(help));
        // Closing the help first lets the following Up tap reach the activity's toolbar.
        help.findViewById(R.id.btn_affirmative).performClick();
        AppTest.tap(main, "Navigate up");
        AppTest.shows(main, "Account", "Rewards history", "Northwind Rewards");
        assertFalse(AppTest.texts(main).contains("Welcome bonus"));
    }

    // Opens MainActivity signed in with the given card numbers, switches to the account tab and
    // waits for "My cards", so callers start from a laid-out account screen.
    static MainActivity accountTab(String... cards) throws Exception {
        MainActivity main = AppTest.main(cards);
        AppTest.tap(main, R.id.tab_account);
        AppTest.shows(main, "My cards");
        return main;
    }

    // Account tab with an unconfirmed email: the reminder comes first, the version line is present
    // and Resend sends one more mail.
    @Test
    public void accountShowsCardVersionReminderAndResendsConfirmation() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        // The account tab shows the count 1 once the unconfirmed-email state is known; the test
        // waits for it so the list below is complete.
        AppTest.await(main, () -> AppTest.texts(main.findViewById(R.id.tab_account)).contains("1"));
        AppTest.tap(main, R.id.tab_account);
        List<String> shown = AppTest.shows(main, "123456789012");
        assertEquals(Arrays.asList("Please confirm your email address: tap the link in the email we sent you.", "Resend email",
                "Northwind Rewards", "123456789012"), shown.subList(0, 4));
        assertTrue(shown.contains("App version 1.14.0"));
        AppTest.screen(main, "account");
        // Mails are counted before the tap, so the new mail is at index sent and exactly one more
        // must arrive.
        int sent = mails().size();
        AppTest.tap(main, R.id.btn_resend);
        AppTest.await(() -> mails().size() == sent + 1);
        assertTrue(mails().get(sent).toString().contains("confirmation"));
    }

    @Test
    public void faqAboutAndPartnersOpenTheSettingsUrls() throws Exception {
        MainActivity main = accountTab("123456789012");
        String base = main.getString(R.string.base_url);
        // Parallel arrays: the i-th button must start a view intent whose ACTION_VIEW extra is
        // base_url plus "pages/" plus the i-th page name.
        int[] buttons = {R.id.btn_faq, R.id.btn_about_and_legal, R.id.btn_partners};
        String[] pages = {"faq", "about", "partners"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            // Lets 50 frames pass so the click's started activity is recorded before it is read.
            AppTest.frames(main, 50);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(base + "pages/" + pages[i], web.getStringExtra(Intent.ACTION_VIEW));
        }
    }

    // Sign-out after step tracking was turned on clears every piece of local state and the server
    // refuses the old token.
    @Test
    public void signOutClearsLocalStateAndEndsTheToken() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        // The token is kept before signing out, so it can be tried against the server afterwards.
        String token = CarrotApplication.getApplication().getAuthToken();
        // Turning on the Android step tracker schedules a background task; the wait makes sure
        // sign-out has one to cancel.
        AppTest.tracker(main, R.id.btn_step_tracking_with_android);
        AppTest.await(main, () -> !GcmNetworkManager.getInstance(main).getScheduledTasks().isEmpty());
        AppTest.tap(main, R.id.tab_account);
        AppTest.shows(main, "My cards");
        AppTest.tap(main, "Sign out");
        Dialog dialog = AppTest.dialog(main, "custom_msg_dialog");
        assertEquals(Arrays.asList("Sign out?", "Yes", "No"), AppTest.texts(dialog));
        dialog.findViewById(R.id.btn_affirmative).performClick();
        // Sign-out finishes MainActivity and goes back to the splash screen.
        AppTest.await(main, main::isFinishing);
        AppTest.next(main, SplashScreenActivity.class);
        assertFalse(CarrotApplication.getApplication().isUserSignedIn());
        assertFalse(CarrotApplication.getApplication().isOnBoardingFlowCompleted());
        // -1 is the value read back when no step sync time is stored.
        assertEquals(-1L, CarrotApplication.getLastSuccessfulStepSyncTime(main));
        assertNull(CarrotApplication.getApplication().getStepTrackingSource());
        assertTrue(GcmNetworkManager.getInstance(main).getScheduledTasks().isEmpty());
        // A raw request with the old token, outside the app, gets 401, so sign-out also ended the
        // token on the server.
        HttpURLConnection old = (HttpURLConnection) new URL(AppTest.server.getBaseUrl() + "users/me").openConnection();
        old.setRequestProperty("Authorization", "JWT " + token);
        assertEquals(401, old.getResponseCode());
    }

    // Profile edits: a user name already taken gives the server's field error, a free one saves,
    // and a new email is stored too.
    @Test
    public void profileSavesNamesShowsFieldErrorAndChangesEmail() throws Exception {
        // nanoTime makes the email and user name unique on the shared server, so reruns do not
        // collide.
        User taken = AppTest.signedInUser("taken" + System.nanoTime() + "@example.com");
        taken.setUserName("annie" + System.nanoTime());
        AppTest.<User>answer(cb -> CarrotApiManager.getInstance().updateUser(taken, cb));
        // Local sign-in is cleared so the activity below signs in as its own user, not as taken.
        CarrotApplication.getApplication().resetAuthTokenAndUserSettings();
        MainActivity main = accountTab("123456789012");
        AppTest.shows(main, "123456789012");
        AppTest.tap(main, R.id.btn_profile);
        ProfileActivity profile = AppTest.next(main, ProfileActivity.class);
        assertEquals("Ana", ((EditText) profile.findViewById(R.id.txt_name)).getText().toString());
        ((EditText) profile.findViewById(R.id.txt_name)).setText("Bea");
        ((EditText) profile.findViewById(R.id.txt_username)).setText(taken.getUserName());
        AppTest.tap(profile, R.id.btn_edit_profile);
        AppTest.await(profile, () -> profile.findViewById(R.id.error_layout).isShown());
        // The server's field error text is shown word for word under the form.
        assertEquals("user_name has already been taken", AppTest.text(profile, R.id.txt_error));
        // A fresh unique user name, which must save and close the profile screen.
        String name = "bea" + System.nanoTime();
        ((EditText) profile.findViewById(R.id.txt_username)).setText(name);
        AppTest.tap(profile, R.id.btn_edit_profile);
        AppTest.await(profile, profile::isFinishing);
        AppTest.tap(main, R.id.btn_profile);
        ProfileActivity again = AppTest.next(main, ProfileActivity.class);
        AppTest.tap(again, R.id.btn_change_email);
        ChangeEmailActivity change = AppTest.next(again, ChangeEmailActivity.class);
        String email = "bea" + System.nanoTime() + "@example.com";
        ((EditText) change.findViewById(R.id.txt_new_email)).setText(email);
        ((EditText) change.findViewById(R.id.txt_confirm_email)).setText(email);
        AppTest.tap(change, R.id.btn_change_email);
        AppTest.await(change, change::isFinishing);
        // The saved first name, user name and email are read back from the server, not from the
        // screen.
        User me = AppTest.user();
        assertEquals("Bea " + name + " " + email, me.getFirstName() + " " + me.getUserName() + " " + me.getEmail());
    }

    // Card list: marking a favourite, deleting a card after confirming, Up, and adding a card
    // through the program chooser.
    @Test
    public void myCardsFavouriteDeleteUpAndAddNewCard() throws Exception {
        MainActivity main = accountTab("111111111111", "222222222222");
        AppTest.tap(main, R.id.btn_change_card);
        AppTest.shows(main, "My cards", "111111111111", "222222222222", "Add a new card");
        // Adapter position 0 is the list header, so positions 1 and 2 are the first and second
        // card.
        AppTest.tap(main, row(main, 2).getFavoriteCard());
        // The favourite icon's tag holds its drawable id; the selected drawable there shows row 2
        // became the favourite.
        AppTest.await(main, () -> Integer.valueOf(R.drawable.active_card_selected).equals(row(main, 2).getFavoriteCard().getTag()));
        AppTest.tap(main, row(main, 1).getDeleteCard());
        Dialog dialog = AppTest.dialog(main, "custom_msg_dialog");
        // The confirmation names the card being deleted, the first card at row 1.
        assertEquals(Arrays.asList("Delete this card?", "111111111111", "Keep", "Delete"), AppTest.texts(dialog));
        dialog.findViewById(R.id.btn_affirmative).performClick();
        AppTest.await(main, () -> !AppTest.texts(main).contains("111111111111"));
        AppTest.tap(main, "Navigate up");
        AppTest.shows(main, "Account", "Northwind Rewards", "222222222222");
        AppTest.tap(main, R.id.btn_change_card);
        AppTest.shows(main, "Add a new card");
        AppTest.tap(main, R.id.btn_add_new_card);
        ChooseRewardsProgramActivity choose = AppTest.next(main, ChooseRewardsProgramActivity.class);
        EnterCardNumberActivity enter = program(choose, "Maple Miles");
        List<String> shown = AppTest.shows(enter, "Add card");
        assertEquals(Arrays.asList("Add your card", "Enter the number printed on your Maple Miles card.", "Add card",
                "No member number yet? Join here", "My cards"), shown);
        AppTest.screen(enter, "enter_card_signed_in");
        ((EditText) enter.findViewById(R.id.txt_card_number)).setText("MM123456");
        AppTest.tap(enter, R.id.btn_add_card);
        AppTest.next(enter, MainActivity.class);
        // Cards are read back from the server through the API to check what was stored.
        List<Account> cards = AppTest.<List<Account>>answer(cb -> CarrotApiManager.getInstance().getAccounts(true, cb, CarrotApiManager.getInstance().registerClient()));
        // The card left after deleting the first one comes first, then the card just added.
        assertEquals("222222222222 MM123456", cards.stream().map(Account::getIdentifier).collect(Collectors.joining(" ")));
        // The first card, the one marked favourite, is still the active card after the new one is
        // added.
        assertTrue(cards.get(0).isActive());
    }

    // Bonus codes: one gives 150 points on the points screen, a second gives the thanks message on
    // the code screen, and a deep link opens the code screen.
    @Test
    public void bonusCodeRedeemsToPointsOrThanksAndOpensFromDeepLink() throws Exception {
        MainActivity main = accountTab("123456789012");
        AppTest.shows(main, "Northwind Rewards");
        AppTest.tap(main, R.id.btn_referral_code);
        EnterPromoCodeActivity promo = AppTest.next(main, EnterPromoCodeActivity.class);
        ((EditText) promo.findViewById(R.id.txt_referral_code)).setText("greenleaf");
        AppTest.tap(promo, R.id.txt_submit);
        RegisterPointsActivity points = AppTest.next(promo, RegisterPointsActivity.class);
        assertEquals(Arrays.asList("150", "points", "Thanks!", "Continue", "Back to offers"), AppTest.shows(points, "150"));
        // The "Thanks!" line must not be drawn in the color of the background behind it.
        readable(points.findViewById(R.id.txt_amazing_job));
        AppTest.screen(points, "points_redeemed");
        ((EditText) promo.findViewById(R.id.txt_referral_code)).setText("WELCOME");
        AppTest.tap(promo, R.id.txt_submit);
        // For this code the thanks string is shown in the error line of the code screen instead of
        // a points screen.
        AppTest.await(promo, () -> promo.getString(R.string.thanks).equals(AppTest.text(promo, R.id.referral_code_error_msg)));
        // A view intent carrying a promo_code query opens MainActivity, which forwards to the code
        // screen.
        MainActivity link = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("carrotinsights://open?promo_code"))).setup().get();
        AppTest.next(link, EnterPromoCodeActivity.class);
    }

    // Each of the four view types of the points screen shows its own texts after counting up, and
    // tapping the card replays its animation.
    @Test
    public void pointsScreenCountsUpPerViewTypeAndCardTapReplays() throws Exception {
        // Only signs in and sets up the app; the providers list gives the program passed to every
        // points screen.
        AppTest.main();
        Provider northwind = AppTest.<List<Provider>>answer(cb -> CarrotApiManager.getInstance()
                .getProviders(cb, CarrotApiManager.getInstance().registerClient())).get(0);
        // Parallel arrays indexed by view type 0 to 3: credits and subtitle type go in as extras,
        // words holds the texts each screen must show.
        int[] credits = {200, 40, 150, 0};
        int[] subtitleTypes = {0, 1, 3, 0};
        String[][] words = {{"Your card is linked. Here is your welcome bonus!", "200", "points", "EARN MORE POINTS"},
                {"40", "points", "Perfect score!", "EARN MORE POINTS", "Back to offers"},
                {"150", "points", "Thanks!", "Continue", "Back to offers"},
                {"50", "points", "Amazing job!", "EARN MORE POINTS", "Back to offers"}};
        for (int type = 0; type < 4; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPointsActivity.class)
                    .putExtra("selected_rewards_program", northwind).putExtra("total_activation_credits", credits[type])
                    .putExtra("register_points_vie_type", type).putExtra("extra_subtitle_type", subtitleTypes[type]);
            RegisterPointsActivity points = Robolectric.buildActivity(RegisterPointsActivity.class, intent).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600)); // the count-up, 30 ms a step
            assertEquals(Arrays.asList(words[type]), AppTest.texts(points));
            // Type 0 shows its headline in the first reward title; the other types use the
            // amazing-job line.
            readable(points.findViewById(type == 0 ? R.id.txt_first_reward_title : R.id.txt_amazing_job));
            AppTest.screen(points, "points_" + type);
            // The card's animation start time moves forward when the tap restarts it.
            Animation card = points.findViewById(R.id.img_loyalty_card).getAnimation();
            long started = card.getStartTime();
            AppTest.tap(points, R.id.img_loyalty_card);
            assertTrue(card.getStartTime() > started);
            // After 2500 ms only types 0 and 2 have gone on to MainActivity; the others wait for a
            // button.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
            Intent main = shadowOf(points).getNextStartedActivity();
            assertEquals(type == 0 || type == 2, main != null && main.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }

    // Card entry during onboarding gives the welcome bonus, and a return from the program's own
    // sign-up adds its card as the active one.
    @Test
    public void firstCardAtOnboardingThenTheProgramsOwnSignUpReturnMakesTheActiveCard() throws Exception {
        // A new user with a postal code, which the onboarding flow is started for.
        AppTest.signedInUser("new" + System.nanoTime() + "@example.com");
        User postal = new User();
        postal.setPostalCode("M5V 2T6");
        AppTest.<User>answer(cb -> CarrotApiManager.getInstance().updateUser(postal, cb));
        // Starts the app at the onboarding stage after the promo code step, which leads to the
        // program chooser.
        EnterCardNumberActivity enter = program(AppTest.next(AppTest.launchAt(CarrotApplication.ON_BOARDING_PROMO_CODE_HAS_BEEN_COMPLETED),
                ChooseRewardsProgramActivity.class), "Maple Miles");
        List<String> shown = AppTest.shows(enter, "Add my card");
        assertEquals(Arrays.asList("Enter your Maple Miles card number", "Enter the number printed on your Maple Miles card.",
                "Add my card", "No member number yet? Join here", "4"), shown);
        AppTest.screen(enter, "enter_card_onboarding");
        AppTest.tap(enter, R.id.btn_register_now);
        // The join link opens base_url plus "pages/join-maple", passed the same way as the other
        // page links.
        assertEquals(enter.getString(R.string.base_url) + "pages/join-maple",
                shadowOf(enter).getNextStartedActivity().getStringExtra(Intent.ACTION_VIEW));
        ((EditText) enter.findViewById(R.id.txt_card_number)).setText("MM123456");
        AppTest.tap(enter, R.id.btn_add_card);
        RegisterPointsActivity points = AppTest.next(enter, RegisterPointsActivity.class);
        // This program counts in miles, so the points words change to miles.
        assertEquals(Arrays.asList("Your card is linked. Here is your welcome bonus!", "40", "miles", "EARN MORE MILES"), AppTest.shows(points, "40"));
        // the program's own sign-up returns with a card it made for this card holder
        MainActivity link = signUpReturn("SRG%2B1", "Gold+Card", "4321");
        AppTest.next(link, MainActivity.class);
        // The returned card is shown by its last digits and product name, with the product's plus
        // sign read as a space.
        AppTest.shows(link, "Card ending in 4321", "Gold Card");
        // The card error line stays hidden for a card that came back from the sign-up.
        assertFalse(link.findViewById(R.id.card_error).isShown());
        AppTest.screen(link, "account_external_card");
    }

    // Builds MainActivity from a sign-up return deep link carrying an id, product code, product
    // description and last digits. The arguments are pasted in as given, so callers pass them
    // already URL-encoded.
    static MainActivity signUpReturn(String id, String product, String digits) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("carrotinsights://open/onboarding/rbc-rewards?surrogate_id="
                + id + "&product_code=P1&product_description=" + product + "&digits=" + digits))).setup().get();
    }

    // For three tasks, each points screen's call to action opens the map, a web page or the
    // dialer, and all the points add up on the account.
    @Test
    public void postTaskCallToActionOpensTheMapTheLinkOrTheDialer() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        // Action ids in order with the tasks' titles and the texts each points screen shows; 103
        // is a web task, so it opens in WebViewActivity.
        int[] actions = {101, 103, 105};
        String[] tasks = {"Tell us about your week", "Read: five tips for better sleep", "Your last check-up"};
        String[][] words = {{"25", "Find a clinic near you", "See locations"}, {"15", "Want more?", "Read the full guide"},
                {"10", "Book a free health check by phone", "Call the clinic"}};
        for (int i = 0; i < 3; i++) {
            int id = actions[i];
            RegisterPointsActivity points = done(main, tasks[i], id == 103 ? WebViewActivity.class : ActionActivity.class);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600)); // the count-up, 30 ms a step
            assertEquals(Arrays.asList(words[i][0], "points", words[i][1], words[i][2], "Back to offers"), AppTest.texts(points));
            AppTest.screen(points, "points_cta_" + id);
            AppTest.tap(points, R.id.btn_make_an_appointment);
            // Only the phone action asks for confirmation before dialing.
            if (id == 105) {
                Dialog call = AppTest.dialog(points, "custom_msg_dialog");
                assertEquals(Arrays.asList("Call 555-0142?", "Yes", "No"), AppTest.texts(call));
                call.findViewById(R.id.btn_affirmative).performClick();
            }
            // The call to action can start its activity after a network call, so the test waits
            // for it.
            AppTest.await(points, () -> shadowOf(points).peekNextStartedActivity() != null);
            Intent cta = shadowOf(points).getNextStartedActivity();
            if (id == 101) {
                assertEquals(MapsActivity.class.getName(), cta.getComponent().getClassName());
                // The map opens only after the clinic locations are loaded into the API manager.
                assertEquals("Downtown clinic, Lakeside clinic", CarrotApiManager.getInstance().getLocations().stream()
                        .map(Location::getName).collect(Collectors.joining(", ")));
            } else if (id == 103) {
                assertEquals(points.getString(R.string.base_url) + "pages/sleep-guide", cta.getStringExtra(Intent.ACTION_VIEW));
            } else {
                assertEquals(Intent.ACTION_DIAL + " tel:555-0142", cta.getAction() + " " + cta.getData());
                // The dialer comes back cancelled, as it would when the user hangs up.
                shadowOf(points).receiveResult(cta, Activity.RESULT_CANCELED, null);
            }
        }
        // the tasks' points (25, 15 and 10) and the calls to action's (10 and 5) join the welcome bonus
        assertEquals("265", AppTest.<List<Account>>answer(cb -> CarrotApiManager.getInstance().getAccounts(true, cb,
                CarrotApiManager.getInstance().registerClient())).get(0).getTotalDisplayCredits());
    }

    // A task worth no points still pays its call to action's points once the dialer comes back.
    @Test
    public void callToActionOfATaskWorthNoPointsPaysItsOwnAfterTheDialer() throws Exception {
        // The fifth action's credits are set to 0 in the seed.
        AppTest.seed(s -> s.getAsJsonArray("actions").get(4).getAsJsonObject().addProperty("credits", 0)); // "Your last check-up"
        MainActivity main = AppTest.main("123456789012");
        RegisterPointsActivity points = done(main, "Your last check-up", ActionActivity.class);
        AppTest.tap(points, R.id.btn_make_an_appointment);
        AppTest.dialog(points, "custom_msg_dialog").findViewById(R.id.btn_affirmative).performClick();
        AppTest.await(points, () -> shadowOf(points).peekNextStartedActivity() != null);
        // Returning from the dialer must leave the call-to-action texts on screen.
        shadowOf(points).receiveResult(shadowOf(points).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        AppTest.shows(points, "Book a free health check by phone", "Call the clinic");
        // the call to action's 5 points join the welcome bonus
        assertEquals("205", AppTest.<List<Account>>answer(cb -> CarrotApiManager.getInstance().getAccounts(true, cb,
                CarrotApiManager.getInstance().registerClient())).get(0).getTotalDisplayCredits());
    }

    /** A task of the earn tab done (the web task's page to its "Done", each survey question answered: the first choice, the stepper up one, an amount): the points screen it opens. */
    static RegisterPointsActivity done(MainActivity main, String title, Class<? extends Activity> screen) throws Exception {
        // Opens the task by title from the earn tab; a web task is finished by following its
        // "Done" link.
        Activity task = AppTest.open(main, title, screen);
        if (task instanceof WebViewActivity) AppTest.follow(task.findViewById(R.id.main_web_view), "Done");
        // At most ten passes, stopping once the task finishes; each pass fills whichever inputs
        // the current question shows.
        for (int question = 0; question < 10 && !task.isFinishing(); question++) {
            View choice = task.findViewById(R.id.question_radios), plus = task.findViewById(R.id.stepper_plus);
            TextView amount = task.findViewById(R.id.question_currency_text);
            if (choice != null && choice.isShown()) AppTest.tap(task, ((ViewGroup) choice).getChildAt(0));
            if (plus != null && plus.isShown()) AppTest.tap(task, plus);
            // An amount of 1 is appended to whatever the field holds.
            if (amount != null && amount.isShown()) amount.getEditableText().append("1");
            AppTest.tap(task, R.id.btn_next_question);
            // 300 frames let the next question or the points screen come up.
            AppTest.frames(task, 300);
        }
        return AppTest.next(task, RegisterPointsActivity.class);
    }

    // ---- rules the jobs rest on

    @Test
    public void bonusCodeUsedOrUnknownShowsTheServerFieldError() throws Exception {
        // Codes that were used or are unknown show the server's message on the code screen and
        // start nothing.
        MainActivity main = accountTab("123456789012");
        AppTest.shows(main, "Northwind Rewards");
        AppTest.tap(main, R.id.btn_referral_code);
        EnterPromoCodeActivity promo = AppTest.next(main, EnterPromoCodeActivity.class);
        // The same code twice: the first time it is accepted with "Thanks!", the second time the
        // server reports it as used; the third code is unknown.
        String[] codes = {"WELCOME", "WELCOME", "NOSUCHCODE"};
        String[] shown = {"Thanks!", "This code was already used.", "This code is not valid."};
        for (int i = 0; i < 3; i++) {
            ((EditText) promo.findViewById(R.id.txt_referral_code)).setText(codes[i]);
            AppTest.tap(promo, R.id.txt_submit);
            AppTest.shows(promo, shown[i]);
        }
        // None of the three codes opened another screen.
        assertNull(shadowOf(promo).getNextStartedActivity());
    }

    /** Taps a program on the chooser: the card entry screen it opens. */
    static EnterCardNumberActivity program(ChooseRewardsProgramActivity choose, String name) throws Exception {
        // Waits for more than one program to load, then taps the select button of the first row
        // whose texts contain the name.
        RecyclerView programs = choose.findViewById(R.id.rv_rewards_program);
        AppTest.await(choose, () -> programs.getAdapter().getItemCount() > 1);
        for (int i = 0; i < programs.getChildCount(); i++) {
            // A row matches when any of its texts contains the name.
            if (AppTest.texts(programs.getChildAt(i)).toString().contains(name)) {
                AppTest.tap(choose, programs.getChildAt(i).findViewById(R.id.btn_select_loyalty_card));
                return AppTest.next(choose, EnterCardNumberActivity.class);
            }
        }
        // A name with no laid-out row fails the test.
        throw new AssertionError("no program " + name);
    }

    // Null when the list is not on screen or the row at that position is not laid out.
    static MyCardItemViewHolder row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_my_cards);
        return list == null ? null : (MyCardItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Fails on words painted in the color they stand on (the nearest background behind them). */
    static void readable(TextView words) {
        // Walks up the parents to the nearest color background; with none, white is assumed.
        View v = words;
        while (v != null && !(v.getBackground() instanceof ColorDrawable)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        int ground = v == null ? Color.WHITE : ((ColorDrawable) v.getBackground()).getColor();
        // Compares the two colors exactly, so only text drawn in the very same color as its
        // background fails.
        assertNotEquals("\"" + words.getText() + "\" on its own color", ground, words.getCurrentTextColor());
    }

    /** The mails the server stand-in has sent. */
    @SuppressWarnings("unchecked")
    static List<Object> mails() {
        // The server's state object is read by reflection and the list is copied under its lock,
        // so callers compare sizes of two separate snapshots.
        Object state = AppTest.field(AppTest.server, "state");
        synchronized (state) {
            return new ArrayList<>((List<Object>) AppTest.field(state, "mMails"));
        }
    }
}
