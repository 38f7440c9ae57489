/*
 * Builds the shared screen frame of the app: a navigation drawer holding two lists, an optional
 * toolbar, and an optional search bar. A subclass passes its layout id to a constructor, and
 * onCreate then inflates that layout, finds the drawer views, and appends fixed entries to each
 * list. Each list gets its own SlideMenuClickListener, which turns the tapped position into an
 * action: opening another activity, sharing the app, or starting a remote download through
 * retrieveRemoteData. The drawer toggle created in onCreate is then used by the lifecycle and menu
 * callbacks. The search watcher keeps a trimmed copy of the typed text, and the search button
 * sends that copy to the dictionary list.
 */
package com.ixvino.android.anglais;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvino.android.ui.NavDrawerItem;
import com.ixvino.android.ui.NavDrawerListAdapter;
import com.ixvino.android.xml.BasicDictSAXEntriesHandler;
import com.ixvino.android.xml.GetXMLTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout must contain drawer_layout_main, left_drawer and both drawer list views, because
 * onCreate uses them without null checks. The toolbar and the search widgets are optional.
 */
public abstract class BaseDrawerMenuActivity extends
		AppCompatActivity {

	// Context menu item ids
	protected static final int EDIT_ID = 2;
	protected static final int DELETE_ID = 3;
	protected static final int ADD_TO_SELECTION_ID = 4;
	protected static final int MARK_AS_UNREAD_ID = 5;
	protected static final int MARK_AS_READ_ID = 6;

	protected static final boolean INVERT_SORTING = false;

	/**
	 * Static, so a single map is shared by every instance of every subclass in the process and
	 * lives as long as the class stays loaded.
	 */
	protected static final Map<String, Bitmap> picsMap = new HashMap<String, Bitmap>();  

	/**
	 * Only the one-argument constructor assigns this, so it stays null when the three-argument
	 * constructor is used.
	 */
	protected BaseDrawerMenuActivity theActivity;

	// search button
	protected View mSearchView;
	
	/**
	 * The search widgets of this activity's own layout; null where the layout has none.
	 */
	protected TextView mSearchText;
	protected ImageButton mSearchButton;
	protected ImageButton mClearButton;
	/**
	 * Starts as the empty string, so the search button shows its prompt until something is typed.
	 */
	protected CharSequence inputStr = "";

	protected boolean searchLayoutIsVisible = false;

	// nav drawer title
	protected CharSequence mDrawerTitle;

	// used to store app title
	protected CharSequence mTitle;

	// slide menu items top list
	protected ListView mDrawerList_top;
	protected ListView mDrawerList_bottom;
	protected LinearLayout mDrawer;
	protected DrawerLayout mDrawerLayout;
	protected Toolbar appToolbar;

	/**
	 * onCreate assigns this twice, so afterwards it holds the bottom list's adapter. The top list
	 * keeps its own adapter through setAdapter.
	 */
	protected NavDrawerListAdapter adapter;

	/**
	 * onCreate appends its built-in entries after any items given here, and clicks are handled by
	 * position. For example, with two given items, the start page lands at position 2, and
	 * position 0 still opens the dictionary list.
	 */
	protected List<NavDrawerItem> navDrawerItems_top;
	protected List<NavDrawerItem> navDrawerItems_bottom;

	protected int contentViewRes;

	protected boolean hasTabs = true;
	
	/**
	 * Used by subclasses that let onCreate create both drawer lists from scratch.
	 */
	public BaseDrawerMenuActivity(int contentViewRes) {
		this.contentViewRes = contentViewRes;
		this.theActivity = this;
	}

	/**
	 * The given lists are appended to in onCreate, so they must be mutable.
	 */
	public BaseDrawerMenuActivity(int contentViewRes, List<NavDrawerItem> navDrawerItems_top, List<NavDrawerItem> navDrawerItems_bottom) {
		this.contentViewRes = contentViewRes;
		this.navDrawerItems_top = navDrawerItems_top;
		this.navDrawerItems_bottom = navDrawerItems_bottom;
	}

	private enum MenuListPosition {TOP, BOTTOM}
	
	/**
	 * One instance is attached to each drawer list, and menuPos selects which position mapping
	 * applies to taps.
	 */
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		private MenuListPosition menuPos;

		public SlideMenuClickListener(MenuListPosition menuPos) {
			this.menuPos = menuPos;
		}
		
		private View theView; 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Close drawer when item is tapped
			mDrawerLayout.closeDrawer(mDrawer);
			// Kept so processMenuItemAction can take a Context from the tapped row when it builds
			// its intents.
			theView = view;
			
			// Process the list item to make it functional
			processMenuItemAction(position);
		}
		
		/**
		 * Positions follow the order in which onCreate adds items. Top position 0 opens the
		 * dictionary list. Bottom positions 0 to 3 run the update, contact page, settings and
		 * share actions. Any other position does nothing.
		 */
		protected void processMenuItemAction(int position) {

			switch (this.menuPos) {
			case TOP:
				switch (position) {
				case 0:
					Intent dictIntent = new Intent(theView.getContext(), DictionaryEntriesActivity.class);
					startActivity(dictIntent);
					break;
					
				default:
					break;
				} 	
				break;

			case BOTTOM:
				switch (position) {
				case 0:
					// Retrieve remote dictionary
					retrieveRemoteData();					
					break;

				case 1:
					// Start the Contact activity
					Intent intentContact = new Intent(theView.getContext(), ContactUsActivity.class);
					startActivity(intentContact);				
					break;
					
				case 2:

					// Start the preference activity
					Intent intent = new Intent(theView.getContext(), MainPreferencesActivity.class);
					startActivity(intent);

					break;

				case 3:
					// Recommend app to a friend

					String shareBody = getString(R.string.recommend_app_txt)
					+ "\n" + Constants.GOOGLE_PLAY_APPS_BASE_URL + theView.getContext().getPackageName() + "\n ";
					
					// ACTION_SEND with a text/plain type lets the system offer every app that
					// accepts plain text. The share text holds the recommendation string and the
					// store base address followed by this app's package name.
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							shareBody);
					startActivity(sharingIntent);

					break;

				}				
				break;

			default:
				break;			
			}
		}
	}

	/**
	 * The handler writes the parsed entries through the provider authority into local dictionary
	 * 1. The task is given this activity, the activity to open and an icon. The query appends
	 * REMOTE_DICT_ID, which gives ?did=3.
	 */
	private void retrieveRemoteData() {
		BasicDictSAXEntriesHandler handler = new BasicDictSAXEntriesHandler(this, Constants.AUTHORITY,
				Constants.DB_DEFAULT_TARGET_DICT_ID);
		GetXMLTask task = new GetXMLTask(this,
				handler,
				DictionaryEntriesActivity.class,
				R.drawable.ic_launcher);

		// CAUTION: the URL is constructed here for now.
		task.execute(Constants.ENTRIES_SRC_URL + "?did=" + Constants.REMOTE_DICT_ID);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById call below, which look up views in this layout.
		setContentView(contentViewRes);

		// Both titles start as the activity title, and the drawer callbacks restore mTitle whether
		// the drawer opens or closes.
		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_main);
		mDrawerList_top = (ListView) findViewById(R.id.drawer_list_slidermenu); 
		mDrawer = (LinearLayout) findViewById(R.id.left_drawer);
		appToolbar = (Toolbar) findViewById(R.id.app_toolbar);

		// adding nav drawer items to array
		// Dictionary
		if (navDrawerItems_top == null)
			navDrawerItems_top = new ArrayList<NavDrawerItem>(); 

		// The start page is always the last top item, so it is at position 0 only when no top
		// items were given.
		navDrawerItems_top.add(new NavDrawerItem(getString(R.string.start_page),
				R.drawable.ic_menu_home));

		// setting the nav drawer list adapter
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems_top, R.layout.cat_row_drawer, R.id.cat_icon,
				R.id.cat_label, R.id.cat_counter);
		mDrawerList_top.setAdapter(adapter);

		mDrawerList_top.setOnItemClickListener(new SlideMenuClickListener(MenuListPosition.TOP));
		
		// Bottom list view
		mDrawerList_bottom = (ListView) findViewById(R.id.drawer_list_slidermenu_2); 
		if (navDrawerItems_bottom == null)
			navDrawerItems_bottom = new ArrayList<NavDrawerItem>(); 

		// This insertion order defines the bottom positions 0 to 3 that processMenuItemAction
		// switches on.
		navDrawerItems_bottom.add(new NavDrawerItem(getString(R.string.update),
				android.R.drawable.ic_popup_sync));
		navDrawerItems_bottom.add(new NavDrawerItem(getString(R.string.contact_us), -1));
		navDrawerItems_bottom.add(new NavDrawerItem(getString(R.string.settings),
				R.drawable.ic_settings_applications));
		navDrawerItems_bottom.add(new NavDrawerItem(getString(R.string.recommend_app),
				android.R.drawable.ic_menu_share));
		
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems_bottom, R.layout.cat_row_drawer, R.id.cat_icon,
				R.id.cat_label, R.id.cat_counter);
		mDrawerList_bottom.setAdapter(adapter);
		mDrawerList_bottom.setOnItemClickListener(new SlideMenuClickListener(MenuListPosition.BOTTOM));
		
		// The toggle keeps the drawer state and the home icon in step. onPostCreate,
		// onConfigurationChanged and onOptionsItemSelected call it, so they depend on this line
		// having run.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				ActionBar actionBar = getSupportActionBar(); 
				if (actionBar != null) {
					actionBar.setTitle(mTitle);
				}
				if (appToolbar != null) {
					appToolbar.setNavigationIcon(R.drawable.ic_drawer);
				}
				// Causes onPrepareOptionsMenu to run again for the new drawer state.
				supportInvalidateOptionsMenu();
			}

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				ActionBar actionBar = getSupportActionBar(); 
				if (actionBar != null) {
					actionBar.setTitle(mTitle);
				}
				if (appToolbar != null) {
					appToolbar.setNavigationIcon(R.drawable.ic_launcher);
				}
				supportInvalidateOptionsMenu();
			}

		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		// The toolbar becomes the support action bar only when the layout has one. Otherwise the
		// theme's action bar, if any, is used.
		if (appToolbar != null) {
			setSupportActionBar(appToolbar);
			appToolbar.setNavigationIcon(R.drawable.ic_drawer);
		}

		ActionBar actionBar = getSupportActionBar(); 
		if (actionBar != null) {
			// Enabling the home button routes taps on the drawer icon to onOptionsItemSelected,
			// where the toggle opens or closes the drawer.
			actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		mSearchView = findViewById(R.id.search_layout);
		
		// The watcher runs on every edit, so inputStr is always current when the search button is
		// pressed.
		mSearchText = (EditText) findViewById(R.id.search_input);
		if (mSearchText != null)
			mSearchText.addTextChangedListener(searchTextWatcher);
		
		mSearchButton = (ImageButton) findViewById(R.id.search_button);
		if (mSearchButton != null)
			mSearchButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {						                    
					// The empty check reads inputStr, the trimmed copy that the extra sends.
					if(TextUtils.isEmpty(inputStr)) { 
						// Text made only of spaces trims to empty, so typing three spaces also
						// shows this prompt.
						Toast.makeText(v.getContext(), R.string.enter_word, Toast.LENGTH_LONG).show();
					} else {
		                Intent intent = new Intent(v.getContext(), DictionaryEntriesActivity.class);
						// The search mode flag and the query are read by DictionaryEntriesActivity
						// under these keys.
						intent.putExtra(Constants.KEY_ENTRIES_SEARCH_MODE, true);
						intent.putExtra(Constants.KEY_ENTRIES_SEARCH_INPUT, 
								inputStr);
		                startActivity(intent);
						setResult(RESULT_OK); 
					}
				}
			});
		
		mClearButton = (ImageButton) findViewById(R.id.clear_button);
		if (mClearButton != null)
			mClearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {						                    
					setResult(RESULT_OK);
					// Setting empty text fires the watcher, which resets inputStr to the empty
					// string.
					mSearchText.setText("");
				}
			});
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Let the drawer toggle handle the home button first
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(
			@SuppressWarnings("unused") Menu menu) {
		@SuppressWarnings("unused")
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawer);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Assigned only in onCreate.
	 */
	protected ActionBarDrawerToggle mDrawerToggle;

	
/**
 * Created in a field initializer, so it already exists when onCreate registers it.
 */
private TextWatcher searchTextWatcher = new TextWatcher(){

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
    	// Leading and trailing whitespace are removed, so typing "  cat " stores "cat".
    	inputStr = s.toString().trim();
    }

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
};

}
