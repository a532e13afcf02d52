/*
 * Robolectric tests that drive the app's step features from the screens inward. They cover
 * choosing the phone or the Samsung SDK as tracker, GCM sync tasks, step history and community
 * lists with paging, challenges, and the interstitials shown at launch. Most tests start from
 * phone(), which picks the phone tracker and then polls the server's fitness device status until
 * it names a source. AppTest helpers launch screens, tap, wait and read on-screen texts in order,
 * and several assertions index into that order. Some tests reach the app's OkHttpClient by
 * reflection and add interceptors that hold, drop or rewrite chosen requests, removing them
 * afterwards. Tests that change the default time zone rely on homeZone to restore it.
 */
package com.talvotra;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.TaskParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.talvotra.activities.InterstitialActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.StepHistoryActivity;
import com.talvotra.activities.WebViewActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.ResponseBody;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.adapters.BaseHorizontalAdapter;
import com.talvotra.api.CarrotApiService;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.ContentState;
import com.talvotra.models.Account;
import com.talvotra.models.Friend;
import com.talvotra.models.Initializer;
import com.talvotra.models.Interstitial;
import com.talvotra.models.Step;
import com.talvotra.models.StepChallenges;
import com.talvotra.models.StepsStatus;
import com.talvotra.models.Transaction;
import com.talvotra.models.User;
import com.talvotra.services.SyncStepDataService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import retrofit.client.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets AppTest.screen draw real pixels, and the config installs AppTest's
 * RealTabHost and RealTabSpec shadows for the tabbed main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class StepJobsTest {

    // Runs after every test; TimeZone.setDefault(null) resets the default to the zone the JVM
    // started with, undoing the GMT-12:00 and GMT+14:00 settings some tests make.
    @After
    public void homeZone() {
        TimeZone.setDefault(null);
    }

    // ISO date of the day daysAgo before today: day(0) is today, day(3) three days back;
    // LocalDate.now reads the default zone, so a test that changes the zone shifts these dates
    // too.
    static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    /** The steps tab once the phone is chosen as the tracker and the server knows it. */
    static MainActivity phone(MainActivity main) throws Exception {
        // The steps screen showing "Sync steps" confirms the choice on the device; the poll then
        // waits until the server also holds a source, so later posts and checks run after the
        // server knows the tracker.
        AppTest.shows(AppTest.tracker(main, R.id.btn_step_tracking_with_android), "Sync steps");
        AppTest.await(() -> status().getSource() != null);
        return main;
    }

    // Launches the main screen for this account identifier and chooses the phone tracker on it.
    static MainActivity phone() throws Exception {
        return phone(AppTest.main("1234 5678 9012"));
    }

    // AppTest.next builds the history activity from the intent the tap started and returns it.
    static StepHistoryActivity history(MainActivity main) throws Exception {
        AppTest.tap(main, "Step history");
        return AppTest.next(main, StepHistoryActivity.class);
    }

    /** Runs the scheduled GCM task with this tag in the sync service: the result it gives. */
    static int runTask(String tag) throws Exception {
        // Builds the sync service through its lifecycle and calls onRunTask directly with the tag
        // and the extras of the task AppTest.task finds for that tag, so the test gets
        // GcmNetworkManager's result code without waiting for a scheduler.
        return Robolectric.setupService(SyncStepDataService.class).onRunTask(new TaskParams(tag, AppTest.task(tag).getExtras()));
    }

    @Test
    public void phoneTrackerShowsTodaysStepsGoalAndChallengesInTheCardsCurrency() throws Exception {
        // Earlier days are cleared so the only count is today's 1500, which the tab formats as
        // "1,500".
        Fitness.clearSteps();
        Fitness.addSteps(day(0), 1500);
        // The card chosen here earns miles, so rewards read "5 miles" and "30 mi" instead of
        // points.
        MainActivity main = phone(AppTest.main(2, "MM123456"));
        List<String> shown = AppTest.shows(main, "1,500", "Daily goal", "Time left", "Earn 5 miles", "Today's reward",
                "Current streak (days)", "Longest streak (days)", "Step it up", "Earn 30 mi", "Start challenge", "Step together",
                "Invite a friend, then both reach 7,000 steps on 3 of 5 days.");
        // A value follows its caption in the texts' order, so the entry after "Status:" is the
        // status itself.
        assertEquals("available", shown.get(shown.indexOf("Status:") + 1));
        AppTest.onScreen(main, "Time left");
        AppTest.screen(main, "steps_tab");
        // No points wording and none of these labels may remain for a miles card.
        assertFalse(shown.toString(), shown.contains("Old points value") || shown.contains("Steps points label") || shown.contains("Earn 30 pts"));
        AppTest.onScreen(main, "Step together");
        AppTest.screen(main, "steps_tab_end");
    }

    @Test
    public void syncTasksPostTodayAndTheLastDays() throws Exception {
        Fitness.clearSteps();
        // Today's 4200 is reached by the one-time and periodic syncs; 6100 three days back only by
        // the last-days sync.
        Fitness.addSteps(day(0), 4200);
        Fitness.addSteps(day(3), 6100);
        MainActivity main = phone();
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_ONE_TIME));
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_PERIODIC));
        // Scheduling the last-days task first gives runTask a task with this tag and its extras to
        // run.
        SyncStepDataService.startOneOffTask(main, SyncStepDataService.SyncMode.SYNC_LAST_DAYS);
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_LAST_DAYS));
        // The day three back can reach the history only through the last-days sync.
        AppTest.shows(history(main), "6,100");
    }

    /** A goal transactions fetch made while steps are posted: once the post is answered, they are fetched anew. */
    @Test
    public void goalTransactionsAreFetchedAnewOnceThePostedStepsAreAnswered() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        // Reads the private favourite account by reflection for the id the goal transactions are
        // asked for.
        int account = ((Account) AppTest.field(main, "mFavouriteAccount")).getId();
        CarrotApiManager api = CarrotApiManager.getInstance();
        // The registered client tag goes as the last argument of the transactions call.
        String client = api.registerClient();
        // Each get asks the server afresh and blocks in AppTest.answer until the callback gives
        // the list, returning its size.
        Supplier<Integer> goals = () -> AppTest.<List<Transaction>>answer(
                cb -> api.getTransactionsWithActivityType(account, "goal_complete", false, cb, client)).size();
        // No goal transaction exists before any steps are posted.
        assertEquals(0, (int) goals.get());
        // The app's HTTP client holds the POST until the fetch made meanwhile is answered.
        CountDownLatch held = new CountDownLatch(1);
        OkHttpClient http = (OkHttpClient) AppTest.field(CarrotApiService.getInstance(main), "mOkHttpClient");
        Interceptor hold = chain -> {
            // Only POSTs to a path ending in /steps wait on the latch; every other call, the goal
            // fetch included, passes straight on.
            if (chain.request().method().equals("POST") && chain.request().httpUrl().encodedPath().endsWith("/steps")) {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    // Interruption is turned into the IOException an interceptor may throw.
                    throw new java.io.IOException(e);
                }
            }
            return chain.proceed(chain.request());
        };
        // Added after the first fetch so that fetch is never held.
        http.networkInterceptors().add(hold);
        boolean[] answered = new boolean[1];
        // 3500 steps today exceeds the 3,000-step daily goal the other tests show, so the server's
        // answer should complete a goal.
        api.postSteps(Collections.singletonList(new Step(3500, System.currentTimeMillis(), "device", day(0))), new BaseCarrotCallback<JSONObject>() {
            @Override
            public void success(JSONObject o, Response response) {
                // One-element array so the callback can set the flag; set only on success.
                answered[0] = true;
            }
        });
        // Asked while the POST is held: still zero, an answer the app must not keep once the post
        // is answered.
        assertEquals(0, (int) goals.get());
        // Releases the POST; its answer is awaited before the interceptor is removed.
        held.countDown();
        AppTest.await(() -> answered[0]);
        http.networkInterceptors().remove(hold);
        // A fresh fetch now returns the one goal transaction the posted steps earned.
        assertEquals(1, (int) goals.get());
    }

    @Test
    public void resyncOnTheStepsTabFillsTheHistory() throws Exception {
        Fitness.clearSteps();
        // 3456 steps yesterday: not today, so only the last-days resync can post them.
        Fitness.addSteps(day(1), 3456);
        MainActivity main = phone();
        // The tap schedules the last-days task that runTask then finds and runs.
        AppTest.tap(main, "Sync steps");
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_LAST_DAYS));
        StepHistoryActivity history = history(main);
        // 115% is the share of the goal: 3456 of 3,000 is 115.2%, shown as a whole percent.
        List<String> shown = AppTest.shows(history, "3,456", "115%");
        AppTest.screen(history, "history");
        // The caption follows its count in the texts' order.
        assertEquals(shown.toString(), "steps taken", shown.get(shown.indexOf("3,456") + 1));
    }

    /** An older history page fails while the user scrolls on: its loading row goes, and scrolling down again loads it. */
    @Test
    public void historyPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        MainActivity main = phone();
        // Posts 2345 steps sixty days back so they fall on an older history page, not the first.
        AppTest.<JSONObject>answer(cb -> CarrotApiManager.getInstance().postSteps(
                Collections.singletonList(new Step(2345, System.currentTimeMillis(), "device", day(60))), cb));
        StepHistoryActivity history = history(main);
        RecyclerView list = history.findViewById(R.id.rv_step_history);
        // The first page's before parameter is today's date; any other value marks a later page.
        nextPageFails(history, list, "/daily_history", "before", day(0));
        // Each poll scrolls up, then further down, so the list reaches its end again and asks once
        // more for the failed page; it ends when the old day's count shows.
        AppTest.await(history, () -> {
            list.scrollBy(0, -300);
            list.scrollBy(0, 600);
            return AppTest.texts(list).contains("2,345");
        });
    }

    /** A later page of this month's community board fails: its loading row goes. */
    @Test
    public void communityPageThatFailedDropsItsLoadingRow() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        phone(main);
        AppTest.tap(main, "Community");
        AppTest.shows(main, "Maya C.");
        // The first community page has page=1, so the request for any later page is the one
        // dropped.
        nextPageFails(main, main.findViewById(R.id.rv_friends), "/this_month", "page", "1");
    }

    /**
     * Scrolls the list until it asks for a page past its first (whose query parameter has another value), which the
     * app's HTTP client holds while the user scrolls on, then drops as a lost network would: the loading row goes.
     */
    static void nextPageFails(Activity a, RecyclerView list, String path, String param, String first) throws Exception {
        // Holds the failing request until the test has scrolled on.
        CountDownLatch held = new CountDownLatch(1);
        // Counts later-page requests; the post-increment lets only the first (count 0) fail, and
        // every retry proceeds.
        int[] later = new int[1];
        OkHttpClient http = (OkHttpClient) AppTest.field(CarrotApiService.getInstance(a), "mOkHttpClient");
        Interceptor drop = chain -> {
            if (chain.request().httpUrl().encodedPath().endsWith(path)
                    && !first.equals(chain.request().httpUrl().queryParameter(param)) && later[0]++ == 0) {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the request still fails below.
                    Thread.currentThread().interrupt();
                }
                // Thrown once the latch opens, as a connection lost mid-request would fail.
                throw new java.io.IOException("network lost");
            }
            return chain.proceed(chain.request());
        };
        http.interceptors().add(drop);
        try {
            // Scrolls 300 px per poll until exactly one later-page request has reached the
            // interceptor and is held.
            AppTest.await(a, () -> {
                list.scrollBy(0, 300);
                return later[0] == 1;
            });
            // One more scroll while the request is still held, as a user scrolling on.
            list.scrollBy(0, 300);
            // Lets the held request fail with its IOException.
            held.countDown();
            // The adapter returns to HAS_RESULTS once the failure has removed its loading row.
            AppTest.await(a, () -> ((BaseHorizontalAdapter<?>) list.getAdapter()).getContentState() == ContentState.HAS_RESULTS);
        } finally {
            // Removed in finally so requests after this helper pass unchanged, also when a wait
            // fails.
            http.interceptors().remove(drop);
        }
    }

    static StepsStatus status() {
        // Blocks until the server's device status arrives; phone() polls its source until it is
        // non-null.
        return AppTest.answer(CarrotApiManager.getInstance()::getFitnessDeviceStatus);
    }

    @Test
    public void samsungHealthShowsTodayAndResyncsTheLastDays() throws Exception {
        HealthDataStore.clearSteps();
        // Today's 5300 shows on the steps screen; 6400 four days back reaches the history only
        // through the resync.
        HealthDataStore.addSteps(day(0), 5300);
        HealthDataStore.addSteps(day(4), 6400);
        MainActivity main = AppTest.tracker(AppTest.main("1234 5678 9012"), R.id.btn_step_tracking_with_samsung);
        // once Connect succeeds, the steps screen shows in the tracker screen's place
        AppTest.shows(main, "My supporters", "5,300");
        AppTest.screen(main, "steps-Samsung-Health");
        // The server records "samsung_health" as source once the app registers this tracker.
        AppTest.await(() -> "samsung_health".equals(status().getSource()));
        // A new launch must still open on the Samsung steps screen with today's count.
        MainActivity again = AppTest.relaunch();
        AppTest.tap(again, R.id.tab_steps);
        AppTest.shows(again, "5,300");
        AppTest.tap(again, "Sync steps");
        AppTest.shows(history(again), "6,400");
    }

    /**
     * New steps reach the sensor listeners. A reading is dropped while the step poller's minute runs,
     * so, as on a device, the next readings (of no new steps) follow a minute later.
     */
    static void sensor(MainActivity main, int steps, String total) throws Exception {
        // Up to three readings, each a minute apart; only the first adds the new steps, and later
        // ones add none so that a reading taken after a dropped one carries the same total.
        for (int reading = 0; reading < 3; reading++) {
            // Advancing the main looper 61 s lets the step poller's minute end before the next
            // reading.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
            Fitness.addSteps(day(0), reading == 0 ? steps : 0);
            // Returns once the total shows; an AssertionError from shows means the reading was
            // dropped.
            try {
                AppTest.shows(main, total);
                return;
            } catch (AssertionError notYet) {
                // the reading came while the poller ran
            }
        }
        // Final check: an AssertionError here fails the test.
        AppTest.shows(main, total);
    }

    @Test
    public void liveSensorStepsReachTheStepsAndHomeTabs() throws Exception {
        // Steps start at zero, so 1200 and then 300 more make 1,500.
        Fitness.clearSteps();
        MainActivity main = phone();
        sensor(main, 1200, "1,200");
        // The home tab shows the same live count.
        AppTest.tap(main, R.id.tab_home);
        AppTest.shows(main, "1,200");
        sensor(main, 300, "1,500");
    }

    @Test
    public void acceptedChallengeRowStartsTomorrowThenShowsChart() throws Exception {
        // At GMT-12:00 the device's day is the earliest anywhere, so a challenge accepted now
        // starts on the device's next day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        MainActivity main = phone();
        AppTest.tap(main, "Start challenge");
        AppTest.shows(main, "Challenge starts tomorrow", "Get ready: your challenge begins tomorrow.");
        // The user flies across the date line: on the device's day now the challenge has started.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        // A new launch reads the challenge again under GMT+14:00, where its start day has come.
        MainActivity later = AppTest.relaunch();
        AppTest.tap(later, R.id.tab_steps);
        View row = AppTest.row(later, "Step it up");
        // Once started, the challenge row shows its chart instead of the starts-tomorrow text.
        assertTrue(row.findViewById(R.id.chart_challenge).isShown());
        AppTest.screen(later, "challenge_chart");
    }

    /** The interstitials the app starts when opened again from the launcher, by type. */
    static Map<String, Intent> interstitials(MainActivity main) throws InterruptedException {
        Map<String, Intent> out = new HashMap<>();
        // Each poll drains every activity started for result from the main screen and keeps those
        // with an interstitial extra, keyed by its type; a later one of the same type replaces the
        // earlier. The wait ends once any is found.
        AppTest.await(main, () -> {
            for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (i.intent.hasExtra(InterstitialActivity.EXTRA_INTERSTITIAL)) {
                    out.put(((Interstitial) i.intent.getSerializableExtra(InterstitialActivity.EXTRA_INTERSTITIAL)).getType(), i.intent);
                }
            }
            return !out.isEmpty();
        });
        return out;
    }

    /** The interstitial shown with exactly these words, one of them tapped: it reports itself and closes. */
    static void answer(Intent intent, String tapped, String... words) throws Exception {
        // Builds the interstitial from the intent the main screen started and runs 100 frames so
        // its views are laid out.
        InterstitialActivity shown = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        AppTest.frames(shown, 100);
        AppTest.screen(shown, "interstitial_" + tapped);
        // The texts must equal the words exactly and in order, so an extra or missing text fails.
        assertEquals(Arrays.asList(words), AppTest.texts(shown));
        AppTest.tap(shown, tapped);
        AppTest.await(shown, shown::isFinishing);
        // Finishing with RESULT_OK is how the interstitial reports the tap back to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
    }

    static List<String> serverInterstitials() {
        List<String> out = new ArrayList<>();
        // Types of the interstitials the server's initializer still lists; an answered one should
        // be gone.
        for (Interstitial i : AppTest.<Initializer>answer(CarrotApiManager.getInstance()::getInitializer).getInterstitials()) out.add(i.getType());
        return out;
    }

    @Test
    public void dailyGoalInterstitialNamesTheGoalAndIsToldToTheServer() throws Exception {
        phone();
        // The interstitial names the server's goal, 3,000 steps for 5 points.
        answer(interstitials(AppTest.relaunch()).get("daily_goals"), "Continue",
                "Close", "Your daily goal is ready", "Walk 3,000 steps today to earn 5 points.", "Continue");
        // Answering it is told to the server, which then stops listing it.
        assertFalse(serverInterstitials().contains("daily_goals"));
    }

    @Test
    public void acceptingTheLevelUpPromptOpensTheStepsTabWithTheChallengeTaken() throws Exception {
        phone();
        MainActivity again = AppTest.relaunch();
        // The prompt intent is kept to hand back to the main screen as its result.
        Intent prompt = interstitials(again).get("level_up_goal_prompt");
        answer(prompt, "Accept", "Close", "Ready for a new goal?", "Reach 8,000 steps on 3 of 5 days", "Later", "Accept");
        // Polls until the server holds the first challenge as pending, proof the accept reached
        // it.
        AppTest.await(() -> "pending".equals(AppTest.<StepChallenges>answer(CarrotApiManager.getInstance()::getStepChallenges)
                .getChallenges().get(0).getStatus()));
        // Delivers the OK result as Android would; the main screen then shows the taken challenge.
        shadowOf(again).receiveResult(prompt, Activity.RESULT_OK, null);
        AppTest.onScreen(again, "Challenge starts tomorrow");
        AppTest.screen(again, "accepted_from_interstitial");
        // While it runs, the next launch reminds the user to step it up, until the reminder is answered.
        answer(interstitials(AppTest.relaunch()).get("level_up_goals"), "Not now", "Close", "Step it up", "Reach 8,000 steps on 3 of 5 days", "Not now");
        assertFalse(serverInterstitials().contains("level_up_goals"));
    }

    @Test
    public void communityBoardShowsLastMonthsWinners() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        // Eight friends join, so this month's board of 5 users a page needs more than one page.
        friends("Ben", "Dev", "Eli", "Fay", "Gus", "Hal", "Ivy", "Jo");
        phone(main);
        AppTest.tap(main, "Community");
        // Built as the board prints it: full English month name, a space and the year of the month
        // before now, so in January it is December of the previous year.
        LocalDate last = LocalDate.now().minusMonths(1);
        List<String> shown = AppTest.shows(main, last.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + last.getYear(),
                "Maya C.", "Omar H.", "Lena N.", "goals");
        AppTest.screen(main, "community");
        // The winner's name shows twice; two after its last occurrence stands the goals label.
        assertEquals(shown.toString(), "goals", shown.get(shown.lastIndexOf("Maya C.") + 2));
        // The entry after its first occurrence holds the goal count and a percent.
        assertTrue(shown.toString(), shown.get(shown.indexOf("Maya C.") + 1).matches("21 goals, [0-9]+%"));
        assertFalse(shown.toString(), shown.contains("Subtitle") || shown.contains("New friend points"));
        assertNull(main.findViewById(R.id.provider_card));
        // this month's board, 5 users a page, loads the next page as it is scrolled: the last to sign up shows at its end
        RecyclerView list = main.findViewById(R.id.rv_friends);
        // Scrolls a list height per poll so each page's end triggers the next load; the user who
        // signed up last shows only on the last page.
        AppTest.await(main, () -> {
            list.scrollBy(0, list.getHeight());
            return AppTest.texts(list).contains("Jo L.");
        });
        AppTest.screen(main, "community_end");
    }

    /** Last month's board with two users: both places are filled, and the third stays empty. */
    @Test
    public void communityBoardWithTwoWinnersShowsBoth() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        // The app's HTTP client passes on last month's board with its first two users only, as a smaller community's reads.
        OkHttpClient http = (OkHttpClient) AppTest.field(CarrotApiService.getInstance(main), "mOkHttpClient");
        // Only responses whose path ends in /last_month are rewritten; users are removed at index
        // 2 until two remain.
        Interceptor two = chain -> {
            com.squareup.okhttp.Response r = chain.proceed(chain.request());
            if (!chain.request().httpUrl().encodedPath().endsWith("/last_month")) return r;
            JsonObject board = JsonParser.parseString(r.body().string()).getAsJsonObject();
            while (board.getAsJsonArray("users").size() > 2) board.getAsJsonArray("users").remove(2);
            // A new body replaces the one that was read, since body().string() consumes the
            // original.
            return r.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), board.toString())).build();
        };
        http.interceptors().add(two);
        try {
            phone(main);
            AppTest.tap(main, "Community");
            AppTest.shows(main, "Maya C.", "Omar H.");
            AppTest.screen(main, "community_two_winners");
            assertEquals("Omar H.", AppTest.text(main, R.id.last_month_second_name));
            // The third place's name view is empty.
            assertEquals("", AppTest.text(main, R.id.last_month_third_name));
        } finally {
            http.interceptors().remove(two);
        }
    }

    /**
     * Friends who asked the user, each answered by the user: made through the app's own API, as each of
     * them would. The user first, then the friends, each with their sign-in.
     */
    static User[] friends(String... names) throws Exception {
        CarrotApiManager api = CarrotApiManager.getInstance();
        // The signed-in user comes first in the returned array.
        User me = AppTest.<User>answer(api::getUser);
        User[] users = {me};
        for (String name : names) {
            // The array grows by one per name; index 0 stays the user.
            users = Arrays.copyOf(users, users.length + 1);
            // signedInUser signs in a new user, so the invite below is sent as that friend;
            // nanoTime keeps each address unique.
            users[users.length - 1] = AppTest.signedInUser(name + System.nanoTime() + "@example.com", name, "M5V 2T6");
            // Each friend invites through the first user's referral code.
            AppTest.<Response>answer(cb -> api.inviteFriends(me.getReferralCode(), new JSONObject(), cb));
        }
        // Signs back in as the first user before answering the requests.
        CarrotApplication.getApplication().setUserData(me);
        // Every request in requested status is approved by its own id.
        for (Friend asked : AppTest.<List<Friend>>answer(cb -> api.getFriendsByStatus("requested", cb))) {
            AppTest.<Friend>answer(cb -> api.approveFriendRequest(asked.getId(), asked, cb));
        }
        return users;
    }

    @Test
    public void stepTogetherRowsFollowTheFriendsListOnOneScroll() throws Exception {
        // At GMT-12:00 the accepted invite starts on the device's next day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        MainActivity main = AppTest.main("1234 5678 9012");
        User[] users = friends("Bob", "Cleo");
        phone(main);
        AppTest.shows(main, "Bob L.", "Cleo L.");
        AppTest.onScreen(main, "Challenge a friend: both reach 7,000 steps on 3 of 5 days.");
        AppTest.screen(main, "step_together_none");
        // Bob challenges the user, who accepts on the steps tab
        CarrotApplication.getApplication().setUserData(users[1]);
        JsonObject to = new JsonObject();
        // The invite is addressed by the user's id.
        to.addProperty("user_id", users[0].getId());
        AppTest.<JSONObject>answer(cb -> CarrotApiManager.getInstance().sendStepTogetherInvite(to, cb));
        // Back as the user before the app opens again.
        CarrotApplication.getApplication().setUserData(users[0]);
        MainActivity again = AppTest.relaunch();
        AppTest.tap(again, R.id.tab_steps);
        AppTest.tap(again, "Accept");
        AppTest.onScreen(again, "Starts tomorrow: both reach 7,000 steps on 3 of 5 days.");
        AppTest.shows(again, "Step together with Bob L.");
        AppTest.screen(again, "step_together_tomorrow");
        // across the date line the challenge runs
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        MainActivity later = AppTest.relaunch();
        AppTest.tap(later, R.id.tab_steps);
        AppTest.onScreen(later, "In progress: both reach 7,000 steps on 3 of 5 days.");
        List<String> shown = AppTest.shows(later, "Step together with Bob L.", "Daily goals", "You",
                "Each day you both reach the goal counts toward the challenge.");
        AppTest.screen(later, "step_together_running");
        // The friend's row follows the user's row in the progress list.
        assertTrue(shown.toString(), shown.lastIndexOf("Bob L.") > shown.indexOf("You"));
    }

    @Test
    public void manageDevicesSwitchesToFitbitThroughItsWebPage() throws Exception {
        phone();
        MainActivity again = AppTest.relaunch();
        AppTest.tap(again, R.id.tab_account);
        AppTest.tap(again, "Manage devices");
        List<String> shown = AppTest.shows(again, "Google Fit", "Connected", "Fitbit", "Samsung Health");
        // The Connected label directly follows the connected tracker's name.
        assertEquals("Connected", shown.get(shown.indexOf("Google Fit") + 1));
        AppTest.tap(again, R.id.btn_fitbit);
        // Tapping the tracker's button starts the web view activity for result; its intent builds
        // the page.
        Intent web = shadowOf(again).getNextStartedActivityForResult().intent;
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.main_web_view);
        // Passes the denied callback to the app's web view client as the page's redirect would;
        // the app answers with its message dialog.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/fitbit/denied");
        AppTest.frames(page, 100);
        assertEquals(Arrays.asList("Access has been denied!", "Close"),
                AppTest.texts(AppTest.dialog(page, "custom_msg_dialog")));
        // A success callback with a code finishes the page with RESULT_OK.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/fitbit/success?code=1");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Hands the page's result back to the main screen as Android would.
        shadowOf(again).receiveResult(web, Activity.RESULT_OK, null);
        // The server holds "fitbit" as source once the app has handled the result.
        AppTest.await(() -> "fitbit".equals(status().getSource()));
        AppTest.tap(again, R.id.tab_account);
        AppTest.tap(again, "Manage devices");
        // once the devices are read, the state label stands under Fitbit
        AppTest.await(again, () -> AppTest.texts(again).contains("Fitbit")
                && !AppTest.texts(again).get(AppTest.texts(again).indexOf("Fitbit") + 1).equals("Samsung Health"));
        shown = AppTest.texts(again);
        // Google Fit is now followed by the next tracker's name, not by Connected.
        assertEquals("Fitbit", shown.get(shown.indexOf("Google Fit") + 1));
    }
}
