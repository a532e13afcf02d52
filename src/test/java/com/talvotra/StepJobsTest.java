package com.talvotra;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.google.gson.Gson;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.talvotra.activities.InterstitialActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.WebViewActivity;
import com.talvotra.adapters.StepActivityAdapter;
import com.talvotra.util.StepGetPoller;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotProgressBar;
import com.talvotra.core.CarrotApplication;
import com.talvotra.fragments.ChallengesTabHost;
import com.talvotra.fragments.StepAuthorizationFragment;
import com.talvotra.models.Account;
import com.talvotra.models.Initializer;
import com.talvotra.models.Interstitial;
import com.talvotra.models.Step;
import com.talvotra.models.StepsStatus;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.services.SyncStepDataService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class StepJobsTest {

    static void until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    /** A new user signed up and in as the app does, with a rewards card. */
    static User signUp() throws Exception {
        AppTest.server();
        User u = new User("u" + System.nanoTime() + "@mail.com", "password1", null);
        u.setFirstName("Ann");
        u.setLastName("Lee");
        u.setPostalCode("M5V 2T6");
        User user = AppTest.<User>answer(c -> CarrotApiManager.getInstance().createUser(u, c));
        CarrotApplication.getApplication().setUserData(user);
        AppTest.<Account>answer(c -> CarrotApiManager.getInstance().createAccount(new AccountCreateRequest(1, "123456789012", null), c));
        return user;
    }

    /** Builds the activity that this one started last. */
    static FragmentActivity next(Activity from) throws Exception {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        return (FragmentActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** Signs up, launches and follows the splash screen to MainActivity. */
    static FragmentActivity main() throws Exception {
        AppTest.launch();
        signUp();
        FragmentActivity main = next(AppTest.launch());
        AppTest.frames(main, 500);
        return main;
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        AppTest.frames(f.getActivity(), 100);
    }

    static Fragment current(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lets the app and the server stand-in work for up to ms, until cond holds. */
    static void waitFor(FragmentActivity a, long ms, BooleanSupplier cond) throws InterruptedException {
        for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
            Thread.sleep(30);
            AppTest.frames(a, 50);
        }
    }

    static String day(int daysAgo) {
        return java.time.LocalDate.now().minusDays(daysAgo).toString();
    }

    /** Calls the server stand-in through the app's API and waits for the answer. */
    /** Steps the server stand-in holds for a day. */
    static int serverSteps(String day) throws Exception {
        int n = 0;
        for (Step s : AppTest.<List<Step>>answer(CarrotApiManager.getInstance()::getSteps)) {
            n += day.equals(new Gson().toJsonTree(s).getAsJsonObject().get("day").getAsString()) ? s.getValue() : 0;
        }
        return n;
    }

    static void assertServerSteps(FragmentActivity a, String day, int n) throws Exception {
        for (int t = 0; t < 50 && serverSteps(day) != n; t++) AppTest.frames(a, 100);
        assertEquals(n, serverSteps(day));
    }

    /** Runs the scheduled GCM task with this tag in the service it names, as Play services would. */
    static int runTask(String tag) throws Exception {
        for (Task t : GcmNetworkManager.getInstance(RuntimeEnvironment.getApplication()).getScheduledTasks()) {
            if (t.getTag().equals(tag)) {
                int r = Robolectric.setupService(SyncStepDataService.class).onRunTask(new TaskParams(t.getTag(), t.getExtras()));
                return r;
            }
        }
        throw new AssertionError("no task " + tag);
    }

    /** Main screen on the steps tab, tracker chosen by its button on the authorization screen. */
    static FragmentActivity tracker(int button) throws Exception {
        FragmentActivity main = main();
        main.findViewById(R.id.tab_steps).performClick();
        waitFor(main, 5000, () -> current(main) instanceof StepAuthorizationFragment);
        click(current(main), button);
        click(current(main), R.id.btn_authorize);
        return main;
    }

    @Test
    public void phoneTrackerSignsInToGoogleFitAndShowsChallenges() throws Exception {
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        waitFor(main, 5000, () -> current(main) instanceof ChallengesTabHost);
        assertTrue(current(main) instanceof ChallengesTabHost);
        assertEquals("device", CarrotApplication.getApplication().getStepTrackingSource());
    }

    @Test
    public void googleFitPostsTodayAndLastDaysAndRunsSyncTasks() throws Exception {
        Fitness.clearSteps();
        Fitness.addSteps(day(0), 4200);
        Fitness.addSteps(day(3), 6100);
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        assertServerSteps(main, day(0), 4200);
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_ONE_TIME));
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_PERIODIC));
        Fitness.addSteps(day(0), 100);
        SyncStepDataService.startOneOffTask(main, SyncStepDataService.SyncMode.SYNC_LAST_DAYS);
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_LAST_DAYS));
        assertServerSteps(main, day(3), 6100);
    }

    @Test
    public void samsungHealthPostsTodayReportsSourceAndResyncsLastDays() throws Exception {
        HealthDataStore.clearSteps();
        HealthDataStore.addSteps(day(0), 5300);
        HealthDataStore.addSteps(day(4), 6400);
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_samsung);
        assertServerSteps(main, day(0), 5300);
        assertEquals("samsung_health", AppTest.<StepsStatus>answer(CarrotApiManager.getInstance()::getFitnessDeviceStatus).getSource());
        FragmentActivity again = next(AppTest.launch());
        again.findViewById(R.id.tab_steps).performClick();
        waitFor(again, 5000, () -> again.findViewById(R.id.btn_resync_steps) != null);
        again.findViewById(R.id.btn_resync_steps).performClick();
        assertServerSteps(again, day(4), 6400);
    }

    static String text(FragmentActivity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void stepsTabShowsTodaysStepsAndGoal() throws Exception {
        Fitness.clearSteps();
        Fitness.addSteps(day(0), 1500);
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        waitFor(main, 5000, () -> "1,500".equals(text(main, R.id.steps_taken)));
        assertEquals("1,500", text(main, R.id.steps_taken));
        assertEquals(50, ((CarrotProgressBar) main.findViewById(R.id.steps_progress)).getProgress());
    }

    /** Lets the step poller's minutes pass until it stops: sensor steps are posted only then. */
    static void idlePoller(FragmentActivity a) throws Exception {
        java.lang.reflect.Field wrapper = MainActivity.class.getDeclaredField("mGoogleFitWrapper");
        java.lang.reflect.Field poller = com.talvotra.util.GoogleFitWrapper.class.getDeclaredField("mStepPoller");
        wrapper.setAccessible(true);
        poller.setAccessible(true);
        StepGetPoller stepPoller = (StepGetPoller) poller.get(wrapper.get(a));
        // Each poll's answer comes on the server's own thread and stops the poller; the next run,
        // a minute later, lets it start again. Every answer lands before the clock moves on.
        for (int i = 0; i < 10; i++) {
            AppTest.frames(a, 500);
            for (int k = 0; k < 20; k++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            if (!stepPoller.isPolling()) {
                return;
            }
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        }
    }

    @Test
    public void liveSensorStepsReachTheShownStepsAndHomeTabs() throws Exception {
        Fitness.clearSteps();
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        waitFor(main, 15000, () -> "0".equals(text(main, R.id.steps_taken)));
        sensor(main, 1200, "1,200");
        main.findViewById(R.id.tab_home).performClick();
        waitFor(main, 15000, () -> "1,200".equals(text(main, R.id.steps_taken)));
        sensor(main, 300, "1,500");
    }

    /**
     * New steps reach the sensor listeners; as on a device, more readings follow (of no new steps)
     * while the shown total is not there yet, since a reading is dropped while the poller runs.
     */
    static void sensor(FragmentActivity main, int steps, String total) throws Exception {
        for (int reading = 0; reading < 3 && !total.equals(text(main, R.id.steps_taken)); reading++) {
            idlePoller(main);
            Fitness.addSteps(day(0), reading == 0 ? steps : 0);
            waitFor(main, 15000, () -> total.equals(text(main, R.id.steps_taken)));
        }
        assertEquals(total, text(main, R.id.steps_taken));
    }

    /** Phone tracker chosen, then the resync tapped on the steps tab and its GCM task run. */
    static FragmentActivity resynced() throws Exception {
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        waitFor(main, 5000, () -> main.findViewById(R.id.btn_resync_steps) != null);
        main.findViewById(R.id.btn_resync_steps).performClick();
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runTask(SyncStepDataService.SyncMode.SYNC_LAST_DAYS));
        return main;
    }

    @Test
    public void resyncOnStepsTabPostsTheLastDays() throws Exception {
        Fitness.clearSteps();
        Fitness.addSteps(day(5), 2500);
        assertServerSteps(resynced(), day(5), 2500);
    }

    @Test
    public void historyShowsDailyRows() throws Exception {
        Fitness.clearSteps();
        Fitness.addSteps(day(1), 3456);
        FragmentActivity main = resynced();
        assertServerSteps(main, day(1), 3456);
        main.findViewById(R.id.btn_step_history).performClick();
        FragmentActivity history = next(main);
        waitFor(history, 5000, () -> "3,456".equals(text(history, R.id.points_value)));
        assertEquals("3,456", text(history, R.id.points_value));
        assertEquals("115%", text(history, R.id.step_history_progress));
    }

    /** The steps list scrolled to its first challenge row. */
    static View scrolled(FragmentActivity a, int id) {
        RecyclerView list = a.findViewById(R.id.rv_step_challenges);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            if (type == StepActivityAdapter.CHALLENGE_PROGRESS_VIEW_TYPE || type == StepActivityAdapter.CHALLENGE_CHART_VIEW_TYPE) {
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                AppTest.frames(a, 50);
                break;
            }
        }
        return a.findViewById(id);
    }

    @org.junit.After
    public void homeZone() {
        java.util.TimeZone.setDefault(null);
    }

    @Test
    public void acceptedChallengeRowStartsTomorrowThenShowsChart() throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT-12:00"));
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        waitFor(main, 5000, () -> scrolled(main, R.id.btn_challenge_start) != null);
        scrolled(main, R.id.btn_challenge_start).performClick();
        String tomorrow = main.getString(R.string.challenge_starts_tomorrow);
        waitFor(main, 5000, () -> tomorrow.equals(((TextView) scrolled(main, R.id.txt_challenge_title)).getText().toString()));
        assertEquals(tomorrow, ((TextView) scrolled(main, R.id.txt_challenge_title)).getText().toString());
        assertEquals(View.GONE, scrolled(main, R.id.btn_start_container).getVisibility());
        // The user flies across the date line: on the device's day now the challenge has started.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+14:00"));
        FragmentActivity later = next(AppTest.launch());
        later.findViewById(R.id.tab_steps).performClick();
        waitFor(later, 5000, () -> scrolled(later, R.id.chart_challenge) != null);
        com.github.mikephil.charting.charts.BarChart chart = (com.github.mikephil.charting.charts.BarChart) scrolled(later, R.id.chart_challenge);
        assertTrue(chart.getData().getXVals().size() > 0);
    }

    /** The interstitials MainActivity starts for a user with a tracker, by type, each reported by tapping its button. */
    static java.util.Map<String, android.content.Intent> interstitials() throws Exception {
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        waitFor(main, 5000, () -> current(main) instanceof ChallengesTabHost);
        FragmentActivity again = next(AppTest.launch());
        waitFor(again, 5000, () -> shadowOf(again).peekNextStartedActivity() != null);
        java.util.Map<String, android.content.Intent> out = new java.util.HashMap<>();
        for (android.content.Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            if (i.hasExtra("EXTRA_INTERSTITIAL")) out.put(((Interstitial) i.getSerializableExtra("EXTRA_INTERSTITIAL")).getType(), i);
        }
        return out;
    }

    static void tap(android.content.Intent intent, int button) throws Exception {
        FragmentActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        interstitial.findViewById(button).performClick();
        waitFor(interstitial, 5000, interstitial::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(interstitial).getResultCode());
    }

    static List<String> serverInterstitials() throws Exception {
        List<String> out = new java.util.ArrayList<>();
        for (Interstitial i : AppTest.<Initializer>answer(CarrotApiManager.getInstance()::getInitializer).getInterstitials()) out.add(i.getType());
        return out;
    }

    @Test
    public void dailyGoalInterstitialIsToldToServer() throws Exception {
        tap(interstitials().get("daily_goals"), R.id.btn_interstitial_middle);
        assertTrue(!serverInterstitials().contains("daily_goals"));
    }

    @Test
    public void deniedDailyGoalAndAcceptedLevelUpPromptAreToldToServer() throws Exception {
        java.util.Map<String, android.content.Intent> shown = interstitials();
        tap(shown.get("daily_goals"), R.id.btn_interstitial_close);
        tap(shown.get("level_up_goal_prompt"), R.id.btn_interstitial_secondary_accept_button);
        assertTrue(!serverInterstitials().contains("daily_goals"));
        AppTest.await(() -> {
            try {
                return "pending".equals(AppTest.<com.talvotra.models.StepChallenges>answer(CarrotApiManager.getInstance()::getStepChallenges)
                        .getChallenges().get(0).getStatus());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The next challenge's prompt comes in its place.
        assertEquals(java.util.Arrays.asList("level_up_goal_prompt"), serverInterstitials());
    }

    @Test
    public void manageDevicesSwitchesToFitbitThroughItsWebPage() throws Exception {
        FragmentActivity main = tracker(R.id.btn_step_tracking_with_android);
        waitFor(main, 5000, () -> current(main) instanceof ChallengesTabHost);
        FragmentActivity again = next(AppTest.launch());
        again.findViewById(R.id.tab_account).performClick();
        waitFor(again, 5000, () -> again.findViewById(R.id.btn_manage_devices) != null);
        again.findViewById(R.id.btn_manage_devices).performClick();
        waitFor(again, 5000, () -> again.findViewById(R.id.lbl_google_fit_active) != null
                && again.findViewById(R.id.lbl_google_fit_active).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lbl_google_fit_active).getVisibility());
        AppTest.frames(again, 100);
        again.findViewById(R.id.btn_fitbit).performClick();
        android.content.Intent web = shadowOf(again).getNextStartedActivityForResult().intent;
        FragmentActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.main_web_view);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/fitbit/denied");
        AppTest.frames(page, 100);
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog") != null && !page.isFinishing());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8765/fitbit/success?code=1");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(again).receiveResult(web, Activity.RESULT_OK, null);
        assertEquals("fitbit", CarrotApplication.getApplication().getStepTrackingSource());
        assertEquals("fitbit", AppTest.<StepsStatus>answer(CarrotApiManager.getInstance()::getFitnessDeviceStatus).getSource());
    }
}
