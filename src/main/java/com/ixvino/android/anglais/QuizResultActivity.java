/*
 * Shows the end of a quiz by reading the right and wrong answer counts from the intent extras and
 * drawing them as two pie-chart slices. It turns the share of right answers into a rating title
 * and a score line. The restart button launches QuizQuestionActivity again for the same dictionary
 * with question index -1. That makes the quiz draw a new question set and reset its counters. The
 * back button only closes the page.
 */
package com.ixvino.android.anglais;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixvino.android.anglais.contentprovider.DictionaryContentProvider;
import com.ixvino.android.ui.PieChartView;

import java.util.ArrayList;
import java.util.List;

public class QuizResultActivity extends SubPageBaseDrawerMenuActivity {

	private static final int LOW_THRESHOLD = 30;
	private static final int MID_THRESHOLD = 50;
	private static final int HIGH_THRESHOLD = 80;
	/**
	 * Dictionary the finished quiz used, kept only so restart can pass it back; it stays 0 without
	 * extras, which QuizQuestionActivity replaces with its default dictionary.
	 */
	private long currentDictId=0;

	public QuizResultActivity() {
		super(R.layout.quiz_result_view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		int correctResult = 0, wrongResult = 0;
		// With no extras both counts stay 0, so the chart gets two empty slices and the rating
		// falls to poor.
		if(bundle != null)
		{
			correctResult = bundle.getInt(Constants.KEY_QUIZ_NUMBER_OF_CORRECT_ANSWERS);
			wrongResult = bundle.getInt(Constants.KEY_QUIZ_NUMBER_OF_WRONG_ANSWERS);
			currentDictId = bundle.getLong(Constants.KEY_CURRENT_DICT_ID);
		}
		
		// Sets the data currently active for testing on a physical device
		List<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		// Load an ad in the Google Mobile Ads view
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		PieChartView pcv = (PieChartView) findViewById(R.id.pie_chart_view);
		Resources resources = getResources();
		pcv.addItem(getString(R.string.right), correctResult, resources.getColor(R.color.green));
		pcv.addItem(getString(R.string.false_), wrongResult, resources.getColor(R.color.red));
		TextView resTxt = (TextView)findViewById(R.id.txt_result_title);
		int totalAnswers = correctResult + wrongResult;
		double percentage = 0.0;
		// Without this guard 0/0 in double arithmetic gives NaN, which fails every comparison
		// below and would land on excellent.
		if (totalAnswers > 0) {
			percentage = 1.0*correctResult/totalAnswers*100;						
		}
		String resultSummary;
		// Only the lowest bound is inclusive: 3 of 10 is 30.0 and rates poor, 5 of 10 is 50.0 and
		// rates great job, 8 of 10 is 80.0 and rates excellent.
		if (percentage <= LOW_THRESHOLD)
			resultSummary = getString(R.string.poor);
		else if (percentage < MID_THRESHOLD)
			resultSummary = getString(R.string.not_too_bad);
		else if (percentage < HIGH_THRESHOLD)
			resultSummary = getString(R.string.great_job);
		else
			resultSummary = getString(R.string.excellent_job);

		resTxt.setText(resultSummary);
		
		TextView resSummary = (TextView)findViewById(R.id.txt_result_summary);
		
		// The format arguments are the total as text, the correct count and the percentage, and
		// the percent sign is appended after formatting.
		resSummary.setText(String.format(getString(R.string.your_score),""+totalAnswers, correctResult,percentage)+"%");		
		
		Button mBackButton = (Button)findViewById(R.id.result_back);

		mBackButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();
			}

		});
		Button mRestartButton = (Button)findViewById(R.id.result_restart);

		mRestartButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				setResult(RESULT_OK);
				
				Intent intent = new Intent(view.getContext(), QuizQuestionActivity.class);
				Uri questionUri = Uri
						.parse(DictionaryContentProvider.CONTENT_URI_ENTRIES
								+ "/");

				intent.putExtra("vnd.android.cursor.item/entry", questionUri);
				intent.putExtra(Constants.KEY_CURRENT_DICT_ID, currentDictId);
				// Index -1 makes QuizQuestionActivity pick fresh random question IDs and zero both
				// counters, and finish() after starting keeps this result page out of the back
				// stack.
				intent.putExtra(Constants.KEY_QUIZ_CURRENT_QUESTION_IDX, -1);

				startActivity(intent);

				finish();
			}

		});

	}
}
