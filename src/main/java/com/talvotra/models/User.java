/*
 * Gson reads this class from the server's user answers, and the same class is written back as a
 * request body. Every non-string field is a box or an object, so any field left unset stays null.
 * Some fields have only setters (password, age, gender, activeAccountId, adjustDevice), so they
 * travel out only. Others have only getters (stepsStatus, regionAvailable, confirmedAt,
 * locationEnabled, referralCode, auth), so they come only from the server.
 */
package com.talvotra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user, also sent as the body of the user requests. Non-string fields are boxed, so
 * a User built here only carries the fields that were set (Gson leaves nulls out).
 */
public class User implements Serializable {

    /**
     * This can be null. Unboxing getId() into an int throws NullPointerException when no id was
     * read or set.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("email")
    private String email;
    /**
     * There is no getter. The value is set only through the three-argument constructor and is read
     * back only by Gson.
     */
    @SerializedName("password")
    private String password;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("postal_code")
    private String postalCode;
    /**
     * Age is boxed so that an unset age is left out of the body instead of being sent as 0.
     */
    @SerializedName("age")
    private Integer age;
    @SerializedName("gender")
    private String gender;
    @SerializedName("active_account_id")
    private Integer activeAccountId;
    @SerializedName("preferences")
    private Preferences preferences;
    @SerializedName("adjust_device")
    private AdjustDevice adjustDevice;
    /**
     * isStepsEnabled returns this box, so a direct if (user.isStepsEnabled()) throws
     * NullPointerException while it is null.
     */
    @SerializedName("steps_enabled")
    private Boolean stepsEnabled;
    @SerializedName("steps_status")
    private StepsStatus stepsStatus;
    /**
     * This has no setter, so only a server answer fills it. isRegionAvailable returns null until
     * then.
     */
    @SerializedName("region_available")
    private Boolean regionAvailable;
    /**
     * The confirmation time stays as the server's text and is not parsed here.
     */
    @SerializedName("confirmed_at")
    private String confirmedAt;
    /**
     * Read as text: MainActivity compares it with "true".
     */
    @SerializedName("location_enabled")
    private String locationEnabled;
    @SerializedName("active_subscription")
    private String activeSubscription;
    @SerializedName("referral_code")
    private String referralCode;
    /**
     * This is filled only from a server answer. getAuth() returns null when the answer had no auth
     * object.
     */
    @SerializedName("auth")
    private Auth auth;

    /**
     * Every field starts as null, so a body built from this carries only what the setters fill.
     */
    public User() {}

    /**
     * Fills only email, password and preferences. Every other field stays null.
     */
    public User(String email, String password, Preferences preferences) {
        this.email = email;
        this.password = password;
        this.preferences = preferences;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setActiveAccountId(Integer activeAccountId) {
        this.activeAccountId = activeAccountId;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    public void setAdjustDevice(AdjustDevice adjustDevice) {
        this.adjustDevice = adjustDevice;
    }

    /**
     * The method name follows the boolean getter style, but it returns a Boolean that may be null.
     */
    public Boolean isStepsEnabled() {
        return stepsEnabled;
    }

    public void setStepsEnabled(Boolean stepsEnabled) {
        this.stepsEnabled = stepsEnabled;
    }

    public StepsStatus getStepsStatus() {
        return stepsStatus;
    }

    public Boolean isRegionAvailable() {
        return regionAvailable;
    }

    public String getConfirmedAt() {
        return confirmedAt;
    }

    public String getLocationEnabled() {
        return locationEnabled;
    }

    public String getActiveSubscription() {
        return activeSubscription;
    }

    public void setActiveSubscription(String activeSubscription) {
        this.activeSubscription = activeSubscription;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Auth getAuth() {
        return auth;
    }

    /**
     * Sign-in data; the token authorizes the later requests.
     */
    public static class Auth implements Serializable {

        /**
         * The token is null when the auth object carried no token.
         */
        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
