package com.talvotra;

import android.app.Activity;
import android.content.ContentProvider;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Preferences;
import com.talvotra.models.User;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvotra.activities.MainActivity;
import com.talvotra.models.Account;
import com.talvotra.requests.AccountCreateRequest;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import retrofit.client.Response;
import server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the launcher activity that the manifest names, resolved through
 * the package manager, after Robolectric has created the Application.
 */
public final class AppTest {

    /** Robolectric's own TabHost shadow finds no tab widget in a host built in code; run the real one. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The server stand-in, serving where R.string.base_url points; one for the whole run. */
    static ApiServer server;

    private AppTest() {
    }

    static ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(8765);
        }
        return server;
    }

    /**
     * Lets time pass on the main looper, drawing the window between steps as a device's frames
     * would (animations and smooth scrolls move forward only when drawn).
     */
    static void frames(Activity activity, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static Activity launch() throws Exception {
        providers();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The answer of one call of the app's CarrotApiManager; a failure is thrown as its RetrofitError. */
    @SuppressWarnings("unchecked")
    static <T> T answer(java.util.function.Consumer<OnboardFlowCarrotCallback<T>> call) throws InterruptedException {
        Object[] box = new Object[1];
        call.accept(new OnboardFlowCarrotCallback<T>(null) {
            @Override
            public void success(T t, retrofit.client.Response response) {
                box[0] = t;
            }

            @Override
            public void failure(retrofit.RetrofitError error) {
                box[0] = error;
            }
        });
        await(() -> box[0] != null);
        if (box[0] instanceof retrofit.RetrofitError) throw (retrofit.RetrofitError) box[0];
        return (T) box[0];
    }

    /** Runs frames of the activity (up to 10 s) until the condition holds. */
    static void await(Activity activity, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + texts(activity));
            frames(activity, 32);
        }
    }

    /** The activity that the given one started (waiting for it), checked to be cls, created as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        frames(next, 100);
        return next;
    }

    /**
     * A new user with a card of the first program for each number given, onboarding completed,
     * who opens the app from the launcher: the main screen it routes to.
     */
    static MainActivity main(String... cards) throws Exception {
        launch();
        // a new process: the manager's caches of an earlier test's user are gone
        CarrotApiManager.getInstance().notifyAccountsStateChanged();
        User user = new User("user" + System.nanoTime() + "@example.com", "Secret1!", new Preferences());
        user.setFirstName("Ana");
        user.setLastName("Lopez");
        user.setPostalCode("M5V 2T6");
        CarrotApplication.getApplication().setUserData(AppTest.<User>answer(cb -> CarrotApiManager.getInstance().createUser(user, cb)));
        for (String card : cards) {
            AppTest.<Account>answer(cb -> CarrotApiManager.getInstance().createAccount(new AccountCreateRequest(1, card, null), cb));
        }
        MainActivity main = next(launch(), MainActivity.class);
        frames(main, 500);
        return main;
    }

    /** The words the window shows, top to bottom (see StartApp.texts). */
    static List<String> texts(Activity activity) {
        return StartApp.texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Runs frames until the activity shows each of the words; returns all it shows. */
    static List<String> shows(Activity activity, String... words) throws InterruptedException {
        await(activity, () -> texts(activity).containsAll(Arrays.asList(words)));
        return texts(activity);
    }

    /** A tap, then a frame (ButterKnife takes the next tap only once the main looper has run). */
    static void tap(Activity activity, View view) {
        org.junit.Assert.assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        frames(activity, 100);
    }

    static void tap(Activity activity, int id) {
        tap(activity, activity.findViewById(id));
    }

    /** The shown dialog fragment of that tag: its window's words, checked whole on the phone's screen. */
    static Dialog dialog(FragmentActivity activity, String tag) throws InterruptedException {
        await(activity, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        screen(dialog.getWindow().getDecorView(), tag);
        return dialog;
    }

    /**
     * Draws the window as the phone shows it into target/screens/name.png, for a reader to look at,
     * and checks that no word it shows is cut off: each shown text fits its view's lines.
     */
    static View screen(View root, String name) {
        Bitmap bitmap = Bitmap.createBitmap(root.getRootView().getWidth(), root.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        root.getRootView().draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        cut(root.getRootView());
        return root;
    }

    /** Fails on a shown text that its view cuts: ellipsized, or taller or wider than the view leaves room for. */
    private static void cut(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getLayout() != null && ((TextView) view).length() > 0) {
            TextView text = (TextView) view;
            Layout layout = text.getLayout();
            boolean whole = layout.getEllipsisCount(layout.getLineCount() - 1) == 0
                    && layout.getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom() + 2;
            if (layout.getLineCount() == 1 && !(text instanceof EditText)) {
                whole &= layout.getLineWidth(0) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight() + 2;
            }
            org.junit.Assert.assertTrue("cut: \"" + text.getText() + "\" in " + text.getWidth() + "x" + text.getHeight(), whole);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void screen(Activity activity, String name) {
        screen(activity.getWindow().getDecorView(), name);
    }

    /** A new user signed up on the server stand-in (password "Secret1!") and signed in as the app does. */
    static User signedInUser(String email) throws Exception {
        providers();
        final User[] out = new User[1];
        User user = new User(email, "Secret1!", new Preferences());
        user.setFirstName("Ana");
        user.setLastName("Lopez");
        CarrotApiManager.getInstance().createUser(user, new OnboardFlowCarrotCallback<User>(null) {
            @Override
            public void success(User created, Response response) {
                out[0] = created;
            }
        });
        await(() -> out[0] != null);
        CarrotApplication.getApplication().setUserData(out[0]);
        return out[0];
    }

    private static void providers() throws Exception {
        server();
        // Android starts the manifest's content providers (Picasso's, Urban Airship's) before any
        // activity; Robolectric leaves that to the test.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(
                        Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        }
    }
}
