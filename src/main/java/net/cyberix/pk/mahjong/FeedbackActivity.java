/*
 * Shows a landscape, full-screen feedback form with a content box, a phone box, a back button, a
 * dial button and a submit button. onCreate reads an optional "name" extra, sets the shared scale
 * factors from the screen size against a 1280x720 design, inflates the layout, and then resizes
 * and moves each view using dimension resources. Taps go through onClick: back finishes the
 * activity, the dial button opens the phone dialer with a fixed number, and submit starts a
 * FeedbackSubmitThread that is given this activity. That thread and FeedbackHandler both receive
 * the activity, which exposes its package-level fields, showProgressDialog, onSubmitFinished and
 * the static isBlank and validateContent helpers.
 */
package net.cyberix.pk.mahjong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.cyberix.pk.util.GameConfig;

/**
 * Class for process user's feedback information
 *
 */
public class FeedbackActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Set from the launching intent's "name" extra in onCreate, and stays null when that extra is
	 * absent.
	 */
	String name;
	/**
	 * Created as the last step of onCreate, so it is already non-null by the time any click can be
	 * handled.
	 */
	Handler handler;
	ProgressDialog progressDialog; 
	private ImageButton backButton;
	private ImageButton commitButton;
	private ImageButton servicePhoneButton;
	private ImageView bgView;
	/**
	 * Holds the most recent submit thread so onClick can refuse to start a second one while it is
	 * still running.
	 */
	private Thread submitThread;
	
	EditText contentEdit;
	EditText phoneEdit;
	
	static boolean isBlank(String text) {
		// Leading and trailing whitespace is trimmed first, so "   " counts as blank. The text
		// must be non-null because trim is called on it directly.
		return text.trim().length() <= 0;
	}
	
	/**
	 * 1 for a blank text, 0 otherwise.
	 */
	static byte validateContent(String text) {
		// For example, "  " gives 1 and " hi " gives 0.
		return isBlank(text) ? (byte) 1 : (byte) 0;
	}
	
	void showProgressDialog(String msg) {
		// Any dialog still showing is cancelled and dismissed before it is replaced, so this
		// method never leaves two of its dialogs on screen.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		// Touching outside the dialog does not close it, but the back key still can, because a
		// Dialog is cancelable by default.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
	
	/**
	 * Called after the dialog is closed: drops it.
	 */
	void onSubmitFinished() {
		// After this, the next showProgressDialog builds a fresh dialog without cancelling the old
		// one.
		progressDialog = null;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.fankuiBack:
			
			finish();
			break;
			
		    case R.id.feedback_servicePhone:
			
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so it needs no call permission.
			Uri uri = Uri.parse("tel:4000000000");
			
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			
			startActivity(it);
			
			break;
			
		    case R.id.fankui_commitButton:
		    	
		    	try {
					// isAlive turns false once the previous thread's run method has returned. A
					// tap during a submission is therefore ignored, and a tap after it starts a
					// new thread; two quick taps give only one thread.
					if (submitThread == null || !submitThread.isAlive()) {
						submitThread = new FeedbackSubmitThread(this);
						submitThread.start();
					}
				} catch (Exception e) {
					
				}
		    	
		    	break;
		    
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Intent intent = this.getIntent();
		
		if (intent.hasExtra("name")) {
			
			name = intent.getStringExtra("name");
			
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int s_width = dm.widthPixels;
		int s_height = dm.heightPixels;
		// the longer side is treated as height when computing scale factors
		if (s_height < s_width) {
			int temp = s_height;
			s_height = s_width;
			s_width = temp;
		}
		// Scale factors are relative to a 1280x720 design. scaleX comes from the long side and
		// scaleY from the short side, e.g. 1920x1080 gives 1920/1280 = 1.5 and 1080/720 = 1.5.
		// The double divisors avoid integer division, which would give 1. These are static fields,
		// so whichever activity runs this last sets them.
		GameConfig.scaleX = (float) (s_height / 1280.0);
		GameConfig.scaleY = (float) (s_width / 720.0);
		
		// The layout is inflated only after the scale factors are set. Each view's LayoutParams
		// below is edited in place before the first layout pass, so the scaled sizes apply when
		// the views are first measured.
		this.setContentView(R.layout.fankui);
		
		backButton = (ImageButton) findViewById(R.id.fankuiBack);
		
		backButton.setOnClickListener(this);
		
		commitButton = (ImageButton) findViewById(R.id.fankui_commitButton);
		
		commitButton.setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.fankui_edit_content);
		
		bgView = (ImageView) findViewById(R.id.feedback_bg);
		
		servicePhoneButton = (ImageButton) findViewById(R.id.feedback_servicePhone);
		
		servicePhoneButton.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.fankui_edit_num);
		
		// getDimension returns each dimension resource as a float in pixels for the device's
		// density, and the scale factor is applied on top of that.
		Resources resources = this.getResources();
		
		RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) backButton
				.getLayoutParams();

		// Vertical values (top margin, height) scale by scaleY and horizontal ones (left
		// margin, width) by scaleX. The int cast truncates, e.g. 47px × 1.5 = 70.5 becomes 70.
		int tempTop = (int) (resources
				.getDimension(R.dimen.fankui_back_margintop) * GameConfig.scaleY);
		
		int tempLeft = (int) (resources
				.getDimension(R.dimen.fankui_back_marginleft) * GameConfig.scaleX);
		
		backLp.width = (int) (getResources().getDimension(
				R.dimen.fankui_back_width) * GameConfig.scaleX);
		
		backLp.height = (int) (getResources().getDimension(
				R.dimen.fankui_back_height) * GameConfig.scaleY);

		// Right and bottom margins are zeroed, so only the left and top offsets position each view
		// here and below.
		backLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) bgView
				.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.feedback_bg_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.feedback_bg_marginleft) * GameConfig.scaleX);
		
		bgLp.width = (int) (getResources().getDimension(
				R.dimen.feedback_bg_width) * GameConfig.scaleX);
		
		bgLp.height = (int) (getResources().getDimension(
				R.dimen.feedback_bg_height) * GameConfig.scaleY);

		bgLp.setMargins(tempLeft, tempTop, 0, 0);
		
		RelativeLayout.LayoutParams servicePhoneLp = (RelativeLayout.LayoutParams) servicePhoneButton
				.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.fankui_servicePhone_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.fankui_servicePhone_marginleft) * GameConfig.scaleX);
		
		servicePhoneLp.width = (int) (getResources().getDimension(
				R.dimen.fankui_servicePhone_width) * GameConfig.scaleX);
		
		servicePhoneLp.height = (int) (getResources().getDimension(
				R.dimen.fankui_servicePhone_height) * GameConfig.scaleY);

		servicePhoneLp.setMargins(tempLeft, tempTop, 0, 0);
		
		RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) contentEdit
				.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.fankui_content_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.fankui_content_marginleft) * GameConfig.scaleX);
		
		contentLp.width = (int) (getResources().getDimension(
				R.dimen.fankui_content_width) * GameConfig.scaleX);
		
		contentLp.height = (int) (getResources().getDimension(
				R.dimen.fankui_content_height) * GameConfig.scaleY);

		contentLp.setMargins(tempLeft, tempTop, 0, 0);
		
		RelativeLayout.LayoutParams numLp = (RelativeLayout.LayoutParams) phoneEdit
				.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.fankui_phoneNum_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.fankui_phoneNum_marginleft) * GameConfig.scaleX);
		
		numLp.width = (int) (getResources().getDimension(
				R.dimen.fankui_phoneNum_width) * GameConfig.scaleX);
		
		numLp.height = (int) (getResources().getDimension(
				R.dimen.fankui_phoneNum_height) * GameConfig.scaleY);

		numLp.setMargins(tempLeft, tempTop, 0, 0);
		
		RelativeLayout.LayoutParams commitLp = (RelativeLayout.LayoutParams) commitButton
				.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.fankui_commit_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.fankui_commit_marginleft) * GameConfig.scaleX);
		
		commitLp.width = (int) (getResources().getDimension(
				R.dimen.fankui_commit_width) * GameConfig.scaleX);
		
		commitLp.height = (int) (getResources().getDimension(
				R.dimen.fankui_commit_height) * GameConfig.scaleY);

		commitLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		// The handler is built with this activity so it can reach the activity's fields and
		// methods.
		handler = new FeedbackHandler(this);
		
	}

}
