/*
 * Shared constants: integer activity result codes, string keys for extras, fragment tags, origin
 * markers and feature names. They are collected in one class with no behaviour.
 */
package com.talvotra.util;

public class BundleConstants {
    public static final String EMPTY_TEXT = "";
    /**
     * Integer codes for activity results. Any code that compares a result against one of these
     * depends on the exact number, so change values with care.
     */
    public static final int ACTIVITY_RESULT_BASELINE_ACKNOWLEDGED = 0;
    public static final int ACTIVITY_RESULT_STEPS_ON_BOARDING = 2;
    public static final int ACTIVITY_RESULT_SHARE_REFERRAL_CODE = 2;
    public static final int ACTIVITY_RESULT_FITBIT_SIGN_UP = 3;
    public static final int ACTIVITY_RESULT_MANAGE_DEVICES_NEEDS_HELP = 5;
    public static final int ACTIVITY_RESULT_EMAIL_CHANGED = 6;
    public static final int ACTIVITY_RESULT_REFRESH_FAVOURITE_CARD = 6;
    /**
     * An Android package name string; it identifies another app and is not a key of this one.
     */
    public static final String CHROME_PACKAGE_NAME = "com.android.chrome";
    /**
     * String tags for the authorization and device-management fragments. A lookup by tag must
     * match the value, not the constant name.
     */
    public static final String STEP_AUTHORIZATION_FRAGMENT_FIRST_AUTHENTICATION_TAG = "step_authorization_fragment_first_authentication_tag";
    public static final String STEP_AUTHORIZATION_FRAGMENT_REAUTHENTICATE_TAG = "step_authorization_fragment_reauthenticate_tag";
    public static final String MANAGE_DEVICES_FRAGMENT_WEB_VIEW_TAG = "manage_devices_fragment_tag";
    /**
     * Extra keys: putting and reading a value must use the same constant, because the key string,
     * not the field name, links the two sides.
     */
    public static final String EXTRA_IS_ACTION_BAR_VISIBLE = "is_action_bar_visible";
    public static final String EXTRA_IS_BACK_BUTTON_VISIBLE = "is_back_button_visible";
    public static final String EXTRA_FORCE_LOGOUT = "force_logout";
    public static final String EXTRA_FITBIT_STEPS_STATUS = "extra_fitbit_steps_status";
    public static final String EXTRA_LOAD_FRAGMENT = "load_fragment";
    public static final String EXTRA_LOAD_FRAGMENT_ACCOUNT = "load_fragment_account";
    public static final String EXTRA_CURRENT_USER = "extra_current_user";
    public static final String EXTRA_REWARDS_PROGRAM_ACTION = "rewards_program_action";
    public static final String EXTRA_SELECTED_REWARDS_PROGRAM = "selected_rewards_program";
    public static final String EXTRA_USER_CURRENT_EMAIL = "extra_user_current_email";
    public static final String EXTRA_ACCEPTED_FRIENDS_EDIT_MODE = "extra_accepted_friends_edit_mode";
    public static final String EXTRA_SUBTITLE_TYPE = "extra_subtitle_type";
    /**
     * Origin marker strings for the device-management and balance fragments. Each value is its
     * constant's name in lower case.
     */
    public static final String MANAGE_DEVICES_FRAGMENT_CAME_FROM_STEPS_VIEW_TAG = "manage_devices_fragment_came_from_steps_view_tag";
    public static final String MANAGE_DEVICES_FRAGMENT_CAME_FROM_ACCOUNT_VIEW_TAG = "manage_devices_fragment_came_from_account_view_tag";
    public static final String BALANCE_FRAGMENT_CAME_FROM_STEPS_VIEW_TAG =  "balance_fragment_came_from_steps_view_tag";
    public static final String BALANCE_FRAGMENT_CAME_FROM_OFFERS_VIEW_TAG =  "balance_fragment_came_from_offers_view_tag";
    public static final String EXTRA_ACTIONS = "actions";
    public static final String EXTRA_TOTAL_ACTIVATION_CREDITS = "total_activation_credits";
    public static final String EXTRA_CURRENT_ACTION_INDEX = "current_action_index";
    public static final String SHOW_ENDING_MESSAGE = "show_ending_message";
    public static final String REFERRAL_CODE_ACTIVITY_CAME_FROM_ONBOARDING_VIEW = "referral_code_activity_came_from_onboarding_view";
    public static final String REFERRAL_CODE_ACTIVITY_CAME_FROM_ACCOUNT_VIEW = "referral_code_activity_came_from_account_view";
    /**
     * SharedPreferencesHelper also uses this as the type label it gives to every onboarding
     * referral code it returns.
     */
    public static final String REFERRAL_CODE_ONBOARDING_TYPE = "onboarding";
    public static final String EXTRA_BALANCE_ACCOUNT = "custom_balance_account";
    public static final String EXTRA_SURVEY = "survey";
    /**
     * Feature name strings for peer-to-peer and native surveys.
     */
    public static final String PEER_TO_PEER_FEATURE = "peer_to_peer";
    public static final String NATIVE_SURVEYS_FEATURE = "native_survey";
    public static final String EXTRA_REGISTER_POINTS_VIEW_TYPE = "register_points_vie_type";
}
