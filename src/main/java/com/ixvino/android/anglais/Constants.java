/*
 * Holds app-wide settings that other classes read instead of hard-coding values: feature switches,
 * the content provider authority and database details, keys for intent extras and preferences,
 * quiz limits, default dictionary values, remote and contact endpoints, and the store link prefix.
 * Some switches are tied to BuildConfig.DEBUG, so their value follows the build type.
 * BaseDrawerMenuActivity reads the authority, the dictionary ids, the entries address and the
 * search keys when it downloads data or starts a search. ContactUsActivity reads the contact
 * values.
 */
package com.ixvino.android.anglais;

/**
 * Only static final values are declared, so nothing here changes while the app runs.
 */
public class Constants {

	// Flavor dependent
	public static final boolean SUPPORT_REMOTE_SYNC = true;
	public static final boolean SUPPORT_AUDIO_RECORD = true;
	public static final boolean SUPPORT_AUDIO_PLAY = true;
	/**
	 * This switch and the entry edit, entry delete and language edit switches copy
	 * BuildConfig.DEBUG. With the release build shown, they are all false.
	 */
	public static final boolean SUPPORT_CONTEXT_MODIF = BuildConfig.DEBUG;
	public static final boolean SUPPORT_ENTRY_MODIF = BuildConfig.DEBUG;
	public static final boolean SUPPORT_ENTRY_DELETE = BuildConfig.DEBUG;
	public static final boolean SUPPORT_ENTRY_ADD = true;
	public static final boolean SUPPORT_LANGUAGE_SWAPPING = true;
	public static final boolean SUPPORT_LANGUAGE_SWAPPING_DISPLAY = true;
	public static final boolean SUPPORT_SRC_AND_TGT_LANG_MODIF = BuildConfig.DEBUG;

	// Provider info
	public static final String AUTHORITY = "com.ixvino.android.anglaisbasique";
	public static final String DB_NAME = "AnglaisBasique.db";
	public static final int DB_VERSION = 2;

	// Shared Preference and Extra Data keys
	public static final String KEY_CURRENT_DICT_ID = "com.ixvino.android.anglaisbasique/key.current.parent.dict.id";
	/**
	 * All keys share one prefix, which keeps them distinct from keys that other code places in the
	 * same extras or preferences.
	 */
	public static final String KEY_SOURCE_STATUS_CHANGED = "com.ixvino.android.anglaisbasique/key.pref.status.changed";
	public static final String KEY_PREF_INITIALIZED = "com.ixvino.android.anglaisbasique/key.pref.initialized";
	public static final String KEY_PREF_SWAP_TOGGLE = "com.ixvino.android.anglaisbasique/key.pref.swap_toggle";
	public static final String KEY_CURRENT_ENTRY_ID = "com.ixvino.android.anglaisbasique/key.current.entry.id";
	public static final String KEY_CURRENT_ENTRY_INDEX = "com.ixvino.android.anglaisbasique/key.current.entry.index";
	public static final String KEY_IMAGE_VIEW_PICTURE_PATH = "com.ixvino.android.anglaisbasique/key.imageview.picture.path";
	public static final String KEY_IMAGE_VIEW_PICTURE_URI = "com.ixvino.android.anglaisbasique/key.imageview.picture.uri";
	// Preferences Keys
	public static final String KEY_LAST_AUTO_UPDATE_TIME = "com.ixvino.android.anglaisbasique/key._lastAutoUpdateTime";
	public static final String KEY_LAST_UPDATE_TIME = "com.ixvino.android.anglaisbasique/key._lastUpdateTime";
	
	/**
	 * The search button puts a boolean under this key and the trimmed query under the next key.
	 */
	public static final String KEY_ENTRIES_SEARCH_MODE = "com.ixvino.android.anglaisbasique/key.entries.search.mode";	
	public static final String KEY_ENTRIES_SEARCH_INPUT = "com.ixvino.android.anglaisbasique/key.entries.search.input";	
	
	public static final String KEY_QUIZ_MODE = "com.ixvino.android.anglaisbasique/key.quiz_mode";	
	public static final String KEY_QUIZ_CURRENT_QUESTION_IDX = "com.ixvino.android.anglaisbasique/key.quiz.current.question.idx";	
	public static final String KEY_QUIZ_CURRENT_QUESTIONS = "com.ixvino.android.anglaisbasique/key.quiz.current.questions";	
	public static final String KEY_QUIZ_CURRENT_SCORE = "com.ixvino.android.anglaisbasique/key.quiz.current.score";	
	public static final String KEY_QUIZ_NUMBER_OF_QUESTIONS = "com.ixvino.android.anglaisbasique/key.quiz.number.questions";	
	public static final String KEY_QUIZ_NUMBER_OF_CORRECT_ANSWERS = "com.ixvino.android.anglaisbasique/key.quiz.number.correct.answers";	
	public static final String KEY_QUIZ_NUMBER_OF_WRONG_ANSWERS = "com.ixvino.android.anglaisbasique/key.quiz.number.wrong.answers";	
	/**
	 * Choices per question and the largest number of questions per quiz.
	 */
	public static final int NUMBER_OF_QUIZ_CHOICES = 4;	
	public static final int MAX_NUMBER_OF_QUIZ_QUESTIONS = 10;	

	// Misc
	public static final String AUDIO_DIR_NAME = "audio";
	public static final String DEFAULT_DICT_DESCR = "Petit dictionnaire Francais/Anglais/Francais";
	public static final String DEFAULT_SRC_LANG = "Francais";
	public static final String DEFAULT_TGT_LANG = "English";

	/**
	 * Sent as the did query value when remote data is retrieved, so the download asks for
	 * dictionary 3.
	 */
	public static final int REMOTE_DICT_ID = 3;
	
	/**
	 * Evaluates to "Francais/English".
	 */
	public static final String DEFAULT_DICT_NAME = 
			DEFAULT_SRC_LANG + "/" + DEFAULT_TGT_LANG;
	
	public static final boolean DEFAULT_PREF_AUTO_UPDATE = true;
	public static final int DEFAULT_UPDATE_FREQUENCY = 15;
	public static final int MAX_PIC_WIDTH = 400;
	public static final int MAX_PIC_HEIGHT = 300;
	public static final int THUMBNAIL_WIDTH = 80;
	public static final int THUMBNAIL_HEIGHT = 80;

	/**
	 * retrieveRemoteData appends "?did=" to this value, so it must not already carry a query
	 * string. The system property anglais.entries.url, when set, takes the place of the given URL.
	 */
	public static final String ENTRIES_SRC_URL = System.getProperty("anglais.entries.url",
			"https://dicts.example/site/dicts/xml_api.php");	
	/**
	 * Unlike ENTRIES_SRC_URL, this value already carries a query string.
	 */
	public static final String ENTRIES_POST_URL = "https://dicts.example/site/dicts/form.php?mct=1";	
	public static final String CONTACT_WEB_URL = "https://dicts.example/site/contact/index.php";
	public static final String CONTACT_EMAIL = "contact@dicts.example";
	/**
	 * Used both to place calls and to send texts from the contact page.
	 */
	public static final String CONTACT_PHONE_NUMBER = "555000000";
	public static final String CONTACT_EMAIL_SUBJECT = "Your app";
	public static final String COUNTRY_PHONE_PREFIX = "+243";
	
	// Database 
	public static final int DB_DEFAULT_TARGET_DICT_ID = 1;
	public static final String TARGET_COUNTRY_PRIM = "Congo";
	public static final String TARGET_COUNTRY_SEC = "Congo";
	public static final String DB_INIT_FILE = "dbInit.csv";
	/**
	 * Field separator for the rows of DB_INIT_FILE.
	 */
	public static final String DB_INIT_FILE_SEPARATOR = ";";
	
	/**
	 * Matches the did parameter name that retrieveRemoteData writes into its query string.
	 */
	public static final String REMOTE_DICT_ID_FIELD_NAME = "did";
	
	// Google Play URLs
	public static final String GOOGLE_PLAY_APPS_BASE_URL = 
			"https://play.google.com/store/apps/details?id=";
	
	
}
