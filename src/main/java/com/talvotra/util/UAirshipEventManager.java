/*
 * Sends named custom events to the analytics of the shared UAirship instance. The constants hold
 * the event names callers pass in. addEvent either sends a name unchanged or appends an underscore
 * and an id, so one base name can yield a separate event per id. The class keeps no state, so any
 * instance behaves the same.
 */
package com.talvotra.util;

import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

public class UAirshipEventManager {
    /**
     * Joins base name and id in the two-argument addEvent; for example, "earn_opened_task" and
     * "42" give "earn_opened_task_42".
     */
    private static final String SEPARATOR = "_";

    /**
     * Each value is its constant's name in lower case, so a string seen in analytics can be traced
     * back to the constant that produced it.
     */
    public static final String ACCOUNT_ABOUT = "account_about";
    public static final String ACCOUNT_BONUS_CODE = "account_bonus_code";
    public static final String ACCOUNT_CHANGE_CARD = "account_change_card";
    public static final String ACCOUNT_SIGN_OUT = "account_sign_out";
    public static final String ACCOUNT_MANAGE_DEVICES = "account_manage_devices";
    public static final String ACCOUNT_FAQ = "account_faq";
    public static final String ACCOUNT_PARTNERS = "account_partners";
    public static final String ACCOUNT_REWARDS_HISTORY = "account_rewards_history";
    /**
     * "background_steps_sent" is the only value with the "background_" prefix.
     */
    public static final String BACKGROUND_STEPS_SENT = "background_steps_sent";
    /**
     * From here on, the values are grouped by their first word, such as "blocker_", "cards_" and
     * "devices_", and each group sits together in the list.
     */
    public static final String BLOCKER_FACEBOOK = "blocker_facebook";
    public static final String BLOCKER_NOTIFY = "blocker_notify";
    public static final String BLOCKER_SHOWN = "blocker_shown";
    public static final String BLOCKER_TWITTER = "blocker_twitter";
    public static final String CARDS_ACTIVATED_CARD = "cards_activated_card";
    public static final String CARDS_DELETED_CARD = "cards_deleted_card";
    public static final String DEVICES_ACTIVATED_DEVICE = "devices_activated_device";
    public static final String DEVICES_ACTIVATED_FITBIT = "devices_activated_fitbit";
    public static final String DEVICES_ACTIVATED_SAMSUNG = "devices_activated_samsung";
    /**
     * "devices_fitbit_auth" and "permission_fitbit_auth" below are different strings, so analytics
     * counts them as separate events.
     */
    public static final String DEVICES_FITBIT_AUTH = "devices_fitbit_auth";
    public static final String DEVICES_DEVICE_AUTH = "devices_device_auth";
    public static final String DEVICES_PAIRED_DEVICE = "devices_paired_device";
    public static final String DEVICES_PAIRED_FITBIT = "devices_paired_fitbit";
    /**
     * The "earn_" group keeps opened, closed, completed and failed task events apart; sent with an
     * id, each can also be split per id.
     */
    public static final String EARN_CLOSED_TASK = "earn_closed_task";
    public static final String EARN_COMPLETED_TASK = "earn_completed_task";
    public static final String EARN_FAILED_TASK = "earn_failed_task";
    public static final String EARN_OPENED_TASK = "earn_opened_task";
    public static final String EARN_TAPPED_INVITES = "earn_tapped_invites";
    public static final String EARN_TAPPED_INVITES_AD = "earn_tapped_invites_ad";
    public static final String EARN_TAPPED_LINK_CTA = "earn_tapped_link_cta";
    public static final String EARN_TAPPED_LOCATION_AD = "earn_tapped_location_ad";
    public static final String EARN_TAPPED_LOCATION_CTA = "earn_tapped_location_cta";
    public static final String EARN_TAPPED_PHONE_CTA = "earn_tapped_phone_cta";
    public static final String EARN_TAPPED_POINTS = "earn_tapped_points";
    public static final String EARN_TAPPED_STEPS_AD = "earn_tapped_steps_ad";
    /**
     * The "interstitial_" pair and the later "notification_" pair share the suffixes
     * denied_challenge and started_challenge, so the same choice made from the two sources stays
     * as two distinct event names.
     */
    public static final String INTERSTITIAL_DENIED_CHALLENGE = "interstitial_denied_challenge";
    public static final String INTERSTITIAL_STARTED_CHALLENGE = "interstitial_started_challenge";
    public static final String INVITES_COMPLETED_SHARE = "invites_completed_share";
    public static final String INVITES_OPENED_CONTACTS = "invites_opened_contacts";
    public static final String INVITES_SELECTED_CONTACT = "invites_selected_contact";
    public static final String INVITES_SENT_INVITE = "invites_sent_invite";
    public static final String INVITES_TAPPED_RESEND = "invites_tapped_resend";
    public static final String INVITES_TAPPED_SHARE = "invites_tapped_share";
    public static final String NOTIFICATION_DENIED_CHALLENGE = "notification_denied_challenge";
    public static final String NOTIFICATION_STARTED_CHALLENGE = "notification_started_challenge";
    public static final String ONBOARDING_COMPLETED_BONUS_CODE = "onboarding_completed_bonus_code";
    public static final String ONBOARDING_COMPLETED_CARD_ENTRY = "onboarding_completed_card_entry";
    public static final String ONBOARDING_COMPLETED_CREATE_ACCOUNT = "onboarding_completed_create_account";
    public static final String ONBOARDING_COMPLETED_DEMOGRAPHIC = "onboarding_completed_demographic";
    public static final String ONBOARDING_COMPLETED_PROVIDER_SELECTION = "onboarding_completed_provider_selection";
    public static final String ONBOARDING_ENTERED_BONUS_CODE = "onboarding_entered_bonus_code";
    public static final String ONBOARDING_OPENED_PROVIDER_JOIN_LINK = "onboarding_opened_provider_join_link";
    public static final String PERMISSION_DEVICE_AUTH = "permission_device_auth";
    public static final String PERMISSION_FITBIT_AUTH = "permission_fitbit_auth";
    public static final String PERMISSION_FITBIT_AUTH_CANCELLED = "permission_fitbit_auth_cancelled";
    /**
     * "rewards_history_help" comes before "resync_googlefit_steps", so this list is not strictly
     * sorted; the order of the constants has no effect on behaviour.
     */
    public static final String REWARDS_HISTORY_HELP = "rewards_history_help";
    public static final String RESYNC_GOOGLEFIT_STEPS = "resync_googlefit_steps";
    public static final String SNACKBAR_DAILY_GOAL = "snackbar_daily_goal";
    public static final String SNACKBAR_MISSED_TRANSACTIONS = "snackbar_missed_transactions";
    public static final String STEPS_STARTED_CHALLENGE = "steps_started_challenge";
    public static final String STEPS_HELP_SHOWN = "steps_help_shown";
    public static final String STEPS_HELP_TAPPED_DEVICES = "steps_help_tapped_devices";
    public static final String STEPS_HELP_TAPPED_FITBIT = "steps_help_tapped_fitbit";
    public static final String STEPS_HELP_HIDDEN = "steps_help_hidden";
    public static final String STEPS_OPENED_HISTORY = "steps_opened_history";
    public static final String STEPS_MANAGE_DEVICES = "steps_manage_devices";
    public static final String STEPS_PULL_TO_REFRESH = "steps_pull_to_refresh";
    public static final String USER_LOG_IN = "user_log_in";
    public static final String USER_SIGN_OUT = "user_sign_out";

    public void addEvent(String eventName) {
        // The name goes to the builder as given and nothing here checks it, so a misspelled
        // literal in a caller becomes a new event name.
        CustomEvent event = new CustomEvent.Builder(eventName).create();
        // Each call builds a fresh CustomEvent and hands it to the shared UAirship analytics.
        UAirship.shared().getAnalytics().addEvent(event);
    }

    public void addEvent(String eventName, String id) {
        // String.concat throws NullPointerException when id is null, so the event is then not
        // sent.
        CustomEvent event = new CustomEvent.Builder(eventName.concat(SEPARATOR).concat(id)).create();
        UAirship.shared().getAnalytics().addEvent(event);
    }
}
