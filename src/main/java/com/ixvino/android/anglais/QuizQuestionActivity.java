package com.ixvino.android.anglais;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixvino.android.AndroidUtils;
import com.ixvino.android.anglais.contentprovider.DictionaryContentProvider;
import com.ixvino.android.utils.ui.ActivitySwipeDetector;
import com.ixvino.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One quiz question per instance. Moving on finishes this activity and restarts it from the same
 * intent with new extras. Quiz state is kept in static fields so it survives those restarts within
 * the process.
 */
public class QuizQuestionActivity extends SubPageBaseDrawerMenuActivity {
	
	private static Uri entriesUri;
	private static final int COUNTDOWN_TICK = 1;
	private static final int DELAY_BETWEEN_QUESTIONS = 3;
	private ScrollView mainView;
	private TextView[] mResponseText = new TextView[Constants.NUMBER_OF_QUIZ_CHOICES];
	private CheckBox[] answerChecks = new CheckBox[Constants.NUMBER_OF_QUIZ_CHOICES];
	private TextView mQuestionTitleText = null;
	
	private static String correctAnswerText = "";
	// by default the source word is currently French, this might be swapped
	private static String questionSrcWord = "";
	private static int questionEntryId = -1;
	/**
	 * Never put in the extras: it carries across restarts only because it is static, and it is
	 * reset only when a new quiz starts.
	 */
	private static int nrOfAnswers;
	private static int nrOfCorrectAnswers;
	private static int currentQuestionIdx=-1;
	private static String questionsList = "";
	int[] questionsIds;
	private Button mEnterButton = null;
	private ImageButton mBackButton = null;
	private ImageButton mNextButton = null;
	private static boolean questionAnswered;
	private static boolean answerIsCorrect;
	private static boolean swapActivated;
	private static long parentDict_id=0;
	private boolean wordIsVerb=false;
	private static int correctAnswerIdx = -1;
	
	public QuizQuestionActivity() {
		super(R.layout.question_view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sets the data currently active for testing on a physical device
		List<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		// Set before loadAd so the request below uses this configuration.
		MobileAds.setRequestConfiguration(configuration);
		// Load an ad in the Google Mobile Ads view
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		mainView = (ScrollView) findViewById(R.id.main_container);
		mainView.setOnTouchListener(new MyActivitySwipeDetector(this));

		questionAnswered = false;
		swapActivated = AndroidUtils.retrieveBooleanPreference(getApplicationContext(),Constants.KEY_PREF_SWAP_TOGGLE);

		// get views
		int textViewId = -1, checkBoxId = -1;
		for(int i=0; i<mResponseText.length; i++){
			// determine Text ID
			textViewId = getTextviewIdForIndex(i);
			// determine check box ID
			checkBoxId = getCheckboxIdForIndex(i);
			if (textViewId == -1 || checkBoxId == -1) {
				Log.w(getClass().getName(), "Could not find widget ID for answer text or check box!");
			} else {
				mResponseText[i]  = (TextView) findViewById(textViewId);
				answerChecks[i] = (CheckBox)findViewById(checkBoxId);
				answerChecks[i].setChecked(false);
			}
		}

		mQuestionTitleText = (TextView)findViewById(R.id.question_view_question);

		mEnterButton = (Button)findViewById(R.id.question_enter);
		
		mEnterButton.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View view) {
				setResult(RESULT_OK);
				// check if one of the choices is selected; if none, ask the user to select a choice
				validateUserAnswer();
				if (answerIsCorrect) {
					final Context ctxt  = view.getContext();
		             // Delay for Next Question to load
					new CountDownTimer(DELAY_BETWEEN_QUESTIONS * 1000,
							1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							// The division is done on longs before the float conversion, so secs
							// is a whole number; a tick at 2400 ms gives 2.0. Ticks whose whole
							// seconds are below COUNTDOWN_TICK show no toast.
							float secs = millisUntilFinished /1000;
							if (secs == DELAY_BETWEEN_QUESTIONS-1){
								AndroidUtils.makeToast(ctxt, "Next question starts in: " + secs + " s");
							} else if (secs >= COUNTDOWN_TICK) {
								AndroidUtils.makeToast(ctxt, secs + " s");
							}
						}
	
						@Override
						public void onFinish() {
							AndroidUtils.makeToast(view.getContext(), "Going to Next Question");
							//load the then next questions, unless next, a swipe or a rotation already left this one
							if (currentQuestionIdx < 9 && !isFinishing() && !isDestroyed())
								openNextQuestion();
						}
	
					}.start();
				}
			}
	
		});

		mBackButton = (ImageButton)findViewById(R.id.question_back);

		mBackButton.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View view) {
				setResult(RESULT_OK);
				// Shows a summary only if at least one answer was counted, so there is no division
				// by zero.
				if (currentQuestionIdx > -1 && nrOfAnswers > 0) {
					// Quiz Summary
					double percentage = 1.0*nrOfCorrectAnswers/nrOfAnswers*100;
					AndroidUtils.makeToast(view.getContext(), String.format(getString(R.string.your_score),""+nrOfAnswers, nrOfCorrectAnswers,percentage)+"%");
				}
				finish();
			}
	
		});
		
		entriesUri = (savedInstanceState == null) ? null : (Uri) savedInstanceState
				.getParcelable("vnd.android.cursor.item/entry");

		// Intent extras, read next, take precedence over saved state.
		parentDict_id = (savedInstanceState == null) ? 0 : savedInstanceState
				.getLong(Constants.KEY_CURRENT_DICT_ID);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			parentDict_id = extras
					.getLong(Constants.KEY_CURRENT_DICT_ID);
			entriesUri = (Uri) extras
					.getParcelable("vnd.android.cursor.item/entry");
		}
		if (parentDict_id == 0)
			parentDict_id = Constants.DB_DEFAULT_TARGET_DICT_ID;
		if (entriesUri == null) {
			// if no entries URI was given, use the entries of the current dictionary
			entriesUri = DictionaryContentProvider.CONTENT_URI_ENTRIES;
		}

		// Read the quiz state from the intent extras
		if (extras != null) {
			currentQuestionIdx = extras.getInt(Constants.KEY_QUIZ_CURRENT_QUESTION_IDX);
			// -1 starts a new quiz; QuizResultActivity's restart button sends -1.
			if (currentQuestionIdx == -1){
				
				// At the first question, pick the question IDs for the whole quiz
				questionsIds = retrieveQuestionsList();
				if (questionsIds.length > 0) {
					// take the first question for a start
					questionEntryId = questionsIds[0];
				}
				currentQuestionIdx=0;
				// save the questions list in a string but delimited by comma
				questionsList = convertKeyIdsToString() ;
				nrOfCorrectAnswers = 0;
				nrOfAnswers = 0;
			} else {
				// Retrieve the continuing questions from the Extras as String delimited by comma
				questionsList = extras.getString(Constants.KEY_QUIZ_CURRENT_QUESTIONS);
				// Example: "12,5,33" at index 1 gives question 5. If the index is past the list,
				// questionEntryId keeps its previous static value.
				String[] questionIdsStr = questionsList.split("\\,");
				// Retrieve the current question # to take
				if (currentQuestionIdx < questionIdsStr.length) {
					questionEntryId = Integer.parseInt(questionIdsStr[currentQuestionIdx]);
				}
				// Retrieve the current number of correct answers
				nrOfCorrectAnswers = extras.getInt(Constants.KEY_QUIZ_NUMBER_OF_CORRECT_ANSWERS);
			}
		}

		mNextButton = (ImageButton)findViewById(R.id.question_next);

		mNextButton.setEnabled(false);
		
		mNextButton.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View view) {
				setResult(RESULT_OK);
				Intent intent = getIntent();
				overridePendingTransition(0, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra(Constants.KEY_QUIZ_CURRENT_QUESTION_IDX,currentQuestionIdx + 1);
				intent.putExtra(Constants.KEY_QUIZ_NUMBER_OF_CORRECT_ANSWERS, nrOfCorrectAnswers);
				intent.putExtra(Constants.KEY_QUIZ_CURRENT_QUESTIONS, questionsList);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent);
			}
	
		});

		// show the first questions and its answer choices
		fillData();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Reached with -1 only when onCreate got no extras and no quiz was in progress in this
		// process.
		if (currentQuestionIdx == -1){
			
			// At the first question, pick the question IDs for the whole quiz
			questionsIds = retrieveQuestionsList();
			if (questionsIds.length > 0) {
				// take the first question for a start
				questionEntryId = questionsIds[0];
			}
			currentQuestionIdx=0;
			// save the questions list in a string but delimited by comma
			questionsList = convertKeyIdsToString() ;
			nrOfCorrectAnswers = 0;
			nrOfAnswers = 0;
			// onCreate's fillData ran before there was a question
			fillData();
		}
	}
	/**
	 * Example: {12,5,33} gives "12,5,33". Unfilled slots are 0 and are written too.
	 */
	private String convertKeyIdsToString() {
		String strIDs = "";
		int idsLength = questionsIds.length;
		for (int i=0;i< idsLength;i++){
			strIDs = strIDs + questionsIds[i];
				if (i< idsLength-1 ) strIDs = strIDs +",";					
		}
		return strIDs;
	}
	
	/**
	 * retrieveCorrectAnswer must run before retrieveChoicesList because it sets wordIsVerb, which
	 * filters the choices.
	 */
	private void fillData() {
		if (questionEntryId != -1) {
			// retrieve the question word and its correct answer
			retrieveCorrectAnswer(questionEntryId);

			Resources res = getResources();
			String srcLanguage = Constants.DEFAULT_SRC_LANG;
			if (swapActivated) srcLanguage = Constants.DEFAULT_TGT_LANG;
			// The total is MAX_NUMBER_OF_QUIZ_QUESTIONS, matching the LIMIT in retrieveQuestionsList
			// and the index 9 checks.
			String questionTitle = getString(R.string.question)+" "+(currentQuestionIdx+1)+"/" + Constants.MAX_NUMBER_OF_QUIZ_QUESTIONS + ": "
								   +String.format(res.getString(R.string.how_do_you_say), questionSrcWord, srcLanguage);
			mQuestionTitleText.setText(questionTitle);
			
			// get random answers from the dictionary excluding the correct answer and use them as the other choices
			String[] choices = retrieveChoicesList(questionEntryId);
			
			// randomly assign the correct answer to 1 among the 4 responses
			int randIdx = Utils.randInt(0, 3);
			// Stored so validateUserAnswer knows which check box is the right one.
			correctAnswerIdx = randIdx;
			int c = 0;
			for(int i=0; i<Constants.NUMBER_OF_QUIZ_CHOICES;i++){
				
				if (i == randIdx){
					// the correct choice is put at the randomly chosen index
					mResponseText[i].setText(Utils.capitalizeFirst(correctAnswerText));
				} else {
					// all the other select choices will be put at the other indexes 
					mResponseText[i].setText(Utils.capitalizeFirst(choices[c]));
					// Only choices[0..2] are used; the fourth choice fetched is never shown.
					c++;
				}
			}
						
		}
	}

	/**
	 * The result always has length 10; when fewer rows come back, the remaining slots stay 0.
	 */
	private int[] retrieveQuestionsList() {

		int[] questionIds = new int[Constants.MAX_NUMBER_OF_QUIZ_QUESTIONS];

			//--------------- Select 10 random questions from the entries of the current dictionary ---
			String [] projection = { "_id" };
			String where = "dict_id=" + parentDict_id;
			  
			// The LIMIT is carried inside the sort order, so the provider's query has to append it
			// after ORDER BY.
			String sortOrder = "RANDOM() LIMIT " + Constants.MAX_NUMBER_OF_QUIZ_QUESTIONS; 

			Cursor cursor = getContentResolver().query(
							entriesUri, 
							projection, 
							where, 
							null, 
							sortOrder);
							
							
			if (cursor != null) {

				if (!cursor.moveToFirst()) {
					cursor.close();
					return questionIds;
				}
				
				questionIds[0] = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));			

				// Collecting the IDs of the selected entries
				int i=1;
				while (cursor.moveToNext()) {
					questionIds[i] = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));			
					i++;
					// Stops at 10 ids so the array is never overrun.
					if (i==questionIds.length) break;
				}
				cursor.close();
				return questionIds;
			}
		
		return questionIds;
	}
	
	private String[] retrieveChoicesList(int questionId) {

		String[] choices = new String[Constants.NUMBER_OF_QUIZ_CHOICES];

			//--------------- Select 4 random other answers of the same kind (verb or not) ---
			String ansSrc = "meaning";
			// Uses the column opposite the question word, the same one retrieveCorrectAnswer uses
			// for the correct answer.
			if (swapActivated) ansSrc = "source_word";
			String [] projection = { ansSrc};
			String where = "";
			
			// The question's own entry is excluded, and the distractors are the same kind (verb or
			// not) as the question word.
			if (wordIsVerb) 
				where = "dict_id=" + parentDict_id + " AND _id != "+ questionId + " AND is_verb = 1";
			else
				where = "dict_id=" + parentDict_id + " AND _id != "+ questionId + " AND is_verb != 1";
			  
			String sortOrder = "RANDOM() LIMIT " + Constants.NUMBER_OF_QUIZ_CHOICES; 

			Cursor cursor = getContentResolver().query(
							entriesUri, 
							projection, 
							where, 
							null, 
							sortOrder);
							
							
			if (cursor != null) {

				if (!cursor.moveToFirst()) {
					cursor.close();
					return choices;
				}
				
				choices[0] = cursor.getString(cursor.getColumnIndexOrThrow(ansSrc));			

				// Collecting the answer text of each selected entry
				int i=1;
				while (cursor.moveToNext()) {
					choices[i] = cursor.getString(cursor.getColumnIndexOrThrow(ansSrc));			
					i++;
					if (i==choices.length) break;
				}
				cursor.close();
				return choices;
			}
		
		return choices;
	}

	/**
	 * If no row matches, correctAnswerText and questionSrcWord keep the values from the previous
	 * question.
	 */
	private void retrieveCorrectAnswer(int entryId) {
		String [] projection = { "source_word", "meaning", "is_verb" };
		
		String where  = "dict_id=" + parentDict_id;
		
		Uri idUri = Uri.parse(DictionaryContentProvider.CONTENT_URI_ENTRIES + "/"+ entryId);
			Cursor cursor = getContentResolver().query(
							idUri, 
							projection, 
							where, 
							null, 
							null);
			
		int idxColMeaning =-1, idxColSource =-1;
			if (cursor != null) {
				if (!cursor.moveToFirst()) {
					cursor.close();
					return;
				}
				
				idxColMeaning = cursor.getColumnIndexOrThrow("meaning");
				idxColSource = cursor.getColumnIndexOrThrow("source_word");
				int isVerbColumnIndex = cursor.getColumnIndexOrThrow("is_verb");
				
				String english, french;
				english = cursor.getString(idxColMeaning);			
				int isVerb = cursor.getInt(isVerbColumnIndex);
				// Only ever set to true. Each instance starts with false, and every question gets
				// a new instance.
				if (isVerb > 0) wordIsVerb = true;

				french = cursor.getString(idxColSource);	
				
				correctAnswerText = english;
				questionSrcWord = french;
				
				// With swap on, the meaning is shown as the question and the source word becomes
				// the answer.
				if (swapActivated) {
					correctAnswerText = french;
					questionSrcWord = english;
				}

				cursor.close();
			}
	}

	private boolean isAtLeastOneAnswerSelected(){
		int i=0;
		boolean ans = false;
		while(i<answerChecks.length){
			if (answerChecks[i].isChecked()){
				ans = true;
				break;
			}
			i++;
		}
		
		return ans;
	}		
	
	
	/**
	 * An answer is counted only when at least one box is checked. Otherwise nothing changes and
	 * the user is prompted.
	 */
	private void validateUserAnswer(){
		answerIsCorrect = false;

		if (!isAtLeastOneAnswerSelected()) {
			AndroidUtils.makeToast(this, R.string.err_select_at_least_one_choice);					
		} else {
			nrOfAnswers++;
			questionAnswered = true;
			// check if the correct answer button was checked
			for (int i=0;i<answerChecks.length;i++){
				CheckBox cck = answerChecks[i];
				TextView curTxtView = mResponseText[i];
	
				if (i == correctAnswerIdx) {
					if (cck.isChecked()) {
						answerIsCorrect = true;
						curTxtView.setTextColor(Color.GREEN);
					} else
						curTxtView.setTextColor(Color.RED);
					AndroidUtils.refreshView(curTxtView);
				} else if (cck.isChecked()) {
					answerIsCorrect = false;
					curTxtView.setTextColor(Color.RED);
					AndroidUtils.refreshView(curTxtView);
				}
			}
			if (answerIsCorrect) {
				AndroidUtils.makeToast(QuizQuestionActivity.this, getString(R.string.great_job)+"!");
				nrOfCorrectAnswers++;
			} else {
				AndroidUtils.makeToast(QuizQuestionActivity.this, R.string.sorry_wrong_answer);
			}
			// Stops the same question from being counted twice through the enter button.
			mEnterButton.setEnabled(false);
			if (currentQuestionIdx < 9){
				mNextButton.setEnabled(true);
			} else if (nrOfAnswers > 0) {
							// Quiz Summary
							double percentage = 1.0*nrOfCorrectAnswers/nrOfAnswers*100;
							AndroidUtils.makeToast(QuizQuestionActivity.this, String.format(getString(R.string.your_score),""+nrOfAnswers, nrOfCorrectAnswers,percentage)+"%");
							Intent intent = new Intent(this, QuizResultActivity.class);
							intent.putExtra(Constants.KEY_QUIZ_NUMBER_OF_CORRECT_ANSWERS, nrOfCorrectAnswers);
							// Wrong count = answered minus correct; example: 10 answered, 7
							// correct gives 3 wrong.
							intent.putExtra(Constants.KEY_QUIZ_NUMBER_OF_WRONG_ANSWERS, nrOfAnswers-nrOfCorrectAnswers);
							intent.putExtra(Constants.KEY_CURRENT_DICT_ID, parentDict_id);
							startActivity(intent);
							finish();
				}
		}
	}

	/**
	 * Maps indexes 0..3 to the four answer widgets. Any other index gives -1, which onCreate logs
	 * and skips.
	 */
	private int getCheckboxIdForIndex(int i) {
		int checkBoxId;
		switch (i) {
			case 0: checkBoxId = R.id.question_checkBox_1; break;
			case 1: checkBoxId = R.id.question_checkBox_2; break;
			case 2: checkBoxId = R.id.question_checkBox_3; break;
			case 3: checkBoxId = R.id.question_checkBox_4; break;
			default: checkBoxId = -1;
		}
		return checkBoxId;
	}

	private int getTextviewIdForIndex(int i) {
		int textViewId;
		switch (i) {
			case 0: textViewId = R.id.question_answerText_1; break;
			case 1: textViewId = R.id.question_answerText_2; break;
			case 2: textViewId = R.id.question_answerText_3; break;
			case 3: textViewId = R.id.question_answerText_4; break;
			default: textViewId = -1;
		}
		return textViewId;
	}

	class MyActivitySwipeDetector extends ActivitySwipeDetector {
        public MyActivitySwipeDetector(Activity activity){
            super(activity);
        }

        @Override
        public void onRightToLeftSwipe(){
        	super.onRightToLeftSwipe();
            if (questionAnswered) {
            	if (currentQuestionIdx < 9)
            		openNextQuestion();
            	else
            		AndroidUtils.makeToast(activity, R.string.err_last_question);
            } else {
        		// check if one of the choices is selected; if none, ask the user to select a choice
            	validateUserAnswer();
				// valid answer, go next question, otherwise stay and tell the user to select an answer
        		if (questionAnswered)
        			if (currentQuestionIdx < 9) {
        				if (answerIsCorrect)
        					openNextQuestion();
        			} else {
                		AndroidUtils.makeToast(activity, R.string.err_last_question);
        			}
        		else
        			AndroidUtils.makeToast(activity, R.string.err_answer_question);
            }
        }
    }
	
	/**
	 * Reuses the current intent so the dictionary id and entries URI extras carry over. Finishing
	 * before starting, with animations turned off, makes the swap look instant.
	 */
	private void openNextQuestion() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra(Constants.KEY_QUIZ_CURRENT_QUESTION_IDX, currentQuestionIdx + 1);
		intent.putExtra(Constants.KEY_QUIZ_NUMBER_OF_CORRECT_ANSWERS, nrOfCorrectAnswers);
		intent.putExtra(Constants.KEY_QUIZ_CURRENT_QUESTIONS, questionsList);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}
}
