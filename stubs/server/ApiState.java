// Stands in for the app's REST server: its state in memory and every endpoint of api/CarrotApi.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import server.ApiServer.ApiException;
import server.ApiServer.Req;

/**
 * Users, tokens, accounts, transactions, feed progress, steps, challenges, friends and invitations,
 * all in memory. Every answer is built from this state and the request. Handlers run one at a time
 * (ApiServer locks this object around each call).
 */
final class ApiState {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        int id;
        JsonObject json = new JsonObject();
        String password;
        String code;
        String createdDay;
        String referredBy;
        final Set<String> redeemed = new HashSet<>();
        final Set<String> seen = new HashSet<>();
        final List<Object[]> held = new ArrayList<>();
        final Map<String, Integer> dayGoals = new HashMap<>();
        final Set<String> goalAwarded = new HashSet<>();
        final TreeMap<String, Map<String, Integer>> steps = new TreeMap<>();
        final Map<Integer, Object[]> challenges = new HashMap<>();
        boolean stepBonusGiven;
        /** The state of the user's Fitbit authorization (OAuth), and whether Fitbit was allowed. */
        String fitbitState;
        boolean fitbitConnected;
    }

    static final class Account {
        int id, userId, providerId;
        String identifier, created, updated;
        boolean enabled = true, active;
        JsonElement meta;
        JsonObject extra;
        int activationCredits;
    }

    static final class Tx {
        int id, accountId, credits;
        String description, activityType, created;
        long millis;
    }

    static final class Progress {
        int responseId;
        JsonObject answers = new JsonObject();
        String started, completed;
        boolean awarded, ctaAwarded;
    }

    static final class Link {
        int id, from, to;
        String status;
    }

    static final class Together {
        int id, from, to;
        String status, sent, startDay;
        int resent;
        boolean settled;
    }

    static final class Invitation {
        int id, from;
        String email, type, sent;
        long lastSent;
        Integer joined;
        int credits;
    }

    private JsonObject mSeed;
    private final Map<String, String> mImages = new HashMap<>();
    private int mNextId = 1;
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Integer> mTokens = new HashMap<>();
    private final Map<Integer, Account> mAccounts = new LinkedHashMap<>();
    private final List<Tx> mTxs = new ArrayList<>();
    private final Map<String, Progress> mProgress = new HashMap<>();
    private final Map<Integer, Map<String, Integer>> mPollCounts = new HashMap<>();
    private final List<Link> mLinks = new ArrayList<>();
    private final List<Together> mTogether = new ArrayList<>();
    private final List<Invitation> mInvitations = new ArrayList<>();
    private final List<JsonObject> mEvents = new ArrayList<>();
    private final List<JsonObject> mDevices = new ArrayList<>();
    private final List<JsonObject> mPurchases = new ArrayList<>();
    private final List<JsonObject> mMails = new ArrayList<>();

    ApiState(JsonObject seed) {
        seed(seed);
        // members of the community board who reached their goal on the first days of last month
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        for (JsonElement e : mSeed.getAsJsonArray("community_members")) {
            User u = new User();
            u.id = mNextId++;
            u.code = "MEMBER" + u.id;
            u.createdDay = first.toString();
            u.json.add("first_name", e.getAsJsonObject().get("first_name"));
            u.json.add("last_name", e.getAsJsonObject().get("last_name"));
            for (int k = 0; k < e.getAsJsonObject().get("goal_days_last_month").getAsInt(); k++) {
                u.steps.computeIfAbsent(first.plusDays(k).toString(), d -> new HashMap<>()).put("device", 9000);
                u.goalAwarded.add(first.plusDays(k).toString());
            }
            mUsers.put(u.id, u);
        }
    }

    /** Takes up the seed data: at the start, and again when its file changes (ApiServer). */
    void seed(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("placeholder_images").entrySet()) {
            mImages.put(e.getKey(), e.getValue().getAsString());
        }
        mSeed = expandImages(seed, null).getAsJsonObject();
    }

    /**
     * The service as seed.json sets it: down for maintenance (503), the program ended (410), or
     * the app's version (its X-App-Version header) below the minimum (440, with the store page to
     * update from). Its web pages stay served.
     */
    void service(Req r) {
        if (r.path.startsWith("/pages/")) return;
        JsonObject service = seedObj("service");
        if (service.get("maintenance").getAsBoolean()) {
            throw new ApiException(503, "down_for_maintenance", "We are making the app better. Please come back in an hour.");
        }
        if (service.get("program_ended").getAsBoolean()) {
            throw new ApiException(410, "no_longer_available", "The program has ended.");
        }
        int minimum = i(service, "minimum_app_version", 0);
        if (r.version != null && Integer.parseInt(r.version.trim()) < minimum) {
            ApiException old = new ApiException(440, "unsupported_version", "This version of the app is no longer supported. Please update it from the store.");
            old.body.addProperty("button_url", r.base + "pages/store");
            throw old;
        }
    }

    String imageColour(String name) {
        return mImages.get(name);
    }

    /** The plain HTML page of that name in the seed's "pages" (the pages its settings and links name). */
    private JsonElement page(Req r) {
        JsonElement page = seedObj("pages").get(r.params.get("name"));
        if (page == null) throw notFound("The page " + r.params.get("name"));
        return page(r, s(page.getAsJsonObject(), "title"), "<p>" + s(page.getAsJsonObject(), "body") + "</p>");
    }

    /** Answers a plain HTML page: its title as heading, then the body's markup. */
    private static JsonElement page(Req r, String title, String body) {
        r.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return null;
    }

    Integer userForToken(String token) {
        return token == null ? null : mTokens.get(token);
    }

    /** Image names in "images" objects and *_image / *_image_urls keys become ImageResources. */
    private JsonElement expandImages(JsonElement e, String key) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                boolean images = "images".equals(key) && !"images".equals(en.getKey());
                copy.add(en.getKey(), images ? imageResource(en.getValue().getAsString())
                        : expandImages(en.getValue(), en.getKey()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) copy.add(expandImages(item, key));
            return copy;
        }
        if (key != null && (key.endsWith("_image") || key.endsWith("_image_urls")) && e.isJsonPrimitive()) {
            return imageResource(e.getAsString());
        }
        return e;
    }

    private JsonObject imageResource(String name) {
        if (!mImages.containsKey(name)) throw new IllegalStateException("seed names an unknown image: " + name);
        JsonObject res = new JsonObject();
        for (String d : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"}) {
            res.addProperty(d, "images/" + name + ".png");
        }
        return res;
    }

    void register(ApiServer s) {
        // users and sign-in
        s.open("POST", "/users", this::createUser);
        s.open("POST", "/login", this::login);
        s.on("POST", "/logout", this::logout);
        s.on("GET", "/users/me", r -> userJson(me(r), r.token));
        s.on("PUT", "/users/me", this::updateUser);
        s.on("PUT", "/users/me/steps_source", this::updateStepsSource);
        s.on("PUT", "/users/me/password", this::changePassword);
        s.open("POST", "/users/password_reset", this::resetPassword);
        s.on("POST", "/emails/resend_confirmation", this::resendConfirmation);
        s.on("PUT", "/users/me/interstitials", this::putInterstitial);
        s.on("PUT", "/users/me/modals", this::putModal);
        s.on("GET", "/users/{userId}/modals", this::getModals);
        s.open("GET", "/settings", r -> settings());
        s.on("GET", "/skeleton", this::skeleton);
        s.on("GET", "/initializer", this::initializer);
        s.on("POST", "/devices", this::registerDevice);
        s.on("POST", "/events/{event_id}", this::postEvent);
        s.on("POST", "/purchases", this::registerPurchase);
        // rewards
        s.open("GET", "/providers", this::providers);
        s.open("GET", "/providers/{providerId}", r -> provider(r.intParam("providerId")));
        s.on("GET", "/referral_codes/{code}", this::referralCode);
        s.on("POST", "/referral_codes/{code}/redeem", this::redeem);
        s.on("GET", "/accounts", this::accounts);
        s.on("POST", "/accounts", this::createAccount);
        s.on("POST", "/accounts/active", this::activeAccount);
        s.on("POST", "/accounts/{accountId}", r -> accountJson(account(r, r.intParam("accountId"))));
        s.on("PUT", "/accounts/{accountId}", this::updateAccount);
        s.on("GET", "/accounts/{accountId}/transactions", this::transactions);
        // feed
        s.on("GET", "/feed", this::feed);
        s.on("GET", "/feed/actions/{action_id}", r -> wrap(me(r), action(r.intParam("action_id")), r));
        s.on("PUT", "/feed/actions/{action_id}", this::saveResponse);
        s.on("POST", "/feed/actions/{action_id}/complete", this::complete);
        s.on("POST", "/feed/actions/{action_id}/cta/complete", this::ctaComplete);
        s.on("GET", "/feed/actions/{action_id}/locations", this::locations);
        // a web task's pages, for the user whose token the feed put in the task's URLs
        s.open("GET", "/tasks/{action_id}", this::taskPage);
        s.open("GET", "/tasks/{action_id}/{op}", this::taskPage);
        s.open("GET", "/pages/{name}", this::page);
        s.on("GET", "/tip_of_the_day", this::tip);
        s.on("GET", "/banners/type/{type}", this::banner);
        // steps
        s.on("POST", "/steps", this::postSteps);
        s.on("GET", "/steps", this::getSteps);
        s.on("GET", "/steps/today", this::stepChallenges);
        s.on("GET", "/challenges", this::stepChallenges);
        s.on("POST", "/challenges/{challengeId}/accept", this::acceptChallenge);
        s.on("GET", "/steps/daily_history", this::history);
        s.on("GET", "/steps/live_status", r -> stepsStatus(me(r)));
        s.on("POST", "/steps/sync", this::fitbitSync);
        // Fitbit's authorization pages, opened in the app's web view (which sends no sign-in header)
        s.open("GET", "/fitbit/authorize", this::fitbitAuthorize);
        s.open("GET", "/fitbit/success", this::fitbitAllowed);
        s.open("GET", "/fitbit/denied", this::fitbitDenied);
        s.on("GET", "/streaks", this::streaks);
        s.on("GET", "/step_together/invites", this::togetherFriends);
        s.on("POST", "/step_together/invites", this::sendTogether);
        s.on("PUT", "/step_together/invites/{id}/{op}", this::togetherOp);
        s.on("GET", "/step_together/challenges", this::togetherChallenges);
        s.on("GET", "/leaderboard/group/{period}", this::leaderboard);
        // friends
        s.on("PUT", "/p2p/invite/{referralcode}", this::inviteFriend);
        s.on("PUT", "/p2p/{id}/{op}", this::friendOp);
        s.on("GET", "/p2p", r -> friends(r, null));
        s.on("GET", "/p2p/status/{status}", r -> friends(r, r.params.get("status")));
        s.on("GET", "/p2p/leaderboard/steps", this::friendsLeaderboard);
        s.on("POST", "/invitations", this::sendInvite);
        s.on("GET", "/invitations/{invitationId}", r -> inviteJson(invitation(r, r.intParam("invitationId"))));
        s.on("PUT", "/invitations/{invitationId}/resend", this::resendInvite);
        s.on("GET", "/referrals", this::referrals);
    }

    // ---------------------------------------------------------------- helpers

    private static String now() {
        return ISO.format(Instant.now());
    }

    private static LocalDate today(Req r) {
        return LocalDate.now(r.zone);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int i(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static ApiException invalid(String field, String message) {
        return new ApiException(422, "invalid_parameters", message).field(field, message);
    }

    private static ApiException notFound(String what) {
        return new ApiException(404, "resource_not_found", what + " was not found.");
    }

    private User me(Req r) {
        return mUsers.get(r.uid);
    }

    private String name(User u) {
        String first = s(u.json, "first_name"), last = s(u.json, "last_name");
        return ((first == null ? "" : first) + (blank(last) ? "" : " " + last.trim().charAt(0) + ".")).trim();
    }

    private JsonObject seedObj(String key) {
        return mSeed.getAsJsonObject(key);
    }

    private JsonObject findSeed(String list, int id) {
        for (JsonElement e : mSeed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- users and sign-in

    private static final String[] USER_FIELDS = {"email", "first_name", "last_name", "user_name", "postal_code",
            "age", "gender", "preferences", "adjust_device", "location_enabled", "steps_enabled", "account_status"};

    private User byEmail(String email) {
        for (User u : mUsers.values()) {
            if (email != null && email.trim().equalsIgnoreCase(s(u.json, "email"))) return u;
        }
        return null;
    }

    private User byCode(String code) {
        for (User u : mUsers.values()) {
            if (u.code.equalsIgnoreCase(code)) return u;
        }
        return null;
    }

    private void checkEmail(String email, User self) {
        if (blank(email) || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw invalid("email", "Please enter a valid e-mail address.");
        }
        User other = byEmail(email);
        if (other != null && other != self) throw invalid("email", "This e-mail address is already registered.");
    }

    /** A postal code as A1A 1A1 and an age from 13 to 120, where the request gives them. */
    private static void checkProfile(JsonObject b, ApiException err) {
        String postal = s(b, "postal_code");
        if (postal != null && !postal.trim().matches("[A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9]")) {
            err.field("postal_code", "Please enter a postal code like A1A 1A1.");
        }
        JsonElement age = b.get("age");
        if (age != null && !age.isJsonNull() && (age.getAsInt() < 13 || age.getAsInt() > 120)) {
            err.field("age", "Please enter an age from 13 to 120.");
        }
    }

    private String newToken(User u) {
        byte[] raw = new byte[24];
        RANDOM.nextBytes(raw);
        StringBuilder t = new StringBuilder();
        for (byte b : raw) t.append(String.format("%02x", b));
        mTokens.put(t.toString(), u.id);
        return t.toString();
    }

    private JsonElement createUser(Req r) {
        JsonObject b = r.obj();
        ApiException err = new ApiException(422, "invalid_parameters", "Please check the highlighted fields.");
        String email = s(b, "email"), password = s(b, "password");
        try {
            checkEmail(email, null);
        } catch (ApiException e) {
            err.field("email", e.getMessage());
        }
        if (password == null || password.length() < 6) err.field("password", "The password must have at least 6 characters.");
        if (blank(s(b, "first_name"))) err.field("first_name", "Please enter your first name.");
        if (blank(s(b, "last_name"))) err.field("last_name", "Please enter your last name.");
        checkProfile(b, err);
        if (err.body.has("errors")) throw err;
        User u = new User();
        u.id = mNextId++;
        u.password = password;
        u.createdDay = today(r).toString();
        do {
            u.code = (s(b, "first_name").replaceAll("[^A-Za-z]", "") + "XXXX").substring(0, 4).toUpperCase(Locale.ROOT)
                    + (1000 + RANDOM.nextInt(9000));
        } while (byCode(u.code) != null || findCode(u.code) != null);
        for (String f : USER_FIELDS) {
            if (b.has(f) && !b.get(f).isJsonNull()) u.json.add(f, b.get(f));
        }
        u.json.addProperty("email", email.trim());
        u.json.addProperty("created_at", now());
        mUsers.put(u.id, u);
        for (Invitation inv : mInvitations) {
            if (inv.joined == null && "email".equals(inv.type) && inv.email.equalsIgnoreCase(email.trim())) {
                inv.joined = u.id;
                User inviter = mUsers.get(inv.from);
                Account a = activeAccount(inviter);
                inv.credits = award(inviter, a == null ? 0 : credit(a, "invitation"), "invitation",
                        "Your invitation to " + email.trim() + " was accepted");
            }
        }
        return userJson(u, newToken(u));
    }

    private JsonElement login(Req r) {
        JsonObject b = r.obj();
        User u = byEmail(s(b, "email"));
        if (u == null || !u.password.equals(s(b, "password"))) {
            throw new ApiException(400, "invalid_credentials", "The e-mail or password is incorrect.");
        }
        return userJson(u, newToken(u));
    }

    private JsonElement logout(Req r) {
        mTokens.remove(r.token);
        return new JsonObject();
    }

    private JsonElement updateUser(Req r) {
        User u = me(r);
        JsonObject b = r.obj();
        ApiException err = new ApiException(422, "invalid_parameters", "Please check the highlighted fields.");
        checkProfile(b, err);
        if (err.body.has("errors")) throw err;
        if (b.has("email") && !b.get("email").isJsonNull()) checkEmail(s(b, "email"), u);
        for (User other : mUsers.values()) {
            if (other != u && s(b, "user_name") != null && s(b, "user_name").equalsIgnoreCase(s(other.json, "user_name"))) {
                throw invalid("user_name", "has already been taken");
            }
        }
        for (String f : USER_FIELDS) {
            if (!b.has(f) || b.get(f).isJsonNull()) continue;
            if (f.equals("preferences") && b.get(f).isJsonObject() && u.json.has(f) && u.json.get(f).isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject(f).entrySet()) {
                    u.json.getAsJsonObject(f).add(e.getKey(), e.getValue());
                }
            } else {
                u.json.add(f, f.equals("email") ? new JsonPrimitive(s(b, f).trim()) : b.get(f));
            }
        }
        return userJson(u, r.token);
    }

    private JsonElement updateStepsSource(Req r) {
        User u = me(r);
        String source = s(r.obj(), "steps_source");
        if (source != null && !source.equals("device") && !source.equals("fitbit") && !source.equals("samsung_health")) {
            throw invalid("steps_source", "Unknown step tracker: " + source);
        }
        source(u, source);
        return userJson(u, r.token);
    }

    /** The user's step tracker: steps are on with one, and the step tracking bonus comes once. */
    private void source(User u, String source) {
        u.json.addProperty("steps_source", source);
        u.json.addProperty("steps_enabled", source != null);
        stepBonus(u);
    }

    /** The provider's step tracking bonus, once, as soon as steps are on and a card is active. */
    private int stepBonus(User u) {
        Account a = activeAccount(u);
        if (u.stepBonusGiven || a == null || !stepsEnabled(u)) return 0;
        u.stepBonusGiven = true;
        return award(u, credit(a, "step_tracking_enabled"), "step_tracking_enabled", "Step tracking enabled");
    }

    private JsonElement changePassword(Req r) {
        User u = me(r);
        JsonObject b = r.obj();
        String current = s(b, "current_password") != null ? s(b, "current_password") : s(b, "old_password");
        String next = s(b, "new_password") != null ? s(b, "new_password") : s(b, "password");
        if (current == null || !current.equals(u.password)) throw invalid("current_password", "The current password is incorrect.");
        if (next == null || next.length() < 6) throw invalid("new_password", "The password must have at least 6 characters.");
        u.password = next;
        return userJson(u, r.token);
    }

    private JsonElement resetPassword(Req r) {
        String email = s(r.obj(), "email");
        User u = byEmail(email);
        if (u == null) throw notFound("An account with this e-mail").field("email", "No account uses this e-mail address.");
        mMails.add(mail(u, "password_reset"));
        return new JsonObject();
    }

    private JsonElement resendConfirmation(Req r) {
        User u = me(r);
        if (!blank(s(u.json, "confirmed_at"))) {
            throw new ApiException(422, "already_confirmed", "Your e-mail address is already confirmed.");
        }
        mMails.add(mail(u, "confirmation"));
        return new JsonObject();
    }

    private JsonObject mail(User u, String kind) {
        JsonObject m = new JsonObject();
        m.addProperty("to", s(u.json, "email"));
        m.addProperty("kind", kind);
        m.addProperty("at", now());
        return m;
    }

    private boolean regionAvailable(String postal) {
        if (blank(postal)) return false;
        String first = postal.trim().substring(0, 1).toUpperCase(Locale.ROOT);
        for (JsonElement p : mSeed.getAsJsonArray("available_postal_prefixes")) {
            if (p.getAsString().equals(first)) return true;
        }
        return false;
    }

    private JsonObject stepsStatus(User u) {
        JsonObject st = new JsonObject();
        String source = s(u.json, "steps_source");
        st.addProperty("source", source);
        st.addProperty("enabled", stepsEnabled(u));
        JsonObject fitbit = new JsonObject();
        if (u.fitbitState == null) u.fitbitState = Long.toHexString(RANDOM.nextLong());
        fitbit.addProperty("connected", u.fitbitConnected);
        fitbit.addProperty("auth_url", "fitbit/authorize?state=" + u.fitbitState);
        fitbit.addProperty("success_redirect_url", "fitbit/success");
        fitbit.addProperty("denied_redirect_url", "fitbit/denied");
        fitbit.addProperty("error_redirect_url", "fitbit/error");
        st.add("fitbit", fitbit);
        return st;
    }

    private boolean stepsEnabled(User u) {
        JsonElement e = u.json.get("steps_enabled");
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private JsonObject userJson(User u, String token) {
        JsonObject j = u.json.deepCopy();
        j.remove("steps_source");
        j.remove("created_at");
        j.addProperty("id", u.id);
        j.addProperty("referral_code", u.code);
        j.addProperty("region_available", regionAvailable(s(u.json, "postal_code")));
        j.addProperty("steps_enabled", stepsEnabled(u));
        j.add("steps_status", stepsStatus(u));
        JsonElement loc = u.json.get("location_enabled");
        j.addProperty("location_enabled", loc == null || loc.isJsonNull() ? "false" : loc.getAsString());
        Account a = activeAccount(u);
        if (a != null) j.addProperty("active_account_id", a.id);
        else j.remove("active_account_id");
        j.addProperty("active_subscription", "");
        // Every preference is answered, false when never set.
        JsonObject prefs = j.has("preferences") && j.get("preferences").isJsonObject() ? j.getAsJsonObject("preferences") : new JsonObject();
        for (String p : new String[]{"unsubscribed_email", "email_communication", "region_available_notification"}) {
            if (!prefs.has(p) || prefs.get(p).isJsonNull()) prefs.addProperty(p, false);
        }
        j.add("preferences", prefs);
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        j.add("auth", auth);
        return j;
    }

    private JsonObject publicUser(User u) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("first_name", s(u.json, "first_name"));
        j.addProperty("referral_code", u.code);
        j.addProperty("steps_enabled", stepsEnabled(u));
        j.addProperty("region_available", regionAvailable(s(u.json, "postal_code")));
        return j;
    }

    private JsonObject settings() {
        return seedObj("settings").deepCopy();
    }

    private JsonElement skeleton(Req r) {
        JsonObject lb = new JsonObject();
        lb.addProperty("group_id", mSeed.getAsJsonArray("leaderboard_groups").get(0).getAsJsonObject().get("id").getAsInt());
        JsonObject sk = new JsonObject();
        sk.add("leaderboard", lb);
        return sk;
    }

    private JsonElement initializer(Req r) {
        User u = me(r);
        LocalDate today = today(r);
        settle(u, today);
        JsonObject init = new JsonObject();
        init.add("user", userJson(u, r.token));
        init.add("settings", settings());
        Account a = activeAccount(u);
        init.add("active_account", a == null ? JsonNull.INSTANCE : accountJson(a));
        init.add("interstitials", interstitials(u, today));
        JsonObject summary = new JsonObject();
        summary.addProperty("step_count", daySteps(u, today.toString()));
        summary.addProperty("step_goal", goalFor(u, today));
        summary.addProperty("credits", seedObj("daily_goal").get("credits").getAsInt());
        summary.addProperty("goal_ends_at", ISO.format(today.plusDays(1).atStartOfDay(r.zone).toInstant()));
        init.add("step_summary", summary);
        JsonArray modals = new JsonArray();
        List<String> types = new ArrayList<>();
        List<String> disabled = new ArrayList<>();
        for (Account acc : userAccounts(u)) {
            if (acc.enabled && provider(acc.providerId).get("system_disabled").getAsBoolean()) disabled.add("" + acc.id);
        }
        if (!disabled.isEmpty()) {
            types.add((disabled.size() == 1 ? "provider_disable_single_" : "provider_disable_multiple_") + String.join("_", disabled));
        }
        if (stepsEnabled(u)) {
            String yesterday = today.minusDays(1).toString();
            // No steps from the tracker yet, or none since before yesterday: a sync is asked for.
            if (u.steps.isEmpty()) types.add("initial_check_in");
            else if (u.steps.lastKey().compareTo(yesterday) < 0) types.add("subsequent_follow_up");
            // Yesterday's steps fell short of its goal: its daily goal brought no points.
            if (u.steps.containsKey(yesterday) && !u.goalAwarded.contains(yesterday)) types.add("daily_goal_zero_points");
        }
        for (String t : types) if (!u.seen.contains("modal:" + t)) modals.add(modal(t));
        init.add("modals", modals);
        return init;
    }

    private static JsonObject modal(String type) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        return m;
    }

    private JsonElement putModal(Req r) {
        String type = s(r.obj(), "type");
        if (blank(type)) throw invalid("type", "A modal type is required.");
        me(r).seen.add("modal:" + type);
        return new JsonObject();
    }

    private JsonElement getModals(Req r) {
        if (r.intParam("userId") != r.uid) throw new ApiException(403, "forbidden", "Not your modals.");
        JsonArray all = new JsonArray();
        all.addAll(initializer(r).getAsJsonObject().getAsJsonArray("modals"));
        all.addAll(streakModals(me(r), today(r)));
        return all;
    }

    private JsonElement putInterstitial(Req r) {
        JsonObject b = r.obj();
        String type = s(b, "type");
        if (blank(type)) throw invalid("type", "An interstitial type is required.");
        int id = b.has("goal_id") ? i(b, "goal_id", 0) : i(b, "id", 0);
        me(r).seen.add("interstitial:" + type + ":" + id);
        // a step-up reminder names no challenge: it stands for each accepted challenge that runs
        if (type.equals("level_up_goals")) {
            for (int run : me(r).challenges.keySet()) if (runs(me(r), run, today(r))) me(r).seen.add("interstitial:" + type + ":" + run);
        }
        return new JsonObject();
    }

    private JsonElement registerDevice(Req r) {
        String token = s(r.obj(), "token");
        for (JsonObject known : mDevices) {
            if (token != null && token.equals(s(known, "token")) && known.get("user_id").getAsInt() == r.uid) return known;
        }
        JsonObject d = r.obj().deepCopy();
        d.addProperty("id", mNextId++);
        d.addProperty("user_id", r.uid);
        d.addProperty("created_at", now());
        mDevices.add(d);
        return d;
    }

    private JsonElement postEvent(Req r) {
        JsonObject e = new JsonObject();
        e.addProperty("event_type", r.params.get("event_id"));
        JsonElement extra = r.obj().get("extra");
        e.add("extra", extra == null ? JsonNull.INSTANCE : extra);
        JsonObject stored = e.deepCopy();
        stored.addProperty("user_id", r.uid);
        stored.addProperty("at", now());
        mEvents.add(stored);
        return e;
    }

    /** Purchases are recorded, but none can be verified here, so no subscription is ever valid. */
    private JsonElement registerPurchase(Req r) {
        JsonObject p = r.obj().deepCopy();
        p.addProperty("user_id", r.uid);
        p.addProperty("at", now());
        mPurchases.add(p);
        JsonObject result = new JsonObject();
        result.addProperty("valid", false);
        return result;
    }

    // ---------------------------------------------------------------- rewards

    private JsonObject provider(int id) {
        JsonObject p = findSeed("providers", id);
        if (p == null) throw notFound("Provider " + id);
        JsonObject out = p.deepCopy();
        JsonObject schema = out.getAsJsonObject("account_identifier_schema");
        if (schema != null) schema.remove("pattern");
        JsonObject credits = out.getAsJsonObject("credits");
        for (String k : new String[]{"setup", "referral_bonus", "activation", "invitation", "step_tracking_enabled"}) {
            credits.addProperty(k + "_display", String.valueOf(i(credits, k, 0)));
        }
        return out;
    }

    private JsonElement providers(Req r) {
        String code = r.query.get("referral_code");
        JsonArray out = new JsonArray();
        if (code != null) {
            JsonObject c = codeJson(r, code);
            if ("provider".equals(s(c, "target_type"))) {
                out.add(c.get("target_object"));
                return out;
            }
        }
        for (JsonElement p : mSeed.getAsJsonArray("providers")) out.add(provider(p.getAsJsonObject().get("id").getAsInt()));
        return out;
    }

    private JsonObject findCode(String code) {
        for (JsonElement e : mSeed.getAsJsonArray("referral_codes")) {
            if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject codeJson(Req r, String code) {
        JsonObject c = new JsonObject();
        JsonObject seed = findCode(code);
        User owner = byCode(code);
        if (seed != null) {
            String type = s(seed, "target_type");
            c.addProperty("target_type", type);
            c.addProperty("code", s(seed, "code"));
            if (type.equals("provider")) c.add("target_object", provider(i(seed, "target_id", 0)));
            if (type.equals("partner")) c.add("target_object", findSeed("partners", i(seed, "target_id", 0)).deepCopy());
        } else if (owner != null && (r.uid == null || owner.id != r.uid)) {
            c.addProperty("target_type", "user");
            c.addProperty("code", owner.code);
            c.add("target_object", publicUser(owner));
        } else {
            throw notFound("Code " + code).field("code", "This code is not valid.");
        }
        return c;
    }

    private JsonElement referralCode(Req r) {
        return codeJson(r, r.params.get("code"));
    }

    /** Credits of one referral code, given once per user; a user code also pays its owner. */
    private int applyCode(User u, String code, Req r) {
        JsonObject c = codeJson(r, code);
        String key = s(c, "code").toUpperCase(Locale.ROOT);
        String type = s(c, "target_type");
        if (u.redeemed.contains(key) || (type.equals("user") && u.referredBy != null)) {
            throw invalid("code", "This code was already used.");
        }
        u.redeemed.add(key);
        Account a = activeAccount(u);
        switch (type) {
            case "provider":
                return award(u, i(c.getAsJsonObject("target_object").getAsJsonObject("credits"), "setup", 0),
                        "setup", "Bonus code " + key);
            case "user": {
                User owner = byCode(key);
                u.referredBy = key;
                Invitation inv = new Invitation();
                inv.id = mNextId++;
                inv.from = owner.id;
                inv.type = "referral_code";
                inv.email = s(u.json, "email");
                inv.sent = now();
                inv.joined = u.id;
                Account oa = activeAccount(owner);
                inv.credits = award(owner, oa == null ? 0 : credit(oa, "invitation"), "invitation",
                        name(u) + " joined with your code");
                mInvitations.add(inv);
                return award(u, a == null ? 0 : credit(a, "referral_bonus"), "referral_bonus", "Referral bonus");
            }
            default:
                return award(u, i(findCode(key), "credits", 0), "promo_code", "Bonus code " + key);
        }
    }

    private JsonElement redeem(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("credits", applyCode(me(r), r.params.get("code"), r));
        return out;
    }

    private List<Account> userAccounts(User u) {
        List<Account> list = new ArrayList<>();
        for (Account a : mAccounts.values()) if (a.userId == u.id) list.add(a);
        return list;
    }

    private Account activeAccount(User u) {
        for (Account a : userAccounts(u)) if (a.active && a.enabled) return a;
        return null;
    }

    private Account account(Req r, int id) {
        Account a = mAccounts.get(id);
        if (a == null || a.userId != r.uid) throw notFound("Account " + id);
        return a;
    }

    private int credit(Account a, String kind) {
        return i(provider(a.providerId).getAsJsonObject("credits"), kind, 0);
    }

    /** Records points on the active account; with none yet they wait for the first account. */
    private int award(User u, int credits, String activityType, String description) {
        if (credits <= 0) return 0;
        Account a = activeAccount(u);
        if (a == null) {
            u.held.add(new Object[]{credits, activityType, description});
        } else {
            Tx t = new Tx();
            t.id = mNextId++;
            t.accountId = a.id;
            t.credits = credits;
            t.activityType = activityType;
            t.description = description;
            t.millis = System.currentTimeMillis();
            t.created = ISO.format(Instant.ofEpochMilli(t.millis));
            mTxs.add(t);
        }
        return credits;
    }

    private JsonObject txJson(Tx t) {
        JsonObject j = new JsonObject();
        j.addProperty("id", t.id);
        j.addProperty("description", t.description);
        j.addProperty("credits", t.credits);
        j.addProperty("display_credits", String.valueOf(t.credits));
        j.addProperty("status", processed(t) ? "processed" : "pending");
        j.addProperty("created_at", t.created);
        j.addProperty("activity_type", t.activityType);
        return j;
    }

    private boolean processed(Tx t) {
        long wait = mSeed.get("transaction_processing_minutes").getAsLong() * 60000L;
        return System.currentTimeMillis() - t.millis >= wait;
    }

    private JsonObject accountJson(Account a) {
        JsonObject j = new JsonObject();
        JsonObject p = provider(a.providerId);
        int processed = 0, pending = 0;
        for (Tx t : mTxs) {
            if (t.accountId != a.id) continue;
            if (processed(t)) processed += t.credits;
            else pending += t.credits;
        }
        j.addProperty("id", a.id);
        j.addProperty("identifier", a.identifier);
        j.add("meta", a.meta == null ? new JsonObject() : a.meta);
        j.addProperty("active", a.active);
        j.addProperty("enabled", a.enabled);
        j.addProperty("created_at", a.created);
        j.addProperty("updated_at", a.updated);
        j.add("provider", p);
        j.addProperty("total_display_credits", String.valueOf(processed + pending));
        j.addProperty("total_processed_display_credits", String.valueOf(processed));
        j.addProperty("total_pending_display_credits", String.valueOf(pending));
        j.addProperty("has_pending_credits", pending > 0);
        j.addProperty("total_activation_credits", a.activationCredits);
        j.addProperty("credit_postfix_short", s(p, "credit_postfix_short"));
        j.addProperty("is_rbc", a.extra != null);
        if (a.extra != null) {
            JsonObject rbc = new JsonObject();
            rbc.addProperty("product_description", s(a.extra, "product_description"));
            rbc.addProperty("digits", s(a.extra, "digits"));
            j.add("rbc_account", rbc);
        }
        return j;
    }

    private JsonElement accounts(Req r) {
        String enabled = r.query.get("enabled");
        JsonArray out = new JsonArray();
        for (Account a : userAccounts(me(r))) {
            if (enabled == null || Boolean.parseBoolean(enabled) == a.enabled) out.add(accountJson(a));
        }
        return out;
    }

    private JsonElement createAccount(Req r) {
        User u = me(r);
        JsonObject b = r.obj();
        int providerId = i(b, "provider_id", 0);
        JsonObject seedProvider = findSeed("providers", providerId);
        if (seedProvider == null) throw invalid("provider_id", "Please choose a rewards program.");
        if (seedProvider.get("system_disabled").getAsBoolean()) {
            throw invalid("provider_id", s(seedProvider, "name") + " is not accepting new cards.");
        }
        String identifier = s(b, "identifier");
        String pattern = s(seedProvider.getAsJsonObject("account_identifier_schema"), "pattern");
        // A card signed up on the provider's own site comes back with its surrogate id as identifier.
        if (!seedProvider.get("identifier_override").getAsBoolean() && !b.has("extra")) {
            if (identifier == null || (pattern != null && !identifier.trim().matches(pattern))) {
                throw invalid("identifier", "Please enter a valid " + s(seedProvider, "account_name") + ", like "
                        + s(seedProvider.getAsJsonObject("account_identifier_schema"), "example") + ".");
            }
            identifier = identifier.replace(" ", "");
            for (Account other : userAccounts(u)) {
                if (other.enabled && other.providerId == providerId && identifier.equals(other.identifier)) {
                    throw invalid("identifier", "This card is already on your account.");
                }
            }
        }
        List<String> codes = new ArrayList<>();
        if (b.has("referral_codes") && b.get("referral_codes").isJsonArray()) {
            for (JsonElement c : b.getAsJsonArray("referral_codes")) codes.add(c.getAsString());
        }
        if (!blank(s(b, "referral_code"))) codes.add(s(b, "referral_code"));
        for (String c : codes) codeJson(r, c);
        boolean first = userAccounts(u).isEmpty();
        Account a = new Account();
        a.id = mNextId++;
        a.userId = u.id;
        a.providerId = providerId;
        a.identifier = identifier;
        a.meta = b.get("meta");
        a.extra = b.has("extra") && b.get("extra").isJsonObject() ? b.getAsJsonObject("extra") : null;
        a.created = a.updated = now();
        // A card signed up on the provider's own site is the one the user just chose: it becomes the active card.
        if (a.extra != null) for (Account other : userAccounts(u)) other.active = false;
        a.active = activeAccount(u) == null;
        mAccounts.put(a.id, a);
        int total = first ? award(u, credit(a, "activation"), "activation", "Welcome bonus") : 0;
        for (String c : codes) {
            String key = c.toUpperCase(Locale.ROOT);
            if (!u.redeemed.contains(key) && !(byCode(key) != null && u.referredBy != null)) total += applyCode(u, c, r);
        }
        if (a.active) {
            List<Object[]> held = new ArrayList<>(u.held);
            u.held.clear();
            for (Object[] h : held) total += award(u, (Integer) h[0], (String) h[1], (String) h[2]);
            total += stepBonus(u);
        }
        a.activationCredits = total;
        return accountJson(a);
    }

    private JsonElement activeAccount(Req r) {
        Account a = account(r, i(r.obj(), "id", 0));
        if (!a.enabled) throw invalid("id", "This card was removed.");
        for (Account other : userAccounts(me(r))) other.active = false;
        a.active = true;
        a.updated = now();
        return accountJson(a);
    }

    private JsonElement updateAccount(Req r) {
        Account a = account(r, r.intParam("accountId"));
        JsonObject b = r.obj();
        if (b.has("enabled") && !b.get("enabled").isJsonNull()) {
            a.enabled = b.get("enabled").getAsBoolean();
            if (!a.enabled && a.active) {
                a.active = false;
                Account newest = null;
                for (Account other : userAccounts(me(r))) if (other.enabled) newest = other;
                if (newest != null) newest.active = true;
            }
        }
        a.updated = now();
        return accountJson(a);
    }

    private JsonElement transactions(Req r) {
        Account a = account(r, r.intParam("accountId"));
        String type = r.query.get("activity_type");
        int since = r.query.containsKey("since_id") ? Integer.parseInt(r.query.get("since_id")) : 0;
        boolean recent = Boolean.parseBoolean(r.query.get("recent"));
        JsonArray out = new JsonArray();
        for (int k = mTxs.size() - 1; k >= 0; k--) {
            Tx t = mTxs.get(k);
            if (t.accountId != a.id || t.id <= since || (type != null && !type.equals(t.activityType))) continue;
            if (recent && System.currentTimeMillis() - t.millis > 86400000L) continue;
            out.add(txJson(t));
        }
        return out;
    }

    // ---------------------------------------------------------------- feed

    private JsonObject action(int id) {
        JsonObject a = findSeed("actions", id);
        if (a == null) throw notFound("Action " + id);
        return a;
    }

    private Progress progress(User u, int actionId) {
        return mProgress.computeIfAbsent(u.id + ":" + actionId, k -> new Progress());
    }

    private int completions(int actionId) {
        int n = 0;
        for (Map.Entry<String, Progress> e : mProgress.entrySet()) {
            if (e.getKey().endsWith(":" + actionId) && e.getValue().completed != null) n++;
        }
        return n;
    }

    private JsonObject wrap(User u, JsonObject seed, Req r) {
        JsonObject data = seed.deepCopy();
        String kind = s(seed, "kind");
        int id = seed.get("id").getAsInt();
        data.remove("kind");
        data.remove("locations");
        data.addProperty("type", kind.equals("poll") ? "poll" : "survey");
        Progress p = mProgress.get(u.id + ":" + id);
        data.addProperty("status", p == null || p.started == null ? "available" : p.completed == null ? "started" : "completed");
        for (String k : new String[]{"action_url", "action_complete_url", "action_failed_url", "action_close_url"}) {
            if (data.has(k)) data.addProperty(k, s(data, k) + "?token=" + r.token);
        }
        if (p != null && p.started != null) data.addProperty("started_at", p.started);
        if (p != null && p.completed != null) data.addProperty("completed_at", p.completed);
        int credits = i(seed, "credits", 0);
        Account a = activeAccount(u);
        data.addProperty("display_credits", String.valueOf(credits));
        if (data.has("earn_text_type")) {
            data.addProperty("earn_text_value", credits + " " + (a == null ? "points" : s(provider(a.providerId), "credit_postfix_short")));
        }
        if (seed.has("user_limit")) data.addProperty("user_limit", Math.max(0, i(seed, "user_limit", 0) - completions(id)));
        if (data.has("survey")) {
            JsonObject survey = data.getAsJsonObject("survey");
            survey.addProperty("total_questions", form(seed).size());
            // every question carries a solution with a description, empty where it has none
            for (JsonElement q : form(data)) {
                if (!q.getAsJsonObject().has("solution")) q.getAsJsonObject().add("solution", new JsonObject());
                JsonObject sol = q.getAsJsonObject().getAsJsonObject("solution");
                if (!sol.has("description")) sol.add("description", new JsonObject());
            }
            JsonObject prog = new JsonObject();
            prog.addProperty("numerator", p == null ? 0 : p.answers.size());
            data.add("progress", prog);
            if (p != null && p.responseId > 0) {
                JsonObject resp = new JsonObject();
                resp.addProperty("id", p.responseId);
                resp.addProperty("total_answers", p.answers.size());
                resp.add("answers", p.answers.deepCopy());
                data.add("response", resp);
            }
        }
        if (data.has("poll")) {
            Map<String, Integer> counts = mPollCounts.getOrDefault(id, Collections.emptyMap());
            for (JsonElement v : data.getAsJsonObject("poll").getAsJsonArray("valueMap")) {
                v.getAsJsonObject().addProperty("num_respondents", counts.getOrDefault(s(v.getAsJsonObject(), "value"), 0));
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("type", "action");
        w.add("data", data);
        return w;
    }

    private static JsonArray form(JsonObject action) {
        return action.getAsJsonObject("survey").getAsJsonObject("questions").getAsJsonObject("definitions").getAsJsonArray("form");
    }

    private boolean live(JsonObject a) {
        String now = now();
        return now.compareTo(s(a, "available_at")) >= 0 && now.compareTo(s(a, "available_until")) <= 0
                && (!a.has("user_limit") || completions(a.get("id").getAsInt()) < i(a, "user_limit", 0));
    }

    private JsonElement feed(Req r) {
        User u = me(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            Progress p = mProgress.get(u.id + ":" + a.get("id").getAsInt());
            if ((p == null || p.completed == null) && live(a)) out.add(wrap(u, a, r));
        }
        JsonElement loc = u.json.get("location_enabled");
        boolean location = loc != null && !loc.isJsonNull() && loc.getAsString().equals("true");
        // The purchase ad is for users without a subscription: all of them here, as no purchase is valid.
        for (JsonElement e : mSeed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            String type = s(ad, "type");
            if ((type.equals("enable_step_tracking") && stepsEnabled(u)) || (type.equals("enable_location") && location)) continue;
            JsonObject w = new JsonObject();
            w.addProperty("type", "ad");
            w.add("data", ad);
            out.add(w);
        }
        return out;
    }

    /** Keeps only answers to questions of the form; returns how many the body brought. */
    private int mergeAnswers(JsonObject seed, Progress p, JsonObject body) {
        JsonObject resp = body.has("response") && body.get("response").isJsonObject() ? body.getAsJsonObject("response") : null;
        JsonObject answers = resp != null && resp.has("answers") && resp.get("answers").isJsonObject() ? resp.getAsJsonObject("answers") : null;
        if (answers == null) return 0;
        Set<String> keys = new HashSet<>();
        for (JsonElement q : form(seed)) keys.add(s(q.getAsJsonObject(), "key"));
        int n = 0;
        for (Map.Entry<String, JsonElement> e : answers.entrySet()) {
            if (keys.contains(e.getKey())) {
                p.answers.add(e.getKey(), e.getValue());
                n++;
            }
        }
        return n;
    }

    private JsonElement saveResponse(Req r) {
        User u = me(r);
        JsonObject seed = action(r.intParam("action_id"));
        if (!seed.has("survey")) throw new ApiException(422, "invalid_parameters", "This action has no questions.");
        Progress p = progress(u, seed.get("id").getAsInt());
        if (p.completed != null) throw new ApiException(422, "action_completed", "You already completed this action.");
        mergeAnswers(seed, p, r.obj());
        if (p.started == null) p.started = now();
        if (p.responseId == 0) p.responseId = mNextId++;
        JsonObject out = new JsonObject();
        out.addProperty("id", p.responseId);
        out.addProperty("total_answers", p.answers.size());
        return out;
    }

    private static boolean correct(JsonObject question, JsonElement answer) {
        JsonObject sol = question.getAsJsonObject("solution");
        if (sol == null || !sol.has("value")) return true;
        JsonElement want = sol.get("value");
        if (answer == null || answer.isJsonNull()) return false;
        if (want.isJsonArray() && answer.isJsonArray()) {
            Set<String> a = new HashSet<>(), b = new HashSet<>();
            for (JsonElement x : want.getAsJsonArray()) a.add(x.getAsString());
            for (JsonElement x : answer.getAsJsonArray()) b.add(x.getAsString());
            return a.equals(b);
        }
        String w = want.isJsonArray() ? want.getAsJsonArray().get(0).getAsString() : want.getAsString();
        return answer.isJsonPrimitive() && w.equals(answer.getAsString());
    }

    private JsonElement complete(Req r) {
        User u = me(r);
        JsonObject seed = action(r.intParam("action_id"));
        int id = seed.get("id").getAsInt();
        Progress p = progress(u, id);
        JsonObject b = r.obj();
        int awarded = 0;
        if (seed.has("poll")) {
            JsonObject poll = seed.getAsJsonObject("poll");
            JsonObject answers = b.has("answers") && b.get("answers").isJsonObject() ? b.getAsJsonObject("answers") : new JsonObject();
            String vote = s(answers, s(poll, "key"));
            boolean known = false;
            for (JsonElement v : poll.getAsJsonArray("valueMap")) known |= s(v.getAsJsonObject(), "value").equals(vote);
            if (!known) throw invalid(s(poll, "key"), "Please choose one of the answers.");
            if (p.completed == null) {
                mPollCounts.computeIfAbsent(id, k -> new HashMap<>()).merge(vote, 1, Integer::sum);
                p.answers.addProperty(s(poll, "key"), vote);
            }
        } else if (seed.has("survey")) {
            if (p.completed == null) mergeAnswers(seed, p, b);
            JsonObject questions = seed.getAsJsonObject("survey").getAsJsonObject("questions");
            if (questions.has("required")) {
                for (JsonElement k : questions.getAsJsonArray("required")) {
                    if (!p.answers.has(k.getAsString())) throw invalid(k.getAsString(), "Please answer every required question.");
                }
            }
        }
        if (p.completed == null) {
            if (p.started == null) p.started = now();
            p.completed = now();
            boolean earned = true;
            if (seed.has("show_score_modal") && seed.get("show_score_modal").getAsBoolean()) {
                for (JsonElement q : form(seed)) {
                    earned &= correct(q.getAsJsonObject(), p.answers.get(s(q.getAsJsonObject(), "key")));
                }
            }
            if (earned && !p.awarded) {
                p.awarded = true;
                awarded = award(u, i(seed, "credits", 0), "action", s(seed, "title"));
            }
            // A scored quiz with a wrong answer earns nothing and stays open for a retake.
            if (!earned) mProgress.remove(u.id + ":" + id);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("status", "completed");
        out.addProperty("credits", awarded);
        return out;
    }

    private JsonElement ctaComplete(Req r) {
        User u = me(r);
        JsonObject seed = action(r.intParam("action_id"));
        if (!seed.has("cta")) throw new ApiException(422, "invalid_parameters", "This action has no call to action.");
        Progress p = progress(u, seed.get("id").getAsInt());
        int awarded = 0;
        if (!p.ctaAwarded) {
            p.ctaAwarded = true;
            awarded = award(u, i(seed.getAsJsonObject("cta"), "credits", 0), "cta", s(seed, "title"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("credits", awarded);
        return out;
    }

    /** The links of a web task's page (to its complete, failed and close URLs): words, and the page each URL answers. */
    private static final String[][] TASK_LINKS = {{"complete", "Done", "Task complete."},
            {"failed", "I could not finish", "Task not completed."}, {"close", "Close", "Task closed."}};

    /**
     * A web task's page (its action_url) with links to its complete, failed and close URLs, or the page
     * of one of those; loading the complete URL records the action done and credits its points.
     */
    private JsonElement taskPage(Req r) {
        JsonObject seed = action(r.intParam("action_id"));
        String url = r.path.substring(1), token = "?token=" + r.query.get("token"), text = "";
        for (String[] link : TASK_LINKS) {
            String to = s(seed, "action_" + link[0] + "_url");
            if (url.equals(s(seed, "action_url")) && to != null) text += "<p><a href=\"" + r.base + to + token + "\">" + link[1] + "</a></p>";
            if (url.equals(to)) text = "<p>" + link[2] + "</p>";
        }
        if (text.isEmpty()) throw notFound("Page " + url);
        r.uid = userForToken(r.query.get("token"));
        if (r.uid == null) throw new ApiException(401, "unauthorized", "Please sign in again.");
        if (url.equals(s(seed, "action_complete_url"))) complete(r);
        return page(r, s(seed, "title"), text);
    }

    private JsonElement locations(Req r) {
        JsonObject seed = action(r.intParam("action_id"));
        return seed.has("locations") ? seed.getAsJsonArray("locations").deepCopy() : new JsonArray();
    }

    private JsonElement tip(Req r) {
        JsonArray tips = mSeed.getAsJsonArray("tips");
        JsonObject t = tips.get(today(r).getDayOfYear() % tips.size()).getAsJsonObject().deepCopy();
        t.addProperty("type", "tip");
        return t;
    }

    private JsonElement banner(Req r) {
        String type = r.params.get("type");
        JsonObject seed = seedObj("banners").getAsJsonObject(type);
        if (seed == null) throw notFound("Banner " + type);
        JsonObject b = new JsonObject();
        int streak = streak(me(r), today(r))[0];
        if (type.equals("streak") && streak > 0) {
            b.addProperty("title", s(seed, "title"));
            b.addProperty("body", String.format(Locale.ROOT, s(seed, "body"), streak));
        }
        return b;
    }

    // ---------------------------------------------------------------- steps

    private int daySteps(User u, String day) {
        int n = 0;
        Map<String, Integer> bySource = u.steps.get(day);
        if (bySource != null) for (int v : bySource.values()) n += v;
        return n;
    }

    /** The average steps of the days with steps before the given day (0 without any). */
    private int baseline(User u, LocalDate day) {
        int days = seedObj("daily_goal").get("baseline_days").getAsInt(), sum = 0, counted = 0;
        for (int k = 1; k <= days; k++) {
            String d = day.minusDays(k).toString();
            if (u.steps.containsKey(d)) {
                sum += daySteps(u, d);
                counted++;
            }
        }
        return counted == 0 ? 0 : sum / counted;
    }

    /** The goal of a day: its baseline raised a little, in hundreds, never under the minimum. */
    private int goalFor(User u, LocalDate day) {
        Integer known = u.dayGoals.get(day.toString());
        if (known != null) return known;
        JsonObject cfg = seedObj("daily_goal");
        int raised = (int) Math.round(baseline(u, day) * (100 + cfg.get("increase_percent").getAsInt()) / 10000.0) * 100;
        int goal = Math.max(cfg.get("minimum").getAsInt(), raised);
        u.dayGoals.put(day.toString(), goal);
        return goal;
    }

    private JsonElement postSteps(Req r) {
        User u = me(r);
        if (!r.body.isJsonArray()) throw new ApiException(400, "invalid_parameters", "A list of steps is expected.");
        Set<String> days = new HashSet<>();
        for (JsonElement e : r.body.getAsJsonArray()) {
            JsonObject st = e.getAsJsonObject();
            String day = s(st, "day"), source = s(st, "source");
            if (day == null || source == null) throw new ApiException(400, "invalid_parameters", "Each step needs a day and a source.");
            LocalDate.parse(day);
            u.steps.computeIfAbsent(day, k -> new HashMap<>()).put(source, Math.max(0, i(st, "value", 0)));
            days.add(day);
            // The first steps tell a user's tracker: Samsung Health's own, or else the phone's.
            if (s(u.json, "steps_source") == null) source(u, source.equals("samsung_health") ? source : "device");
        }
        for (String day : days) {
            if (!u.goalAwarded.contains(day) && daySteps(u, day) >= goalFor(u, LocalDate.parse(day))) {
                u.goalAwarded.add(day);
                award(u, seedObj("daily_goal").get("credits").getAsInt(), "goal_complete", "Daily step goal reached on " + day);
            }
        }
        settle(u, today(r));
        JsonObject out = new JsonObject();
        out.addProperty("days", days.size());
        return out;
    }

    /** A Fitbit sync: the connected Fitbit's steps are the server's to fetch. */
    private JsonElement fitbitSync(Req r) {
        if (!me(r).fitbitConnected) throw new ApiException(422, "fitbit_not_connected", "No Fitbit account is connected.");
        return new JsonObject();
    }

    /** The user whose Fitbit authorization the state names. */
    private User fitbitUser(Req r) {
        for (User u : mUsers.values()) {
            if (u.fitbitState != null && u.fitbitState.equals(r.query.get("state"))) return u;
        }
        throw notFound("This authorization");
    }

    /** Fitbit's authorization page: allow and deny lead to the app's success and denied redirect URLs. */
    private JsonElement fitbitAuthorize(Req r) {
        // This server serves the page, not Fitbit, and Allow leads to the success URL with only
        // the state, whereas Fitbit's OAuth 2.0 redirect also carries a code or a token.
        String state = "?state=" + fitbitUser(r).fitbitState;
        return page(r, "Connect your Fitbit", "<p>Allow this app to read your daily steps from Fitbit?</p>"
                + "<p><a href=\"" + r.base + "fitbit/success" + state + "\">Allow</a></p>"
                + "<p><a href=\"" + r.base + "fitbit/denied" + state + "\">Deny</a></p>");
    }

    /** Allowed: the user's Fitbit is connected and becomes the step source. */
    private JsonElement fitbitAllowed(Req r) {
        User u = fitbitUser(r);
        u.fitbitConnected = true;
        source(u, "fitbit");
        return page(r, "Fitbit connected", "<p>Your steps now come from Fitbit.</p>");
    }

    private JsonElement fitbitDenied(Req r) {
        fitbitUser(r);
        return page(r, "Access denied", "<p>Your Fitbit was not connected.</p>");
    }


    private JsonElement getSteps(Req r) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> d : me(r).steps.descendingMap().entrySet()) {
            for (Map.Entry<String, Integer> src : d.getValue().entrySet()) {
                JsonObject st = new JsonObject();
                st.addProperty("value", src.getValue());
                st.addProperty("timestamp", -1);
                st.addProperty("source", src.getKey());
                st.addProperty("day", d.getKey());
                out.add(st);
            }
        }
        return out;
    }

    private JsonElement history(Req r) {
        User u = me(r);
        LocalDate before = r.query.containsKey("before") ? LocalDate.parse(r.query.get("before").substring(0, 10)) : today(r).plusDays(1);
        int limit = r.query.containsKey("limit") ? Integer.parseInt(r.query.get("limit")) : 0;
        if (limit <= 0) limit = 30;
        LocalDate first = firstDay(u);
        JsonArray out = new JsonArray();
        for (LocalDate d = before.minusDays(1); !d.isBefore(first) && out.size() < limit; d = d.minusDays(1)) {
            JsonObject h = new JsonObject();
            h.addProperty("date", d.toString());
            h.addProperty("steps", daySteps(u, d.toString()));
            h.addProperty("goal", goalFor(u, d));
            String source = s(u.json, "steps_source");
            int most = -1;
            Map<String, Integer> bySource = u.steps.get(d.toString());
            if (bySource != null) {
                for (Map.Entry<String, Integer> e : bySource.entrySet()) {
                    if (e.getValue() > most) {
                        most = e.getValue();
                        source = e.getKey();
                    }
                }
            }
            h.addProperty("source", source);
            out.add(h);
        }
        return out;
    }

    /** A challenge run: [acceptedDay, startDay, done(Boolean)]. Pays credits once it is passed. */
    private void settle(User u, LocalDate today) {
        for (Map.Entry<Integer, Object[]> e : u.challenges.entrySet()) {
            JsonObject c = findSeed("challenges", e.getKey());
            Object[] run = e.getValue();
            if (Boolean.TRUE.equals(run[2])) continue;
            if (daysPassed(u, c, LocalDate.parse((String) run[1]), today) >= c.get("num_days_to_pass").getAsInt()) {
                run[2] = Boolean.TRUE;
                award(u, c.get("credits").getAsInt(), "challenge_complete", s(c, "title"));
            }
        }
        for (Together t : mTogether) {
            if (t.settled || !"accepted".equals(t.status) || (t.from != u.id && t.to != u.id)) continue;
            JsonObject cfg = seedObj("step_together");
            LocalDate start = LocalDate.parse(t.startDay);
            int passed = togetherDays(t, start, today);
            boolean over = today.isAfter(start.plusDays(cfg.get("num_days").getAsInt() - 1));
            if (passed >= cfg.get("num_days_to_pass").getAsInt() || over) {
                t.settled = true;
                t.status = passed >= cfg.get("num_days_to_pass").getAsInt() ? "completed" : "failed";
                if (t.status.equals("completed")) {
                    for (int uid : new int[]{t.from, t.to}) {
                        award(mUsers.get(uid), cfg.get("credits").getAsInt(), "step_together", "Step together challenge");
                    }
                }
            }
        }
    }

    private int daysPassed(User u, JsonObject c, LocalDate start, LocalDate today) {
        int n = 0;
        for (int k = 0; k < c.get("num_days").getAsInt(); k++) {
            LocalDate d = start.plusDays(k);
            if (d.isAfter(today)) break;
            if (daySteps(u, d.toString()) >= c.get("goal").getAsInt()) n++;
        }
        return n;
    }

    private int togetherDays(Together t, LocalDate start, LocalDate today) {
        JsonObject cfg = seedObj("step_together");
        int n = 0, goal = cfg.get("goal").getAsInt();
        for (int k = 0; k < cfg.get("num_days").getAsInt(); k++) {
            String d = start.plusDays(k).toString();
            if (start.plusDays(k).isAfter(today)) break;
            if (daySteps(mUsers.get(t.from), d) >= goal && daySteps(mUsers.get(t.to), d) >= goal) n++;
        }
        return n;
    }

    private static String weekday(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
    }

    private static String dayStart(LocalDate d) {
        return ISO.format(d.atStartOfDay(ZoneOffset.UTC).toInstant());
    }

    private JsonObject challengeJson(User u, JsonObject c, LocalDate today) {
        JsonObject j = new JsonObject();
        int id = c.get("id").getAsInt();
        j.addProperty("challenge_id", id);
        for (String k : new String[]{"title", "subtitle", "credits", "goal", "num_days", "num_days_to_pass", "sponsor_image"}) {
            j.add(k, c.get(k));
        }
        Object[] run = u.challenges.get(id);
        String status = "available";
        JsonArray points = new JsonArray();
        int done = 0;
        if (run != null) {
            LocalDate start = LocalDate.parse((String) run[1]);
            LocalDate end = start.plusDays(c.get("num_days").getAsInt() - 1);
            done = daysPassed(u, c, start, today);
            status = Boolean.TRUE.equals(run[2]) ? "completed" : today.isBefore(start) ? "pending"
                    : today.isAfter(end) ? "failed" : "started";
            j.addProperty("start_at", dayStart(start));
            for (LocalDate d = start; !d.isAfter(end) && !d.isAfter(today); d = d.plusDays(1)) {
                JsonObject p = new JsonObject();
                p.addProperty("label", weekday(d));
                p.addProperty("value", daySteps(u, d.toString()));
                p.addProperty("timestamp", dayStart(d));
                p.addProperty("day", d.toString());
                points.add(p);
            }
        }
        j.addProperty("status", status);
        j.add("data_points", points);
        j.addProperty("num_days_completed", done);
        j.addProperty("progress_footer", done + " of " + c.get("num_days_to_pass").getAsInt() + " days completed");
        return j;
    }

    private JsonElement stepChallenges(Req r) {
        User u = me(r);
        LocalDate today = today(r);
        settle(u, today);
        JsonObject out = new JsonObject();
        JsonObject day = new JsonObject();
        day.addProperty("step_count", daySteps(u, today.toString()));
        day.addProperty("step_goal", goalFor(u, today));
        day.addProperty("goal_ends_at", ISO.format(today.plusDays(1).atStartOfDay(r.zone).toInstant()));
        day.addProperty("credits", seedObj("daily_goal").get("credits").getAsInt());
        out.add("today", day);
        JsonArray list = new JsonArray();
        for (JsonElement c : mSeed.getAsJsonArray("challenges")) list.add(challengeJson(u, c.getAsJsonObject(), today));
        out.add("challenges", list);
        out.add("status", stepsStatus(u));
        for (Map.Entry<String, JsonElement> e : seedObj("step_challenges_images").entrySet()) out.add(e.getKey(), e.getValue());
        JsonObject first = mSeed.getAsJsonArray("challenges").get(0).getAsJsonObject();
        out.add("num_days", first.get("num_days"));
        out.add("num_days_to_pass", first.get("num_days_to_pass"));
        return out;
    }

    private JsonElement acceptChallenge(Req r) {
        User u = me(r);
        int id = r.intParam("challengeId");
        JsonObject c = findSeed("challenges", id);
        if (c == null) throw notFound("Challenge " + id);
        LocalDate today = today(r);
        Object[] run = u.challenges.get(id);
        String status = run == null ? "available" : challengeJson(u, c, today).get("status").getAsString();
        if (status.equals("available") || status.equals("failed") || status.equals("completed")) {
            u.challenges.put(id, new Object[]{today.toString(), today.plusDays(1).toString(), Boolean.FALSE});
        }
        return challengeJson(u, c, today);
    }

    /** The first day the server knows of the user: sign-up, or an earlier day with steps. */
    private static LocalDate firstDay(User u) {
        String first = u.steps.isEmpty() || u.steps.firstKey().compareTo(u.createdDay) > 0 ? u.createdDay : u.steps.firstKey();
        return LocalDate.parse(first);
    }

    /** [current, longest] runs of days whose goal was reached, counted up to today. */
    private int[] streak(User u, LocalDate today) {
        int current = 0, longest = 0, run = 0;
        LocalDate first = firstDay(u);
        for (LocalDate d = first; !d.isAfter(today); d = d.plusDays(1)) {
            boolean hit = u.goalAwarded.contains(d.toString());
            run = hit ? run + 1 : 0;
            longest = Math.max(longest, run);
            if (!d.isBefore(today.minusDays(1))) current = hit ? run : (d.equals(today) ? current : 0);
        }
        return new int[]{current, longest};
    }

    private JsonArray streakModals(User u, LocalDate today) {
        JsonArray modals = new JsonArray();
        if (!stepsEnabled(u)) return modals;
        List<String> types = new ArrayList<>();
        types.add("streak_onboarding");
        boolean hit = false, missed = false;
        for (LocalDate d = firstDay(u); d.isBefore(today); d = d.plusDays(1)) {
            if (u.goalAwarded.contains(d.toString())) hit = true;
            else if (u.steps.containsKey(d.toString())) missed = true;
        }
        if (hit || u.goalAwarded.contains(today.toString())) types.add("streak_first_hit_goal");
        if (missed) types.add("streak_first_fail_goal");
        if (streak(u, today)[0] >= 5) types.add("streak_five_day");
        for (String t : types) if (!u.seen.contains("modal:" + t)) modals.add(modal(t));
        return modals;
    }

    private JsonElement streaks(Req r) {
        User u = me(r);
        LocalDate today = today(r);
        int[] st = streak(u, today);
        JsonObject content = new JsonObject();
        content.addProperty("current_streak", String.valueOf(st[0]));
        content.addProperty("longest_streak", String.valueOf(st[1]));
        Account a = activeAccount(u);
        String postfix = a == null ? "points" : s(provider(a.providerId), "credit_postfix_short");
        LocalDate created = firstDay(u);
        JsonArray items = new JsonArray();
        for (int k = 0; k < 7; k++) {
            LocalDate d = today.minusDays(k);
            boolean hit = u.goalAwarded.contains(d.toString());
            String type;
            if (d.isBefore(created)) type = "INVALID";
            else if (!hit) type = u.steps.containsKey(d.toString()) || d.isBefore(today) ? "NONE" : "UNKNOWN";
            else {
                boolean before = u.goalAwarded.contains(d.minusDays(1).toString());
                boolean after = k > 0 && u.goalAwarded.contains(d.plusDays(1).toString());
                type = before && after ? "MIDDLE" : before ? "END" : after ? "START" : "CIRCLE";
            }
            JsonObject item = new JsonObject();
            item.addProperty("streak_type", type);
            int goal = goalFor(u, d);
            item.addProperty("percentage", goal == 0 ? 0f : Math.min(1f, daySteps(u, d.toString()) / (float) goal));
            item.addProperty("weekday", weekday(d));
            item.addProperty("date", d.toString());
            item.addProperty("credits", hit ? seedObj("daily_goal").get("credits").getAsInt() : 0);
            item.addProperty("credit_postfix", postfix);
            items.add(item);
        }
        content.add("short_history", items);
        JsonObject out = new JsonObject();
        out.add("data", content);
        out.add("modals", streakModals(u, today));
        return out;
    }

    /** An accepted challenge that has not ended yet. */
    private boolean runs(User u, int id, LocalDate today) {
        String status = challengeJson(u, findSeed("challenges", id), today).get("status").getAsString();
        return status.equals("pending") || status.equals("started");
    }

    private JsonArray interstitials(User u, LocalDate today) {
        JsonArray out = new JsonArray();
        JsonObject goal = seedObj("daily_goal");
        if (stepsEnabled(u) && !u.seen.contains("interstitial:daily_goals:0")) {
            JsonObject i = new JsonObject();
            i.addProperty("type", "daily_goals");
            i.addProperty("credits", goal.get("credits").getAsInt());
            i.addProperty("step_baseline", baseline(u, today));
            i.addProperty("step_goal", goalFor(u, today));
            Account a = activeAccount(u);
            i.addProperty("body", String.format(Locale.ENGLISH, "Walk %,d steps today to earn %d %s.", goalFor(u, today),
                    goal.get("credits").getAsInt(), a == null ? "points" : s(provider(a.providerId), "credit_postfix_plural")));
            out.add(i);
        }
        for (JsonElement e : mSeed.getAsJsonArray("challenges")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            Object[] run = u.challenges.get(id);
            boolean runs = run != null && runs(u, id, today);
            String type = run == null ? "level_up_goal_prompt" : Boolean.TRUE.equals(run[2]) ? "level_up_goal_complete"
                    : runs ? "level_up_goals" : null;
            if (type == null || !stepsEnabled(u) || u.seen.contains("interstitial:" + type + ":" + id)) continue;
            JsonObject i = new JsonObject();
            i.addProperty("type", type);
            if (!runs) {
                i.addProperty("challenge_id", id);
                i.addProperty("goal_id", id);
            }
            i.add("credits", c.get("credits"));
            i.addProperty("body", s(c, "subtitle"));
            if (!type.equals("level_up_goal_complete")) {
                i.add("goal", c.get("goal"));
                i.add("required", c.get("num_days_to_pass"));
                i.add("total", c.get("num_days"));
            }
            out.add(i);
            if (!type.equals("level_up_goal_complete")) break;
        }
        for (Together t : mTogether) {
            if (!t.settled || (t.from != u.id && t.to != u.id)) continue;
            String type = t.status.equals("completed") ? "step_together_complete" : "step_together_fail";
            if (u.seen.contains("interstitial:" + type + ":" + t.id)) continue;
            JsonObject i = new JsonObject();
            i.addProperty("type", type);
            i.addProperty("id", t.id);
            i.addProperty("goal_id", t.id);
            i.addProperty("credits", t.status.equals("completed") ? seedObj("step_together").get("credits").getAsInt() : 0);
            i.addProperty("body", "Step together with " + name(mUsers.get(t.from == u.id ? t.to : t.from)));
            out.add(i);
        }
        return out;
    }

    // ---------------------------------------------------------------- step together

    private boolean connected(int a, int b) {
        for (Link l : mLinks) {
            if ("connected".equals(l.status) && ((l.from == a && l.to == b) || (l.from == b && l.to == a))) return true;
        }
        return false;
    }

    private Together openTogether(int a, int b) {
        for (Together t : mTogether) {
            boolean pair = (t.from == a && t.to == b) || (t.from == b && t.to == a);
            if (pair && (t.status.equals("pending") || (t.status.equals("accepted") && !t.settled))) return t;
        }
        return null;
    }

    private List<User> friendsOf(User u) {
        List<User> list = new ArrayList<>();
        for (User other : mUsers.values()) if (other != u && connected(u.id, other.id)) list.add(other);
        return list;
    }

    private JsonElement togetherFriends(Req r) {
        User u = me(r);
        settle(u, today(r));
        JsonArray out = new JsonArray();
        for (User f : friendsOf(u)) {
            JsonObject j = new JsonObject();
            j.addProperty("user_id", f.id);
            j.addProperty("name", name(f));
            j.addProperty("available", openTogether(u.id, f.id) == null);
            out.add(j);
        }
        return out;
    }

    private JsonElement sendTogether(Req r) {
        User u = me(r);
        int to = i(r.obj(), "user_id", 0);
        if (!connected(u.id, to)) throw invalid("user_id", "You can only challenge your friends.");
        settle(u, today(r));
        if (openTogether(u.id, to) != null) throw invalid("user_id", "You already have a challenge with this friend.");
        Together t = new Together();
        t.id = mNextId++;
        t.from = u.id;
        t.to = to;
        t.status = "pending";
        t.sent = now();
        mTogether.add(t);
        return togetherJson(t);
    }

    private JsonObject togetherJson(Together t) {
        JsonObject j = new JsonObject();
        j.addProperty("id", t.id);
        j.addProperty("status", t.status);
        j.addProperty("sender_id", t.from);
        j.addProperty("recipient_id", t.to);
        j.addProperty("sent_at", t.sent);
        if (t.startDay != null) j.addProperty("start_at", dayStart(LocalDate.parse(t.startDay)));
        return j;
    }

    private JsonElement togetherOp(Req r) {
        User u = me(r);
        String op = r.params.get("op");
        int id = r.intParam("id");
        Together t = null;
        for (Together x : mTogether) if (x.id == id && (x.from == u.id || x.to == u.id)) t = x;
        if (t == null) throw notFound("Invite " + id);
        boolean recipient = t.to == u.id;
        if (!t.status.equals("pending")) throw new ApiException(422, "invalid_state", "This invite is no longer pending.");
        switch (op) {
            case "approve":
            case "reject":
                if (!recipient) throw new ApiException(403, "forbidden", "Only the invited friend can answer.");
                t.status = op.equals("approve") ? "accepted" : "rejected";
                if (op.equals("approve")) t.startDay = today(r).plusDays(1).toString();
                break;
            case "cancel":
            case "resend":
                if (recipient) throw new ApiException(403, "forbidden", "Only the sender can do this.");
                if (op.equals("cancel")) t.status = "cancelled";
                else {
                    t.sent = now();
                    t.resent++;
                }
                break;
            default:
                throw notFound("Operation " + op);
        }
        return togetherJson(t);
    }

    private JsonElement togetherChallenges(Req r) {
        User u = me(r);
        LocalDate today = today(r);
        settle(u, today);
        JsonObject cfg = seedObj("step_together");
        String rule = String.format(Locale.ENGLISH, "both reach %,d steps on %d of %d days.", cfg.get("goal").getAsInt(),
                cfg.get("num_days_to_pass").getAsInt(), cfg.get("num_days").getAsInt());
        JsonArray list = new JsonArray();
        for (Together t : mTogether) {
            if ((t.from != u.id && t.to != u.id) || !(t.status.equals("pending") || (t.status.equals("accepted") && !t.settled))) continue;
            User friend = mUsers.get(t.from == u.id ? t.to : t.from);
            JsonObject c = new JsonObject();
            c.addProperty("step_together_invite_id", t.id);
            c.addProperty("step_together_goal_id", t.id);
            c.addProperty("friend_name", name(friend));
            c.addProperty("title", "Step together with " + name(friend));
            for (String k : new String[]{"goal", "credits", "num_days", "num_days_to_pass"}) c.add(k, cfg.get(k));
            JsonArray points = new JsonArray();
            int done = 0;
            if (t.status.equals("pending")) {
                c.addProperty("status", t.from == u.id ? "invite_sent" : "pending_invite");
            } else {
                LocalDate start = LocalDate.parse(t.startDay);
                c.addProperty("status", today.isBefore(start) ? "starts_tomorrow" : "in_progress");
                c.addProperty("subtitle", (today.isBefore(start) ? "Starts tomorrow: " : "In progress: ") + rule);
                c.addProperty("start_at", dayStart(start));
                done = togetherDays(t, start, today);
                int goal = cfg.get("goal").getAsInt();
                for (LocalDate d = start; !d.isAfter(today) && d.isBefore(start.plusDays(cfg.get("num_days").getAsInt())); d = d.plusDays(1)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("label", weekday(d));
                    p.addProperty("value", daySteps(u, d.toString()));
                    p.addProperty("timestamp", dayStart(d));
                    p.addProperty("day", d.toString());
                    p.add("self", graph(daySteps(u, d.toString()), goal));
                    p.add("friend", graph(daySteps(friend, d.toString()), goal));
                    points.add(p);
                }
            }
            c.add("data_points", points);
            c.addProperty("num_days_completed", done);
            c.addProperty("progress_footer", done + " of " + cfg.get("num_days_to_pass").getAsInt() + " days together");
            list.add(c);
        }
        if (list.size() == 0) {
            JsonObject c = new JsonObject();
            c.addProperty("status", friendsOf(u).isEmpty() ? "no_friends" : "no_challenge");
            c.addProperty("title", "Step together");
            c.addProperty("subtitle", (friendsOf(u).isEmpty() ? "Invite a friend, then " : "Challenge a friend: ") + rule);
            for (String k : new String[]{"goal", "credits", "num_days", "num_days_to_pass"}) c.add(k, cfg.get(k));
            list.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("challenges", list);
        out.add("sponsor_image_urls", seedObj("step_challenges_images").get("sponsor_image_urls"));
        return out;
    }

    private static JsonObject graph(int steps, int goal) {
        JsonObject g = new JsonObject();
        g.addProperty("completed", steps >= goal);
        g.addProperty("percentage", Math.min(1f, steps / (float) goal));
        return g;
    }

    // ---------------------------------------------------------------- community

    private JsonElement leaderboard(Req r) {
        String period = r.params.get("period");
        if (!period.equals("this_month") && !period.equals("last_month")) throw notFound("Leaderboard " + period);
        int group = r.query.containsKey("group_id") ? Integer.parseInt(r.query.get("group_id")) : 0;
        boolean known = false;
        for (JsonElement g : mSeed.getAsJsonArray("leaderboard_groups")) known |= g.getAsJsonObject().get("id").getAsInt() == group;
        if (!known) throw notFound("Group " + group);
        LocalDate today = today(r);
        LocalDate from = (period.equals("this_month") ? today : today.minusMonths(1)).withDayOfMonth(1);
        LocalDate to = period.equals("this_month") ? today : from.plusMonths(1).minusDays(1);
        int days = (int) (to.toEpochDay() - from.toEpochDay()) + 1;
        List<Object[]> rows = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (firstDay(u).isAfter(to)) continue;
            int goals = 0;
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) if (u.goalAwarded.contains(d.toString())) goals++;
            rows.add(new Object[]{goals, u});
        }
        rows.sort((x, y) -> Integer.compare((Integer) y[0], (Integer) x[0]));
        int perPage = r.query.containsKey("per_page") ? Math.max(1, Integer.parseInt(r.query.get("per_page"))) : rows.size();
        int page = r.query.containsKey("page") ? Math.max(1, Integer.parseInt(r.query.get("page"))) : 1;
        JsonArray users = new JsonArray();
        for (int k = (page - 1) * perPage; k < Math.min(rows.size(), page * perPage); k++) {
            User u = (User) rows.get(k)[1];
            int goals = (Integer) rows.get(k)[0];
            JsonObject cu = new JsonObject();
            cu.addProperty("first_name", s(u.json, "first_name"));
            String last = s(u.json, "last_name");
            cu.addProperty("last_name", blank(last) ? "" : last.trim().charAt(0) + ".");
            cu.addProperty("goals", goals);
            cu.addProperty("completion_postfix", goals == 1 ? "goal" : "goals");
            cu.addProperty("percentage", Math.round(goals * 100.0 / days) + "%");
            users.add(cu);
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", from.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + from.getYear());
        out.addProperty("updated_at", now());
        out.add("users", users);
        return out;
    }

    // ---------------------------------------------------------------- friends

    private JsonObject friendJson(Link l, User viewer, LocalDate today) {
        User other = mUsers.get(l.from == viewer.id ? l.to : l.from);
        JsonObject j = new JsonObject();
        j.addProperty("id", l.id);
        j.addProperty("name", name(other));
        j.addProperty("status", l.status);
        j.addProperty("direction", l.from == viewer.id ? "requested_to" : "requested_from");
        j.addProperty("goal_for_day", goalFor(other, today));
        j.addProperty("steps_for_day", daySteps(other, today.toString()));
        return j;
    }

    private JsonElement inviteFriend(Req r) {
        User u = me(r);
        User other = byCode(r.params.get("referralcode"));
        if (other == null) throw notFound("Code " + r.params.get("referralcode")).field("code", "No member uses this code.");
        if (other == u) throw invalid("code", "This is your own code.");
        for (Link l : mLinks) {
            boolean pair = (l.from == u.id && l.to == other.id) || (l.from == other.id && l.to == u.id);
            if (pair && (l.status.equals("requested") || l.status.equals("connected"))) {
                throw invalid("code", l.status.equals("connected") ? "You are already friends." : "A request is already pending.");
            }
        }
        Link l = new Link();
        l.id = mNextId++;
        l.from = u.id;
        l.to = other.id;
        l.status = "requested";
        mLinks.add(l);
        return friendJson(l, u, today(r));
    }

    private JsonElement friendOp(Req r) {
        User u = me(r);
        int id = r.intParam("id");
        String op = r.params.get("op");
        Link l = null;
        for (Link x : mLinks) if (x.id == id && (x.from == u.id || x.to == u.id)) l = x;
        if (l == null) throw notFound("Friend " + id);
        switch (op) {
            case "reject":
                // the app also removes a connected friend through reject
                if (l.status.equals("connected")) {
                    l.status = "rejected";
                    break;
                }
            case "approve":
                if (l.to != u.id || !l.status.equals("requested")) throw new ApiException(422, "invalid_state", "There is no request to answer.");
                l.status = op.equals("approve") ? "connected" : "rejected";
                break;
            case "cancel":
                if (!l.status.equals("requested") && !l.status.equals("connected")) throw new ApiException(422, "invalid_state", "Nothing to cancel.");
                l.status = "cancelled";
                break;
            default:
                throw notFound("Operation " + op);
        }
        return friendJson(l, u, today(r));
    }

    private JsonElement friends(Req r, String status) {
        User u = me(r);
        JsonArray out = new JsonArray();
        // the full list (the app's friends tab) starts with the user's own row, as the leaderboard has it
        if (status == null) out.add(selfJson(u, today(r)));
        for (Link l : mLinks) {
            if (l.from != u.id && l.to != u.id) continue;
            boolean open = l.status.equals("requested") || l.status.equals("connected");
            if (status == null ? open : l.status.equals(status)) out.add(friendJson(l, u, today(r)));
        }
        return out;
    }

    /** The user's own row among friends: id 0, always connected. */
    private JsonObject selfJson(User u, LocalDate today) {
        JsonObject self = new JsonObject();
        self.addProperty("id", 0);
        self.addProperty("name", name(u));
        self.addProperty("status", "connected");
        self.addProperty("goal_for_day", goalFor(u, today));
        self.addProperty("steps_for_day", daySteps(u, today.toString()));
        return self;
    }

    private JsonElement friendsLeaderboard(Req r) {
        User u = me(r);
        LocalDate today = today(r);
        List<JsonObject> rows = new ArrayList<>();
        for (Link l : mLinks) {
            if ((l.from == u.id || l.to == u.id) && l.status.equals("connected")) rows.add(friendJson(l, u, today));
        }
        rows.add(selfJson(u, today));
        rows.sort((x, y) -> Integer.compare(y.get("steps_for_day").getAsInt(), x.get("steps_for_day").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }

    private Invitation invitation(Req r, int id) {
        for (Invitation inv : mInvitations) if (inv.id == id && inv.from == r.uid && "email".equals(inv.type)) return inv;
        throw notFound("Invitation " + id);
    }

    private JsonObject inviteJson(Invitation inv) {
        JsonObject j = new JsonObject();
        j.addProperty("id", inv.id);
        j.addProperty("recipient", inv.email);
        return j;
    }

    private JsonElement sendInvite(Req r) {
        User u = me(r);
        String email = s(r.obj(), "recipient");
        if (blank(email) || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("recipient", "Please enter a valid e-mail address.");
        email = email.trim();
        if (byEmail(email) != null) throw invalid("recipient", "This person is already a member.");
        for (Invitation inv : mInvitations) {
            if (inv.from == u.id && "email".equals(inv.type) && inv.email.equalsIgnoreCase(email)) {
                throw invalid("recipient", "You already invited this person.");
            }
        }
        Invitation inv = new Invitation();
        inv.id = mNextId++;
        inv.from = u.id;
        inv.type = "email";
        inv.email = email;
        inv.sent = now();
        inv.lastSent = System.currentTimeMillis();
        mInvitations.add(inv);
        return inviteJson(inv);
    }

    private long resendWaitMillis(Invitation inv) {
        long rate = settings().get("invitation_resend_rate").getAsLong() * 3600000L;
        return Math.max(0, inv.lastSent + rate - System.currentTimeMillis());
    }

    private JsonElement resendInvite(Req r) {
        Invitation inv = invitation(r, r.intParam("invitationId"));
        if (inv.joined != null) throw new ApiException(422, "invalid_state", "This invitation was already accepted.");
        long wait = resendWaitMillis(inv);
        if (wait > 0) {
            throw new ApiException(429, "too_many_requests", "You can send this invitation again in " + ((wait + 3599999) / 3600000) + " hours.");
        }
        inv.lastSent = System.currentTimeMillis();
        return inviteJson(inv);
    }

    private JsonElement referrals(Req r) {
        User u = me(r);
        Account a = activeAccount(u);
        JsonArray out = new JsonArray();
        for (Invitation inv : mInvitations) {
            if (inv.from != u.id) continue;
            JsonObject j = new JsonObject();
            j.add("invitation", inviteJson(inv));
            j.addProperty("type", inv.type);
            j.addProperty("display_text", inv.type.equals("email") ? inv.email : name(mUsers.get(inv.joined)));
            j.addProperty("status", inv.joined == null ? "pending" : "accepted");
            j.addProperty("credits_earned", String.valueOf(inv.credits));
            if (a != null) j.add("provider", provider(a.providerId));
            j.addProperty("can_resend", inv.joined == null && resendWaitMillis(inv) == 0);
            out.add(j);
        }
        return out;
    }
}
