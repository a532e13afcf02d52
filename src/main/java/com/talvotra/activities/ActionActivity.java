/*
 * Runs one survey-style action screen. It loads the action from the API, shows its questions one
 * fragment at a time, posts each answer back and finally reports the action complete. onCreate
 * injects the views, puts an empty QuestionFragment in place and calls loadAction. The success
 * callback of loadAction fills mQuestions, the answer maps and the resume index, then populates
 * that fragment. next, answerNext and saveResponse choose between another question, an answer
 * view, quiz results or completion, based on mAnswerCounter and mNextAction. Completion goes
 * through callCompleteActionEndpoint and, when animated, completeAnimation, which opens the points
 * screen and finishes this one.
 */
package com.talvotra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.fragments.AnswerFragment;
import com.talvotra.fragments.QuestionFragment;
import com.talvotra.models.Action;
import com.talvotra.models.ApiError;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Progress;
import com.talvotra.models.Provider;
import com.talvotra.models.Question;
import com.talvotra.models.QuizResult;
import com.talvotra.models.QuizResults;
import com.talvotra.models.Solution;
import com.talvotra.models.Survey;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActionActivity extends BaseActivity {

	/**
	 * These are the values of mNextAction set through updateNextButton; next and answerNext branch
	 * on VIEW_ANSWER, SHOW_RESULTS and SKIP_ANSWER.
	 */
	public static final int SKIP_ANSWER = 0;
	public static final int VIEW_ANSWER = 1;
	public static final int COMPLETE_SURVEY = 2;
	public static final int SHOW_RESULTS = 3;

	/**
	 * Set only at the end of a successful load; resizeVideo reads it for its network check.
	 */
	Context mContext;

	@InjectView(R.id.question_numerator)
	CarrotTextView mQuestionNumerator;

	@InjectView(R.id.question_denominator)
	CarrotTextView mQuestionDenominator;

	@InjectView(R.id.btn_survey_close)
	ImageView mBtnClose;

	@InjectView(R.id.btn_next_question)
	public CarrotButton mBtnNext;

	@InjectView(R.id.progressbar_survey)
	ProgressBar mProgressBar;

	// *********** Full Screen video ********
	@InjectView(R.id.full_container)
	RelativeLayout mFullContainer;

	@InjectView(R.id.layout_top_bar)
	LinearLayout mTopLayout;

	@InjectView(R.id.layout_bottom_survey)
	LinearLayout mBottomLayout;

	@InjectView(R.id.full_video_frame)
	FrameLayout mFullVideoFrame;

	@InjectView(R.id.full_video_view)
	VideoView mFullVideoView;

	@InjectView(R.id.play_button)
	ImageButton mBtnPlay;

	@InjectView(R.id.restore_button)
	ImageButton mBtnRestore;

	// ************ end full screen video

	private Question mCurrentQuestion;
	private Solution mCurrentSolution;

	/**
	 * Replaced by a new fragment on every viewQuestion; next and answerNext read its isRequired
	 * flag.
	 */
	QuestionFragment mQuestionFragment;

	Survey mSurvey;
	/**
	 * mAction starts as the "actions" extra and is replaced by the action fetched from the API,
	 * while mActionPoints keeps the extra as passed and is what the points and quiz-result screens
	 * receive.
	 */
	public Action mAction;
	private Action mActionPoints;

	private boolean mIsScored;
	private Provider mProvider;
	private int subtitleType;
	/**
	 * Guards completeAnimation so the points screen is opened once, even if completion succeeds
	 * more than once.
	 */
	private boolean mPointsActivityLaunched = false;

	/**
	 * mNumerator is the one-based question number shown to the user, and mAnswerCounter is the
	 * zero-based index of the next question to show; saveResponse advances both together.
	 */
	public int mNumerator;
	public int mAnswerCounter;
	public boolean mVideoPlayed = false;

	public Question[] mQuestions;

	public ArrayMap<Object, Survey.QuestionProperties> mProperties;
	/**
	 * mUserAnswers collects each answer under its question key, while mResponseMap is the map sent
	 * back as the response's answers and gives its total count.
	 */
	public HashMap mUserAnswers;

	public HashMap mResponseMap;

	private String[] requiredList;
	private AnswerFragment mAnswerFragment;
	int mNextAction;
	/**
	 * Set once a save succeeds with every question answered and no answer view pending; from then
	 * on saveResponse calls answerNext instead of saving again.
	 */
	private boolean isFinished = false;
	/**
	 * Whether the next step is allowed for a required question; updateNextButton, enableButton and
	 * disableButton keep it in line with the button's look.
	 */
	private boolean isEnabled = false;
	/**
	 * Id returned by the server for a saved response, reused so later saves target the same
	 * response when the fetched action had none.
	 */
	public int mResponseId;

	@Override
	public void onBackPressed() {
		// Back does nothing while the inherited onboarding-flow check is true.
		if (!isAnOnBoardingFlowView()) {
			super.onBackPressed();
		}
	}

	@OnClick(R.id.btn_survey_close)
	public void closeSurvey() {
		super.finish();
	}

	@OnClick(R.id.btn_next_question)
	public void next() {
		// A required question with no accepted input only prompts the user. Otherwise the branch
		// order matters: a pending VIEW_ANSWER wins, and while questions remain the next one is
		// shown whatever mNextAction is. For example, with 5 questions and counter 3, viewQuestion
		// runs even under SHOW_RESULTS. The results and skip branches are reached only once the
		// counter reaches the end.
		if (mQuestionFragment.isRequired && !isEnabled) {
			mQuestionFragment.showResponseIsNeeded();
		} else {
			if (mNextAction == ActionActivity.VIEW_ANSWER) {
				viewAnswer();
			} else if (mQuestions != null && mAnswerCounter < mQuestions.length) {
				// For a video question, the fragment is asked to save a response for it before the
				// next question replaces it.
				if ((mCurrentQuestion != null) && mCurrentQuestion.getType().equals("video")) {
					mQuestionFragment.saveResponse(mCurrentQuestion);
				}
				viewQuestion();
			} else if (mNextAction == ActionActivity.SHOW_RESULTS) {
				// view Quiz Results
				showScoredQuizResults();
			} else if (mNextAction == ActionActivity.SKIP_ANSWER) {
				isVideoWatched = false;
				// skip answer view, show next question
				if ((mCurrentQuestion != null) && mCurrentQuestion.getType().equals("video")) {
					mQuestionFragment.saveResponse(mCurrentQuestion);
				}
				viewQuestion();
			}
		}
	}

	/**
	 * Same gate as next, but without the answer-view branch. When no questions remain and results
	 * are not wanted, the action is completed with animation; saveResponse routes here once
	 * isFinished is set.
	 */
	public void answerNext() {
		if (mQuestionFragment.isRequired && !isEnabled) {
			mQuestionFragment.showResponseIsNeeded();
		} else {
			if (mQuestions != null && mAnswerCounter < mQuestions.length) {
				viewQuestion();
			} else if (mNextAction == ActionActivity.SHOW_RESULTS) {
				// view Quiz Results
				showScoredQuizResults();
			} else {
				// complete the action
				callCompleteActionEndpoint(mAction, true);
			}
		}
	}

	/**
	 * Counts the questions marked correct in the survey form and compares that count with the
	 * action's stated total. For example, with a total of 4 and 4 correct, the action is completed
	 * with animation, which leads to the points screen. With 3 correct, it is completed without
	 * animation, and the quiz-results screen opens with 3 correct out of 4, each title and its
	 * correctness, then this activity finishes.
	 */
	private void showScoredQuizResults() {
		Survey survey = new Survey();
		Survey.Questions questions = new Survey.Questions();

		Survey.Questions finalSurvey = mAction.getSurvey().getQuestions();
		questions.setType(finalSurvey.getType());

		QuizResults results = new QuizResults();
		results.setTotalQuestions(mAction.getSurvey().getTotalQuestions());
		Question[] questionArray = mSurvey.getQuestions().getDefinitions().getForm();

		String[] questionTitles = new String[questionArray.length];

		QuizResult[] quizResults = new QuizResult[questionArray.length];

		int totalCorrectAnswers = 0;

		for (int i = 0; i < questionArray.length; i++) {
			quizResults[i] = new QuizResult();
			questionTitles[i] = questionArray[i].getTitle().getDefaultLanguage();
			quizResults[i].setQuestionsTitle(questionArray[i].getTitle().getDefaultLanguage());
			quizResults[i].setCorrect(questionArray[i].isCorrect());
			if (questionArray[i].isCorrect()) {
				totalCorrectAnswers++;
			}

		}

		if (mAction.getSurvey().getTotalQuestions() == totalCorrectAnswers) {
			callCompleteActionEndpoint(mAction, true);
		} else {
			callCompleteActionEndpoint(mAction, false);
			Intent quizActivity = new Intent(this, QuizResultsActivity.class);

			results.setTotalCorrect(totalCorrectAnswers);
			results.setQuizResults(quizResults);
			results.setQuestions(questionTitles);
			survey.setQuestions(questions);
			quizActivity.putExtra("actions", mActionPoints);
			quizActivity.putExtra("survey", results);
			quizActivity.putExtra("selected_rewards_program", mProvider);
			startActivity(quizActivity);
			finish();
		}
	}

	/**
	 * getQuestion returns null once mAnswerCounter reaches the end, so the current question
	 * becomes null there.
	 */
	public void viewQuestion() {
		mQuestionFragment = new QuestionFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content_fragment, mQuestionFragment);
		transaction.commit();
		setmCurrentQuestion(getQuestion(mAnswerCounter));
	}

	/**
	 * saveResponse has already advanced the counter, so the answer shown belongs to index
	 * mAnswerCounter - 1. The <= lets the last answer show when the counter equals the length;
	 * with 5 questions and a counter of 5, that is index 4. commitAllowingStateLoss avoids an
	 * exception when this runs from a network callback after the activity state was saved.
	 */
	public void viewAnswer() {
		if (mQuestions != null && mAnswerCounter <= mQuestions.length) {
			setmCurrentSolution(getSolution(mAnswerCounter - 1));
			updateProgressBar(1);
			AnswerFragment fragment = new AnswerFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.content_fragment, fragment);
			transaction.commitAllowingStateLoss();
			validateAnswer();
		} else {
			super.finish();
		}
	}

	private boolean validateAnswer() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		ButterKnife.inject(this);

		getSupportActionBar().hide();

		// A placeholder fragment fills the content area before the data arrives, and loadAction
		// later populates it through populateQuestion.
		mQuestionFragment = new QuestionFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.content_fragment, mQuestionFragment);
		transaction.commit();
		// loadAction reads from this bundle directly, so the intent must carry extras, including
		// the "actions" action.
		Bundle bundle = getIntent().getExtras();

		loadAction(bundle);
	}

	public void loadAction(Bundle bundle) {
		// When the extras hold a string under Intent.ACTION_VIEW, the provider, points action and
		// subtitle type are not read and keep their defaults.
		String URL = bundle.getString(Intent.ACTION_VIEW);
		if (URL == null) {
			mProvider = (Provider) bundle.getSerializable("selected_rewards_program");
			mActionPoints = (Action) bundle.getSerializable("actions");
			subtitleType = bundle.getInt("extra_subtitle_type");
		}
		mAction = (Action) bundle.getSerializable("actions");
		// onStartApiCall is paired with onEndApiCall in both callbacks below.
		onStartApiCall();
		CarrotApiManager.getInstance().getAction(mAction.getId(), new OnboardFlowCarrotCallback<FeedItem>(this) {
			@Override
			public void success(FeedItem feedItem, Response response) {
				mAction = (Action) feedItem;
				setScored(mAction.isShowScoreDialog());
				// mUserAnswers is a fresh LinkedHashMap filled from the saved answers, while
				// mResponseMap holds whatever map getAnswers returns.
				if (mAction.getResponse() != null) {
					mUserAnswers = new LinkedHashMap();
					mUserAnswers.putAll(mAction.getResponse().getAnswers());
					mResponseMap = mAction.getResponse().getAnswers();
				} else {
					mResponseMap = new LinkedHashMap();
					mUserAnswers = new LinkedHashMap();
				}
				mSurvey = mAction.getSurvey();
				mSurvey.getTotalQuestions();

				mQuestions = mSurvey.getQuestions().getDefinitions().getForm();

				mProperties = mSurvey.getQuestions().getProperties();

				// Resume point from the saved answer count T. With 5 questions: T=2 gives index 2
				// and numerator 3; T=0 gives index 0; T=7 gives index 5, the length.
				if (mAction.getResponse() != null) {
					// resume after the questions that already have answers
					mAnswerCounter = Math.max(0, Math.min(mAction.getResponse().getTotalAnswers(), mQuestions.length));
					// Unlike mAnswerCounter, the numerator is not clamped; the all-answered branch
					// below overwrites it with the total.
					mNumerator = mAction.getResponse().getTotalAnswers() + 1;
				} else {
					mAnswerCounter = 0;
					mNumerator = 1;
				}

				// There are three cases. Mid-survey, the question at the resume index is populated
				// with the required list. With everything answered, the last question is set and
				// its answer view shown. An empty form is only logged.
				if (mAnswerCounter < mQuestions.length) {
					setmCurrentQuestion(mQuestions[mAnswerCounter]);

					mQuestionFragment.populateQuestion(mQuestions[mAnswerCounter], mSurvey.getQuestions().getRequired());
				} else if (mQuestions != null && mQuestions.length > 0) {
					setmCurrentQuestion(mQuestions[mQuestions.length - 1]);
					mNumerator = mAction.getResponse().getTotalAnswers();
					updateSurveyView(mQuestions[mQuestions.length - 1], mAnswerCounter);
					viewAnswer();
				} else {
					Log.i(TAG, "error loading survey");
				}
				setRequiredList(mSurvey.getQuestions().getRequired());

				mContext = getApplicationContext();
				onEndApiCall();
			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				onEndApiCall();
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * When completion succeeds and showAnimation is set, control passes to completeAnimation. On
	 * failure, the server's message is toasted when parseApiError yields an error.
	 */
	public void callCompleteActionEndpoint(final Action action, final boolean showAnimation) {
		CarrotApiManager.getInstance()
				.completeSurvey(action.getId(), action, new OnboardFlowCarrotCallback<Object>(this) {
					@Override
					public void success(Object jsonObject, Response response) {
						super.success(jsonObject, response);

						if (showAnimation) {
							completeAnimation(action);
						}

					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						ApiError mApiError = parseApiError(error);
						if (hasError(mApiError)) {
							Toast.makeText(ActionActivity.this, mApiError.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Sends the analytics and push events, then opens RegisterPointsActivity with the points
	 * action, provider, subtitle type and GENERAL_POINTS view type. FLAG_ACTIVITY_FORWARD_RESULT
	 * hands any result expected from this activity to the new one before this one finishes.
	 */
	public void completeAnimation(Action action) {
		if (!mPointsActivityLaunched) {
			CarrotApplication.getApplication().getAnalyticsManager().sendTaskCompleteAnalyticsEvent();
			UAirshipEventManager uEvent = new UAirshipEventManager();
			uEvent.addEvent("earn_completed_task");
			mPointsActivityLaunched = true;
			Intent pointActivity = new Intent(this, RegisterPointsActivity.class);
			pointActivity.putExtra("rewards_program_action", mActionPoints);
			pointActivity.putExtra("selected_rewards_program", mProvider);
			pointActivity.putExtra("extra_subtitle_type", subtitleType);
			pointActivity.putExtra("register_points_vie_type", RegisterPointsActivity.RegisterPointsViewType.GENERAL_POINTS);
			pointActivity.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(pointActivity);
			finish();
		}
	}

	/**
	 * Moves only the question index; mNumerator is left as it was.
	 */
	public void setAnswer(int j) {
		mAnswerCounter = j;
	}

	public Question getmCurrentQuestion() {
		return mCurrentQuestion;
	}

	/**
	 * Returns null at or past the end, or before loading; with 5 questions, index 5 gives null.
	 */
	public Question getQuestion(int index) {
		return (mQuestions != null && mQuestions.length > index) ? mQuestions[index] : null;
	}

	public Solution getSolution(int index) {
		return (mQuestions != null && mQuestions.length > index) ? mQuestions[index].getSolution() : null;
	}

	/**
	 * Without a network connection, only the connectivity dialog is shown, and an already watched
	 * video opens nothing. Otherwise the player goes full screen above the other views. A stopped
	 * player gets the URI, is marked played, forced to landscape and started. The listeners are
	 * set again on each call, replacing the earlier ones.
	 */
	public void resizeVideo(Uri uri) {
		boolean hasConnectivity = Utils.isNetworkAvailable(mContext);
		if (hasConnectivity) {
			if (!isVideoWatched) {
				mFullVideoView.setVisibility(View.VISIBLE);
				mFullVideoFrame.setVisibility(View.VISIBLE);
				mBtnRestore.setVisibility(View.VISIBLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getSupportActionBar().hide();
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				mFullVideoFrame.bringToFront();
				mFullVideoView.bringToFront();
				mBtnPlay.bringToFront();
				mBtnRestore.bringToFront();
				if (!mFullVideoView.isPlaying()) {
					mFullVideoView.setVideoURI(uri);
					mVideoPlayed = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mFullContainer.invalidate();
					mFullVideoView.start();
				} else {
					mFullVideoView.start();
				}

				// A finished video closes the player, returns to portrait, counts as watched and
				// enables the next button.
				mFullVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mFullVideoFrame.setVisibility(View.GONE);
						mFullVideoView.setVisibility(View.GONE);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						isVideoWatched = true;
						enableButton();
					};
				});

				// Tapping the video closes it without counting it as watched and leaves the next
				// button as it was.
				mFullVideoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mFullVideoFrame.setVisibility(View.GONE);
						mFullVideoView.setVisibility(View.GONE);
						isVideoWatched = false;
					}
				});

				mBtnRestore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In landscape, this exits full screen: the video pauses, the player
						// hides, play is disabled and next is enabled even though the video is not
						// marked watched. Otherwise it switches to landscape and shows the exit
						// icon.
						if (ActionActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							ActionActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							mFullContainer.refreshDrawableState();
							mFullVideoView.pause();
							mFullVideoFrame.setPadding(8, 8, 8, 8);
							mFullVideoFrame.setVisibility(View.GONE);
							mFullVideoView.setVisibility(View.GONE);
							mBtnPlay.setEnabled(false);
							isVideoWatched = false;
							enableButton();
						} else {
							ActionActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							mFullContainer.invalidate();
							mBtnRestore.setImageResource(R.drawable.ic_fullscreen_exit);
						}
					}
				});

				mBtnPlay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles playback, and the icon then shows the action the next tap will
						// take.
						if (mFullVideoView.isPlaying()) {
							mFullVideoView.pause();
							mBtnPlay.setImageResource(R.drawable.ic_play_circle);
						} else {
							mFullVideoView.start();
							mBtnPlay.setImageResource(R.drawable.ic_pause_circle);
						}
					}
				});
			}
		} else {

			Utils.displayConnectivityDialog(getResources(), getSupportFragmentManager());

		}

	}

	public void updateSurveyView(Question currentQuestion, int questionNum) {
		int max = 0, numerator = 0;
		// Writes mNumerator into the action's progress and reads it back, so the action must have
		// a Progress. Zero values are raised to 1 so the counter never shows 0 and the bar's max
		// is never 0. The bar shows the questions finished before the current one: at 3 of 5 the
		// text is "3" and the bar is at 2 of 5.
		Progress progress = mAction.getProgress();
		mAction.getProgress().setNumerator(mNumerator);
		numerator = progress.getNumerator();
		// denominator comes from the number of survey questions
		max = mSurvey.getQuestions().getDefinitions().getForm().length;

		if (numerator == 0) {
			numerator = 1;
		}
		if (max == 0) {
			max = 1;
		}
		mQuestionNumerator.setText("" + numerator);
		mQuestionDenominator.setText(getString(R.string.question_counter, "", max));
		mProgressBar.setMax(max);
		mProgressBar.setProgress(numerator - 1);
	}

	public void updateProgressBar(int i) {
		// The increment is relative; viewAnswer adds one for each answer it shows.
		mProgressBar.incrementProgressBy(i);
	}

	/**
	 * The button is always enabled so it can be tapped. A required question gets a gray button and
	 * isEnabled false, so next prompts until enableButton runs. The fragment's isRequired is set
	 * here but only ever set to true.
	 */
	public void updateNextButton(boolean required, String subtitle, int next) {
		mBtnNext.setEnabled(true);
		if (required) {
			mQuestionFragment.isRequired = true;
			isEnabled = false;
			mBtnNext.setBackgroundResource(R.drawable.corners_round_gray_button);
		} else {
			isEnabled = true;
			mBtnNext.setBackgroundResource(R.drawable.corners_round_green_button);
		}
		mBtnNext.setText(subtitle);
		mNextAction = next;
	}

	public void setmCurrentQuestion(Question mCurrentQuestion) {
		this.mCurrentQuestion = mCurrentQuestion;
	}

	public String[] getRequiredList() {
		return requiredList;
	}

	public void setRequiredList(String[] requiredList) {
		this.requiredList = requiredList;
	}

	public Solution getmCurrentSolution() {
		return mCurrentSolution;
	}

	public void setmCurrentSolution(Solution mCurrentSolution) {
		this.mCurrentSolution = mCurrentSolution;
	}

	public CarrotButton getButton() {
		return mBtnNext;
	}

	/**
	 * The plain listener replacing the injected one calls next directly, without the injector's
	 * debouncing.
	 */
	public void enableButton() {
		mBtnNext.setEnabled(true);
		isEnabled = true;
		mBtnNext.setBackgroundResource(R.drawable.corners_round_green_button);
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	public void disableButton() {
		// Disabling the view itself means taps no longer reach next at all.
		mBtnNext.setEnabled(false);
		isEnabled = false;
		mBtnNext.setBackgroundResource(R.drawable.corners_round_gray_button);
	}

	public void hideBars() {
		mTopLayout.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
	}

	public void showBars() {
		mTopLayout.setVisibility(View.VISIBLE);
		mBottomLayout.setVisibility(View.VISIBLE);
	}

	public boolean isScored() {
		return mIsScored;
	}

	public void setScored(boolean score) {
		this.mIsScored = score;
	}

	public void saveResponse(Pair response) {
		// Once finished, this only moves on through answerNext. Otherwise it records the answer
		// under the current question's key, which needs a current question. The response id comes
		// from the fetched action's response, else from an earlier save, else it is left unset.
		// The counter and numerator advance before the request, so the navigation below already
		// uses the new index.
		if (isFinished) {
			answerNext();
		} else {
			mUserAnswers.put(getmCurrentQuestion().getKey(), response.second);
			com.talvotra.models.Response mResponse = new com.talvotra.models.Response();
			if (mAction.getResponse() != null && mAction.getResponse().getId() > 0) {
				mResponse.setId(mAction.getResponse().getId());
			} else if (mResponseId > 0) {
				mResponse.setId(mResponseId);
			}
			mResponse.setTotalAnswers(mResponseMap.size());
			mResponse.setAnswers(mResponseMap);
			mAction.setResponse(mResponse);
			mAnswerCounter += 1;
			mNumerator += 1;

			CarrotApiManager.getInstance().sendResponse(mAction.getId(), mAction,
					new OnboardFlowCarrotCallback<JSONObject>(this) {
						@Override
						public void success(JSONObject jsonResponse, Response response) {
							super.success(jsonResponse, response);
							onEndApiCall();
							try {
								if (jsonResponse.has("id")) {
									mResponseId = jsonResponse.getInt("id");
								}
								// isFinished is set only after a successful save; with 5
								// questions, a save that moves the counter to 5 sets it unless an
								// answer view is pending.
								if (mNextAction != VIEW_ANSWER && mAnswerCounter >= mQuestions.length) {
									isFinished = true;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							super.failure(error);
							// If an earlier save already finished the survey, a failed save still
							// completes the action.
							if (isFinished) {
								callCompleteActionEndpoint(mAction, true);
							} else {
								onEndApiCall();
							}
						}

					});

			// Navigation does not wait for the server. With no question left and no answer view,
			// it only logs, and the next saveResponse call, once isFinished is set, goes through
			// answerNext to completion.
			if (mNextAction == ActionActivity.VIEW_ANSWER) {
				viewAnswer();
			} else if (mQuestions != null && mAnswerCounter < mQuestions.length) {
				viewQuestion();
			} else {
				Log.i("ActionActivity", "mQuestions is null");
			}

		}
	}
}
