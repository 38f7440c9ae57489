/*
 * Robolectric tests of the quiz: a full ten-question round, the swapped direction, starting
 * without extras, rotation, and the result screen's bands and buttons. Helpers read the question
 * word from the screen, look up its answer through the content provider, and find which of the
 * four choices is right. Each question is its own activity, so the tests follow the started
 * activity after each step.
 */
package com.ixvino.android.anglais;

import static com.ixvino.android.anglais.StartPageTest.follow;
import static com.ixvino.android.anglais.StartPageTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvino.android.anglais.contentprovider.DictionaryContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The quiz from the start page's quiz button to its result. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	/**
	 * Index i of TEXTS and CHECKS belongs to the same choice.
	 */
	private static final int[] TEXTS = { R.id.question_answerText_1, R.id.question_answerText_2,
			R.id.question_answerText_3, R.id.question_answerText_4 };
	private static final int[] CHECKS = { R.id.question_checkBox_1, R.id.question_checkBox_2,
			R.id.question_checkBox_3, R.id.question_checkBox_4 };

	private static String questionWord(Activity quiz) {
		// The group is greedy, so it takes everything between the first and last double quote of
		// the question text.
		Matcher matcher = Pattern.compile("\"(.*)\"").matcher(
				((TextView) quiz.findViewById(R.id.question_view_question)).getText());
		assertTrue(matcher.find());
		return matcher.group(1);
	}

	/** The other column of the entry whose given column holds the word, first letter in upper case. */
	private static String answerOf(Activity quiz, String column, String word) {
		// For column source_word and word "cat", this returns the meaning of the entry whose
		// source word is cat.
		String other = column.equals("source_word") ? "meaning" : "source_word";
		Cursor cursor = quiz.getContentResolver().query(DictionaryContentProvider.CONTENT_URI_ENTRIES,
				new String[] { other }, column + "=?", new String[] { word }, null);
		// The assertion fails the test if no entry holds the word.
		assertTrue(cursor.moveToFirst());
		String answer = cursor.getString(0);
		cursor.close();
		// The choices show their first letter in upper case, so the answer is changed the same way
		// before comparing.
		return answer.substring(0, 1).toUpperCase() + answer.substring(1);
	}

	/** Checks the four distinct choices, of which one is the answer, and returns its index. */
	private static int rightChoice(Activity quiz, String answer) {
		// A set catches duplicate choices: four distinct texts give size 4.
		Set<String> choices = new HashSet<String>();
		int right = -1;
		for (int i = 0; i < 4; i++) {
			String choice = ((TextView) quiz.findViewById(TEXTS[i])).getText().toString();
			choices.add(choice);
			if (choice.equals(answer))
				right = i;
		}
		assertEquals(4, choices.size());
		assertTrue(right >= 0);
		return right;
	}

	private static void swipeRightToLeft(Activity quiz) {
		long now = SystemClock.uptimeMillis();
		// The touch moves from x 300 to 50 and y 100 to 110, so deltaX is 250. That is more than
		// 100 and more than the vertical 10, which ActivitySwipeDetector counts as a right-to-left
		// swipe.
		quiz.findViewById(R.id.main_container).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		quiz.findViewById(R.id.main_container).dispatchTouchEvent(
				MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 110, 0));
	}

	@Test
	public void quizButtonPlaysTenQuestionsToTheResult() throws Exception {
		Activity start = launch();
		start.findViewById(R.id.quiz_button).performClick();
		Activity quiz = follow(start);
		// Entering with no box checked shows the error toast and keeps the same question.
		quiz.findViewById(R.id.question_enter).performClick();
		assertEquals(quiz.getString(R.string.err_select_at_least_one_choice), ShadowToast.getTextOfLatestToast());

		Set<String> words = new HashSet<String>();
		for (int question = 0; question < 10; question++) {
			String word = questionWord(quiz);
			assertTrue(((TextView) quiz.findViewById(R.id.question_view_question)).getText().toString()
					.startsWith(quiz.getString(R.string.question) + " " + (question + 1) + "/10"));
			words.add(word);
			int right = rightChoice(quiz, answerOf(quiz, "source_word", word));
			// 7 right answers, then 3 wrong ones
			((CheckBox) quiz.findViewById(CHECKS[question < 7 ? right : (right + 1) % 4])).setChecked(true);
			quiz.findViewById(R.id.question_enter).performClick();
			// After enter, the right choice's text is green when it was picked and red when a
			// wrong one was.
			assertEquals(question < 7 ? Color.GREEN : Color.RED,
					((TextView) quiz.findViewById(TEXTS[right])).getCurrentTextColor());
			// The tenth answer moves on to the result by itself, which follow picks up after the
			// loop.
			if (question == 9)
				break;
			// Even questions move on by button and odd ones by swipe, so both paths are tested.
			if (question % 2 == 0)
				quiz.findViewById(R.id.question_next).performClick();
			else
				swipeRightToLeft(quiz);
			// Moving on finishes the current question's activity.
			assertTrue(quiz.isFinishing());
			Activity left = quiz;
			quiz = follow(quiz);
			if (question == 0) {
				// the countdown of the right answer opens no second question once it was left
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
				assertNull(shadowOf(left).getNextStartedActivity());
			}
		}
		// Ten different words show that no entry was asked twice.
		assertEquals(10, words.size());

		Activity result = follow(quiz);
		assertTrue(result instanceof QuizResultActivity);
		assertEquals(result.getString(R.string.great_job),
				((TextView) result.findViewById(R.id.txt_result_title)).getText().toString());
		// 7 right of 10 gives 70.0 percent, formatted with "10", 7 and 70.0, then a percent sign.
		assertEquals(String.format(result.getString(R.string.your_score), "10", 7, 70.0) + "%",
				((TextView) result.findViewById(R.id.txt_result_summary)).getText().toString());
	}

	@Test
	public void swapShowsTheMeaningWithSourceWordsAsChoices() throws Exception {
		Activity start = launch();
		// commit writes at once, so the quiz reads true when it starts.
		PreferenceManager.getDefaultSharedPreferences(start).edit()
				.putBoolean(Constants.KEY_PREF_SWAP_TOGGLE, true).commit();
		start.findViewById(R.id.quiz_button).performClick();
		Activity quiz = follow(start);
		assertTrue(((TextView) quiz.findViewById(R.id.question_view_question)).getText().toString()
				.contains("(English)"));
		int right = rightChoice(quiz, answerOf(quiz, "meaning", questionWord(quiz)));
		for (int i = 0; i < 4; i++) {
			String choice = ((TextView) quiz.findViewById(TEXTS[i])).getText().toString();
			// Each choice, with its first letter lowered back, must be a source word, because
			// answerOf asserts a matching entry.
			answerOf(quiz, "source_word", choice.substring(0, 1).toLowerCase() + choice.substring(1));
		}
		((CheckBox) quiz.findViewById(CHECKS[right])).setChecked(true);
		quiz.findViewById(R.id.question_enter).performClick();
		// Leaving mid-quiz shows the score so far as a toast: 1 of 1 is 100.0 percent.
		quiz.findViewById(R.id.question_back).performClick();
		assertTrue(quiz.isFinishing());
		assertEquals(String.format(quiz.getString(R.string.your_score), "1", 1, 100.0) + "%",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quizStartsWithoutEntriesUriOrExtrasAndSurvivesRotation() throws Exception {
		// Only the dictionary id and question index are given, with no entries URI extra.
		Intent noUri = new Intent().putExtra(Constants.KEY_CURRENT_DICT_ID, 1L)
				.putExtra(Constants.KEY_QUIZ_CURRENT_QUESTION_IDX, -1);
		Activity quiz = Robolectric.buildActivity(QuizQuestionActivity.class, noUri).setup().get();
		rightChoice(quiz, answerOf(quiz, "source_word", questionWord(quiz)));

		// no extras, and no quiz yet in this process
		for (String name : new String[] { "currentQuestionIdx", "questionEntryId" }) {
			// The fields are static and survive between activities in one process, so they are set
			// to -1 by reflection to give a fresh state.
			Field field = QuizQuestionActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, -1);
		}
		ActivityController<QuizQuestionActivity> controller =
				Robolectric.buildActivity(QuizQuestionActivity.class, new Intent()).setup();
		quiz = controller.get();
		int right = rightChoice(quiz, answerOf(quiz, "source_word", questionWord(quiz)));
		((CheckBox) quiz.findViewById(CHECKS[right])).setChecked(true);
		quiz.findViewById(R.id.question_enter).performClick();
		assertEquals(Color.GREEN, ((TextView) quiz.findViewById(TEXTS[right])).getCurrentTextColor());

		// the countdown of the screen that a rotation replaced opens no question
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(quiz).getNextStartedActivity());
	}

	/**
	 * Builds a result screen for the given counts in dictionary 1.
	 */
	private static Activity result(int right, int wrong) {
		Intent intent = new Intent().putExtra(Constants.KEY_QUIZ_NUMBER_OF_CORRECT_ANSWERS, right)
				.putExtra(Constants.KEY_QUIZ_NUMBER_OF_WRONG_ANSWERS, wrong)
				.putExtra(Constants.KEY_CURRENT_DICT_ID, 1L);
		return Robolectric.buildActivity(QuizResultActivity.class, intent).setup().get();
	}

	private static String band(Activity result) {
		return ((TextView) result.findViewById(R.id.txt_result_title)).getText().toString();
	}

	@Test
	public void resultBandsAndRestart() throws Exception {
		// The bands: 3 of 10 and even 0 of 0 give poor, 4 gives not too bad, 7 gives great job in
		// the first test, and 8 gives excellent.
		Activity result = result(3, 7);
		assertEquals(result.getString(R.string.poor), band(result));
		assertEquals(result.getString(R.string.poor), band(result(0, 0)));
		assertEquals(result.getString(R.string.not_too_bad), band(result(4, 6)));
		assertEquals(result.getString(R.string.excellent_job), band(result(8, 2)));

		// Restart finishes the result screen and starts a new quiz that shows a valid question.
		result.findViewById(R.id.result_restart).performClick();
		assertTrue(result.isFinishing());
		Activity quiz = follow(result);
		assertTrue(quiz instanceof QuizQuestionActivity);
		rightChoice(quiz, answerOf(quiz, "source_word", questionWord(quiz)));

		result = result(1, 0);
		// Back finishes the result screen with RESULT_OK.
		result.findViewById(R.id.result_back).performClick();
		assertTrue(result.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
	}
}
