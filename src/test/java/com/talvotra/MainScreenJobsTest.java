package com.talvotra;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.google.firebase.messaging.RemoteMessage;
import com.talvotra.activities.EnterPromoCodeActivity;
import com.talvotra.activities.LaunchingSoonActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.TellUsAboutYourselfActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.fragments.AccountFragment;
import com.talvotra.fragments.ActionCarouselFragment;
import com.talvotra.fragments.FriendsTabHost;
import com.talvotra.fragments.HomeFragment;
import com.talvotra.fragments.StepAuthorizationFragment;
import com.talvotra.models.Account;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.services.CarrotFcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static android.os.Looper.getMainLooper;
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

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<OnboardFlowCarrotCallback<T>> request) throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new OnboardFlowCarrotCallback<T>(null) {
            @Override
            public void success(T t, Response response) {
                out.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                out.set(error);
            }
        });
        for (int i = 0; i < 500 && out.get() == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (out.get() instanceof RetrofitError) throw (RetrofitError) out.get();
        return (T) out.get();
    }

    /**
     * Signs a new user up on the server stand-in and keeps the session as sign-in does (setUserData),
     * with a card of the first rewards program if asked; then opens the app from the launcher and
     * follows its routing to the next screen.
     */
    private Activity signedIn(String postal, boolean card) throws Exception {
        AppTest.launch();
        final User user = new User("main" + System.nanoTime() + "@example.com", "password1", null);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setPostalCode(postal);
        User signedUp = MainScreenJobsTest.<User>call(cb -> CarrotApiManager.getInstance().createUser(user, cb));
        CarrotApplication.getApplication().setUserData(signedUp);
        if (card) {
            MainScreenJobsTest.<Account>call(cb -> CarrotApiManager.getInstance()
                    .createAccount(new AccountCreateRequest(1, "123456789012", null), cb));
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
}
