package com.talvotra;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.talvotra.activities.InterstitialActivity;
import com.talvotra.activities.InviteFriendByEmailActivity;
import com.talvotra.activities.InviteSentActivity;
import com.talvotra.activities.InviteToStepActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.NotificationsActivity;
import com.talvotra.activities.SignInActivity;
import com.talvotra.activities.SplashScreenActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.api.CarrotApiService;
import com.talvotra.broadcasts.ReferralCodeShareReceiver;
import com.talvotra.core.CarrotApplication;
import com.talvotra.debug.DebugActivity;
import com.talvotra.fragments.InvitationsFragment;
import com.talvotra.services.CarrotFcmListenerService;
import com.talvotra.services.RegistrationIntentService;
import com.talvotra.services.SyncStepDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp", shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class FriendsPushDebugJobsTest {

    private static int sCount;

    /** Waits (up to 5 s) for the server's answer to arrive on the main looper. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Another member's call, straight through HTTP; the answer's text. */
    static String call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server().getBaseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", "JWT " + token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject http(String method, String path, String token, String body) {
        return JsonParser.parseString(call(method, path, token, body)).getAsJsonObject();
    }

    static JsonObject member(String first) throws Exception {
        return http("POST", "users", null, "{\"email\":\"" + first + (++sCount) + "@example.com\","
                + "\"password\":\"password1\",\"first_name\":\"" + first + "\",\"last_name\":\"Lee\",\"postal_code\":\"M5V 2T6\"}");
    }

    static String token(JsonObject member) {
        return member.getAsJsonObject("auth").get("token").getAsString();
    }

    /** The app's user: a member with a Northwind card, signed in from the launcher through the sign-in form. */
    static MainActivity signIn(JsonObject me) throws Exception {
        http("POST", "accounts", token(me), "{\"provider_id\":1,\"identifier\":\"1234 5678 9012\"}");
        // ButterKnife's click debounce is static and re-armed through the main looper, which a test's end may drop
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        Activity splash = AppTest.launch();
        splash.findViewById(R.id.btn_start_earning).performClick();
        AppTest.frames(splash, 1000);
        splash.findViewById(R.id.btn_sign_in).performClick();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ((EditText) signIn.findViewById(R.id.txt_email)).setText(me.get("email").getAsString());
        ((EditText) signIn.findViewById(R.id.txt_password)).setText("password1");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        until(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        AppTest.frames(main, 500);
        return main;
    }

    /** Lets frames pass (up to 5 s) until the activity shows all the texts; returns what it shows. */
    static String shows(Activity a, String... wanted) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 100; i++) {
            AppTest.frames(a, 50);
            shown = texts(a.getWindow().getDecorView());
            boolean all = true;
            for (String w : wanted) all &= shown.contains(w);
            if (all) return shown;
            Thread.sleep(20);
        }
        throw new AssertionError(shown);
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    static View row(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).isShown()) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** A tap, then a frame (ButterKnife drops a second click within the same frame). */
    static void tap(Activity a, View v) {
        v.performClick();
        AppTest.frames(a, 100);
    }

    /** The tapped button of the dialog fragment shown under the tag. */
    static void dialogButton(android.support.v4.app.FragmentActivity main, String tag, int button) {
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(button).performClick();
    }

    static JsonObject link(JsonObject from, JsonObject to) throws Exception {
        return http("PUT", "p2p/invite/" + to.get("referral_code").getAsString(), token(from), "{}");
    }

    @Test
    public void friendsTabListsConnectedFriendsAndRemovesOneAfterConfirming() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob");
        http("PUT", "p2p/" + link(bob, me).get("id").getAsInt() + "/approve", token(me), "{}");
        MainActivity main = signIn(me);
        // The tab is handed the active card once the accounts have arrived (the header shows it).
        until(() -> main.findViewById(R.id.reward_points) != null
                && ((TextView) main.findViewById(R.id.reward_points)).length() > 0);
        main.findViewById(R.id.tab_invite).performClick();
        shows(main, "Earn 100 pts for each friend", "Bob L.", "Ann L.");
        View bobRow = row(main, "Bob L.");
        tap(main, bobRow.findViewById(R.id.btn_edit_friend));
        tap(main, bobRow.findViewById(R.id.remove_connection));
        dialogButton(main, "custom_msg_dialog", R.id.btn_affirmative);
        until(() -> call("GET", "p2p/status/rejected", token(me), null).contains("Bob"));
        assertTrue(!shows(main, "No friends yet").contains("Bob"));
    }

    static MainActivity friendsTab(JsonObject me) throws Exception {
        MainActivity main = signIn(me);
        main.findViewById(R.id.tab_invite).performClick();
        AppTest.frames(main, 300);
        return main;
    }

    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void connectByFriendsCodeReachesThemAndOwnCodeCopies() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob");
        MainActivity main = friendsTab(me);
        shows(main, "No friends yet");
        tap(main, main.findViewById(R.id.btn_connect_friends));
        InviteToStepActivity invite = started(main, InviteToStepActivity.class);
        String code = me.get("referral_code").getAsString();
        shows(invite, code);
        tap(invite, invite.findViewById(R.id.btn_share_code));
        assertEquals(code, ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        ((EditText) invite.findViewById(R.id.txt_bonus_code)).setText(bob.get("referral_code").getAsString());
        tap(invite, invite.findViewById(R.id.btn_invite_friends));
        until(() -> call("GET", "p2p/status/requested", token(bob), null).contains("Ann L."));
        shows(invite, invite.getString(R.string.thanks));
        // closing the sent dialog opens the sent screen in its place; "See my friends" goes back
        dialogButton(invite, "custom_msg_dialog", R.id.btn_close);
        Activity sent = started(invite, InviteSentActivity.class);
        assertTrue(invite.isFinishing());
        tap(sent, sent.findViewById(R.id.friends_link));
        assertTrue(sent.isFinishing());
    }

    @Test
    public void bellOnTheInviteHubOpensIncomingRequestsWhereOneIsAccepted() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob");
        link(bob, me);
        MainActivity main = hub(me);
        main.getSupportFragmentManager().popBackStackImmediate();
        shows(main, me.get("referral_code").getAsString());
        assertTrue(main.getSupportActionBar().getCustomView().isShown());
        tap(main, main.getSupportActionBar().getCustomView());
        Activity requests = started(main, NotificationsActivity.class);
        shows(requests, "Bob L.");
        tap(requests, row(requests, "Bob L.").findViewById(R.id.btn_friend_accept));
        until(() -> call("GET", "p2p/status/connected", token(bob), null).contains("Ann L."));
    }

    /** The invite hub, as an accepted-invitation push opens it (on its invitation history). */
    static MainActivity hub(JsonObject me) throws Exception {
        signIn(me);
        Notification n = push("com.urbanairship.push.ALERT", "Dan joined", "type", "accepted_invitation");
        return Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
    }

    @Test
    public void incomingRequestsListedCountedAcceptedAndDeclinedAfterConfirming() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob"), cy = member("Cy");
        link(bob, me);
        link(cy, me);
        MainActivity main = friendsTab(me);
        shows(main, "No friends yet");
        assertTrue(texts(main.findViewById(R.id.tab_invite)).contains("2"));
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        shows(main, "Bob L.", "Cy L.");
        tap(main, row(main, "Bob L.").findViewById(R.id.btn_friend_accept));
        until(() -> call("GET", "p2p/status/connected", token(bob), null).contains("Ann L."));
        shows(main, "Bob L.", "Ann L.");
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        shows(main, "Cy L.");
        tap(main, row(main, "Cy L.").findViewById(R.id.btn_friend_reject));
        dialogButton(main, "custom_msg_dialog", R.id.btn_affirmative);
        until(() -> call("GET", "p2p/status/cancelled", token(cy), null).contains("Ann L."));
    }

    @Test
    public void shareReferralCodeReportsTheChosenApp() throws Exception {
        JsonObject me = member("Ann");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String pkg : new String[]{"com.google.android.gm", "com.twitter.android"}) {
            android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
            app.activityInfo = new android.content.pm.ActivityInfo();
            app.activityInfo.packageName = pkg;
            app.activityInfo.name = pkg + ".Share";
            app.nonLocalizedLabel = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app);
        }
        MainActivity main = friendsTab(me);
        shows(main, "No friends yet");
        tap(main, main.findViewById(R.id.btn_invite_friend_carrot));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(me.get("referral_code").getAsString()));
        // the chooser tells the app's pending broadcast which app was picked
        android.app.PendingIntent chosen = android.app.PendingIntent.getBroadcast(main, 0,
                new Intent(main, ReferralCodeShareReceiver.class), android.app.PendingIntent.FLAG_NO_CREATE);
        chosen.send(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new android.content.ComponentName("com.twitter.android", "com.twitter.android.Share")));
        shadowOf(getMainLooper()).idle();
        until(() -> field(null, "mEvents").toString().contains("com.twitter.android"));
    }

    @Test
    public void inviteHubSendsEmailInvitesAndListsThemWithTheirNudge() throws Exception {
        JsonObject me = member("Ann");
        http("POST", "invitations", token(me), "{\"recipient\":\"dan@example.com\"}");
        MainActivity main = hub(me);
        shows(main, "dan@example.com");
        // just sent: no nudge yet (the server's resend rate)
        assertTrue(!row(main, "dan@example.com").findViewById(R.id.btn_nudge).isEnabled());
        main.getSupportFragmentManager().popBackStackImmediate();
        shows(main, me.get("referral_code").getAsString());
        tap(main, main.findViewById(R.id.invite_section));
        Activity email = started(main, InviteFriendByEmailActivity.class);
        // the contact picker's pick fills in the contact's e-mail
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        tap(email, email.findViewById(R.id.btn_add_friend));
        shadowOf(email).receiveResult(shadowOf(email).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
        tap(email, email.findViewById(R.id.txt_add_email_address));
        tap(email, email.findViewById(R.id.btn_send_invite));
        until(() -> call("GET", "referrals", token(me), null).contains("eve7@example.com"));
    }

    /** The device's contacts: a contact's id, then its e-mail (eve<id>@example.com). */
    public static class Contacts extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns != null ? columns : new String[]{"data1"});
            c.addRow(new Object[]{columns != null ? uri.getLastPathSegment() : "eve" + args[0] + "@example.com"});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        public int delete(Uri uri, String w, String[] a) { return 0; }
        public int update(Uri uri, android.content.ContentValues v, String w, String[] a) { return 0; }
    }

    /** A field of the server stand-in's state (or of an object in it), read for the test's eyes only. */
    static Object field(Object o, String name) {
        try {
            if (o == null) o = field(AppTest.server(), "state");
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Notification push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        Robolectric.buildService(CarrotFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void pushRegistersTheDeviceAndATappedMessageOpensItsScreen() throws Exception {
        JsonObject me = member("Ann");
        MainActivity main = signIn(me);
        Intent registration = shadowOf(main).getNextStartedService();
        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get();
        service.onStartCommand(registration, 0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        until(() -> String.valueOf(field(null, "mDevices")).contains(token));
        Notification n = push("com.urbanairship.push.ALERT", "Bob accepted your invitation", "type", "accepted_invitation",
                "com.urbanairship.push.PUSH_ID", "p1");
        assertEquals("Bob accepted your invitation", n.extras.getString(Notification.EXTRA_TEXT));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        AppTest.frames(opened, 500);
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InvitationsFragment);
    }

    @Test
    public void levelUpNotificationYesAcceptsTheChallengeAndNoPostponesIt() throws Exception {
        JsonObject me = member("Ann");
        signIn(me);
        Notification n = push("com.urbanairship.push.ALERT", "Ready for the next level?", "type", "level_up_offer",
                "composite_challenge_id", "2");
        n.actions[0].actionIntent.send();
        Object user = ((Map<?, ?>) field(null, "mUsers")).get(me.get("id").getAsInt());
        until(() -> field(user, "seen").toString().contains("interstitial:level_up_goal_complete:2"));
        String before = call("GET", "challenges", token(me), null);
        Robolectric.buildActivity(MainActivity.class, shadowOf(n.actions[1].actionIntent).getSavedIntent()).setup();
        until(() -> !call("GET", "challenges", token(me), null).equals(before));
    }

    /** Signed in, periodic sync as MainActivity starts it once Google Fit is connected, one run: its notification. */
    static Notification syncNotification() throws Exception {
        MainActivity main = signIn(member("Ann"));
        SyncStepDataService.startPeriodicTasks(main.getApplicationContext(), true, 3600);
        Robolectric.buildService(SyncStepDataService.class).create().get().onRunTask(new TaskParams(PERIODIC, new android.os.Bundle()));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().get(0);
    }

    static final String PERIODIC = "com.talvotra.services.SYNC_PERIODIC";

    static String tasks() {
        StringBuilder sb = new StringBuilder();
        for (Task t : GcmNetworkManager.getInstance(RuntimeEnvironment.getApplication()).getScheduledTasks()) {
            sb.append(t.getTag()).append(' ');
        }
        return sb.toString();
    }

    /** Taps the entry with this title in the debug settings list. */
    static void tapEntry(Activity debug, String title) {
        ListView list = debug.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                list.performItemClick(null, i, i);
                AppTest.frames(debug, 100);
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void syncNotificationOpensDebugSettingsWhoseEntriesWork() throws Exception {
        // the API singletons outlive a test's Application under Robolectric: made again for this one, then put back
        Field[] singletons = {CarrotApiManager.class.getDeclaredField("sCarrotApiManager"),
                CarrotApiService.class.getDeclaredField("sInstance")};
        Object[] kept = new Object[2];
        for (int i = 0; i < 2; i++) {
            singletons[i].setAccessible(true);
            kept[i] = singletons[i].get(null);
            singletons[i].set(null, null);
        }
        CarrotApiManager.initialize(RuntimeEnvironment.getApplication());
        try {
            debugSettings();
        } finally {
            for (int i = 0; i < 2; i++) singletons[i].set(null, kept[i]);
        }
    }

    static void debugSettings() throws Exception {
        Notification n = syncNotification();
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        Activity debug = Robolectric.buildActivity(DebugActivity.class, stack[stack.length - 1]).setup().get();
        AppTest.frames(debug, 300);
        android.app.Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        tapEntry(debug, "Sync now");
        assertTrue(tasks(), tasks().contains("SYNC_ONE_TIME"));
        ((ListPreference) ((PreferenceFragment) debug.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("periodic_sync_interval")).setValue("900");
        assertTrue(tasks(), tasks().contains("SYNC_PERIODIC"));
        assertEquals(900, CarrotApplication.getPeriodicSyncInterval(app));
        tapEntry(debug, "Periodic sync");
        assertTrue(tasks(), !tasks().contains("SYNC_PERIODIC"));

        CarrotApplication.getApplication().setUserAuthenticatedWithFitbit(true);
        tapEntry(debug, "Disconnect Fitbit");
        assertTrue(!CarrotApplication.getApplication().isUserAuthenticatedWithFitbit());
        CarrotApplication.getApplication().setUserAuthenticatedWithGoogleFit(true);
        tapEntry(debug, "Disconnect Google Fit");
        until(() -> !CarrotApplication.getApplication().isUserAuthenticatedWithGoogleFit());

        boolean pinned = prefs.getBoolean("certificate_pinner", app.getResources().getBoolean(R.bool.has_certificate_pinner));
        tapEntry(debug, "Certificate pinning");
        assertEquals(!pinned, (pinner() != null));
        assertTrue(field(CarrotApiManager.getInstance(), "mCarrotApi") == CarrotApiService.getInstance(app).getCarrotApi());
        tapEntry(debug, "Certificate pinning");
        assertEquals(pinned, (pinner() != null));

        tapEntry(debug, "Show the daily goals interstitial");
        assertEquals(InterstitialActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
        tapEntry(debug, "Clear data");
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    static Object pinner() {
        return ((OkHttpClient) field(CarrotApiService.getInstance(RuntimeEnvironment.getApplication()), "mOkHttpClient")).getCertificatePinner();
    }

    @Test
    public void periodicSyncNotificationStopsPeriodicSync() throws Exception {
        Notification n = syncNotification();
        assertTrue(tasks().contains("SYNC_PERIODIC"));
        n.actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertTrue(tasks(), !tasks().contains("SYNC_PERIODIC"));
        assertTrue(!CarrotApplication.isPeriodicSyncEnabled(RuntimeEnvironment.getApplication()));
    }

    // Rules the jobs rest on

    @Test
    public void connectWithOwnOrUnknownCodeShowsTheServersFieldError() throws Exception {
        JsonObject me = member("Ann");
        MainActivity main = friendsTab(me);
        shows(main, "No friends yet");
        tap(main, main.findViewById(R.id.btn_connect_friends));
        InviteToStepActivity invite = started(main, InviteToStepActivity.class);
        ((EditText) invite.findViewById(R.id.txt_bonus_code)).setText(me.get("referral_code").getAsString());
        tap(invite, invite.findViewById(R.id.btn_invite_friends));
        shows(invite, "code This is your own code.");
        ((EditText) invite.findViewById(R.id.txt_bonus_code)).setText("NOPE0000");
        tap(invite, invite.findViewById(R.id.btn_invite_friends));
        shows(invite, "code No member uses this code.");
    }

    @Test
    public void pushWhileSignedOutIsDropped() throws Exception {
        AppTest.launch();
        Robolectric.buildService(CarrotFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "daily_goals")));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
