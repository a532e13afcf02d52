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

import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import retrofit.client.Response;
import server.ApiServer;

import java.time.Duration;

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
