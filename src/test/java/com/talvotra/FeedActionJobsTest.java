/*
 * Robolectric tests that drive feed actions (a multi-question survey, a scored quiz, a web task
 * and a poll) through the app's real screens for a signed-in user. Each test taps views by id and
 * compares the visible texts whole. It then reads the server's record back through
 * CarrotApiManager to confirm what the action stored and what it paid. The static helpers share
 * the common steps: reading the balance and the stored survey answers, moving to the next
 * question, ticking boxes and opening the quiz. An after-hook clears the "server.seed" property so
 * a seed changed by one test does not reach the next.
 */
package com.talvotra;

import android.app.Activity;
import android.app.Dialog;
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
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.QuizResultsActivity;
import com.talvotra.activities.RegisterPointsActivity;
import com.talvotra.activities.WebViewActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.models.Action;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Initializer;
import com.talvotra.models.Poll;
import com.talvotra.models.PollValueMap;
import com.talvotra.models.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedActionJobsTest {

    /** The plain seed again. */
    @After
    public void plainSeed() {
        // Clearing, rather than restoring a saved value, means every test starts with no seed
        // property set at all.
        System.clearProperty("server.seed");
    }

    /** The survey's answers as the server keeps them. */
    static Map answers() {
        // Action 101 is the survey the tests open as "Tell us about your week". AppTest.answer
        // turns the callback-style call into a returned value, which is cast to Action.
        Action survey = (Action) AppTest.<FeedItem>answer(cb -> CarrotApiManager.getInstance().getAction(101, cb));
        // A survey that has never been answered has no Response, so an empty map is returned.
        // Callers can then call get() and see null instead of failing.
        return survey.getResponse() == null ? new HashMap() : survey.getResponse().getAnswers();
    }

    /**
     * The account's credits come back as display text. Every non-digit is stripped before parsing,
     * so "1,250 pts" becomes "1250" and then 1250.
     */
    static int balance() throws InterruptedException {
        return Integer.parseInt(AppTest.<Initializer>answer(cb -> CarrotApiManager.getInstance().getInitializer(cb))
                .getActiveAccount().getTotalDisplayCredits().replaceAll("[^0-9]", ""));
    }

    /**
     * The 300 ms of frames let the next question's views be laid out before the caller looks them
     * up by id.
     */
    static void next(Activity a) {
        AppTest.tap(a, R.id.btn_next_question);
        AppTest.frames(a, 300);
    }

    /** Ticks the check boxes of those titles in the question's list. */
    static void tick(Activity a, String... titles) {
        // Only the list's current child views are scanned, so a title with no attached row is
        // silently not ticked.
        ViewGroup boxes = a.findViewById(R.id.rv_question).findViewById(R.id.rv_checkbox);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            TextView box = boxes.getChildAt(i).findViewById(R.id.checkbox_item);
            // Each tap toggles a box, so a title passed again un-ticks it. Rows without a
            // checkbox_item view are skipped.
            if (box != null && Arrays.asList(titles).contains(box.getText().toString())) AppTest.tap(a, box);
        }
    }

    /** Taps the quiz's card: its dialog, whole, leads to the first question. */
    static ActionActivity quiz(MainActivity main) throws InterruptedException {
        // The quiz's full intro dialog must match before its affirmative button starts
        // ActionActivity on the first question.
        AppTest.tap(main, AppTest.card(main, AppTest.earnTab(main), "Fruit quiz").findViewById(R.id.offer_card_view));
        Dialog dialog = AppTest.dialog(main, "custom_msg_dialog");
        assertEquals(Arrays.asList("Quiz", "Answer every question correctly to earn points.", "Start quiz"), AppTest.texts(dialog));
        AppTest.tap(main, dialog.findViewById(R.id.btn_affirmative));
        ActionActivity a = AppTest.next(main, ActionActivity.class);
        AppTest.shows(a, "Which fruit is known for potassium?", "Apple", "Banana");
        return a;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void surveySendsEachAnswerAndCountsUpItsPointsOntoTheAccount() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        RecyclerView grid = main.findViewById(R.id.rv_offers);
        // Whole-list comparison fails on any extra or missing text on the home grid's survey and
        // invite cards.
        assertEquals(Arrays.asList("New", "Survey", "25 pts", "Earn", "Available until December 31, 2099"), AppTest.texts(AppTest.card(main, grid, "Survey")));
        assertEquals(Arrays.asList("Friends", "Invite"), AppTest.texts(AppTest.card(main, grid, "Invite")));
        // Taken before anything is answered, so the later check can expect exactly 25 more.
        int before = balance();
        RecyclerView cards = AppTest.earnTab(main);
        AppTest.screen(main, "earn");
        // Only the first card's five texts are compared, because the earn tab also lists other
        // actions.
        assertEquals(Arrays.asList("New", "Survey", "Tell us about your week", "Earn 25 pts", "Available until December 31, 2099"),
                AppTest.texts(cards).subList(0, 5));
        ActionActivity a = AppTest.open(main, "Tell us about your week", ActionActivity.class);
        AppTest.shows(a, "1", "Which activity did you do most?", "Walking", "Cycling", "Swimming", "Next question");
        AppTest.screen(a, "survey");
        // Index 1 is "Cycling", which the server is expected to store as "cycle".
        AppTest.tap(a, ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(1));
        next(a);
        AppTest.shows(a, "2", "How much did you spend on sports gear?");
        ((TextView) a.findViewById(R.id.question_currency_text)).getEditableText().append("85");
        assertEquals("$85", AppTest.text(a, R.id.question_currency_text));
        next(a);
        // Three plus taps must store "days" as 3.
        for (int i = 0; i < 3; i++) AppTest.tap(a, R.id.stepper_plus);
        next(a);
        CrystalSeekbar slider = a.findViewById(R.id.question_slider);
        // A single ACTION_DOWN at mid-width moves the thumb. Whatever value results is read back
        // and later compared with the stored "minutes", so only its being above zero is fixed
        // here.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 10, 0));
        int minutes = slider.getSelectedMinValue().intValue();
        assertTrue(minutes > 0);
        next(a);
        ((TextView) a.findViewById(R.id.question_text)).setText("Rainy week");
        next(a);
        CrystalRangeSeekbar bedtime = a.findViewById(R.id.question_range_slider);
        // The range slider is left untouched; its default pair is read so the stored "bedtime" can
        // be compared with it.
        List<Integer> hours = Arrays.asList(bedtime.getSelectedMinValue().intValue(), bedtime.getSelectedMaxValue().intValue());
        next(a);
        // An information page with no input still needs its own Next step.
        AppTest.shows(a, "Sleep matters as much as moving.");
        next(a);
        AppTest.tap(a, R.id.btn_play_video);
        VideoView video = a.findViewById(R.id.full_video_view);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/videos/breathing.mp4"));
        // Calling the completion listener directly stands in for the video reaching its end, which
        // is what records the "breathing" answer.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        next(a);
        RegisterPointsActivity p = AppTest.next(a, RegisterPointsActivity.class);
        AppTest.shows(p, "25", "points", "Find a clinic near you", "See locations");
        AppTest.screen(p, "survey-points");
        assertEquals(before + 25, balance());
        Map answers = answers();
        assertEquals("cycle", answers.get("activity"));
        assertEquals(3, ((Number) answers.get("days")).intValue());
        assertEquals(minutes, ((Number) answers.get("minutes")).intValue());
        assertEquals("Rainy week", answers.get("note"));
        assertEquals(85, ((Number) answers.get("spend")).intValue());
        // Numbers come back from JSON as doubles, so a stored [22.0, 7.0] prints as "[22, 7]" once
        // ".0" is removed.
        assertEquals(hours.toString(), answers.get("bedtime").toString().replace(".0", ""));
        assertEquals("", answers.get("thanks"));
        // The video step is stored with a timestamp whose date part must be today in the device's
        // default zone.
        assertTrue(answers.get("breathing").toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        AppTest.tap(main, R.id.tab_home);
        // Once completed, the survey no longer appears on the earn tab, so the card lookup returns
        // null.
        assertNull(AppTest.card(main, AppTest.earnTab(main), "Tell us about your week"));
    }

    @Test
    public void scoredQuizWithAWrongAnswerShowsResultsThenRetakesAndCloses() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        int before = balance();
        ActionActivity a = quiz(main);
        // Index 0 is "Apple", the wrong answer, so a feedback page follows.
        AppTest.tap(a, ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(0));
        next(a);
        AppTest.screen(a, "quiz-wrong-answer");
        // Wrong-answer feedback repeats the options under "The correct answer" and adds the fact
        // text.
        assertEquals(Arrays.asList("Almost!", "The correct answer", "Apple", "Banana", "Did you know?", "A medium banana has about 420 mg of potassium."),
                AppTest.texts(a.findViewById(R.id.answer_scrollview)));
        next(a);
        // "Vitamin C" and "Vitamin D" are the right set for question 2, so this one scores.
        tick(a, "Vitamin C", "Vitamin D");
        next(a);
        AppTest.shows(a, "Correct!");
        assertEquals(Arrays.asList("Correct!", "Vitamin C", "Iron", "Vitamin D"), AppTest.texts(a.findViewById(R.id.answer_scrollview)));
        next(a);
        QuizResultsActivity r = AppTest.next(a, QuizResultsActivity.class);
        Dialog d = AppTest.dialog(r, "custom_msg_dialog");
        // One wrong answer of two means no points; the dialog offers a review instead.
        assertEquals(Arrays.asList("Oops!", "Not quite", "Complete the task to earn 40 POINTS.", "Review answers", "Skip"), AppTest.texts(d));
        AppTest.tap(r, d.findViewById(R.id.btn_affirmative));
        AppTest.screen(r, "quiz-results");
        assertEquals(Arrays.asList("Fruit quiz", "You got 1 out of 2", "Answer every question correctly to earn points. This quiz is worth 40 points.",
                "Question 1", "Which fruit is known for potassium?", "Question 2", "Which of these are vitamins?", "Retake quiz", "Close"),
                AppTest.texts(r.findViewById(R.id.quiz_scrollview)));
        ViewGroup rows = r.findViewById(R.id.rv_questions);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView mark = rows.getChildAt(i).findViewById(R.id.img_quiz_result);
            if (mark != null) marks.add(shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
        // Marks are compared by the drawable resource each image was built from, in question
        // order: wrong, then right.
        assertEquals(Arrays.asList(R.drawable.ic_wrong_answer, R.drawable.ic_right_answer), marks);
        // A failed quiz leaves the balance unchanged.
        assertEquals(before, balance());
        AppTest.tap(r, R.id.btn_retake);
        // Retake finishes the results screen and starts a fresh ActionActivity at question 1.
        assertTrue(r.isFinishing());
        ActionActivity retake = AppTest.next(r, ActionActivity.class);
        AppTest.shows(retake, "1", "Which fruit is known for potassium?");
        AppTest.tap(retake, R.id.btn_survey_close);
        assertTrue(retake.isFinishing());
    }

    @Test
    public void webTaskCompleteUrlCountsUpItsPointsOntoTheAccount() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        int before = balance();
        WebViewActivity w = AppTest.open(main, "Read: five tips for better sleep", WebViewActivity.class);
        // Following the page's "Done" link is what completes the task; the app then leaves the web
        // screen for the points screen.
        AppTest.follow(w.findViewById(R.id.main_web_view), "Done");
        RegisterPointsActivity p = AppTest.next(w, RegisterPointsActivity.class);
        AppTest.shows(p, "15", "points", "Want more?", "Read the full guide");
        assertTrue(w.isFinishing());
        assertEquals(before + 15, balance());
        AppTest.tap(main, R.id.tab_home);
        assertNull(AppTest.card(main, AppTest.earnTab(main), "Read: five tips for better sleep"));
    }

    @Test
    public void pollVoteShowsResultsWithOwnVoteAfterTheDelayAndLocksTheRadios() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        // Action 104 is the poll. Its per-option counts are read before voting so the expected
        // percentages can be derived.
        PollValueMap[] was = ((Poll) AppTest.<FeedItem>answer(cb -> CarrotApiManager.getInstance().getAction(104, cb))).getPoll().getValueMap();
        String question = "Do you eat breakfast every day?";
        View card = AppTest.card(main, AppTest.earnTab(main), question);
        assertEquals(Arrays.asList(question, "Yes", "Most days", "No", "Learn more"), AppTest.texts(card));
        ViewGroup radios = card.findViewById(R.id.question_radios);
        AppTest.tap(main, radios.getChildAt(1));
        // Every radio stops taking taps as soon as one is chosen, before any result arrives.
        for (int i = 0; i < radios.getChildCount(); i++) assertFalse(radios.getChildAt(i).isClickable());
        // 1500 ms in, the card still shows the plain options. After 800 ms more the results
        // appear, so the delay lies between those two marks.
        AppTest.frames(main, 1500);
        assertEquals(Arrays.asList(question, "Yes", "Most days", "No", "Learn more"), AppTest.texts(card));
        AppTest.frames(main, 800);
        // Starts at 1 for this user's own vote, which the earlier counts do not include.
        int total = 1;
        for (PollValueMap v : was) total += v.getNumRespondents();
        List<String> shown = new ArrayList<>(Arrays.asList(question));
        for (int i = 0; i < was.length; i++) {
            shown.add(was[i].getTitle());
            // Own vote added to option 1. With counts 3, 5, 2 the total is 11, and "Most days"
            // shows round(600/11) = 55%, the others 27% and 18%.
            shown.add(Math.round((was[i].getNumRespondents() + (i == 1 ? 1 : 0)) * 100.0 / total) + "%");
        }
        shown.addAll(Arrays.asList("Most adults who eat breakfast report more energy in the morning.", "Learn more"));
        assertEquals(shown, AppTest.texts(card));
        AppTest.screen(main, "poll-results");
        PollValueMap[] now = ((Poll) AppTest.<FeedItem>answer(cb -> CarrotApiManager.getInstance().getAction(104, cb))).getPoll().getValueMap();
        // The server's count for the chosen option rose by exactly one.
        assertEquals(was[1].getNumRespondents() + 1, now[1].getNumRespondents());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void scoredQuizAllRightCountsUpAPerfectScoreOntoTheAccount() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        int before = balance();
        ActionActivity a = quiz(main);
        // Index 1 is "Banana", the right answer, so the feedback opens with "Correct!".
        AppTest.tap(a, ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(1));
        next(a);
        assertEquals(Arrays.asList("Correct!", "Apple", "Banana", "Did you know?", "A medium banana has about 420 mg of potassium."), AppTest.texts(a.findViewById(R.id.answer_scrollview)));
        next(a);
        tick(a, "Vitamin C", "Iron", "Vitamin D");
        // Tapping "Iron" again un-ticks it, leaving C and D, the correct pair.
        tick(a, "Iron");
        next(a);
        // The first Next submits question 2; the second leaves its feedback page for the points
        // screen.
        next(a);
        RegisterPointsActivity p = AppTest.next(a, RegisterPointsActivity.class);
        AppTest.shows(p, "40", "points", "Perfect score!");
        assertEquals(before + 40, balance());
    }

    @Test
    public void surveyAsksForRequiredAnswersAndResumesAfterTheSavedOnes() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        ActionActivity a = AppTest.open(main, "Tell us about your week", ActionActivity.class);
        AppTest.shows(a, "Which activity did you do most?");
        next(a);
        // Next with no choice stays on question 1 and shows the required-answer message.
        AppTest.shows(a, "1", "Which activity did you do most?", "Please answer this question to continue.");
        AppTest.tap(a, ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(2));
        next(a);
        // Waits until the server holds "swim" (radio index 2) before closing, so the resume below
        // has something saved.
        AppTest.await(() -> "swim".equals(answers().get("activity")));
        AppTest.tap(a, R.id.btn_survey_close);
        assertTrue(a.isFinishing());
        ActionActivity again = AppTest.open(main, "Tell us about your week", ActionActivity.class);
        // Reopening starts after the last saved answer, at question 2.
        AppTest.shows(again, "2", "How much did you spend on sports gear?");
    }

    @Test
    public void surveySavedWithNoAnswersYetOpensAtItsFirstQuestion() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        Action survey = (Action) AppTest.<FeedItem>answer(cb -> CarrotApiManager.getInstance().getAction(101, cb));
        Response empty = new Response();
        empty.setAnswers(new HashMap());
        survey.setResponse(empty);
        // Saving a response whose answers map is empty must not move the start point past question
        // 1.
        AppTest.<JSONObject>answer(cb -> CarrotApiManager.getInstance().sendResponse(101, survey, cb));
        ActionActivity a = AppTest.open(main, "Tell us about your week", ActionActivity.class);
        AppTest.shows(a, "1", "Which activity did you do most?");
    }

    @Test
    public void surveyWithoutARequiredListOpensAndMovesOn() throws Exception {
        // The seed's first action is this survey. Removing its "required" list makes every
        // question optional.
        AppTest.seed(s -> s.getAsJsonArray("actions").get(0).getAsJsonObject() // "Tell us about your week"
                .getAsJsonObject("survey").getAsJsonObject("questions").remove("required"));
        ActionActivity a = AppTest.open(AppTest.main("1234 5678 9012"), "Tell us about your week", ActionActivity.class);
        AppTest.shows(a, "1", "Which activity did you do most?", "Next question");
        AppTest.tap(a, ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(1));
        next(a);
        AppTest.shows(a, "2", "How much did you spend on sports gear?");
        // the amount is optional, and left empty
        next(a);
        AppTest.shows(a, "3", "On how many days were you active?");
    }

    @Test
    public void frenchLocaleTakesTheAmountInItsOwnCurrencyField() throws Exception {
        Locale was = Locale.getDefault();
        // The default locale is process-wide, so it is restored in finally even if an assertion
        // fails.
        Locale.setDefault(Locale.CANADA_FRENCH);
        try {
            MainActivity main = AppTest.main("1234 5678 9012");
            ActionActivity a = AppTest.open(main, "Tell us about your week", ActionActivity.class);
            AppTest.shows(a, "Which activity did you do most?");
            AppTest.tap(a, ((ViewGroup) a.findViewById(R.id.question_radios)).getChildAt(0));
            next(a);
            // Under French Canadian the "$"-prefixed field is hidden and a separate field takes
            // the amount.
            assertEquals(View.GONE, a.findViewById(R.id.question_currency_text).getVisibility());
            ((TextView) a.findViewById(R.id.question_fr_currency_text)).getEditableText().append("120");
            // The French field puts the currency after the number with a space.
            assertEquals("120 $", AppTest.text(a, R.id.question_fr_currency_text));
            next(a);
            AppTest.await(() -> answers().get("spend") != null);
            assertEquals(120, ((Number) answers().get("spend")).intValue());
        } finally {
            Locale.setDefault(was);
        }
    }

    @Test
    public void webTaskCloseUrlLeavesAndFailedUrlTellsWhatWasMissed() throws Exception {
        MainActivity main = AppTest.main("1234 5678 9012");
        WebViewActivity w = AppTest.open(main, "Read: five tips for better sleep", WebViewActivity.class);
        WebView web = w.findViewById(R.id.main_web_view);
        AppTest.follow(web, "I could not finish");
        Dialog d = AppTest.dialog(w, "custom_msg_dialog");
        assertEquals(Arrays.asList("Task not completed", "Complete the task to earn 15 POINTS.", "Done", "Skip"), AppTest.texts(d));
        assertFalse(w.isFinishing());
        AppTest.follow(web, "Close");
        assertTrue(w.isFinishing());
        // Close finishes the screen without starting another activity, so no points screen
        // follows.
        assertNull(shadowOf(w).getNextStartedActivity());
    }
}
