package com.talvotra;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TabHost;

import com.google.android.gms.fitness.Fitness;
import com.google.firebase.messaging.RemoteMessage;
import com.talvotra.activities.EnterPromoCodeActivity;
import com.talvotra.activities.LaunchingSoonActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.TellUsAboutYourselfActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.fragments.AccountFragment;
import com.talvotra.fragments.ActionCarouselFragment;
import com.talvotra.fragments.FriendsTabHost;
import com.talvotra.fragments.HomeFragment;
import com.talvotra.fragments.InvitationsFragment;
import com.talvotra.fragments.StepAuthorizationFragment;
import com.talvotra.models.Account;
import com.talvotra.models.FeedItem;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.services.CarrotFcmListenerService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainScreenJobsTest.PlainTabHost.class, MainScreenJobsTest.PlainTabSpec.class})
public class MainScreenJobsTest {

    /** Robolectric's own TabHost shadow fakes the tab widget; these let Android's TabHost run as it is. */
    @Implements(TabHost.class)
    public static class PlainTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }

    private ActivityController<? extends Activity> mController;

    /**
     * Signs a new user up on the server stand-in and keeps the session as sign-in does (setUserData),
     * with a card of the first rewards program if asked; then opens the app from the launcher and
     * follows its routing to the next screen.
     */
    private Activity signedIn(String postal, boolean card) throws Exception {
        AppTest.launch();
        return signedInAgain(postal, card, false);
    }

    private Activity signedInAgain(String postal, boolean card, boolean steps) throws Exception {
        final User user = new User("main" + System.nanoTime() + "@example.com", "password1", null);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setPostalCode(postal);
        User signedUp = AppTest.<User>answer(cb -> CarrotApiManager.getInstance().createUser(user, cb));
        CarrotApplication.getApplication().setUserData(signedUp);
        if (card) {
            AppTest.<Account>answer(cb -> CarrotApiManager.getInstance()
                    .createAccount(new AccountCreateRequest(1, "123456789012", null), cb));
        }
        if (steps) {
            com.google.gson.JsonObject source = new com.google.gson.JsonObject();
            source.addProperty("steps_source", "device");
            AppTest.<User>answer(cb -> CarrotApiManager.getInstance().updateUserFitnessDevice(source, cb));
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get());
    }

    /** Starts the activity that the given one started, as Android would. */
    private Activity start(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        mController = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        return mController.get();
    }

    private static void waitFor(Activity a, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppTest.frames(a, 48);
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static Fragment current(Activity a) {
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void showsFragment(Activity a, Class<?> fragment) throws Exception {
        waitFor(a, () -> fragment.isInstance(current(a)) && current(a).isResumed());
    }

    private static List<String> texts(Activity a) {
        return StartApp.texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The texts of each row of a list, scrolled into view one by one. */
    private static List<String> rows(Activity a, RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppTest.frames(a, 32);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? "" : String.join("|", StartApp.texts(holder.itemView, new ArrayList<String>())));
        }
        return rows;
    }

    private static void showsText(Activity a, String text) throws Exception {
        waitFor(a, () -> texts(a).contains(text));
    }

    private static void tab(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void mainScreenTabsAndBackThroughTabHistory() throws Exception {
        Activity main = signedIn("M5V 1A1", true);
        assertEquals(MainActivity.class, main.getClass());
        showsFragment(main, HomeFragment.class);
        tab(main, R.id.tab_offers);
        showsFragment(main, ActionCarouselFragment.class);
        tab(main, R.id.tab_steps);
        showsFragment(main, StepAuthorizationFragment.class);
        tab(main, R.id.tab_invite);
        showsFragment(main, FriendsTabHost.class);
        tab(main, R.id.tab_account);
        showsFragment(main, AccountFragment.class);
        main.onBackPressed();
        showsFragment(main, FriendsTabHost.class);
        main.onBackPressed();
        showsFragment(main, StepAuthorizationFragment.class);
        main.onBackPressed();
        main.onBackPressed();
        showsFragment(main, HomeFragment.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeDashboardShowsStepsGoalTipOffersAndBadgeAndOpensTheTappedOffer() throws Exception {
        AppTest.launch();
        Fitness.addSteps(LocalDate.now().toString(), 4321);
        CarrotApplication.getApplication().setStepTrackingSource("device");
        Activity main = signedInAgain("M5V 1A1", true, true);
        showsFragment(main, HomeFragment.class);
        showsText(main, "Take the stairs");
        RecyclerView steps = main.findViewById(R.id.rv_step_challenges);
        waitFor(main, () -> steps.getAdapter().getItemCount() > 3);
        String today = String.join("/", rows(main, steps));
        assertTrue(today, today.contains("4,321/3000|"));
        assertTrue(today, today.contains("Ten thousand club"));
        RecyclerView offers = main.findViewById(R.id.rv_offers);
        String grid = String.join("/", rows(main, offers));
        assertTrue(grid, grid.matches("[^/]*Survey[^/]*/[^/]*Scored quiz[^/]*/[^/]*Article[^/]*/[^/]*Survey[^/]*/[^/]*Invite/[^/]*Turn On/[^/]*Open"));
        assertEquals("5", offersBadge(main));
        offers.scrollToPosition(0);
        AppTest.frames(main, 100);
        offers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_action).performClick();
        showsFragment(main, ActionCarouselFragment.class);
        showsText(main, "Tell us about your week");
    }

    @Test
    public void newOffersBadgeLeavesOutStartedActions() throws Exception {
        Activity main = signedIn("M5V 1A1", true);
        showsFragment(main, HomeFragment.class);
        waitFor(main, () -> offersBadge(main).equals("5"));
        FeedItem survey = AppTest.<FeedItem>answer(cb -> CarrotApiManager.getInstance().getAction(101, cb));
        AppTest.<JSONObject>answer(cb -> CarrotApiManager.getInstance().sendResponse(101, survey, cb));
        tab(main, R.id.tab_home);
        waitFor(main, () -> offersBadge(main).equals("4"));
    }

    private static String offersBadge(Activity main) {
        return String.join("", StartApp.texts(main.findViewById(R.id.tab_offers), new ArrayList<String>())).replace("Offers", "");
    }

    @Test
    public void earnCarouselShowsActionsPollAndAdsAsCards() throws Exception {
        Activity main = signedIn("M5V 1A1", true);
        showsFragment(main, HomeFragment.class);
        tab(main, R.id.tab_offers);
        showsFragment(main, ActionCarouselFragment.class);
        RecyclerView cards = main.findViewById(R.id.rv_action);
        waitFor(main, () -> cards.getAdapter().getItemCount() > 2);
        List<String> rows = rows(main, cards);
        assertEquals(11, rows.size());
        String all = String.join("/", rows);
        int at = 0;
        for (String card : new String[] {"Survey|Tell us about your week|Earn 25 pts", "Scored quiz|Fruit quiz|Earn up to 40 pts",
                "Article|Read: five tips for better sleep|Limited to ", "Do you eat breakfast every day?|Yes|Most days|No",
                "Invite your friends|Earn points when friends join|Invite", "Track your steps|Earn points for reaching daily goals",
                "Offers near you|Turn on location for offers nearby|Turn on", "Healthy recipes|A new recipe every week|Open"}) {
            assertTrue(all, all.indexOf(card, at) > at);
            at = all.indexOf(card, at);
        }
    }

    @Test
    public void adCardsLeadToFriendsStepsLocationAndTheirLink() throws Exception {
        Activity main = signedIn("M5V 1A1", true);
        showsFragment(main, HomeFragment.class);
        clickCard(main, "Invite your friends");
        showsFragment(main, FriendsTabHost.class);
        clickCard(main, "Track your steps");
        showsFragment(main, StepAuthorizationFragment.class);
        clickCard(main, "Healthy recipes");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(AppTest.server.getBaseUrl() + "pages/recipes", link.getStringExtra(Intent.ACTION_VIEW));
        clickCard(main, "Offers near you");
        waitFor(main, () -> "true".equals(user().getLocationEnabled()));
    }

    private User user() {
        try {
            return AppTest.<User>answer(cb -> CarrotApiManager.getInstance().getUser(cb));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the earn tab and taps the button of the card with this title. */
    private static void clickCard(Activity main, String title) throws Exception {
        tab(main, R.id.tab_offers);
        showsFragment(main, ActionCarouselFragment.class);
        RecyclerView cards = main.findViewById(R.id.rv_action);
        waitFor(main, () -> cards.getAdapter().getItemCount() > 2);
        int row = rows(main, cards).indexOf(rows(main, cards).stream().filter(r -> r.startsWith(title)).findFirst().get());
        cards.scrollToPosition(row);
        AppTest.frames(main, 100);
        cards.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_earn_points).performClick();
        AppTest.frames(main, 100);
    }

    @Test
    public void deepLinksAndPushExtrasOpenTheirTabOrScreen() throws Exception {
        Activity main = signedIn("M5V 1A1", true);
        showsFragment(main, HomeFragment.class);
        String scheme = shadowOf(main.getPackageManager()).getIntentFiltersForActivity(
                new ComponentName(main, MainActivity.class)).get(0).getDataScheme(0);
        deepLink(main, scheme + "://open?account");
        showsFragment(main, AccountFragment.class);
        deepLink(main, scheme + "://open?offers");
        showsFragment(main, ActionCarouselFragment.class);
        deepLink(main, scheme + "://open?promo_code");
        assertEquals(EnterPromoCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        CarrotFcmListenerService push = Robolectric.setupService(CarrotFcmListenerService.class);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Object[] message : new Object[][] {{"accepted_invitation", InvitationsFragment.class}, {"new_action", ActionCarouselFragment.class}}) {
            Map<String, String> data = new HashMap<>();
            data.put("type", (String) message[0]);
            data.put("action_id", "102");
            data.put("message", "Open me");
            notifications.cancelAll();
            push.onMessageReceived(new RemoteMessage(data));
            shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
            Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            mController = Robolectric.buildActivity(MainActivity.class, tapped).setup();
            showsFragment(mController.get(), (Class<?>) message[1]);
        }
    }

    private void deepLink(Activity main, String uri) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        mController.pause().newIntent(link).resume();
        AppTest.frames(main, 100);
    }

    @Test
    public void initializerRoutesIncompleteUsersBackIntoOnboarding() throws Exception {
        AppTest.launch();
        for (Object[] user : new Object[][] {{"M5V 1A1", false, EnterPromoCodeActivity.class},
                {"Z1Z 1Z1", true, LaunchingSoonActivity.class}, {null, true, TellUsAboutYourselfActivity.class}}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE, 0)
                    .edit().putInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, 0).commit();
            Activity main = signedInAgain((String) user[0], (Boolean) user[1], false);
            waitFor(main, main::isFinishing);
            assertEquals(user[2], start(main).getClass());
        }
    }
}
