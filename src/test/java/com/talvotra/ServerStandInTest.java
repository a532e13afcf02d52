package com.talvotra;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.talvotra.activities.BaseActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.Action;
import com.talvotra.models.ApiError;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Login;
import com.talvotra.models.Preferences;
import com.talvotra.models.PurchaseData;
import com.talvotra.models.PurchaseDetails;
import com.talvotra.models.SubscriptionResult;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Consumer;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own CarrotApiManager against the server stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    static final String PASSWORD = "secret123";

    /** One call's answer, caught by the callback types the app's calls take. */
    static final class Answer<T> extends OnboardFlowCarrotCallback<T>
            implements OnboardFlowCarrotCallback.OnUnauthorizedErrorListener {
        T value;
        RetrofitError error;
        boolean done, unauthorized;

        Answer() {
            super(null);
            setListener(this);
        }

        @Override
        public void success(T t, Response response) {
            value = t;
            done = true;
        }

        @Override
        public void failure(RetrofitError e) {
            super.failure(e);
            error = e;
            done = true;
        }

        @Override
        public void onThrowUnauthorizedEvent() {
            unauthorized = true;
        }

        @Override
        public void onThrowMaintenanceEvent(RetrofitError error) {
        }

        @Override
        public void onThrowUnavailableEvent(RetrofitError error) {
        }

        @Override
        public void onThrowUnsupportedEvent(RetrofitError error) {
        }
    }

    /** Makes the call and loops the main looper (up to 5 s) until its answer has arrived. */
    static <T> Answer<T> call(Consumer<Answer<T>> call) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        call.accept(answer);
        for (long end = System.currentTimeMillis() + 5000; !answer.done && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", answer.done);
        return answer;
    }

    /** Signs a new user up and in as CreateAccountActivity does; returns the e-mail. */
    static String signUp(CarrotApiManager api) throws Exception {
        String email = "user" + System.nanoTime() + "@example.com";
        User user = new User(email, PASSWORD, new Preferences());
        user.setFirstName("Ada");
        user.setLastName("Lovelace");
        User created = call((Answer<User> cb) -> api.createUser(user, cb)).value;
        CarrotApplication.getApplication().setUserData(created);
        return email;
    }

    /** Android starts the manifest's content providers (Urban Airship's, Picasso's) before any activity. */
    static void startProviders() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    CarrotApiManager api;

    @Before
    public void setUp() throws Exception {
        AppTest.server();
        startProviders();
        api = CarrotApiManager.getInstance();
    }

    @Test
    public void newUserSignsUpLogsInCompletesAnActionAndReadsItsPoints() throws Exception {
        String email = signUp(api);
        User user = call((Answer<User> cb) -> api.login(new Login(email, PASSWORD), cb)).value;
        CarrotApplication.getApplication().setUserData(user);
        call((Answer<Account> cb) -> api.createAccount(new AccountCreateRequest(1, "1234 5678 9012", null), cb));
        api.notifyAccountsStateChanged();
        Action task = (Action) call((Answer<List<FeedItem>> cb) -> api.getFeedItems(cb, api.registerClient())).value
                .stream().filter(item -> item instanceof Action && ((Action) item).getId() == 103).findFirst().get();
        assertNull(call((Answer<Object> cb) -> api.completeSurvey(task.getId(), task, cb)).error);
        List<Account> accounts = call((Answer<List<Account>> cb) -> api.getAccounts(true, cb, api.registerClient())).value;
        // 200 for the first card, 15 for the task
        assertEquals("215", accounts.get(0).getTotalDisplayCredits());
    }

    @Test
    public void wrongSignInOrSignUpAnswersTheErrorsTheAppShowsAndALoggedOutTokenGets401() throws Exception {
        String email = signUp(api);
        BaseActivity parser = new BaseActivity();
        for (Login login : new Login[]{new Login(email, "wrong-password"), new Login("no" + email, PASSWORD)}) {
            Answer<User> wrong = call(cb -> api.login(login, cb));
            ApiError error = parser.parseApiError(wrong.error);
            assertEquals("The e-mail or password is incorrect.", error.getMessage());
            assertFalse(error.isServerError());
        }
        User again = new User(email, PASSWORD, new Preferences());
        again.setFirstName("Ada");
        again.setLastName("Lovelace");
        assertEquals("This e-mail address is already registered.",
                parser.parseApiError(call((Answer<User> cb) -> api.createUser(again, cb)).error).getErrorMap().get("email").get(0));
        assertNotNull(call((Answer<User> cb) -> api.getUser(cb)).value);
        call((Answer<Response> cb) -> api.logout(new JSONObject(), cb));
        Answer<User> after = call(cb -> api.getUser(cb));
        assertEquals(401, after.error.getResponse().getStatus());
        assertTrue(after.unauthorized);
    }

    @Test
    public void anActionPaysOnceAndNoSubscriptionIsValid() throws Exception {
        signUp(api);
        call((Answer<Account> cb) -> api.createAccount(new AccountCreateRequest(2, "MM123456", null), cb));
        Action task = (Action) call((Answer<FeedItem> cb) -> api.getAction(103, cb)).value;
        for (int k = 0; k < 2; k++) {
            assertNull(call((Answer<Object> cb) -> api.completeSurvey(task.getId(), task, cb)).error);
        }
        api.notifyAccountsStateChanged();
        // 40 for the first card, 15 for the task once
        assertEquals("55", call((Answer<List<Account>> cb) -> api.getAccounts(true, cb, api.registerClient()))
                .value.get(0).getTotalDisplayCredits());
        SubscriptionResult result = call((Answer<SubscriptionResult> cb) -> api.registerPurchase(
                new PurchaseDetails(new PurchaseData(), "signature"), cb)).value;
        assertFalse(result.isValid());
    }
}
