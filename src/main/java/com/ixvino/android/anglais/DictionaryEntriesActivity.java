/*
 * Builds a parameterised query for the entries of the default dictionary and shows the rows sorted
 * by source word in a two-line list. In search mode the same query also filters them with LIKE.
 * The quiz button starts QuizQuestionActivity on the same entries.
 */
package com.ixvino.android.anglais;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ixvino.android.anglais.contentprovider.DictionaryContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Start page: the entries of the default dictionary, source word and meaning. In search mode it
 * lists only the entries whose source word or meaning contains the search input.
 */
public class DictionaryEntriesActivity extends BaseDrawerMenuActivity {

	public DictionaryEntriesActivity() {
		super(R.layout.dictionary_entries);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String where = "dict_id=?";
		List<String> args = new ArrayList<String>();
		// The placeholders fill in order: the dictionary id first, then the two search patterns.
		args.add(String.valueOf(Constants.DB_DEFAULT_TARGET_DICT_ID));
		Intent intent = getIntent();
		if (intent.getBooleanExtra(Constants.KEY_ENTRIES_SEARCH_MODE, false)) {
			// With input "ab" the pattern is "%ab%", which matches any source word or meaning
			// containing ab.
			String pattern = "%" + intent.getCharSequenceExtra(Constants.KEY_ENTRIES_SEARCH_INPUT) + "%";
			where += " AND (source_word LIKE ? OR meaning LIKE ?)";
			args.add(pattern);
			args.add(pattern);
		}
		// The projection must include _id, because SimpleCursorAdapter needs it to give each row
		// its id.
		Cursor cursor = getContentResolver().query(DictionaryContentProvider.CONTENT_URI_ENTRIES,
				new String[] { "_id", "source_word", "meaning" }, where,
				args.toArray(new String[0]), "source_word");
		// The cursor is then deactivated and closed with the activity's lifecycle, so this code
		// never closes it itself.
		startManagingCursor(cursor);
		ListView entriesList = (ListView) findViewById(R.id.entries_list);
		// Flag 0 registers no content observer of the adapter's own.
		entriesList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
				cursor, new String[] { "source_word", "meaning" },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));

		findViewById(R.id.quiz_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The same extras as the restart button of QuizResultActivity.
				Intent quizIntent = new Intent(view.getContext(), QuizQuestionActivity.class);
				// The extra's key is this MIME-like string, and its value is the entries URI with
				// a trailing slash.
				quizIntent.putExtra("vnd.android.cursor.item/entry",
						Uri.parse(DictionaryContentProvider.CONTENT_URI_ENTRIES + "/"));
				// The cast makes the extra a long rather than an int.
				quizIntent.putExtra(Constants.KEY_CURRENT_DICT_ID, (long) Constants.DB_DEFAULT_TARGET_DICT_ID);
				quizIntent.putExtra(Constants.KEY_QUIZ_CURRENT_QUESTION_IDX, -1);
				startActivity(quizIntent);
			}
		});
	}
}
