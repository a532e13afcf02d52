/*
 * Robolectric tests that drive MainActivity for a user signed in with a card through the main
 * screen's jobs: bottom-bar tabs and back history, home and earn carousels, ad cards, the
 * subscribe dialog, server-sent modals, service states, deep links and the onboarding router.
 * Helpers find the fragment in fragment_container, collect the showing DialogFragment dialogs
 * tagged custom_msg_dialog, read the offers badge and search the server's step list as Gson JSON.
 * Several tests change server state with AppTest.seed and relaunch to see the effect. The system
 * property server.seed and the static BaseActivity.isDialogEngingShow are shared across tests, so
 * both are reset after each one.
 */
package com.talvotra;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.fitness.Fitness;
import com.google.gson.Gson;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.talvotra.activities.ActionActivity;
import com.talvotra.activities.BaseActivity;
import com.talvotra.activities.EnterPromoCodeActivity;
import com.talvotra.activities.LaunchingSoonActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.SplashScreenActivity;
import com.talvotra.activities.TellUsAboutYourselfActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.fragments.AccountFragment;
import com.talvotra.fragments.ActionCarouselFragment;
import com.talvotra.fragments.FriendsTabHost;
import com.talvotra.fragments.HomeFragment;
import com.talvotra.fragments.MyCardFragment;
import com.talvotra.fragments.StepAuthorizationFragment;
import com.talvotra.models.Account;
import com.talvotra.models.DailyTip;
import com.talvotra.models.Step;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.services.GimbalService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode has Robolectric render views with real graphics, and the two AppTest
 * classes are installed as shadows for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class MainScreenJobsTest {

    // Card number used for every main-screen launch and for account creation; the my-cards test
    // expects this exact string to appear in the card list.
    private static final String CARD = "123456789012";

    // The cast means any activity other than MainActivity throws ClassCastException; the result is
    // null while the container holds no fragment.
    private static Fragment current(Activity a) {
        return ((MainActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a tab of the bottom bar and waits for its screen to show these words. */
    private static void tab(MainActivity main, int id, Class<?> fragment, String... words) throws Exception {
        AppTest.tap(main, id);
        // The && short-circuits, so isResumed is called only once the fragment is of the wanted
        // type; isInstance(null) is false, so an empty container just keeps waiting.
        AppTest.await(main, () -> fragment.isInstance(current(main)) && current(main).isResumed());
        AppTest.shows(main, words);
    }

    /** The steps onboarding that a user with no tracker sees first, finished as "begin tracking" does. */
    private static void stepsOnboarding(MainActivity main) throws Exception {
        // peek leaves the request queued, so the get on the next line still finds it.
        AppTest.await(main, () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Answering with the same intent lets Robolectric match the original request code, so the
        // activity's result handler sees RESULT_OK for its own request.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /** The words of a dialog, title|text|button. */
    private static String words(Dialog dialog) {
        // For example, a title "Streaks", its text and a "Keep going" button give
        // "Streaks|<text>|Keep going"; a dialog with no texts gives the empty string.
        return String.join("|", AppTest.texts(dialog));
    }

    /** The server modals shown. */
    private static List<Dialog> modals(MainActivity main) {
        List<Dialog> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments that are not DialogFragments, or that have no dialog yet, yield null and
            // are skipped.
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            // The tag filter leaves out server_error_dialog and custom_msg_dialog_ending, which
            // the tests fetch separately by tag.
            if (d != null && d.isShowing() && "custom_msg_dialog".equals(f.getTag())) shown.add(d);
        }
        // Order follows the fragment manager's list, and the home-steps test compares the joined
        // words as one string, so that order matters there.
        return shown;
    }

    private static List<String> modalWords(MainActivity main) {
        return modals(main).stream().map(MainScreenJobsTest::words).collect(Collectors.toList());
    }

    /** Taps the button of the shown modal with this title, once it is drawn whole. */
    private static void tapModal(MainActivity main, String title) {
        // Matching the title plus "|" keeps a title from matching another that merely starts with
        // it; get throws NoSuchElementException when no such modal is showing.
        Dialog d = modals(main).stream().filter(m -> words(m).startsWith(title + "|")).findFirst().get();
        AppTest.screen(d.getWindow().getDecorView(), "modal " + title);
        d.findViewById(R.id.btn_affirmative).performClick();
        AppTest.frames(main, 300);
    }

    private static String badge(MainActivity main) {
        // The tab's texts joined with "Offers" removed, so a tab reading "Offers" and "5" gives
        // "5", and a tab with no count gives "".
        return String.join("", AppTest.texts(main.findViewById(R.id.tab_offers))).replace("Offers", "");
    }

    /** Whether the server holds the steps of that day that the app posts. */
    private static boolean posted(LocalDate day) {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, so this finds the day only if Step
        // serializes its day field in that same form.
        return new Gson().toJson(AppTest.<List<Step>>answer(CarrotApiManager.getInstance()::getSteps)).contains("\"day\":\"" + day + "\"");
    }

    /** The plain seed again, and a new app process: the ended program's flag is gone with the old one. */
    @After
    public void plainSeedAndProcess() {
        // Tests that seed the server leave this property set; clearing it keeps the next test on
        // the plain seed.
        System.clearProperty("server.seed");
        // A static field is not reset by building new activities, so it is set false here before
        // the next test.
        BaseActivity.isDialogEngingShow = false;
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void tabsShowTheirScreensAndBackGoesThroughTheTabHistory() throws Exception {
        MainActivity main = AppTest.main(CARD);
        // The tip title is read from the API, so the check follows whatever tip the server returns
        // rather than a fixed string.
        String tip = AppTest.<DailyTip>answer(CarrotApiManager.getInstance()::getTipOfTheDay).getTitle();
        AppTest.shows(main, tip, "Track steps with my phone", "Track steps with Fitbit", "Track steps with Samsung Health",
                "Survey", "Home", "Offers", "Steps", "Friends", "Account");
        tab(main, R.id.tab_offers, ActionCarouselFragment.class, "Tell us about your week");
        // A user with no tracker gets an activity started for a result on the steps tab;
        // stepsOnboarding answers it before the fragment can appear.
        AppTest.tap(main, R.id.tab_steps);
        stepsOnboarding(main);
        AppTest.await(main, () -> current(main) instanceof StepAuthorizationFragment);
        AppTest.shows(main, "Track steps with Samsung Health");
        tab(main, R.id.tab_invite, FriendsTabHost.class, "Invite friends");
        tab(main, R.id.tab_account, AccountFragment.class, "Northwind Rewards", "My cards");
        AppTest.screen(main, "account_tab");
        // Back walks the tab history in reverse: Account, then Friends, then Steps.
        main.onBackPressed();
        AppTest.await(main, () -> current(main) instanceof FriendsTabHost);
        main.onBackPressed();
        AppTest.await(main, () -> current(main) instanceof StepAuthorizationFragment);
        // These two presses are not awaited in between; only the arrival at Home is checked.
        main.onBackPressed();
        main.onBackPressed();
        AppTest.await(main, () -> current(main) instanceof HomeFragment);
        AppTest.shows(main, tip);
        // Back on Home with no tab history left finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeOffersOpenTheEarnTabAtTheTappedCard() throws Exception {
        MainActivity main = AppTest.main(CARD);
        RecyclerView offers = main.findViewById(R.id.rv_offers);
        AppTest.await(main, () -> offers.getAdapter().getItemCount() > 3);
        List<String> grid = AppTest.rows(main, offers);
        // Prefixes of the joined texts of each grid row in order; the size check on the next line
        // requires exactly these nine rows.
        String[] labels = {"New|Survey|", "Presented by Greenleaf Health|New|Scored quiz|", "New|Article|Limited to ", "New|Survey|",
                "Friends|Invite", "Steps|Start Tracking", "Nearby|Turn On", "Recipes|Open", "Boost your rewards|Get Plus"};
        assertEquals(grid.toString(), labels.length, grid.size());
        for (int i = 0; i < labels.length; i++) assertTrue(grid.toString(), grid.get(i).startsWith(labels[i]));
        String[] titles = {"Tell us about your week", "Fruit quiz", "Read: five tips for better sleep", "Your last check-up"};
        for (int i = 0; i < titles.length; i++) {
            // Tapping an offer moves to the earn tab, so every pass after the first goes back Home
            // before the next tap.
            if (i > 0) tab(main, R.id.tab_home, HomeFragment.class, "Survey");
            RecyclerView shown = main.findViewById(R.id.rv_offers);
            AppTest.await(main, () -> shown.getAdapter().getItemCount() > 3);
            // findViewHolderForAdapterPosition returns null for positions that are not laid out,
            // so the row is scrolled in and frames are run before it is read.
            shown.scrollToPosition(i);
            AppTest.frames(main, 100);
            AppTest.tap(main, shown.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_action));
            AppTest.await(main, () -> current(main) instanceof ActionCarouselFragment);
            RecyclerView cards = main.findViewById(R.id.rv_action);
            String title = titles[i];
            // The condition rejects NO_POSITION (-1) and position 0, then requires the last fully
            // shown card to carry the tapped offer's title, meaning the carousel moved to that
            // card.
            AppTest.await(main, () -> {
                int at = ((LinearLayoutManager) cards.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                return at > 0 && AppTest.texts(cards.findViewHolderForAdapterPosition(at).itemView).contains(title);
            });
            AppTest.screen(main, "earn_at_" + i);
        }
    }

    @Test
    public void newOffersBadgeLeavesOutStartedActions() throws Exception {
        MainActivity main = AppTest.main(CARD);
        // Five new offers before anything is started; answering one question of the survey and
        // moving on should drop the count to four.
        AppTest.await(main, () -> badge(main).equals("5"));
        AppTest.tap(main, AppTest.card(main, AppTest.earnTab(main), "Tell us about your week").findViewById(R.id.btn_earn_points));
        ActionActivity survey = AppTest.next(main, ActionActivity.class);
        AppTest.shows(survey, "Which activity did you do most?");
        ((android.view.ViewGroup) survey.findViewById(R.id.question_radios)).getChildAt(1).performClick();
        // Moving to the second question is what marks the survey as started; the next line checks
        // it arrived.
        AppTest.tap(survey, R.id.btn_next_question);
        AppTest.shows(survey, "How much did you spend on sports gear?");
        tab(main, R.id.tab_home, HomeFragment.class, "Survey");
        AppTest.await(main, () -> badge(main).equals("4"));
    }

    @Test
    public void earnCarouselShowsActionsPollAndAdsAsCards() throws Exception {
        MainActivity main = AppTest.main(CARD);
        tab(main, R.id.tab_offers, ActionCarouselFragment.class, "Tell us about your week");
        RecyclerView cards = main.findViewById(R.id.rv_action);
        AppTest.await(main, () -> cards.getAdapter().getItemCount() > 2);
        List<String> rows = AppTest.rows(main, cards);
        // Twelve rows in all; only the eight cards below are checked, and only for their order.
        assertEquals(rows.toString(), 12, rows.size());
        String all = String.join("/", rows);
        int at = 0;
        // Action cards, then the poll with its three answers, then the four ad cards.
        for (String card : new String[] {"Survey|Tell us about your week|Earn 25 pts", "Scored quiz|Fruit quiz|Earn up to 40 pts",
                "Article|Read: five tips for better sleep|Limited to ", "Do you eat breakfast every day?|Yes|Most days|No",
                "Invite your friends|Earn points when friends join|Invite", "Track your steps|Earn points for reaching daily goals",
                "Offers near you|Turn on location for offers nearby|Turn on", "Healthy recipes|A new recipe every week|Open"}) {
            // Each card must be found past the start of the previous one, so a card out of order
            // fails even if present.
            assertTrue(all, all.indexOf(card, at) > at);
            at = all.indexOf(card, at);
        }
    }

    @Test
    public void adCardsLeadToFriendsStepsAndTheirLink() throws Exception {
        MainActivity main = AppTest.main(CARD);
        AppTest.tap(main, AppTest.card(main, AppTest.earnTab(main), "Invite your friends").findViewById(R.id.btn_earn_points));
        AppTest.await(main, () -> current(main) instanceof FriendsTabHost);
        AppTest.shows(main, "Invite friends");
        // The steps ad card leads into the same for-result onboarding as the steps tab, answered
        // here with RESULT_OK.
        AppTest.tap(main, AppTest.card(main, AppTest.earnTab(main), "Track your steps").findViewById(R.id.btn_earn_points));
        stepsOnboarding(main);
        AppTest.await(main, () -> current(main) instanceof StepAuthorizationFragment);
        AppTest.shows(main, "Track steps with my phone");
        AppTest.tap(main, AppTest.card(main, AppTest.earnTab(main), "Healthy recipes").findViewById(R.id.btn_earn_points));
        Intent link = shadowOf(main).getNextStartedActivity();
        // The link travels as a string extra keyed by the ACTION_VIEW constant, not as the
        // intent's data.
        assertEquals(AppTest.server.getBaseUrl() + "pages/recipes", link.getStringExtra(Intent.ACTION_VIEW));
    }

    @Test
    public void locationGrantStartsPlaceMonitoring() throws Exception {
        MainActivity main = AppTest.main(CARD);
        AppTest.tap(main, AppTest.card(main, AppTest.earnTab(main), "Offers near you").findViewById(R.id.btn_earn_points));
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Granting in the shadow application makes later permission checks agree with the result
        // passed below.
        shadowOf(main.getApplication()).grantPermissions(ask.requestedPermissions);
        // The handler is called directly with two GRANTED results, one per requested permission in
        // the expected case.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent service;
        // Other services may be started too, so the queue is drained until GimbalService shows up
        // or it runs out; null means it never started.
        do {
            service = shadowOf(main).getNextStartedService();
        } while (service != null && !new ComponentName(main, GimbalService.class).equals(service.getComponent()));
        assertTrue(service != null);
        tab(main, R.id.tab_home, HomeFragment.class, "Survey");
        tab(main, R.id.tab_offers, ActionCarouselFragment.class, "Tell us about your week");
        // After the grant and a round trip through Home, the location card is expected to be gone
        // from the earn carousel.
        assertFalse(String.join("/", AppTest.rows(main, main.findViewById(R.id.rv_action))).contains("Offers near you"));
    }

    @Test
    public void plusCardOpensTheSubscribeDialogAndStaysUnpaid() throws Exception {
        MainActivity main = AppTest.main(CARD);
        RecyclerView offers = main.findViewById(R.id.rv_offers);
        // Exactly nine items, the last at position 8 being the Plus card.
        AppTest.await(main, () -> offers.getAdapter().getItemCount() == 9);
        offers.scrollToPosition(8);
        AppTest.frames(main, 100);
        AppTest.shows(main, "Boost your rewards", "Get Plus");
        AppTest.tap(main, offers.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.btn_purchase));
        Dialog plus = AppTest.dialog(main, "custom_msg_dialog");
        // The dialog's words run from the title through price lines to the three links at the end.
        assertTrue(words(plus), words(plus).startsWith("Boost your rewards|5x|5x|$4.99 per month|"));
        assertTrue(words(plus), words(plus).endsWith("|Privacy policy|Terms|Restore purchase"));
        // Restoring with nothing bought is expected to leave the dialog open.
        plus.findViewById(R.id.restore_purchase_link).performClick();
        AppTest.frames(main, 300);
        assertTrue(plus.isShowing());
        RecyclerView tiers = plus.findViewById(R.id.rv_carrot_plus);
        // The month button of whichever tier is first fully visible is tapped.
        tiers.findViewHolderForAdapterPosition(((LinearLayoutManager) tiers.getLayoutManager()).findFirstCompletelyVisibleItemPosition())
                .itemView.findViewById(R.id.btn_purchase_month).performClick();
        AppTest.frames(main, 1000);
        assertFalse(plus.isShowing());
        // After the purchase flow closes, no other server modal is expected and the user keeps an
        // empty active subscription, even in a fresh launch.
        assertTrue(modalWords(main).isEmpty());
        assertEquals("", AppTest.user().getActiveSubscription());
        assertFalse(AppTest.texts(AppTest.relaunch()).toString().contains("PLUS"));
    }

    @Test
    public void homeStepsAndTheirServerModalsShowTheirWordsOnceEach() throws Exception {
        Fitness.clearSteps();
        // Yesterday's 1000 steps and today's 4321 are seeded before the Android tracker is picked.
        Fitness.addSteps(LocalDate.now().minusDays(1).toString(), 1000);
        Fitness.addSteps(LocalDate.now().toString(), 4321);
        MainActivity main = AppTest.tracker(AppTest.main(CARD), R.id.btn_step_tracking_with_android);
        AppTest.await(main, () -> posted(LocalDate.now()));
        MainActivity again = AppTest.relaunch();
        // The relaunch shows two server modals; their words are compared as one ordered list
        // string.
        AppTest.await(again, () -> modals(again).size() == 2);
        assertEquals("[Streaks|Reach your daily goal several days in a row to build a streak.|Keep going, "
                + "First goal reached!|You reached your goal. Reach it again tomorrow to build a streak.|Keep going]", modalWords(again).toString());
        tapModal(again, "Streaks");
        tapModal(again, "First goal reached!");
        // today's count under the ring shows whole on the screen, above the offers
        AppTest.screen(again, "home_steps");
        View count = again.findViewById(R.id.steps_taken);
        Rect seen = new Rect();
        // The count counts as shown whole only when its visible rect on screen is as tall as the
        // view itself.
        assertTrue(count.getGlobalVisibleRect(seen) && seen.height() == count.getHeight());
        // Resyncing is what posts yesterday's steps, awaited on the next line.
        AppTest.tap(again, R.id.btn_resync_steps);
        AppTest.await(again, () -> posted(LocalDate.now().minusDays(1)));
        String home = String.join("/", AppTest.rows(again, again.findViewById(R.id.rv_step_challenges)));
        // Today's 4321 steps shown with a grouping comma against a goal of 3000.
        assertTrue(home, home.contains("4,321/3000|") && home.contains("Ten thousand club"));
        MainActivity third = AppTest.relaunch();
        AppTest.await(third, () -> modals(third).size() == 2);
        // Yesterday's 1000 steps fall below the 3000 goal, so the third launch shows the no-points
        // and streak-ended modals.
        assertEquals("[No points for yesterday|Yesterday's steps fell short of your daily goal, so it earned no points. Reach today's goal to earn them.|Learn more, "
                + "Streak ended|You missed your goal yesterday. Start a new streak today!|Keep going]",
                modalWords(third).toString());
        tapModal(third, "No points for yesterday");
        // The Learn more button opens the zero-points page, again as an ACTION_VIEW string extra.
        assertEquals(AppTest.server.getBaseUrl() + "pages/zero-points", shadowOf(third).getNextStartedActivity().getStringExtra(Intent.ACTION_VIEW));
    }

    @Test
    public void serverModalsForCardsAndSyncShowTheirWordsOnceEach() throws Exception {
        // Samsung Health starts with no steps, so the sync prompt is expected.
        HealthDataStore.clearSteps();
        MainActivity main = AppTest.tracker(AppTest.main(CARD), R.id.btn_step_tracking_with_samsung);
        AppTest.await(main, () -> AppTest.user().isStepsEnabled());
        // Marks the first provider in the seed as disabled by the system, which should bring up
        // the reward-program modal.
        AppTest.seed(s -> s.getAsJsonArray("providers").get(0).getAsJsonObject().addProperty("system_disabled", true));
        MainActivity again = AppTest.relaunch();
        // At least two modals, checked with containsAll, so their order and any extra modals do
        // not fail the test.
        AppTest.await(again, () -> modals(again).size() >= 2);
        List<String> shown = modalWords(again);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "Reward program unavailable|Your reward program is no longer available. Please choose another card.|Choose another card",
                "Sync your steps|Sync your steps to see your latest progress.|Sync now")));
        tapModal(again, "Sync your steps");
        // Choosing another card leads to MyCardFragment.
        tapModal(again, "Reward program unavailable");
        AppTest.await(again, () -> current(again) instanceof MyCardFragment);
        AppTest.shows(again, "My cards", "Add a new card");
        MainActivity third = AppTest.relaunch();
        // Waiting for the offers adapter gives the third launch time to load before checking that
        // neither modal returns.
        AppTest.await(third, () -> ((RecyclerView) third.findViewById(R.id.rv_offers)).getAdapter() != null);
        assertFalse(modalWords(third).toString(), modalWords(third).toString().contains("Reward program unavailable"));
        assertFalse(modalWords(third).toString(), modalWords(third).toString().contains("Sync your steps"));
    }

    @Test
    public void maintenanceOldVersionAndEndedProgramReachTheirScreens() throws Exception {
        AppTest.main(CARD);
        // With maintenance on, a relaunch shows server_error_dialog with a title and text but no
        // button text.
        AppTest.seed(s -> s.getAsJsonObject("service").addProperty("maintenance", true));
        MainActivity main = AppTest.relaunch();
        assertEquals("Under maintenance|We are making the app better. Please come back in an hour.",
                words(AppTest.dialog(main, "server_error_dialog")));
        // A minimum version of 141 brings up the update dialog, whose button opens the store page.
        AppTest.seed(s -> s.getAsJsonObject("service").addProperty("minimum_app_version", 141));
        main = AppTest.relaunch();
        Dialog update = AppTest.dialog(main, "server_error_dialog");
        assertEquals("Update needed|This version of the app is no longer supported. Please update it from the store.|Learn more",
                words(update));
        update.findViewById(R.id.btn_affirmative).performClick();
        assertEquals(AppTest.server.getBaseUrl() + "pages/store", shadowOf(main).getNextStartedActivity().getStringExtra(Intent.ACTION_VIEW));
        AppTest.seed(s -> s.getAsJsonObject("service").addProperty("program_ended", true));
        // With the program ended, MainActivity hands off to the splash screen and finishes.
        main = AppTest.next(AppTest.launch(), MainActivity.class);
        SplashScreenActivity splash = AppTest.next(main, SplashScreenActivity.class);
        assertTrue(main.isFinishing());
        Dialog ended = AppTest.dialog(splash, "custom_msg_dialog_ending");
        assertEquals("Thank you for walking with us|The program has ended. Thank you for taking part.|Learn more", words(ended));
        ended.findViewById(R.id.txt_learn_more).performClick();
        // Unlike the other links, the ending page is passed as the intent's data URI.
        assertEquals(AppTest.server.getBaseUrl() + "pages/ending", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void myCardsShowTheCardAgainOnceMaintenanceIsOver() throws Exception {
        MainActivity main = AppTest.main(CARD);
        tab(main, R.id.tab_account, AccountFragment.class, "My cards");
        // Maintenance is turned on after the account tab is already shown, so only the change-card
        // request meets the error dialog.
        AppTest.seed(s -> s.getAsJsonObject("service").addProperty("maintenance", true));
        AppTest.tap(main, R.id.btn_change_card);
        Dialog down = AppTest.dialog(main, "server_error_dialog");
        AppTest.tap(main, down.findViewById(R.id.btn_close));
        // Clearing the property here ends maintenance in the middle of the test, so the second
        // change-card attempt succeeds.
        System.clearProperty("server.seed");
        AppTest.tap(main, "Navigate up");
        AppTest.await(main, () -> current(main) instanceof AccountFragment);
        AppTest.tap(main, R.id.btn_change_card);
        AppTest.await(main, () -> current(main) instanceof MyCardFragment);
        AppTest.shows(main, "My cards", CARD, "Add a new card");
    }

    @Test
    public void deepLinksOpenTheirTabOrScreen() throws Exception {
        // Signs up and opens the main screen once; the controller below then builds a second
        // MainActivity that receives the links.
        AppTest.main(CARD);
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = running.get();
        // The scheme is read from MainActivity's first intent filter, so the test follows the
        // manifest rather than a fixed string.
        String scheme = shadowOf(main.getPackageManager()).getIntentFiltersForActivity(
                new ComponentName(main, MainActivity.class)).get(0).getDataScheme(0);
        // pause, newIntent and resume deliver the link to the running activity as a new intent,
        // the way a link reaches an activity that is already open.
        running.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://open?account"))).resume();
        AppTest.await(main, () -> current(main) instanceof AccountFragment);
        AppTest.shows(main, "Northwind Rewards", "My cards");
        running.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://open?offers"))).resume();
        AppTest.await(main, () -> current(main) instanceof ActionCarouselFragment);
        AppTest.shows(main, "Tell us about your week");
        running.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://open?promo_code"))).resume();
        AppTest.next(main, EnterPromoCodeActivity.class);
    }

    @Test
    public void initializerRoutesIncompleteUsersBackIntoOnboarding() throws Exception {
        AppTest.launch();
        // Each row holds the postal code, whether an account with CARD is created, the screen
        // expected next and a word it must show.
        for (Object[] user : new Object[][] {{"M5V 1A1", false, EnterPromoCodeActivity.class, "Skip"},
                {"Z1Z 1Z1", true, LaunchingSoonActivity.class, "Launching soon"}, {null, true, TellUsAboutYourselfActivity.class, "Gender"}}) {
            // The onboarding status is set back to 0 before each user so that the previous row's
            // progress does not carry over.
            RuntimeEnvironment.getApplication().getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE, 0)
                    .edit().putInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, 0).commit();
            // System.nanoTime keeps each email distinct, so every row signs up a new user.
            AppTest.signedInUser("main" + System.nanoTime() + "@example.com", "Ann", (String) user[0]);
            if ((Boolean) user[1]) {
                AppTest.<Account>answer(cb -> CarrotApiManager.getInstance().createAccount(new AccountCreateRequest(1, CARD, null), cb));
            }
            MainActivity main = AppTest.next(AppTest.launch(), MainActivity.class);
            // MainActivity should finish and route the incomplete user on to that row's onboarding
            // screen.
            AppTest.await(main, main::isFinishing);
            @SuppressWarnings("unchecked")
            Activity next = AppTest.next(main, (Class<? extends Activity>) user[2]);
            AppTest.shows(next, (String) user[3]);
        }
    }
}
