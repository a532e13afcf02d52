/*
 * Robolectric tests for a first-time user choosing a step tracker: the onboarding shown once, its
 * texts after recreation, a web authorization flow, and a points snackbar after phone steps. Each
 * test launches a fresh main screen through AppTest, and stepsScreen checks both that the steps
 * screen replaced the tracker screen and that Manage devices lists the chosen tracker as
 * Connected.
 */
package com.talvotra;

import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gms.fitness.Fitness;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.StepsOnboardingActivity;
import com.talvotra.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    // Fixed when the class loads, in the default zone of that moment.
    static final String TODAY = LocalDate.now().toString();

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
        // indexOfSubList finds the tracker name directly followed by Connected.
        AppTest.await(main, () -> Collections.indexOfSubList(AppTest.texts(main), Arrays.asList(tracker, "Connected")) >= 0);
    }

    @Test
    public void stepsOnboardingShowsOnceBeforeTheTrackerScreen() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        // AppTest.onboarding expects onboarding to start on the first visit to the steps tab.
        StepsOnboardingActivity onboarding = AppTest.onboarding(main);
        assertTrue(AppTest.texts(onboarding).containsAll(Arrays.asList("Get moving",
                "Connect a step tracker and earn points for every goal you reach.", "Get started", "Begin tracking")));
        AppTest.screen(onboarding, "steps-onboarding");
        // Leaving and returning to the steps tab must not start onboarding again.
        AppTest.tap(main, R.id.tab_home);
        AppTest.tap(main, R.id.tab_steps);
        AppTest.shows(main, "Step challenges", "Track steps with my phone", "Track steps with Fitbit", "Track steps with Samsung Health");
        // No tracker is marked chosen yet.
        for (int check : new int[] {R.id.img_android_selected, R.id.img_fitbit_selected, R.id.img_samsung_selected}) {
            assertFalse(main.findViewById(check).isShown());
        }
        assertNull(shadowOf(main).peekNextStartedActivity());
        AppTest.screen(main, "steps-tracker-screen");
    }

    @Test
    public void stepsOnboardingKeepsItsWordsWhenTurned() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        AppTest.tap(main, R.id.tab_steps);
        // Waits for the intent the tab starts, then builds the onboarding from it directly.
        AppTest.await(main, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<StepsOnboardingActivity> turned = Robolectric.buildActivity(StepsOnboardingActivity.class, intent).setup();
        turned.recreate(); // as a rotation does
        AppTest.shows(turned.get(), "Get moving", "Connect a step tracker and earn points for every goal you reach.",
                "Get started", "Begin tracking");
    }

    @Test
    public void firstFitbitUserAllowsOnFitbitsPageAndReachesTheStepsScreen() throws Exception {
        MainActivity main = AppTest.main("123456789012");
        AppTest.tracker(main, R.id.btn_step_tracking_with_fitbit);
        WebViewActivity page = AppTest.next(main, WebViewActivity.class);
        WebView web = page.findViewById(R.id.main_web_view);
        // Reads the page the web view loaded, which must be the authorization URL in the user's
        // steps status.
        String html = AppTest.page(shadowOf(web).getLastLoadedUrl());
        org.junit.Assert.assertEquals(AppTest.user().getStepsStatus().getFitbit().getAuthUrl(), shadowOf(web).getLastLoadedUrl());
        // The href of the Allow link is the redirect the page would follow.
        Matcher allow = Pattern.compile("href=\"([^\"]+)\">Allow</a>").matcher(html);
        assertTrue(allow.find());
        // The tap on "Allow": the app's web view client sees the link, then the web view loads it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allow.group(1));
        AppTest.page(allow.group(1));
        // The redirect finishes the page.
        assertTrue(page.isFinishing());
        // Returns the page's result code to the main screen as on a device.
        shadowOf(main).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        stepsScreen(main, "Fitbit");
    }

    @Test
    public void pointsEarnedByStepsShowInTheNextOpeningsSnackbar() throws Exception {
        Fitness.clearSteps();
        // 3500 steps today exceed the 3,000-step goal; the next launch reports the 5 points
        // earned.
        Fitness.addSteps(TODAY, 3500);
        AppTest.shows(AppTest.tracker(AppTest.main("123456789012"), R.id.btn_step_tracking_with_android), "My supporters", "3,500");
        MainActivity again = AppTest.relaunch();
        AppTest.shows(again, "You reached 3,000 steps and earned 5 points!", "Dismiss");
        AppTest.screen(again, "points-earned-snackbar");
    }
}
