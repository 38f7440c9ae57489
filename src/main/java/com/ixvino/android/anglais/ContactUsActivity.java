/*
 * Shows the contact page inside the shared drawer frame and connects each contact button to a
 * helper in AndroidUtils: a phone call, a text message, an email, or the contact web page. The
 * constructor supplies the layout, the base class builds the drawer around it, and this onCreate
 * then wires the buttons. It also requests a banner ad for the page.
 */
package com.ixvino.android.anglais;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvino.android.AndroidUtils;

public class ContactUsActivity extends
		SubPageBaseDrawerMenuActivity {

	private ImageButton callButton;
	private ImageButton smsButton;
	private ImageButton emailButton;
	private ImageButton webButton;

	/**
	 * Hands the contact layout to the base class, which inflates it in onCreate.
	 */
	public ContactUsActivity() {
		super(R.layout.contact_us);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first because it inflates the layout that the lookups below search.
		super.onCreate(savedInstanceState);

		// Handle all the buttons.
		ImageButton backButton = (ImageButton) 
				findViewById(R.id.entry_back);
		callButton = (ImageButton) 
				findViewById(R.id.btn_contact_call);
		webButton = (ImageButton) 
				findViewById(R.id.btn_contact_web);
		emailButton = (ImageButton) 
				findViewById(R.id.btn_contact_email);
		smsButton = (ImageButton) 
				findViewById(R.id.btn_contact_sms);

		// Sets the result before finishing, so a caller that started this page for a result
		// receives RESULT_OK.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						                    
				setResult(RESULT_OK);
				finish();
			}
		});
		
		
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						                    
				// Calls and texts use the same number from Constants.
				AndroidUtils.initiatePhoneCall(v.getContext(), Constants.CONTACT_PHONE_NUMBER);
				setResult(RESULT_OK);
			}
		});
		
		webButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						                    
				AndroidUtils.openBrowser(v.getContext(), Constants.CONTACT_WEB_URL);			                
				setResult(RESULT_OK);
			}
		});

		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						                    
				AndroidUtils.sendSMS(v.getContext(), Constants.CONTACT_PHONE_NUMBER);			                
				setResult(RESULT_OK);
			}
		});

		emailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						                    
				// The subject comes from resources, the body is empty, and the last argument is
				// the resource id of the chooser title.
				AndroidUtils.sendEmail(v.getContext(), Constants.CONTACT_EMAIL, 
						getString(R.string.contact_us_email_subject), "",
						R.string.contact_us_email_chooser_title);			                
				setResult(RESULT_OK);
			}
		});
		
		// Load the banner
		AdView mAdView = (AdView) findViewById(R.id.contact_us_adView);
		// A default request with no extra targeting is used for the banner.
		AdRequest mRequest = new AdRequest.Builder().build();
		mAdView.loadAd(mRequest);
	}
}
