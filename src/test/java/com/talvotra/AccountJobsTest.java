package com.talvotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotra.activities.MainActivity;
import com.talvotra.adapters.BalanceAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int sCount;

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Consumer<OnboardFlowCarrotCallback<T>> call) throws InterruptedException {
        Object[] box = new Object[1];
        call.accept(new OnboardFlowCarrotCallback<T>(null) {
            @Override
            public void success(T t, Response response) {
                box[0] = t;
            }

            @Override
            public void failure(RetrofitError error) {
                box[0] = error;
            }
        });
        until(() -> box[0] != null);
        return (T) box[0];
    }

    /** A user signed up on the server stand-in, with the given cards, signed in as sign-in does. */
    static User signUp(String... cards) throws Exception {
        AppTest.launch(); // the manifest's providers start before any activity
        User user = new User("ann" + System.nanoTime() + "x" + sCount++ + "@test.org", "password1", null);
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setPostalCode("M5V 2T6");
        User me = await(cb -> CarrotApiManager.getInstance().createUser(user, cb));
        CarrotApplication.getApplication().setUserData(me);
        for (String card : cards) {
            AccountJobsTest.<Account>await(cb -> CarrotApiManager.getInstance().createAccount(new AccountCreateRequest(1, card, null), cb));
        }
        CarrotApplication.getApplication().getSharedPreferences(CarrotApplication.KEY_SHARED_PREFERENCE, Context.MODE_PRIVATE)
                .edit().putInt(CarrotApplication.KEY_SHARED_PREFERENCE_ON_BOARDING_STATUS,
                CarrotApplication.ON_BOARDING_HAS_BEEN_COMPLETED).commit();
        return me;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static MainActivity main(String... cards) throws Exception {
        signUp(cards);
        MainActivity main = next(AppTest.launch(), MainActivity.class);
        AppTest.frames(main, 500);
        return main;
    }

    @Test
    public void headerShowsActiveCardPointsAndLogo() throws Exception {
        MainActivity main = main("123456789012");
        until(() -> "200".equals(text(main, R.id.reward_points)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_loyalty_card).getVisibility());
    }

    @Test
    public void rewardsHistoryShowsProcessedPendingAndTransactionsAndHelp() throws Exception {
        MainActivity main = main("123456789012");
        main.getSupportActionBar().getCustomView().performClick();
        until(() -> main.findViewById(R.id.rv_balance) != null
                && ((BalanceAdapter) ((RecyclerView) main.findViewById(R.id.rv_balance)).getAdapter()).getDataSource() != null);
        assertEquals("Welcome bonus", ((BalanceAdapter) ((RecyclerView) main.findViewById(R.id.rv_balance)).getAdapter())
                .getDataSource().get(0).getDescription());
        assertEquals("Northwind Rewards card", text(main, R.id.txt_loyalty_name));
        assertEquals("0 points", text(main, R.id.txt_total_rewards));
        assertEquals("200 points", text(main, R.id.txt_transferred_to_account));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pending_rewards_title).getVisibility());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_redeem_popup));
        AppTest.frames(main, 300);
        assertTrue(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog")).getDialog().isShowing());
    }

    /** Whether a shown view of the activity's windows reads the text. */
    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void dump(View v, String in) {
        System.out.println("DBG " + in + v.getClass().getSimpleName() + " " + v.isShown() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), in + " ");
    }

    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }
}
