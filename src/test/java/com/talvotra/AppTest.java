package com.talvotra;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.graphics.Rect;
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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.Task;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvotra.activities.MainActivity;
import com.talvotra.models.Account;
import com.talvotra.requests.AccountCreateRequest;
import com.talvotra.services.CarrotFcmListenerService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import server.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** Serves seed.json with this change from now on, as the stand-in's operators would set it. */
    static void seed(Consumer<JsonObject> change) throws Exception {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.seed", file.toString());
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
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The answer of one call of the app's CarrotApiManager; a failure is thrown as its RetrofitError. */
    @SuppressWarnings("unchecked")
    static <T> T answer(java.util.function.Consumer<OnboardFlowCarrotCallback<T>> call) {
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
        try {
            await(() -> box[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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
        return main(1, cards);
    }

    /** The same with cards of that program. */
    static MainActivity main(int program, String... cards) throws Exception {
        launch();
        // a new process: the manager's caches of an earlier test's user are gone
        CarrotApiManager.getInstance().notifyAccountsStateChanged();
        signedInUser("user" + System.nanoTime() + "@example.com", "Ana", "M5V 2T6");
        for (String card : cards) {
            AppTest.<Account>answer(cb -> CarrotApiManager.getInstance().createAccount(new AccountCreateRequest(program, card, null), cb));
        }
        return relaunch();
    }

    /** The app opened again from the launcher: its main screen. */
    static MainActivity relaunch() throws Exception {
        MainActivity main = next(launch(), MainActivity.class);
        frames(main, 500);
        return main;
    }

    /** The launcher as a signed-in user at the given stored onboarding status sees it. */
    static Activity launchAt(int status) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS, status).apply();
        return launch();
    }

    /** The user as the server holds it. */
    static User user() {
        return AppTest.<User>answer(CarrotApiManager.getInstance()::getUser);
    }

    /** The words the window shows, top to bottom. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The words a view shows, top to bottom: each shown text with room to be drawn. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0
                && v.getWidth() > ((TextView) v).getTotalPaddingLeft() + ((TextView) v).getTotalPaddingRight()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The text of the activity's view of that id (null while there is none). */
    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** The words of each row of a list, scrolled into view one by one ("|" between a row's words). */
    static List<String> rows(Activity a, RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join("|", row(a, list, i)));
        }
        return rows;
    }

    /** The row of the list that shows these words, scrolled into view; null if none does. */
    static View card(Activity a, RecyclerView list, String words) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(a, list, i).contains(words)) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        return null;
    }

    private static List<String> row(Activity a, RecyclerView list, int i) {
        list.scrollToPosition(i);
        frames(a, 100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? new ArrayList<>() : texts(holder.itemView);
    }

    /** Taps the earn tab: its list of cards, once the feed is in. */
    static RecyclerView earnTab(MainActivity main) throws InterruptedException {
        tap(main, R.id.tab_offers);
        await(main, () -> {
            RecyclerView list = main.findViewById(R.id.rv_action);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
        });
        return main.findViewById(R.id.rv_action);
    }

    /** The steps tab of a first-time user: the steps onboarding, begun on its last page, then the tracker screen. */
    static com.talvotra.activities.StepsOnboardingActivity onboarding(MainActivity main) throws Exception {
        tap(main, R.id.tab_steps);
        com.talvotra.activities.StepsOnboardingActivity onboarding = next(main, com.talvotra.activities.StepsOnboardingActivity.class);
        tap(onboarding, R.id.btn_next_container);
        await(onboarding, () -> ((android.support.v4.view.ViewPager) onboarding.findViewById(R.id.onboarding_pager)).getCurrentItem() == 1);
        for (View button : onboarding.getWindow().getDecorView().getTouchables()) {
            // the last page's "begin tracking" (the first page keeps its own invisible)
            if (button.getId() == R.id.btn_begin_tracking && button.getVisibility() == View.VISIBLE) tap(onboarding, button);
        }
        org.junit.Assert.assertTrue(onboarding.isFinishing());
        shadowOf(main).receiveResult(onboarding.getIntent(), shadowOf(onboarding).getResultCode(), null);
        shows(main, "Step challenges", "Connect a step tracker to take part in step challenges.");
        return onboarding;
    }

    /** The steps tab of a first-time user, its tracker chosen on the tracker screen after the steps onboarding. */
    static MainActivity tracker(MainActivity main, int button) throws Exception {
        onboarding(main);
        tap(main, button);
        tap(main, R.id.btn_authorize);
        return main;
    }

    /** The scheduled GCM task with this tag (null if none). */
    static Task task(String tag) {
        for (Task t : GcmNetworkManager.getInstance(RuntimeEnvironment.getApplication()).getScheduledTasks()) if (t.getTag().equals(tag)) return t;
        return null;
    }

    /** Runs the scheduled task as Play services does: starts the service it names with the task. */
    static void run(String tag) throws Exception {
        Task t = task(tag);
        Intent ready = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK).putExtra("tag", tag).putExtra("extras", t.getExtras());
        Robolectric.buildService(Class.forName(t.getServiceName()).asSubclass(Service.class), ready).create().startCommand(0, 1);
    }

    /** A push with this id (the tag its notification is shown under, unless its type names another): that notification. */
    static Notification push(String id, String message, String... pairs) {
        Map<String, String> data = new HashMap<>();
        data.put("com.urbanairship.push.PUSH_ID", id);
        data.put("com.urbanairship.push.ALERT", message);
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        Robolectric.buildService(CarrotFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (message.equals(n.extras.getString(Notification.EXTRA_TEXT))) return n;
        }
        throw new AssertionError(message);
    }

    /** A field of the server stand-in's state (or of an object in it), read for the test's eyes only. */
    static Object field(Object o, String name) {
        try {
            if (o == null) o = field(server(), "state");
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The HTML of a page the server stand-in serves, checked to answer 200 text/html, as the WebView loads it. */
    static String page(String url) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        org.junit.Assert.assertEquals(url, 200, http.getResponseCode());
        org.junit.Assert.assertTrue(http.getContentType(), http.getContentType().startsWith("text/html"));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the earn tab's card of that title; returns the screen it started. */
    static <T extends Activity> T open(MainActivity main, String title, Class<T> cls) throws InterruptedException {
        tap(main, card(main, earnTab(main), title).findViewById(R.id.offer_card_view));
        return next(main, cls);
    }

    /** Taps the link of those words on the task page the WebView shows: the WebView loads its URL. */
    static void follow(WebView web, String words) throws Exception {
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + words + "</a>").matcher(page(shadowOf(web).getLastLoadedUrl()));
        org.junit.Assert.assertTrue(words, link.find());
        page(link.group(1));
        shadowOf(web).getWebViewClient().onLoadResource(web, link.group(1));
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

    /** Taps the clickable view of the shown words (or description: an action bar item, Up), scrolled onto the screen. */
    static void tap(Activity activity, String label) throws InterruptedException {
        View v = onScreen(activity, label);
        while (!v.isClickable()) v = (View) v.getParent();
        tap(activity, v);
    }

    /** The list row (a child of a RecyclerView) that shows the words, scrolled onto the screen. */
    static View row(Activity a, String words) throws InterruptedException {
        View v = onScreen(a, words);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The shown view of these words (or description), once there is one, scrolled onto the screen. */
    static View onScreen(Activity a, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        await(a, () -> {
            a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.removeIf(v -> !v.isShown() || !text.equals(String.valueOf(v.getContentDescription()))
                    && !(v instanceof TextView && text.contentEquals(((TextView) v).getText())));
            return !found.isEmpty();
        });
        View v = found.get(0);
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p instanceof NestedScrollView) {
                Rect r = new Rect();
                v.getDrawingRect(r);
                ((NestedScrollView) p).offsetDescendantRectToMyCoords(v, r);
                p.scrollTo(0, r.top - 300);
                break;
            }
        }
        frames(a, 100);
        return v;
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
        return signedInUser(email, "Ana", null);
    }

    /** The same, of that first name and postal code, once the app has started. */
    static User signedInUser(String email, String first, String postalCode) {
        User user = new User(email, "Secret1!", new Preferences());
        user.setFirstName(first);
        user.setLastName("Lopez");
        user.setPostalCode(postalCode);
        User made = AppTest.<User>answer(cb -> CarrotApiManager.getInstance().createUser(user, cb));
        CarrotApplication.getApplication().setUserData(made);
        return made;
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
