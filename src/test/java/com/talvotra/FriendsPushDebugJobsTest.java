/*
 * Robolectric tests of the friends, invitations, push-notification and debug-settings screens, run
 * against a test server. The app reaches that server on its own, while these tests also call it
 * directly over HTTP as other members. member, link and http build each test's own members and
 * friend links through REST, and call reads the server's state back for the awaited checks. signIn
 * walks the launcher, sign-in form and MainActivity, keeping that activity's controller in sMain.
 * tapped then routes notification intents to that same MainActivity, or to a new one once sMain is
 * null. AppTest.push posts notifications that the tests open through their intents.
 */
package com.talvotra;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.gcm.PeriodicTask;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvotra.activities.InterstitialActivity;
import com.talvotra.activities.InviteFriendByEmailActivity;
import com.talvotra.activities.InviteSentActivity;
import com.talvotra.activities.InviteToStepActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.NotificationsActivity;
import com.talvotra.activities.SignInActivity;
import com.talvotra.activities.SplashScreenActivity;
import com.talvotra.broadcasts.ReferralCodeShareReceiver;
import com.talvotra.core.CarrotApplication;
import com.talvotra.debug.DebugActivity;
import com.talvotra.services.CarrotFcmListenerService;
import com.talvotra.services.RegistrationIntentService;
import com.talvotra.services.SyncStepDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class FriendsPushDebugJobsTest {

    private static int sCount;

    /** The signed-in user's MainActivity as Android runs it (null once closed). */
    private static ActivityController<MainActivity> sMain;

    /** Another member's call, straight through HTTP; the answer's text. */
    static String call(String method, String path, String token, String body) {
        try {
            // Paths are relative to the test server's base URL, e.g. "users" or
            // "p2p/status/rejected".
            HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server().getBaseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // The token goes in the Authorization header with the "JWT " scheme; a null token
            // sends an anonymous request.
            if (token != null) c.setRequestProperty("Authorization", "JWT " + token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // For a status of 400 or more the error stream is read, so the server's field errors
            // come back as text instead of an exception.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Any network or IO failure becomes an AssertionError, failing the test where the call
            // was made.
            throw new AssertionError(e);
        }
    }

    static JsonObject http(String method, String path, String token, String body) {
        // Works only for replies whose body is a JSON object; anything else throws.
        return JsonParser.parseString(call(method, path, token, body)).getAsJsonObject();
    }

    static JsonObject member(String first) throws Exception {
        // Registration needs no token. The reply carries the new member's id, email, referral_code
        // and auth.token, which the helpers below read.
        return http("POST", "users", null, "{\"email\":\"" + first.toLowerCase() + (++sCount) + "@example.com\","
                + "\"password\":\"password1\",\"first_name\":\"" + first + "\",\"last_name\":\"Lee\",\"postal_code\":\"M5V 2T6\"}");
    }

    static String token(JsonObject member) {
        return member.getAsJsonObject("auth").get("token").getAsString();
    }

    static JsonObject link(JsonObject from, JsonObject to) throws Exception {
        // The sender's token PUTs an invite to the receiver's referral code; the reply's "id" is
        // what the receiver later approves.
        return http("PUT", "p2p/invite/" + to.get("referral_code").getAsString(), token(from), "{}");
    }

    /** The app's user: a member with a Northwind card, signed in from the launcher through the sign-in form (home shows the card's points). */
    static MainActivity signIn(JsonObject me) throws Exception {
        // The card is attached through the API before launch, so home has points to show once
        // signed in.
        http("POST", "accounts", token(me), "{\"provider_id\":1,\"identifier\":\"1234 5678 9012\"}");
        Activity splash = AppTest.launch();
        AppTest.tap(splash, R.id.btn_start_earning);
        // The 1000 ms of frames let the splash move to its sign-in choice before the next tap.
        AppTest.frames(splash, 1000);
        AppTest.tap(splash, R.id.btn_sign_in);
        Activity signIn = AppTest.next(splash, SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.txt_email)).setText(me.get("email").getAsString());
        ((EditText) signIn.findViewById(R.id.txt_password)).setText("password1");
        AppTest.tap(signIn, R.id.btn_sign_in);
        AppTest.await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        // The started intent is turned into a real MainActivity and its controller kept in sMain,
        // so later notification taps reach this same instance.
        sMain = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn).getNextStartedActivity()).setup();
        MainActivity main = sMain.get();
        // Home counts as loaded only once the reward points text is non-empty.
        AppTest.await(main, () -> main.findViewById(R.id.reward_points) != null
                && ((TextView) main.findViewById(R.id.reward_points)).length() > 0);
        return main;
    }

    static MainActivity friendsTab(JsonObject me) throws Exception {
        MainActivity main = signIn(me);
        AppTest.tap(main, R.id.tab_invite);
        return main;
    }

    /** The words of the dialog fragment shown under the tag, checked whole on the phone's screen. */
    static android.app.Dialog dialog(FragmentActivity a, String... words) throws Exception {
        android.app.Dialog d = AppTest.dialog(a, "custom_msg_dialog");
        // The dialog's texts must match the given words exactly and in order.
        assertEquals(Arrays.asList(words), AppTest.texts(d));
        return d;
    }

    @Test
    public void friendsTabListsEachFriendAndRemovesOneAfterConfirming() throws Exception {
        JsonObject me = member("Ann"), tomas = member("Tomas"), keiko = member("Keiko");
        // Each incoming link is approved by me, so both members become friends.
        http("PUT", "p2p/" + link(tomas, me).get("id").getAsInt() + "/approve", token(me), "{}");
        http("PUT", "p2p/" + link(keiko, me).get("id").getAsInt() + "/approve", token(me), "{}");
        // Shared tail of a one-entry step list for today's date, so each member posts a single
        // device reading.
        String today = "\"source\":\"device\",\"day\":\"" + java.time.LocalDate.now() + "\"}]";
        call("POST", "steps", token(tomas), "[{\"value\":2750," + today);
        call("POST", "steps", token(keiko), "[{\"value\":12400," + today);
        MainActivity main = friendsTab(me);
        AppTest.shows(main, "Earn 100 pts for each friend who joins", "See how you compare with your friends.",
                "+100 for each new friend", "Ann L.");
        AppTest.screen(main, "friends");
        for (String name : Arrays.asList("Ann L.", "Tomas L.", "Keiko L.")) {
            // Each name must fit on one line.
            assertEquals(name, 1, ((TextView) AppTest.onScreen(main, name)).getLineCount());
        }
        // Rows read as rank, name, steps and percent; empty rows are filtered out before
        // comparing.
        assertEquals(Arrays.asList("1|Ann L.|0 steps|0 %", "2|Tomas L.|2,750 steps|91 %", "3|Keiko L.|12,400 steps|413 %"),
                AppTest.rows(main, main.findViewById(R.id.rv_friends)).stream().filter(r -> !r.isEmpty()).collect(Collectors.toList()));
        View tomasRow = AppTest.row(main, "Tomas L.");
        // The edit button swaps the row's content for a Remove control, keeping steps and percent.
        AppTest.tap(main, tomasRow.findViewById(R.id.btn_edit_friend));
        assertEquals(Arrays.asList("Remove", "2,750 steps", "91 %"), AppTest.texts(tomasRow));
        AppTest.tap(main, tomasRow.findViewById(R.id.remove_connection));
        android.app.Dialog d = dialog(main, "Remove friend", "Remove Tomas L. from your friends?", "Cancel", "Remove");
        AppTest.tap(main, d.findViewById(R.id.btn_affirmative));
        // The server must record the removal as rejected before the list is checked.
        AppTest.await(() -> call("GET", "p2p/status/rejected", token(me), null).contains("Tomas"));
        // The list drops the removed friend while the other stays.
        AppTest.await(main, () -> !AppTest.texts(main).contains("Tomas L.") && AppTest.texts(main).contains("Keiko L."));
    }

    @Test
    public void connectByFriendsCodeReachesThemAndOwnCodeCopies() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob");
        MainActivity main = friendsTab(me);
        AppTest.shows(main, "No friends yet");
        AppTest.tap(main, R.id.btn_connect_friends);
        InviteToStepActivity invite = AppTest.next(main, InviteToStepActivity.class);
        String code = me.get("referral_code").getAsString();
        AppTest.shows(invite, code);
        AppTest.tap(invite, R.id.btn_share_code);
        // Sharing the own code puts it on the clipboard as the first clip item.
        assertEquals(code, ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        ((EditText) invite.findViewById(R.id.txt_bonus_code)).setText(bob.get("referral_code").getAsString());
        AppTest.tap(invite, R.id.btn_invite_friends);
        // Entering a friend's code sends them a request, seen on their "requested" list.
        AppTest.await(() -> call("GET", "p2p/status/requested", token(bob), null).contains("Ann L."));
        AppTest.shows(invite, invite.getString(R.string.thanks));
        android.app.Dialog sentDialog = dialog(invite, "Invite sent", "Your invitation is on its way.", "Your friend has 7 days to accept the invitation.");
        // closing the sent dialog opens the sent screen in its place; "See my friends" goes back
        AppTest.tap(invite, sentDialog.findViewById(R.id.btn_close));
        // Closing the sent dialog opens the sent screen and finishes the invite screen.
        Activity sent = AppTest.next(invite, InviteSentActivity.class);
        assertTrue(invite.isFinishing());
        AppTest.tap(sent, R.id.friends_link);
        // "See my friends" just finishes the sent screen.
        assertTrue(sent.isFinishing());
    }

    @Test
    public void inviteSentWhileTheAppIsAwayShowsItsDialogOnReturnAndLeadsToTheSentScreen() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob");
        MainActivity main = friendsTab(me);
        AppTest.shows(main, "No friends yet");
        AppTest.tap(main, R.id.btn_connect_friends);
        AppTest.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<InviteToStepActivity> c = Robolectric.buildActivity(InviteToStepActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        InviteToStepActivity invite = c.get();
        AppTest.frames(invite, 100);
        ((EditText) invite.findViewById(R.id.txt_bonus_code)).setText(bob.get("referral_code").getAsString());
        invite.findViewById(R.id.btn_invite_friends).performClick();
        // the user leaves the app (Home) before the server's answer comes
        c.pause().stop().saveInstanceState(new android.os.Bundle());
        // The reply's thanks text lands in the error field even while stopped.
        AppTest.await(() -> invite.getString(R.string.thanks).equals(AppTest.text(invite, R.id.bonus_code_error)));
        // and comes back to it
        c.restart().resume().postResume();
        // After the activity comes back, the dialog must show up on screen.
        AppTest.frames(invite, 300);
        android.app.Dialog sentDialog = dialog(invite, "Invite sent", "Your invitation is on its way.", "Your friend has 7 days to accept the invitation.");
        AppTest.tap(invite, sentDialog.findViewById(R.id.btn_close));
        AppTest.next(invite, InviteSentActivity.class);
    }

    @Test
    public void bellOnTheInviteHubOpensIncomingRequestsWhereOneIsAccepted() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob");
        link(bob, me);
        MainActivity main = hub(me);
        // The push opens the hub on its invitation history; popping the back stack shows the hub
        // itself with the own code.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppTest.shows(main, me.get("referral_code").getAsString());
        // The action bar's custom view is the bell that leads to incoming requests.
        AppTest.tap(main, main.getSupportActionBar().getCustomView());
        Activity requests = AppTest.next(main, NotificationsActivity.class);
        AppTest.shows(requests, "Bob L.");
        AppTest.tap(requests, AppTest.row(requests, "Bob L.").findViewById(R.id.btn_friend_accept));
        // Accepting makes the server list me as connected on the requester's side.
        AppTest.await(() -> call("GET", "p2p/status/connected", token(bob), null).contains("Ann L."));
    }

    /** The invite hub, as an accepted-invitation push opens it (on its invitation history). */
    static MainActivity hub(JsonObject me) throws Exception {
        signIn(me);
        // An accepted-invitation push's content intent is how the hub is opened here.
        return tapped(AppTest.push("p0", "Dan joined", "type", "accepted_invitation").contentIntent);
    }

    static TextView invitationsTab(MainActivity main) {
        // Tab index 1 is Invitations; its title view carries the count badge.
        return ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).findViewById(android.R.id.title);
    }

    @Test
    public void incomingRequestsListedCountedAcceptedAndDeclinedAfterConfirming() throws Exception {
        JsonObject me = member("Ann"), bob = member("Bob"), cy = member("Cy");
        link(bob, me);
        link(cy, me);
        MainActivity main = signIn(me);
        // Two incoming links must be counted before the friends tab is opened.
        AppTest.await(main, () -> main.getQuantity() == 2);
        AppTest.tap(main, R.id.tab_invite);
        AppTest.shows(main, "No friends yet");
        assertTrue(AppTest.texts(main.findViewById(R.id.tab_invite)).contains("2"));
        // the Invitations tab's badge shows the count
        assertEquals(main.getDrawable(R.drawable.badge_2).getConstantState(), invitationsTab(main).getCompoundDrawables()[2].getConstantState());
        AppTest.tap(main, (View) invitationsTab(main).getParent());
        AppTest.shows(main, "Bob L.", "Cy L.");
        AppTest.screen(main, "requests");
        assertEquals(Arrays.asList("Bob L.", "Friend request", "Decline", "Accept"), AppTest.texts(AppTest.row(main, "Bob L.")));
        AppTest.tap(main, AppTest.row(main, "Bob L.").findViewById(R.id.btn_friend_accept));
        AppTest.await(() -> call("GET", "p2p/status/connected", token(bob), null).contains("Ann L."));
        AppTest.shows(main, "Bob L.", "Ann L.");
        // After accepting, the view is back on the friends list, so the Invitations tab is tapped
        // again to reach the remaining request.
        AppTest.tap(main, (View) invitationsTab(main).getParent());
        AppTest.shows(main, "Cy L.");
        AppTest.tap(main, AppTest.row(main, "Cy L.").findViewById(R.id.btn_friend_reject));
        // Declining asks for confirmation first.
        android.app.Dialog d = dialog(main, "Cancel request", "Do you want to cancel this friend request?", "Cancel", "Remove");
        AppTest.tap(main, d.findViewById(R.id.btn_affirmative));
        // The server records the declined request as cancelled on the requester's side.
        AppTest.await(() -> call("GET", "p2p/status/cancelled", token(cy), null).contains("Ann L."));
        // back on the friends list, no requests left: the Invitations tab shows no badge
        AppTest.await(main, () -> AppTest.texts(main).contains("Bob L.") && main.getQuantity() == 0);
        AppTest.tap(main, (View) invitationsTab(main).getParent());
        // With no requests left, the right-hand drawable is gone altogether.
        assertNull(invitationsTab(main).getCompoundDrawables()[2]);
    }

    @Test
    public void shareReferralCodeReportsTheChosenApp() throws Exception {
        JsonObject me = member("Ann");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Two share targets are registered for plain-text ACTION_SEND, so the chooser has apps to
        // offer.
        for (String pkg : new String[]{"com.google.android.gm", "com.twitter.android"}) {
            android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
            app.activityInfo = new android.content.pm.ActivityInfo();
            app.activityInfo.packageName = pkg;
            app.activityInfo.name = pkg + ".Share";
            app.nonLocalizedLabel = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app);
        }
        MainActivity main = friendsTab(me);
        AppTest.shows(main, "No friends yet");
        AppTest.tap(main, R.id.btn_invite_friend_carrot);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the first app's intent in EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(me.get("referral_code").getAsString()));
        // each app is offered once, with its own text: the e-mail app's, then the other's
        sharesEachAppItsOwnText(chooser, me.get("referral_code").getAsString());
        // the chooser tells the app's pending broadcast which app was picked
        PendingIntent chosen = PendingIntent.getBroadcast(main, 0,
                new Intent(main, ReferralCodeShareReceiver.class), PendingIntent.FLAG_NO_CREATE);
        // The chosen app arrives as EXTRA_CHOSEN_COMPONENT, as the system chooser reports it.
        chosen.send(main, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new android.content.ComponentName("com.twitter.android", "com.twitter.android.Share")));
        // Waits until the recorded events name the picked app's package.
        AppTest.await(() -> AppTest.field(null, "mEvents").toString().contains("com.twitter.android"));
        // the invite hub's share offers the apps the same way
        tapped(AppTest.push("p0", "Dan joined", "type", "accepted_invitation").contentIntent);
        // The hub opens on its history; popping shows the hub with its share section.
        main.getSupportFragmentManager().popBackStackImmediate();
        AppTest.shows(main, me.get("referral_code").getAsString());
        AppTest.tap(main, R.id.share_section);
        sharesEachAppItsOwnText(shadowOf(main).getNextStartedActivity(), me.get("referral_code").getAsString());
    }

    static void sharesEachAppItsOwnText(Intent chooser, String code) {
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The e-mail app goes in EXTRA_INTENT and gets the long text.
        assertEquals("com.google.android.gm", first.getPackage());
        assertEquals("Join me and earn rewards for healthy habits. Use my code " + code + " when you sign up.",
                first.getStringExtra(Intent.EXTRA_TEXT));
        android.os.Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Exactly one other app is offered, through EXTRA_INITIAL_INTENTS, with its own shorter
        // text.
        assertEquals(1, rest.length);
        assertEquals("com.twitter.android", ((Intent) rest[0]).getPackage());
        assertEquals("Earn rewards with me! Code: " + code, ((Intent) rest[0]).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteHubSendsAnEmailInviteToEachAddressAndListsThem() throws Exception {
        JsonObject me = member("Ann");
        // One invite is sent through the API first, so the hub's history is not empty.
        http("POST", "invitations", token(me), "{\"recipient\":\"dan@example.com\"}");
        MainActivity main = hub(me);
        List<String> shown = AppTest.shows(main, "dan@example.com");
        // Only the texts before the "Home" tab label are compared, leaving out the tab bar.
        assertEquals(Arrays.asList("Friends you invited", "dan@example.com", "Sent!"), shown.subList(0, shown.indexOf("Home")));
        // just sent: no nudge yet (the server's resend rate)
        assertFalse(AppTest.row(main, "dan@example.com").findViewById(R.id.btn_nudge).isEnabled());
        main.getSupportFragmentManager().popBackStackImmediate();
        AppTest.shows(main, me.get("referral_code").getAsString());
        AppTest.tap(main, R.id.invite_section);
        InviteFriendByEmailActivity email = AppTest.next(main, InviteFriendByEmailActivity.class);
        // the contact picker's pick fills in the contact's e-mail; a second address is typed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // With the permission granted and this provider registered under the contacts authority,
        // the picker's lookups resolve against the fake data below.
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        AppTest.tap(email, R.id.btn_add_friend);
        shadowOf(email).receiveResult(shadowOf(email).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
        AppTest.tap(email, R.id.txt_add_email_address);
        ((EditText) email.findViewById(R.id.to)).setText("fay@example.com");
        AppTest.tap(email, R.id.txt_add_email_address);
        // Both the picked and the typed address appear as recipients.
        AppTest.shows(email, "fay@example.com", "eve7@example.com");
        AppTest.tap(email, R.id.btn_send_invite);
        dialog(email, "Invite sent", "Your invitation is on its way.");
        AppTest.await(() -> call("GET", "referrals", token(me), null).contains("fay@example.com"));
        // Each address must reach the server as its own referral.
        AppTest.await(() -> call("GET", "referrals", token(me), null).contains("eve7@example.com"));
        email.finish();
        AppTest.tap(main, R.id.btn_view_invitations);
        // The history lists the earlier invite and both new ones.
        AppTest.shows(main, "dan@example.com", "eve7@example.com", "fay@example.com");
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

    /**
     * Taps a notification's (or its button's) intent as Android hands it on: to the running
     * MainActivity through onNewIntent (the manifest makes it singleTask), else to a new one.
     */
    static MainActivity tapped(PendingIntent intent) throws Exception {
        // The intent is fired for real and the activity it starts is then read from the
        // application.
        intent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A live MainActivity receives it through onNewIntent; otherwise a new one is built from
        // it and kept in sMain.
        if (sMain != null) {
            sMain.newIntent(started);
        } else {
            sMain = Robolectric.buildActivity(MainActivity.class, started).setup();
        }
        // The 500 ms of frames let the intent's screen change finish before callers check texts.
        AppTest.frames(sMain.get(), 500);
        return sMain.get();
    }

    @Test
    public void pushRegistersTheDeviceAndEachOfTwoWaitingMessagesOpensItsOwnScreen() throws Exception {
        MainActivity main = signIn(member("Ann"));
        // Signing in starts the registration service; its intent is taken and run by hand.
        Intent registration = shadowOf(main).getNextStartedService();
        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get();
        service.onStartCommand(registration, 0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Waits until the server's device list holds this device's messaging token.
        AppTest.await(() -> String.valueOf(AppTest.field(null, "mDevices")).contains(token));
        Notification invited = AppTest.push("p1", "Bob accepted your invitation", "type", "accepted_invitation");
        // The 1000 ms gap makes the two messages arrive at different times.
        AppTest.frames(main, 1000); // a second message, later
        Notification action = AppTest.push("p2", "A new action is waiting", "type", "new_action", "action_id", "102");
        assertEquals(Arrays.asList("Bob accepted your invitation", "A new action is waiting"),
                Arrays.asList(invited.extras.getString(Notification.EXTRA_TEXT), action.extras.getString(Notification.EXTRA_TEXT)));
        // the app closed, the second message tapped: the earn tab, not the first one's invitations
        sMain.pause().stop().destroy();
        sMain = null;
        MainActivity opened = tapped(action.contentIntent);
        // The new-action message opens the earn tab, which lists the survey.
        AppTest.shows(opened, "Tell us about your week");
        sMain.pause().stop().destroy();
        sMain = null;
        // The older message still opens the invitations, not the newer message's screen.
        AppTest.shows(tapped(invited.contentIntent), "Your invitations");
    }

    @Test
    public void levelUpNotificationYesWhileTheAppRunsAcceptsTheChallengeAndNoPostponesIt() throws Exception {
        JsonObject me = member("Ann");
        signIn(me);
        Notification n = AppTest.push("p1", "Ready for the next level?", "type", "level_up_offer", "composite_challenge_id", "2");
        // Button 0 is "Not now" and button 1 is "Yes".
        assertEquals(Arrays.asList("Not now", "Yes"), Arrays.asList(n.actions[0].title.toString(), n.actions[1].title.toString()));
        assertEquals("[]", challengeEvents().toString());
        // "Not now" is sent directly: it needs no activity.
        n.actions[0].actionIntent.send();
        // The server's record of this user, found by id, notes that the challenge's interstitial
        // was seen.
        Object user = ((Map<?, ?>) AppTest.field(null, "mUsers")).get(me.get("id").getAsInt());
        AppTest.await(() -> AppTest.field(user, "seen").toString().contains("interstitial:level_up_goal_complete:2"));
        assertEquals("[custom event: notification_denied_challenge]", challengeEvents().toString());
        // The challenges are read before "Yes", so the wait below notices the accepted challenge.
        String before = call("GET", "challenges", token(me), null);
        // "Yes" opens MainActivity, so it goes through tapped.
        tapped(n.actions[1].actionIntent);
        AppTest.await(() -> !call("GET", "challenges", token(me), null).equals(before));
        assertEquals("[custom event: notification_denied_challenge, custom event: notification_started_challenge]", challengeEvents().toString());
    }

    /** The analytics events logged for a level-up notification's buttons, in order. */
    static List<String> challengeEvents() {
        List<String> events = new ArrayList<>();
        // Only log lines under the "UALib" tag that end with "_challenge" count, kept in log
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UALib")) {
            if (item.msg.endsWith("_challenge")) events.add(item.msg);
        }
        return events;
    }

    static final String PERIODIC = "com.talvotra.services.SYNC_PERIODIC";
    static final String ONE_TIME = "com.talvotra.services.SYNC_ONE_TIME";

    /** Signed in, the phone chosen on the tracker screen (Google Fit connects, the syncs are scheduled), the periodic sync run: its notification. */
    static Notification syncNotification() throws Exception {
        // A fresh member chooses the phone as tracker. The periodic sync is waited for, then run
        // once to post the notification.
        MainActivity main = signIn(member("Ann"));
        AppTest.tracker(main, R.id.btn_step_tracking_with_android);
        AppTest.await(main, () -> AppTest.task(PERIODIC) != null);
        AppTest.run(PERIODIC);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTest.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // The first posted notification must be the sync one.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.debug_step_sync_notification), n.extras.getString(Notification.EXTRA_TITLE));
        return n;
    }

    /** Taps the entry with this title in the debug settings list. */
    static void tapEntry(Activity debug, String title) {
        ListView list = debug.findViewById(android.R.id.list);
        // Entries are matched by title among the list's Preference items; header items are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                // The position is given for both position and id, which the list passes on to the
                // preference.
                list.performItemClick(null, i, i);
                AppTest.frames(debug, 100);
                return;
            }
        }
        // An unknown title fails the test, naming it.
        throw new AssertionError(title);
    }

    @Test
    public void syncNotificationOpensDebugSettingsWhoseEntriesWork() throws Exception {
        Notification n = syncNotification();
        // The content intent carries a stack of intents; the last one is the debug screen.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        Activity debug = Robolectric.buildActivity(DebugActivity.class, stack[stack.length - 1]).setup().get();
        AppTest.frames(debug, 300);

        // the one-off sync has run and is done: "Sync now" schedules another
        AppTest.run(ONE_TIME);
        assertNull(AppTest.task(ONE_TIME));
        tapEntry(debug, "Sync now");
        assertEquals("Sending step data ...", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTest.task(ONE_TIME) != null);
        // the chosen interval reaches the periodic sync's schedule
        tapEntry(debug, "Sync interval");
        // The first interval choice sets the periodic task's period to 900; PeriodicTask counts in
        // seconds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTest.frames(debug, 100);
        assertEquals(900, ((PeriodicTask) AppTest.task(PERIODIC)).getPeriod());
        // Toggling this entry cancels the periodic task.
        tapEntry(debug, "Periodic sync");
        assertNull(AppTest.task(PERIODIC));

        tapEntry(debug, "Disconnect Fitbit");
        assertEquals("TODO: Waiting for API // Fitbit has been set to false", ShadowToast.getTextOfLatestToast());
        // The other tracker's disconnect leaves the Google Fit connection in place.
        assertTrue(CarrotApplication.getApplication().isUserAuthenticatedWithGoogleFit());
        tapEntry(debug, "Disconnect Google Fit");
        AppTest.await(() -> !CarrotApplication.getApplication().isUserAuthenticatedWithGoogleFit());

        tapEntry(debug, "Show the daily goals interstitial");
        Activity preview = AppTest.next(debug, InterstitialActivity.class);
        AppTest.shows(preview, "Your daily goal is ready", "Your daily goal is 9,000 steps.");
        tapEntry(debug, "Clear data");
        // Clearing data restarts the app at the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void periodicSyncNotificationStopsPeriodicSync() throws Exception {
        Notification n = syncNotification();
        assertEquals("Stop periodic sync", n.actions[0].title.toString());
        // The action is a broadcast, so the main looper is idled to deliver it before checking.
        n.actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertNull(AppTest.task(PERIODIC));
        assertFalse(CarrotApplication.isPeriodicSyncEnabled(RuntimeEnvironment.getApplication()));
        // Play services sets its tasks up again: the stopped sync stays stopped
        Robolectric.buildService(SyncStepDataService.class).create().get().onInitializeTasks();
        assertNull(AppTest.task(PERIODIC));
    }

    // Rules the jobs rest on

    @Test
    public void connectWithOwnOrUnknownCodeShowsTheServersFieldError() throws Exception {
        JsonObject me = member("Ann");
        MainActivity main = friendsTab(me);
        AppTest.shows(main, "No friends yet");
        AppTest.tap(main, R.id.btn_connect_friends);
        InviteToStepActivity invite = AppTest.next(main, InviteToStepActivity.class);
        ((EditText) invite.findViewById(R.id.txt_bonus_code)).setText(me.get("referral_code").getAsString());
        AppTest.tap(invite, R.id.btn_invite_friends);
        // The server's field error is shown as its field name, then its message.
        AppTest.shows(invite, "code This is your own code.");
        ((EditText) invite.findViewById(R.id.txt_bonus_code)).setText("NOPE0000");
        AppTest.tap(invite, R.id.btn_invite_friends);
        // An unknown code gets a different message through the same field error.
        AppTest.shows(invite, "code No member uses this code.");
    }

    @Test
    public void pushWhileSignedOutIsDropped() throws Exception {
        // Launching without signing in leaves no user, so the incoming message must post nothing.
        AppTest.launch();
        Robolectric.buildService(CarrotFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("type", "daily_goals")));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
