/*
 * Shows a landscape, full-screen form for changing a nickname and password, made up of three text
 * boxes with icons, three check marks, a label, and confirm, cancel and sezi buttons. onCreate
 * reads optional name, nickname and pwd extras and takes the application's shared handler from
 * MyApp. It then sets the shared scale factors against a 1280x720 design, inflates the layout,
 * hides the label and check marks, attaches a focus listener to each box, and sizes every view
 * from dimension resources. In onClick, confirm checks the input and starts a ModifySubmitThread
 * behind a progress dialog, sezi starts a ModifyProbeThread behind one, and cancel sends message
 * 201 to the shared handler and finishes. The threads, the focus listeners and ModifyHandler all
 * receive the activity and use its package-level fields.
 */
package net.cyberix.pk.mahjong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import android.widget.TextView;

import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;

/**
 * Class for process user nickname and password
 *
 */
public class ModifyActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Holds the dialog currently shown by showProgressDialog, or null. It is cleared through
	 * clearProgressDialog.
	 */
	ProgressDialog progressDialog;
	private void showProgressDialog(String msg){
		// Any earlier dialog is cancelled, dismissed and dropped before the new one is made, so
		// this method shows at most one at a time.
		if(progressDialog != null){
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		// Touching outside does not close the dialog, but the back key still can, because a Dialog
		// is cancelable by default.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
		
	}
	/**
	 * Static so that code holding only the activity can clear the reference. It only nulls the
	 * field and does not dismiss the dialog, so the dialog must already be closed; otherwise the
	 * next showProgressDialog would not cancel it.
	 */
	static void clearProgressDialog(ModifyActivity activity){
		activity.progressDialog = null;
	}
	
	/**
	 * Package-level so the focus listeners, threads and handler built with this activity can read
	 * these boxes directly.
	 */
	EditText nicknameEdit;
	EditText passwordEdit;
	EditText repeatPasswordEdit;
	
	private ImageView nicknameIcon;
	private ImageView passwordIcon;
	private ImageView  repeatPasswordIcon;
	
	private TextView autoGetNicknameLabel;
	
	
	/**
	 * All three check marks start hidden in onCreate, and the sezi button hides the first one
	 * again before probing.
	 */
	ImageView firstCheck;
	ImageView secondCheck;
	ImageView thirdCheck;
	
	
	private ImageButton okButton;
	private ImageButton cancelButton;
	private ImageButton seziButton;

	/**
	 * Static and shared by every instance. It is set from MyApp on each onCreate and used by
	 * cancel to send message 201.
	 */
	static Handler appHandler; 
	/**
	 * Created as the last step of onCreate, so it is already set before any click is handled.
	 */
	Handler handler;

	/**
	 * Filled from the launching intent's extras in onCreate; each one stays null when its extra is
	 * absent.
	 */
	String name;
	String nickname;
	String password;
	String pendingText;

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.imgButton_ok:
			// This local variable shadows the nickname field, so onClick leaves the field
			// unchanged.
			String nickname = nicknameEdit.getText().toString();
			String pwd =passwordEdit.getText().toString();
			String resetPwd = repeatPasswordEdit.getText().toString();
			
			// Only the nickname is trimmed before its check, so an all-space nickname is rejected
			// while a password made only of spaces passes. The order is: nickname present, then
			// both password boxes non-empty, then both equal.
			if (nickname.trim().length() > 0) {
				if (pwd.length() > 0 && resetPwd.length() > 0) {
					// compareTo returns 0 only for identical strings. For example, "abc" against
					// "abd" gives -1, so the mismatch toast shows and break exits before any
					// thread starts.
					if (pwd.compareTo(resetPwd) != 0) {
						BitmapLoader.showToast(this, "两次输入密码不一致,请重新输入密码", 0, false);
						break;
					}
					try {
						// The dialog is shown before the thread starts, so it is already on screen
						// when the thread's work begins.
						showProgressDialog("正在修改用户信息...");
						// Both password entries are passed along with the nickname. No reference
						// to the thread is kept, so each tap that passes the checks starts another
						// one.
						new ModifySubmitThread(ModifyActivity.this,
								pwd, resetPwd, nickname).start();

					} catch (Exception e) {
						
					}
				} else {
					BitmapLoader.showToast(this, "密码不能为空", 0, false);
				}
			} else {
				BitmapLoader.showToast(this, "用户名不能为空,请输入用户名", 0, false);
			}
			
			break;
			
		case R.id.imgButton_sezi:
			
			 // Hides the first check mark before a new nickname is fetched.
			 firstCheck.setVisibility(View.INVISIBLE);
			 
				try {
					showProgressDialog("正在获取昵称...");
					// As with confirm, the progress dialog is already showing when the probe
					// thread starts.
					new ModifyProbeThread(ModifyActivity.this).start();
				} catch (Exception e) {
					
				}
			 
			break;
			
		case R.id.imgButton_cancel:
			// The message goes to the application-wide handler rather than this activity's own
			// handler, so it outlives the finish call that follows.
			appHandler.sendEmptyMessage(201);

			this.finish();

			break;
		}
				
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = this.getIntent();
		if (intent.hasExtra("name")) {
			name = intent.getStringExtra("name");
		}
		if (intent.hasExtra("nickname")) {
			nickname = intent.getStringExtra("nickname");
		}
		if (intent.hasExtra("pwd")) {
			password = intent.getStringExtra("pwd");
		}
		// Reassigned on every onCreate. Because the field is static, all instances see the value
		// set by the newest one.
		ModifyActivity.appHandler = ((MyApp) this.getApplication())
				.getHandler();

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
		// Same scale rule as the feedback screen, against a 1280x720 design. A 1280x800 screen
		// gives scaleX 1280/1280 = 1.0 and scaleY 800/720 ≈ 1.11, so only vertical values
		// grow. Running this again overwrites the static values for every screen that reads them.
		GameConfig.scaleX = (float) (s_height / 1280.0);
		GameConfig.scaleY = (float) (s_width / 720.0);
		
		// The layout is inflated after the scale factors are set, and the LayoutParams below are
		// edited in place before the first layout pass, so the scaled sizes take effect on first
		// measure.
		this.setContentView(R.layout.modify);
		
		nicknameIcon = (ImageView) this.findViewById(R.id.nickname);
		
		passwordIcon = (ImageView) this.findViewById(R.id.password);
		
		repeatPasswordIcon = (ImageView) this.findViewById(R.id.repeat_password);
		
		nicknameEdit = (EditText) this.findViewById(R.id.edit_nickname);
		
		// Each of the three boxes gets its own listener object, built with this activity.
		nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));
		
		passwordEdit = (EditText) this.findViewById(R.id.edit_password);
	
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		
		repeatPasswordEdit = (EditText) this.findViewById(R.id.edit_repeat_password);
		
		repeatPasswordEdit.setOnFocusChangeListener(new PasswordConfirmFocusListener(this));
		
		autoGetNicknameLabel = (TextView) this.findViewById(R.id.auto_get_nickname);
		
		autoGetNicknameLabel.setVisibility(View.INVISIBLE);
		
        
		
		okButton = (ImageButton) this.findViewById(R.id.imgButton_ok);
		
		okButton.setOnClickListener(this);
		
		cancelButton =  (ImageButton) this.findViewById(R.id.imgButton_cancel);
		
		cancelButton.setOnClickListener(this);
		
		seziButton = (ImageButton) this.findViewById(R.id.imgButton_sezi);
		
		seziButton.setOnClickListener(this);
		
		firstCheck = (ImageView) findViewById(R.id.check1);
		
		secondCheck = (ImageView) findViewById(R.id.check2);
		
		thirdCheck = (ImageView) findViewById(R.id.check3);
		
		// INVISIBLE hides a view but keeps its space in the layout, so these marks are still sized
		// and placed below.
		firstCheck.setVisibility(View.INVISIBLE);
		
		secondCheck.setVisibility(View.INVISIBLE);
		
		thirdCheck.setVisibility(View.INVISIBLE);
		
		// getDimension returns each resource as a float in pixels for the device's density, and
		// the scale factor multiplies that.
		Resources resources = this.getResources();
		
		
		RelativeLayout.LayoutParams nicknameIconLp = (RelativeLayout.LayoutParams)this.
				nicknameIcon.getLayoutParams();
		
		// Top margins and heights scale by scaleY, left margins and widths by scaleX. The int
		// cast truncates, e.g. 60px × 1.11 = 66.6 becomes 66.
		int tempTop = (int) (resources
				.getDimension(R.dimen.modify_nickname_margintop) * GameConfig.scaleY);
		int tempLeft = (int) (resources
				.getDimension(R.dimen.modify_nickname_marginleft) * GameConfig.scaleX);
		
		nicknameIconLp.width = (int) (getResources().getDimension(
				R.dimen.modify_nickname_width) * GameConfig.scaleX);
		
		nicknameIconLp.height = (int) (getResources().getDimension(
				R.dimen.modify_nickname_height) * GameConfig.scaleY);

		// Right and bottom margins are zeroed, so only the left and top offsets position each view
		// here and in the blocks below.
		nicknameIconLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		
		RelativeLayout.LayoutParams nicknameEditLp = (RelativeLayout.LayoutParams)this.
				nicknameEdit.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_edit1_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_edit1_marginleft) * GameConfig.scaleX);
		
		nicknameEditLp.width = (int) (getResources().getDimension(
				R.dimen.modify_edit1_width) * GameConfig.scaleX);
		
		nicknameEditLp.height = (int) (getResources().getDimension(
				R.dimen.modify_edit1_height) * GameConfig.scaleY);

		nicknameEditLp.setMargins(tempLeft, tempTop, 0, 0);
		
		RelativeLayout.LayoutParams passwordIconLp = (RelativeLayout.LayoutParams)this.
				passwordIcon.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_psword_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_psword_marginleft) * GameConfig.scaleX);
		
		passwordIconLp.width = (int) (getResources().getDimension(
				R.dimen.modify_psword_width) * GameConfig.scaleX);
		
		passwordIconLp.height = (int) (getResources().getDimension(
				R.dimen.modify_psword_height) * GameConfig.scaleY);

		passwordIconLp.setMargins(tempLeft, tempTop, 0, 0);
	
		RelativeLayout.LayoutParams passwordEditLp = (RelativeLayout.LayoutParams)this.
				passwordEdit.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_edit2_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_edit2_marginleft) * GameConfig.scaleX);
		
		passwordEditLp.width = (int) (getResources().getDimension(
				R.dimen.modify_edit2_width) * GameConfig.scaleX);
		
		passwordEditLp.height = (int) (getResources().getDimension(
				R.dimen.modify_edit2_height) * GameConfig.scaleY);

		passwordEditLp.setMargins(tempLeft, tempTop, 0, 0);
		
		RelativeLayout.LayoutParams repeatPasswordIconLp = (RelativeLayout.LayoutParams)this.
				repeatPasswordIcon.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_reapeat_psword_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_reapeat_psword_marginleft) * GameConfig.scaleX);
		
		repeatPasswordIconLp.width = (int) (getResources().getDimension(
				R.dimen.modify_reapeat_psword_width) * GameConfig.scaleX);
		
		repeatPasswordIconLp.height = (int) (getResources().getDimension(
				R.dimen.modify_reapeat_psword_height) * GameConfig.scaleY);

		repeatPasswordIconLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		RelativeLayout.LayoutParams repeatPasswordEditLp = (RelativeLayout.LayoutParams)this.
				repeatPasswordEdit.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_edit3_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_edit3_marginleft) * GameConfig.scaleX);
		
		repeatPasswordEditLp.width = (int) (getResources().getDimension(
				R.dimen.modify_edit3_width) * GameConfig.scaleX);
		
		repeatPasswordEditLp.height = (int) (getResources().getDimension(
				R.dimen.modify_edit3_height) * GameConfig.scaleY);

		repeatPasswordEditLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		RelativeLayout.LayoutParams okButtonLp = (RelativeLayout.LayoutParams)this.
				okButton.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_confirm_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_confirm_marginleft) * GameConfig.scaleX);
		
		okButtonLp.width = (int) (getResources().getDimension(
				R.dimen.modify_confirm_width) * GameConfig.scaleX);
		
		okButtonLp.height = (int) (getResources().getDimension(
				R.dimen.modify_confirm_height) * GameConfig.scaleY);

		okButtonLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		RelativeLayout.LayoutParams cancelButtonLp = (RelativeLayout.LayoutParams)this.
				cancelButton.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_cancel_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_cancel_marginleft) * GameConfig.scaleX);
		
		cancelButtonLp.width = (int) (getResources().getDimension(
				R.dimen.modify_cancel_width) * GameConfig.scaleX);
		
		cancelButtonLp.height = (int) (getResources().getDimension(
				R.dimen.modify_cancel_height) * GameConfig.scaleY);

		cancelButtonLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		RelativeLayout.LayoutParams seziButtonLp = (RelativeLayout.LayoutParams)this.
				seziButton.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_sezi_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_sezi_marginleft) * GameConfig.scaleX);
		
		seziButtonLp.width = (int) (getResources().getDimension(
				R.dimen.modify_sezi_width) * GameConfig.scaleX);
		
		seziButtonLp.height = (int) (getResources().getDimension(
				R.dimen.modify_sezi_height) * GameConfig.scaleY);

		seziButtonLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		// The label is laid out even though it starts hidden, because INVISIBLE views still occupy
		// their space.
		RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams)this.
				autoGetNicknameLabel.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_label_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_label_marginleft) * GameConfig.scaleX);
		
		textLp.width = (int) (getResources().getDimension(
				R.dimen.modify_label_width) * GameConfig.scaleX);
		
		textLp.height = (int) (getResources().getDimension(
				R.dimen.modify_label_height) * GameConfig.scaleY);

		textLp.setMargins(tempLeft, tempTop, 0, 0);
		
		// The check marks use their own dimension resources, scaled the same way as the other
		// views.
		RelativeLayout.LayoutParams firstCheckLp = (RelativeLayout.LayoutParams)this.
				firstCheck.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_check1_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_check1_marginleft) * GameConfig.scaleX);
		
		firstCheckLp.width = (int) (getResources().getDimension(
				R.dimen.modify_check1_width) * GameConfig.scaleX);
		
		firstCheckLp.height = (int) (getResources().getDimension(
				R.dimen.modify_check1_height) * GameConfig.scaleY);

		firstCheckLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		RelativeLayout.LayoutParams secondCheckLp = (RelativeLayout.LayoutParams)this.
				secondCheck.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_check2_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_check2_marginleft) * GameConfig.scaleX);
		
		secondCheckLp.width = (int) (getResources().getDimension(
				R.dimen.modify_check2_width) * GameConfig.scaleX);
		
		secondCheckLp.height = (int) (getResources().getDimension(
				R.dimen.modify_check2_height) * GameConfig.scaleY);

		secondCheckLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		RelativeLayout.LayoutParams thirdCheckLp = (RelativeLayout.LayoutParams)this.
				thirdCheck.getLayoutParams();
		
		tempTop = (int) (resources
				.getDimension(R.dimen.modify_check3_margintop) * GameConfig.scaleY);
		
		tempLeft = (int) (resources
				.getDimension(R.dimen.modify_check3_marginleft) * GameConfig.scaleX);
		
		thirdCheckLp.width = (int) (getResources().getDimension(
				R.dimen.modify_check3_width) * GameConfig.scaleX);
		
		thirdCheckLp.height = (int) (getResources().getDimension(
				R.dimen.modify_check3_height) * GameConfig.scaleY);

		thirdCheckLp.setMargins(tempLeft, tempTop, 0, 0);
		
		
		// The handler is built with this activity so it can reach the activity's fields and its
		// static clearProgressDialog.
		handler = new ModifyHandler(this);
		
	}

}
