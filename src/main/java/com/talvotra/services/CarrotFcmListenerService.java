/*
 * Turns Firebase data messages into system notifications, but only while the app reports a
 * signed-in user. onMessageReceived copies the push id, alert text, type and numeric ids from the
 * data map into a CarrotNotification kept in a field. prepareNotification then picks one of three
 * senders by type: a plain notification, a challenge notification with yes/no buttons, or an
 * invite notification opening a fixed deep-link URI. createPendingIntent must run before the plain
 * and challenge senders, because both read the mPendingIntent field it sets. Each of the three
 * senders posts with the notification's id as tag and the fixed NOTIFICATION_ID.
 */
package com.talvotra.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talvotra.R;
import com.talvotra.activities.MainActivity;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.CarrotNotification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class CarrotFcmListenerService extends FirebaseMessagingService {

    /**
     * Besides logging use, this string becomes the notification tag for new_action and level_up
     * types.
     */
    public static final String TAG = "CarrotGcmListener";

    /**
     * These keys are looked up in the message's data map, not in a notification payload.
     */
    private static final String MESSAGE = "com.urbanairship.push.ALERT";
    public static final String PUSH_ID = "com.urbanairship.push.PUSH_ID";
    private static final String ACTION_ID = "action_id";
    private static final String TYPE = "type";
    public static final String ACTION_TYPE = "action_type";
    public static final String COMPOSITE_CHALLENGE_ID = "composite_challenge_id";

    public static final String EXTRA_ACTION_ID = "extra_action_id";
    public static final String EXTRA_DEEP_LINK_ACTION = "extra_deep_link_action";

    private static final String DEEP_LINK_INVITE = "carrotinsights://?invite";
    private static final String DEEP_LINK_STEPS = "carrotinsights://?steps";
    /**
     * Every post uses this id, so the system keys notifications by tag alone: a post with an
     * already shown tag replaces that notification, and different tags sit side by side.
     */
    public static final int NOTIFICATION_ID = 4096;

    private CarrotNotification mCarrotNotification;
    private NotificationManager mNotificationManager;
    private PendingIntent mPendingIntent;

    /**
     * Called when message is received.
     *
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The data map holds string values only, which is why the numeric ids below are parsed by
        // hand.
        Map<String, String> data = message.getData();
        // Display the notification if user is logged in.
        if (CarrotApplication.getApplication().isUserSignedIn()) {
            // A fresh object per message; the senders later read it from this field, not from a
            // parameter.
            mCarrotNotification = new CarrotNotification();
            mCarrotNotification.setId(data.get(PUSH_ID));
            mCarrotNotification.setMessage(data.get(MESSAGE));
            String type = data.get(TYPE);
            mCarrotNotification.setType(type);

            // Insert action id into notification object if type is new_action or action_reminder.
            if (mCarrotNotification.getType() != null) {
                if (mCarrotNotification.getType().equals("new_action")
                        || mCarrotNotification.getType().equals("action_reminder")) {
                    // A missing or non-numeric action_id makes parseInt throw
                    // NumberFormatException, and then no notification is posted for this message.
                    int actionId = Integer.parseInt(data.get(ACTION_ID));
                    mCarrotNotification.setActionId(actionId);
                }

                // set id to TAG if notification is challenge or new_action
                if (mCarrotNotification.getType().equals("new_action")
                        || mCarrotNotification.getType().equals("level_up_offer")
                        || mCarrotNotification.getType().equals("level_up_retry")) {
                    // Replacing the push id with TAG gives all these types the same tag and id, so
                    // a new one replaces the one on screen. For example, a level_up_offer followed
                    // by a new_action leaves only the new_action visible. Other types keep their
                    // push id as tag and stack.
                    mCarrotNotification.setId(TAG);
                }

            }

            // Optional for every type. When it is absent, the challenge id stays at
            // CarrotNotification's default, and that default is what the challenge intents later
            // carry.
            String compositeChallengeId = data.get(COMPOSITE_CHALLENGE_ID);
            if (compositeChallengeId != null) {
                int challengeId = Integer.parseInt(compositeChallengeId);
                mCarrotNotification.setCompositeChallengeId(challengeId);
            }
            prepareNotification();
        }
    }

    private void prepareNotification() {
        String notificationType = mCarrotNotification.getType();
        Class<MainActivity> target = MainActivity.class;

        // Kept in a field because every sender posts through it after this method returns.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Adding this for Android O version
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = "default_channel";
            // The same resource id is passed to every builder's setChannelId, so posts land in the
            // channel created here.
            String channelId = getApplicationContext().getResources().getString(R.string.default_notification_channel_id);
            NotificationChannel mChannel = new NotificationChannel(channelId, name,
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // A null or empty type still gets a notification, but its intent carries no deep-link
        // extra.
        if (TextUtils.isEmpty(notificationType)) {
            createPendingIntent(target, null);
            sendNotification();
        } else {
            switch (notificationType) {
                case "accepted_invitation":
                case "new_action":
                case "action_reminder":
                case "daily_goals":
                case "daily_goal_complete":
                case "level_up_goals":
                case "level_up_goals_complete":
                case "complete_external_action":
                case "email_confirmed":
                case "initial_check_in":
                case "step_together_invite":
                case "step_together_accept":
                case "step_together_last_day":
                case "step_together_fail":
                case "step_together_complete":
                    // For example, "new_action" reaches createPendingIntent, which adds the parsed
                    // action id as EXTRA_ACTION_ID next to the type.
                    createPendingIntent(target, notificationType);
                    sendNotification();
                    break;
                case "level_up_offer":
                case "level_up_retry":
                    // The content intent is still built, so tapping the body (not a button) opens
                    // the target with the composite challenge id.
                    createPendingIntent(target, notificationType);
                    sendChallengeNotification(target);
                    break;
                case "peer_to_peer_accept":
                case "peer_to_peer_invite":
                    // No createPendingIntent here: the invite sender builds its own ACTION_VIEW
                    // intent and ignores mPendingIntent.
                    sendInviteNotification(target);
                    break;
                default:
                    // Unknown types are handled like the first group, so the type string still
                    // rides along as the deep-link extra.
                    createPendingIntent(target, notificationType);
                    sendNotification();
                    break;
            }
        }
    }

    private void createPendingIntent(Class target, String deepAction) {
        Intent intent = new Intent(this, target);
        // CLEAR_TOP reuses an existing target activity in the task, finishing the activities above
        // it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (deepAction != null) {
            // Every non-null type is forwarded under this key; the switch below adds only the id
            // each type needs.
            intent.putExtra(EXTRA_DEEP_LINK_ACTION, deepAction);

            switch (deepAction) {
                case "new_action":
                case "action_reminder":
                    // The action id was set in onMessageReceived only for these two types, so this
                    // extra is meaningful only here.
                    int actionId = mCarrotNotification.getActionId();
                    intent.putExtra(EXTRA_ACTION_ID, actionId);
                    break;
                case "level_up_offer":
                case "level_up_retry":
                    int compositeChallengeId = mCarrotNotification.getCompositeChallengeId();
                    intent.putExtra(COMPOSITE_CHALLENGE_ID, compositeChallengeId);
                    break;
                case "peer_to_peer_invite":
                case "peer_to_peer_accept":
                    intent.putExtra(EXTRA_DEEP_LINK_ACTION, deepAction);
                    break;
            }
        }

        // FLAG_ONE_SHOT lets this intent fire only once; later sends of it are refused. The
        // current millis as request code give each notification its own intent and extras.
        mPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Builds the plain notification from the message text and the content intent prepared just
     * before. Auto-cancel removes the notification once it is tapped.
     */
    private void sendNotification() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = getApplicationContext().getResources().getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.carrot_icon)
                .setColor(getResources().getColor(R.color.carrot_orange))
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(mCarrotNotification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(mCarrotNotification.getMessage()))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(mPendingIntent)
                // Set the channel id for O release
                .setChannelId(channelId);

        Notification notification = notificationBuilder.build();
        // The tag comes from the push id or TAG, so whether this replaces an earlier notification
        // depends on the type (see onMessageReceived).
        mNotificationManager.notify(mCarrotNotification.getId(), NOTIFICATION_ID, notification);
    }

    /**
     * The same layout as the plain notification, plus two buttons: "no" sends a broadcast and
     * "yes" opens the target activity. Both carry the challenge id.
     */
    private void sendChallengeNotification(Class target) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // An implicit broadcast whose action string is a resource value, so any receiver
        // registered for that action gets the postpone request.
        Intent postponeIntent = new Intent(getResources().getString(R.string.action_postpone_challenge));
        PendingIntent postponePendingIntent = getPendingAction(postponeIntent, "action_postpone");
        Intent acceptIntent = new Intent(this, target);
        PendingIntent acceptPendingIntent = getPendingAction(acceptIntent, "action_accept");

        String channelId = getApplicationContext().getResources().getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.carrot_icon)
                .setColor(getResources().getColor(R.color.carrot_orange))
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(mCarrotNotification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(mCarrotNotification.getMessage()))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .addAction(R.drawable.icon_no, getString(R.string.notification_no_button), postponePendingIntent)
                .addAction(R.drawable.icon_yes, getString(R.string.notification_yes_button), acceptPendingIntent)
                .setContentIntent(mPendingIntent)
                // Set the channel id for O release
                .setChannelId(channelId);

        Notification notification = notificationBuilder.build();
        mNotificationManager.notify(mCarrotNotification.getId(), NOTIFICATION_ID, notification);
    }

    private void sendInviteNotification(Class target) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // An ACTION_VIEW on the invite URI, resolved by whichever activity handles that scheme,
        // not by the target class passed in.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DEEP_LINK_INVITE));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The current millis truncated to int act as the request code, giving this notification
        // its own PendingIntent with FLAG_ONE_SHOT, the same as in createPendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getApplicationContext().getResources().getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.carrot_icon)
                .setColor(getResources().getColor(R.color.carrot_orange))
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(mCarrotNotification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(mCarrotNotification.getMessage()))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                // Set the channel id for O release
                .setChannelId(channelId);

        Notification notification = notificationBuilder.build();
        mNotificationManager.notify(mCarrotNotification.getId(), NOTIFICATION_ID, notification);
    }

    /**
     * Adds the type, challenge id and button kind as extras, then wraps the intent as an activity
     * start for "action_accept" or a broadcast for "action_postpone". Any other kind returns null.
     */
    private PendingIntent getPendingAction(Intent intent, String actionType) {
        intent.putExtra(EXTRA_DEEP_LINK_ACTION, mCarrotNotification.getType());
        intent.putExtra(COMPOSITE_CHALLENGE_ID, mCarrotNotification.getCompositeChallengeId());
        intent.putExtra(ACTION_TYPE, actionType);
        PendingIntent pendingIntent = null;
        switch (actionType) {
            case "action_accept":
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
                // swaps in the new extras. The buttons of an older challenge notification would
                // therefore carry the newest values.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                intent.setAction(actionType);
                break;
            case "action_postpone":
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        return pendingIntent;
    }

}
