package com.talvotra;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.fitness.Fitness;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.StepsOnboardingActivity;
import com.talvotra.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing and syncing a step tracker, from the steps tab of a first-time user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class StepTrackingJobsTest {

    static final String TODAY = LocalDate.now().toString();

    /** The steps tab of a first-time user: the steps onboarding, begun on its last page, then the tracker screen. */
    static StepsOnboardingActivity onboarding(MainActivity main) throws Exception {
        AppTest.tap(main, R.id.tab_steps);
        StepsOnboardingActivity onboarding = AppTest.next(main, StepsOnboardingActivity.class);
        AppTest.tap(onboarding, R.id.btn_next_container);
        AppTest.await(onboarding, () -> ((ViewPager) onboarding.findViewById(R.id.onboarding_pager)).getCurrentItem() == 1);
        for (View button : onboarding.getWindow().getDecorView().getTouchables()) {
            // the last page's "begin tracking" (the first page keeps its own invisible)
            if (button.getId() == R.id.btn_begin_tracking && button.getVisibility() == View.VISIBLE) AppTest.tap(onboarding, button);
        }
        assertTrue(onboarding.isFinishing());
        shadowOf(main).receiveResult(onboarding.getIntent(), shadowOf(onboarding).getResultCode(), null);
        AppTest.shows(main, "Step challenges", "Connect a step tracker to take part in step challenges.");
        return onboarding;
    }

    /** The tracker chosen on the tracker screen and authorized. */
    static void choose(MainActivity main, int tracker) throws Exception {
        onboarding(main);
        AppTest.tap(main, tracker);
        AppTest.tap(main, R.id.btn_authorize);
    }

    /** A first-time user whose phone counted the steps today chooses the phone: its steps screen shows them. */
    static MainActivity phoneUser(int steps, String shown) throws Exception {
        Fitness.clearSteps();
        Fitness.addSteps(TODAY, steps);
        MainActivity main = AppTest.main("123456789012");
        choose(main, R.id.btn_step_tracking_with_android);
        AppTest.shows(main, "My supporters", shown);
        return main;
    }

    /**
     * The steps tab opened again: the steps screen (not the tracker screen) with the words; then the
     * account tab's Manage devices, until it shows the tracker the server holds as connected.
     */
    static void stepsScreen(MainActivity main, String tracker, String... words) throws Exception {
        AppTest.tap(main, R.id.tab_steps);
        AppTest.shows(main, "My supporters", "Step history");
        AppTest.shows(main, words);
        AppTest.screen(main, "steps-" + tracker.replace(' ', '-'));
        AppTest.tap(main, R.id.tab_account);
        AppTest.await(main, () -> main.findViewById(R.id.btn_manage_devices) != null);
        AppTest.tap(main, R.id.btn_manage_devices);
        AppTest.await(main, () -> Collections.indexOfSubList(AppTest.texts(main), Arrays.asList(tracker, "Connected")) >= 0);
    }

    @Test
    public void stepsOnboardingShowsOnceBeforeTheTrackerScreen() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        StepsOnboardingActivity onboarding = onboarding(main);
        assertTrue(AppTest.texts(onboarding).containsAll(Arrays.asList("Get moving",
                "Connect a step tracker and earn points for every goal you reach.", "Get started", "Begin tracking")));
        AppTest.screen(onboarding, "steps-onboarding");
        AppTest.tap(main, R.id.tab_home);
        AppTest.tap(main, R.id.tab_steps);
        AppTest.shows(main, "Step challenges", "Track steps with my phone", "Track steps with Fitbit", "Track steps with Samsung Health");
        for (int check : new int[] {R.id.img_android_selected, R.id.img_fitbit_selected, R.id.img_samsung_selected}) {
            assertFalse(main.findViewById(check).isShown());
        }
        assertNull(shadowOf(main).peekNextStartedActivity());
        AppTest.screen(main, "steps-tracker-screen");
    }

    @Test
    public void firstPhoneUserReachesTheStepsScreen() throws Exception {
        MainActivity main = phoneUser(2345, "2,345");
        AppTest.tap(main, R.id.tab_home);
        stepsScreen(main, "Google Fit", "2,345");
    }

    @Test
    public void firstSamsungHealthUserReachesTheStepsScreen() throws Exception {
        HealthDataStore.clearSteps();
        HealthDataStore.addSteps(TODAY, 4321);
        MainActivity main = AppTest.main("123456789012");
        choose(main, R.id.btn_step_tracking_with_samsung);
        stepsScreen(main, "Samsung Health", "4,321");
    }

    @Test
    public void firstFitbitUserAllowsOnFitbitsPageAndReachesTheStepsScreen() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        choose(main, R.id.btn_step_tracking_with_fitbit);
        WebViewActivity page = AppTest.next(main, WebViewActivity.class);
        WebView web = page.findViewById(R.id.main_web_view);
        String html = AppTest.page(shadowOf(web).getLastLoadedUrl());
        org.junit.Assert.assertEquals(AppTest.user().getStepsStatus().getFitbit().getAuthUrl(), shadowOf(web).getLastLoadedUrl());
        Matcher allow = Pattern.compile("href=\"([^\"]+)\">Allow</a>").matcher(html);
        assertTrue(allow.find());
        // The tap on "Allow": the app's web view client sees the link, then the web view loads it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allow.group(1));
        AppTest.page(allow.group(1));
        assertTrue(page.isFinishing());
        shadowOf(main).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        stepsScreen(main, "Fitbit");
    }

    @Test
    public void pointsEarnedByStepsShowInTheNextOpeningsSnackbar() throws Exception {
        phoneUser(3500, "3,500");
        MainActivity again = AppTest.relaunch();
        AppTest.shows(again, "You reached 3,000 steps and earned 5 points!", "Dismiss");
        AppTest.screen(again, "points-earned-snackbar");
    }
}
