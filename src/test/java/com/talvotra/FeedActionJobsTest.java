package com.talvotra;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.talvotra.activities.ActionActivity;
import com.talvotra.activities.BaseActivity;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.QuizResultsActivity;
import com.talvotra.activities.RegisterPointsActivity;
import com.talvotra.activities.WebViewActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.holders.PollItemViewHolder;
import com.talvotra.models.Account;
import com.talvotra.models.Action;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Initializer;
import com.talvotra.models.Poll;
import com.talvotra.models.PollValueMap;
import com.talvotra.models.User;
import com.talvotra.requests.AccountCreateRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedActionJobsTest {

    static void until(Activity a, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppTest.frames(a, 16);
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000); // the server answers on its own threads
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs a new user up and adds a card as the onboarding screens do, then starts the launcher. */
    static MainActivity signedIn() throws Exception {
        final BaseActivity splash = (BaseActivity) AppTest.launch();
        User user = new User("feed" + System.nanoTime() + "@example.com", "password1", null);
        user.setFirstName("Ada");
        user.setLastName("Lane");
        user.setPostalCode("M5V 2T6");
        CarrotApplication.getApplication().setUserData(
                FeedActionJobsTest.<User>get(splash, cb -> CarrotApiManager.getInstance().createUser(user, cb)));
        AccountCreateRequest card = new AccountCreateRequest(1);
        card.setIdentifier("1234 5678 9012");
        FeedActionJobsTest.<Account>get(splash, cb -> CarrotApiManager.getInstance().createAccount(card, cb));
        Activity again = AppTest.launch();
        Intent main = shadowOf(again).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The earn tab's card of that title (a poll's: its question), scrolled into view. */
    static View card(MainActivity main, String title) {
        main.findViewById(R.id.tab_offers).performClick();
        AppTest.frames(main, 500);
        RecyclerView rv = main.findViewById(R.id.rv_action);
        until(main, () -> rv.getAdapter().getItemCount() > 2);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppTest.frames(main, 100);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            TextView t = h == null ? null : h.itemView.findViewById(h instanceof PollItemViewHolder ? R.id.txt_question : R.id.txt_title);
            if (t != null && title.contentEquals(t.getText())) return h.itemView;
        }
        throw new AssertionError("no card " + title);
    }

    /** Taps the card as a user does; returns the screen it started, if any. */
    static <T extends Activity> T open(MainActivity main, String title, Class<T> cls) {
        card(main, title).findViewById(R.id.offer_card_view).performClick();
        AppTest.frames(main, 100);
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Runs one call of the app's API client and waits for its answer. */
    static <T> T get(BaseActivity a, Consumer<OnboardFlowCarrotCallback<T>> call) {
        final Object[] got = new Object[1];
        call.accept(new OnboardFlowCarrotCallback<T>(a) {
            @Override
            public void success(T t, Response response) {
                got[0] = t;
            }
        });
        until(a, () -> got[0] != null);
        return (T) got[0];
    }

    static int balance(BaseActivity a) {
        return Integer.parseInt(FeedActionJobsTest.<Initializer>get(a, cb -> CarrotApiManager.getInstance().getInitializer(cb))
                .getActiveAccount().getTotalDisplayCredits().replaceAll("[^0-9]", ""));
    }

    static void next(Activity a) {
        a.findViewById(R.id.btn_next_question).performClick();
        AppTest.frames(a, 400);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The points screen that the activity started, after its count-up. */
    static RegisterPointsActivity points(Activity a) {
        until(a, () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterPointsActivity.class.getName(), next.getComponent().getClassName());
        RegisterPointsActivity p = Robolectric.buildActivity(RegisterPointsActivity.class, next).setup().get();
        AppTest.frames(p, 4000);
        return p;
    }

    /** The views of that id in the rows of a list (its header and footer rows have none). */
    static <V extends View> List<V> rows(View list, int id) {
        List<V> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            V v = ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (v != null) out.add(v);
        }
        return out;
    }

    /** Ticks the check boxes of those titles in the question's list. */
    static void tick(Activity a, String... titles) {
        for (TextView box : FeedActionJobsTest.<TextView>rows(a.findViewById(R.id.rv_question).findViewById(R.id.rv_checkbox), R.id.checkbox_item)) {
            if (Arrays.asList(titles).contains(box.getText().toString())) box.performClick();
        }
        AppTest.frames(a, 100);
    }

    static ActionActivity quiz(MainActivity main) {
        assertNull(open(main, "Fruit quiz", ActionActivity.class));
        AppTest.frames(main, 300);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog");
        assertEquals(main.getString(R.string.scored_quiz_title), text(dialog.getDialog().getWindow().getDecorView(), R.id.txt_title));
        dialog.getDialog().findViewById(R.id.btn_affirmative).performClick();
        AppTest.frames(main, 100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("extra_subtitle_type", 0));
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class, next).setup().get();
        AppTest.frames(a, 500);
        return a;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void surveySendsEachAnswerAndCountsUpItsPointsOntoTheAccount() throws Exception {
        MainActivity main = signedIn();
        int before = balance(main);
        ActionActivity a = open(main, "Tell us about your week", ActionActivity.class);
        AppTest.frames(a, 500);
        assertEquals("1", text(a, R.id.question_numerator));
        ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(1).performClick();
        next(a);
        assertEquals("2", text(a, R.id.question_numerator));
        ((TextView) a.findViewById(R.id.question_currency_text)).getEditableText().append("85");
        assertEquals("$85", text(a, R.id.question_currency_text));
        next(a);
        for (int i = 0; i < 3; i++) a.findViewById(R.id.stepper_plus).performClick();
        next(a);
        CrystalSeekbar slider = a.findViewById(R.id.question_slider);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 10, 0));
        int minutes = slider.getSelectedMinValue().intValue();
        assertTrue(minutes > 0);
        next(a);
        ((TextView) a.findViewById(R.id.question_text)).setText("Rainy week");
        next(a);
        CrystalRangeSeekbar bedtime = a.findViewById(R.id.question_range_slider);
        List<Integer> hours = Arrays.asList(bedtime.getSelectedMinValue().intValue(), bedtime.getSelectedMaxValue().intValue());
        next(a);
        assertEquals("Sleep matters as much as moving.", text(a, R.id.question_title));
        next(a);
        a.findViewById(R.id.btn_play_video).performClick();
        VideoView video = a.findViewById(R.id.full_video_view);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/videos/breathing.mp4"));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        next(a);
        RegisterPointsActivity p = points(a);
        assertEquals("25", text(p, R.id.txt_quantity_earned_points));
        assertEquals(before + 25, balance(main));
        Action done = (Action) FeedActionJobsTest.<FeedItem>get(main, cb -> CarrotApiManager.getInstance().getAction(101, cb));
        assertEquals("completed", done.getStatus());
        Map answers = done.getResponse().getAnswers();
        assertEquals("cycle", answers.get("activity"));
        assertEquals(3, ((Number) answers.get("days")).intValue());
        assertEquals(minutes, ((Number) answers.get("minutes")).intValue());
        assertEquals("Rainy week", answers.get("note"));
        assertEquals(85, ((Number) answers.get("spend")).intValue());
        assertEquals(hours.toString(), answers.get("bedtime").toString().replace(".0", ""));
        assertEquals("", answers.get("thanks"));
        assertTrue(answers.get("breathing").toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void scoredQuizWithAWrongAnswerShowsResultsThenRetakesAndCloses() throws Exception {
        MainActivity main = signedIn();
        int before = balance(main);
        ActionActivity a = quiz(main);
        ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(0).performClick();
        next(a);
        assertEquals(a.getString(R.string.survey_answer_almost), text(a, R.id.answer_title));
        next(a);
        tick(a, "Vitamin C", "Vitamin D");
        next(a);
        assertEquals(a.getString(R.string.survey_answer_correct), text(a, R.id.answer_title));
        next(a);
        Intent next = shadowOf(a).getNextStartedActivity();
        QuizResultsActivity r = Robolectric.buildActivity(QuizResultsActivity.class, next).setup().get();
        AppTest.frames(r, 300);
        assertEquals(r.getString(R.string.quiz_result_score, "1", "2"), text(r, R.id.txt_results_title));
        List<TextView> titles = rows(r.findViewById(R.id.rv_questions), R.id.question_description);
        List<ImageView> marks = rows(r.findViewById(R.id.rv_questions), R.id.img_quiz_result);
        assertEquals("Which fruit is known for potassium?", titles.get(0).getText().toString());
        assertEquals(R.drawable.ic_wrong_answer, shadowOf(marks.get(0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_right_answer, shadowOf(marks.get(1).getDrawable()).getCreatedFromResId());
        assertEquals(before, balance(main));
        r.findViewById(R.id.btn_retake).performClick();
        assertTrue(r.isFinishing());
        ActionActivity retake = Robolectric.buildActivity(ActionActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
        until(retake, () -> "Which fruit is known for potassium?".equals(text(retake, R.id.question_title)));
        assertEquals("1", text(retake, R.id.question_numerator));
        assertEquals("Which fruit is known for potassium?", text(retake, R.id.question_title));
        retake.findViewById(R.id.btn_survey_close).performClick();
        assertTrue(retake.isFinishing());
        AppTest.frames(retake, 100); // lets the clicks' debounce end, as the next test taps again
    }

    @Test
    public void webTaskCompleteUrlOpensThePointsScreen() throws Exception {
        MainActivity main = signedIn();
        WebViewActivity w = open(main, "Read: five tips for better sleep", WebViewActivity.class);
        WebView web = w.findViewById(R.id.main_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/tasks/103"));
        shadowOf(web).getWebViewClient().onLoadResource(web, shadowOf(web).getLastLoadedUrl() + "/complete");
        assertEquals("15", text(points(w), R.id.txt_quantity_earned_points));
        assertTrue(w.isFinishing());
    }

    @Test
    public void pollVoteShowsResultsWithOwnVoteAfterTheDelayAndLocksTheRadios() throws Exception {
        MainActivity main = signedIn();
        PollValueMap[] was = ((Poll) FeedActionJobsTest.<FeedItem>get(main, cb -> CarrotApiManager.getInstance().getAction(104, cb))).getPoll().getValueMap();
        View card = card(main, "Do you eat breakfast every day?");
        ViewGroup radios = card.findViewById(R.id.question_radios);
        radios.getChildAt(1).performClick();
        for (int i = 0; i < radios.getChildCount(); i++) assertFalse(radios.getChildAt(i).isClickable());
        AppTest.frames(main, 1500);
        assertEquals(View.GONE, card.findViewById(R.id.results_container).getVisibility());
        AppTest.frames(main, 800);
        assertEquals(View.VISIBLE, card.findViewById(R.id.results_container).getVisibility());
        assertEquals(View.GONE, radios.getVisibility());
        List<TextView> shown = rows(card.findViewById(R.id.rv_answer), R.id.txt_percentage);
        int total = 1;
        for (PollValueMap v : was) total += v.getNumRespondents();
        for (int i = 0; i < was.length; i++) {
            long percent = Math.round((was[i].getNumRespondents() + (i == 1 ? 1 : 0)) * 100.0 / total);
            assertEquals(percent + "%", shown.get(i).getText().toString());
        }
        PollValueMap[] now = ((Poll) FeedActionJobsTest.<FeedItem>get(main, cb -> CarrotApiManager.getInstance().getAction(104, cb))).getPoll().getValueMap();
        assertEquals(was[1].getNumRespondents() + 1, now[1].getNumRespondents());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void scoredQuizAllRightCountsUpAPerfectScoreOntoTheAccount() throws Exception {
        MainActivity main = signedIn();
        int before = balance(main);
        ActionActivity a = quiz(main);
        ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(1).performClick();
        next(a);
        assertEquals(a.getString(R.string.survey_answer_correct), text(a, R.id.answer_title));
        next(a);
        tick(a, "Vitamin C", "Iron", "Vitamin D");
        tick(a, "Iron");
        next(a);
        next(a);
        RegisterPointsActivity p = points(a);
        assertEquals(p.getString(R.string.perfect_score), text(p, R.id.txt_amazing_job));
        assertEquals("40", text(p, R.id.txt_quantity_earned_points));
        assertEquals(before + 40, balance(main));
    }

    @Test
    public void surveyAsksForRequiredAnswersAndResumesAfterTheSavedOnes() throws Exception {
        MainActivity main = signedIn();
        ActionActivity a = open(main, "Tell us about your week", ActionActivity.class);
        AppTest.frames(a, 500);
        next(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_response_needed).getVisibility());
        assertEquals("1", text(a, R.id.question_numerator));
        ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(2).performClick();
        next(a);
        a.findViewById(R.id.btn_survey_close).performClick();
        assertTrue(a.isFinishing());
        ActionActivity again = open(main, "Tell us about your week", ActionActivity.class);
        AppTest.frames(again, 500);
        assertEquals("2", text(again, R.id.question_numerator));
        assertEquals("How much did you spend on sports gear?", text(again, R.id.question_title));
    }

    @Test
    public void frenchLocaleTakesTheAmountInItsOwnCurrencyField() throws Exception {
        Locale was = Locale.getDefault();
        Locale.setDefault(Locale.CANADA_FRENCH);
        try {
            MainActivity main = signedIn();
            ActionActivity a = open(main, "Tell us about your week", ActionActivity.class);
            AppTest.frames(a, 500);
            ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(0).performClick();
            next(a);
            assertEquals(View.GONE, a.findViewById(R.id.question_currency_text).getVisibility());
            ((TextView) a.findViewById(R.id.question_fr_currency_text)).getEditableText().append("120");
            assertEquals("120 $", text(a, R.id.question_fr_currency_text));
            next(a);
            Action saved = (Action) FeedActionJobsTest.<FeedItem>get(main, cb -> CarrotApiManager.getInstance().getAction(101, cb));
            assertEquals(120, ((Number) saved.getResponse().getAnswers().get("spend")).intValue());
        } finally {
            Locale.setDefault(was);
        }
    }

    @Test
    public void webTaskCloseUrlLeavesAndFailedUrlTellsWhatWasMissed() throws Exception {
        MainActivity main = signedIn();
        WebViewActivity w = open(main, "Read: five tips for better sleep", WebViewActivity.class);
        WebView web = w.findViewById(R.id.main_web_view);
        shadowOf(web).getWebViewClient().onLoadResource(web, shadowOf(web).getLastLoadedUrl() + "/failed");
        AppTest.frames(w, 300);
        DialogFragment dialog = (DialogFragment) w.getSupportFragmentManager().findFragmentByTag("custom_msg_dialog");
        View shown = dialog.getDialog().getWindow().getDecorView();
        assertEquals(w.getString(R.string.scored_quiz_result_title), text(shown, R.id.txt_title));
        assertEquals(w.getString(R.string.scored_quiz_result_description, "15", "POINTS"), text(shown, R.id.txt_tagline));
        assertFalse(w.isFinishing());
        shadowOf(web).getWebViewClient().onLoadResource(web, shadowOf(web).getLastLoadedUrl() + "/close");
        assertTrue(w.isFinishing());
        assertNull(shadowOf(w).getNextStartedActivity());
    }
}
