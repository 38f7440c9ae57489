package com.ixvino.android.anglais;

/**
 * Base for the screens below the start page: the same drawer, with the screen's own layout.
 */
public abstract class SubPageBaseDrawerMenuActivity extends
		BaseDrawerMenuActivity {

	public SubPageBaseDrawerMenuActivity(int contentViewRes) {
		super(contentViewRes);
	}
}
