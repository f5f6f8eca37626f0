/*
 * Runs the landscape login screen: it checks the server for a newer client version, lists the
 * accounts saved on the device, and lets the user log in, play as a guest, or register with a
 * verification code. onCreate sizes every view from the screen size, wires the buttons, then
 * starts a background task while a progress dialog is shown. loginState gates the login and guest
 * buttons until the version check settles. Work running off the UI thread reports back through
 * numbered messages posted to handler, and through the RegisterCallback and LoginCallback methods.
 * Account names and stored passwords come from a PreferenceHelper group and are cached in fields
 * that onStop clears and onRestart reloads.
 */
package net.cyberix.pk.mahjong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import net.cyberix.pk.verifycode.CodeManager;
import net.cyberix.pk.account.verifycode.CodeVerifier;
import net.cyberix.pk.verifycode.RegisterCallback;
import net.cyberix.pk.verifycode.RegisterController;
import net.cyberix.pk.adapter.ItemActionListener;
import net.cyberix.pk.adapter.NameListAdapter;
import net.cyberix.pk.draw.GameFlags;
import net.cyberix.pk.prefs.PreferenceHelper;
import net.cyberix.pk.stats.DeviceInfo;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.GameConfig;
import net.cyberix.pk.util.LoginCallback;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.MatchBaseInfoHandler;
import net.cyberix.pk.util.Md5Util;
import net.cyberix.pk.util.VersionChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Acts as the click listener for every button, the row listener for the saved-account list, and
 * the callback target for registration and update events, so all of these share the fields below.
 */
public class LoginActivity extends Activity implements OnClickListener,
		ItemActionListener, RegisterCallback, LoginCallback {
	/**
	 * Created in onCreate only when the network is available, and nulled in onDestroy. The code
	 * here posts what codes 1, 2, 100, 300, 301 and 302 to it.
	 */
	Handler handler;
	private String lastUsername;
	ProgressDialog progressDialog;
	
	boolean rememberPassword = false;
	private ImageButton loginButton,tryGameButton,registerButton,loginButtonAlt,registerButtonAlt;
	/**
	 * Set to the newest LoginActivity in onCreate, so code elsewhere can reach the screen without
	 * a reference being passed in.
	 */
	public static Activity instance = null;

	/**
	 * True means initViews and adjustLayout have not run yet; whichever path runs them first flips
	 * it to false so they run at most once.
	 */
	private boolean layoutInitialized = true;
	/**
	 * True means the registration panel's views have not been looked up and sized yet; the first
	 * press of a register button clears it.
	 */
	private boolean registerInitialized=true;

	RelativeLayout buttonPanel, loginPanel;
	private TextView autoLoginLabel, versionText;
	private ImageView loginBg, loginBg1, accountIcon, loginPasswordIcon,
			logoImage, beautyImage, musicToggleButton;
	private ImageButton noticeButton;

	EditText userNameInput;
	EditText passwordInput;
	ImageButton accountManagerButton;
	TextView savePasswordButton;
	private ImageView savePasswordIcon;
	private TextView autoLoginButton;

	private ImageView registerBg, usernameIcon, nicknameIcon, passwordIcon,
			repeatPasswordIcon;
	private ImageButton registerOkButton, registerCancelButton, diceButton;

	ImageView decorImage;
	EditText verifyCodeInput;

	/**
	 * Only null-checked and used here to reopen the download progress or update dialog; it is
	 * cleared in onStop and onDestroy.
	 */
	MatchBaseInfoHandler updateController;

	/**
	 * Both version strings are filled from the server reply in loadimg; minVersion is later
	 * compared with the built-in "1.1" by exitIfOutdated.
	 */
	String latestVersion;
	String minVersion;
	
	/**
	 * Values for loginState. NORMAL is the only one that lets login and guest play go ahead; each
	 * of the others makes those buttons show a toast instead.
	 */
	private static final byte LOADING = 1;
	private static final byte NORMAL = 2;
	private static final byte UPDATING = 3;
	private static final byte HAS_UPDATE = 4;
	private static final byte INSTALL_LOCAL = 5;

	/**
	 * Cancels and drops any earlier dialog first, so at most one progress dialog is held in the
	 * field. The new one cannot be dismissed by the user; only code that cancels it ends it.
	 */
	void showProgress(String mg) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(mg);

		progressDialog.show();
	}

	// 进度框已关闭
	void onProgressDismissed() {
		progressDialog = null;
	}

	// 检测服务器上的版本信息,决定是否需要提示更新
	void loadimg() {
		// Runs the version check: it fetches a space-separated reply, stores the latest and
		// minimum versions, and either returns to NORMAL or posts message 1 carrying the third
		// field. LOADING is set first so that taps during the check are refused.
		try {
			loginState = LOADING;
			new VersionChecker();
			String versionInfo = VersionChecker.fetchVersionInfo();
			Logger.log("versionInfo = " + versionInfo);
			if (versionInfo != null) {
				// Worked example: a reply "1.3 1.0 notes" gives latestVersion "1.3", minVersion
				// "1.0" and info[2] "notes". A reply with only one field skips everything below,
				// and loginState stays LOADING.
				String[] info = versionInfo.split(" ");
				if (info.length > 1) {
					Logger.log("info[0] = " + info[0] + " info[1] = " + info[1]
							+ "current_version = 1.1");
					info[0] = info[0].trim();
					info[1] = info[1].trim();
					latestVersion = info[0];
					minVersion = info[1];
					// If either number parses to 0, the reply counts as invalid: the state goes
					// back to NORMAL and the dialog is closed before returning. The finally block
					// would close the dialog again, but the null check there keeps that harmless.
					if (Float.compare(Float.valueOf(latestVersion).floatValue(), 0.0F) == 0
							|| Float.compare(Float.valueOf(minVersion).floatValue(), 0.0F) == 0) {
						Logger.log("获取更新内容不合法!");
						loginState = NORMAL;
						if (progressDialog != null) {
							progressDialog.cancel();
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
					}
					// If the built-in 1.1 is at least the latest version, no update is offered;
					// for example, "1.1" or "1.0" as the latest gives NORMAL. With "1.3" the
					// comparison is negative, so the next branch posts the update notes.
					if (info[0] != null
							&& Float.compare(Float.valueOf("1.1"), Float.valueOf(latestVersion)) >= 0) {
						loginState = NORMAL;
					} else if (info[2] != null) {
						Message message = new Message();
						message.what = 1;
						message.obj = info[2];
						handler.sendMessage(message);
					}
				}
			} else {
				// A null reply posts message 2 and unblocks login, so a failed fetch does not keep
				// the buttons locked.
				handler.sendEmptyMessage(2);
				loginState = NORMAL;
			}
		} catch (Exception e) {
			// Non-numeric version text makes Float.valueOf throw NumberFormatException, which
			// lands here and also returns the state to NORMAL.
			Logger.log("Exception in checkUpdate err: " + e.toString());
			loginState = NORMAL;
		} finally {
			// Runs on every path, including early returns and exceptions, so the "checking for
			// updates" dialog opened in onCreate always closes once the check ends.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Opens the system wireless settings with request code 0; any exception from starting the
	 * activity is swallowed.
	 */
	public final void openWirelessSettings() {
		try {
			startActivityForResult(new Intent(
					Settings.ACTION_WIRELESS_SETTINGS), 0);
		} catch (Exception e) {

		}
	}

	PreferenceHelper accountStore;
	private boolean autoLogin = true;
	/**
	 * Starts at NORMAL and is set to LOADING by loadimg; prepareUpdate, onUpdateStarted and
	 * onInstallRequired move it to the other states.
	 */
	byte loginState = NORMAL;

	@SuppressWarnings("unchecked")
	Map localAccounts;
	/**
	 * Built once from localAccounts by loadLocalAccounts and shared with accountAdapter, so row
	 * positions index into this list. onStop nulls it so that the next load rebuilds it.
	 */
	List accountNames;
	AlertDialog accountDialog;
	NameListAdapter accountAdapter;

	/**
	 * Starts as a fixed placeholder and is overwritten with the stored password of whichever
	 * account is shown in the name field. The login branch sends it when the password box still
	 * shows the mask.
	 */
	String restorePassword = "aaaa";

	/**
	 * Checked before a guest-registration thread is started, so that a second tap does not start
	 * another one while it is true.
	 */
	boolean gameEntering = false;

	/**
	 * Fills the login form from storage. With no saved accounts only the button panel shows; with
	 * one, its name and password are filled in; with several, the last-used name is chosen and the
	 * account picker button appears. Any exception is only logged, which leaves the panels as last
	 * set.
	 */
	private void loadLocalAccounts() {// 从本地数据库中获取用户信息
		try {
			if (accountStore == null)
				accountStore = new PreferenceHelper(this);
			localAccounts = accountStore.loadAll("uInfo");
			// The last-used name is stored in the same group as the accounts, so it is removed
			// from the map to keep it from being counted or listed as an account. It is then read
			// separately on the next line.
			if (localAccounts.containsKey("lastname"))
				localAccounts.remove("lastname");
			lastUsername = accountStore.loadString("lastname", "uInfo");
			Logger.log("size = " + localAccounts.size());
			loginPanel.setVisibility(View.INVISIBLE);
			buttonPanel.setVisibility(View.VISIBLE);
			// Default layout first: login panel hidden, button panel shown. Each branch below
			// swaps them when at least one account exists, so an empty map leaves the plain button
			// panel.
			if (localAccounts.size() > 1) {
				// Reuses the list and adapter from an earlier call unless onStop has cleared them.
				// The list order is whatever order the map's entry set yields.
				if (accountNames == null) {
					accountNames = new ArrayList(localAccounts.size() - 1);
					Set<Entry> entrySet = localAccounts.entrySet();
					for (Entry entry : entrySet) {
						accountNames.add((String) entry.getKey());
					}
				}
				if (accountNames != null) {
					if (accountAdapter == null) {
						accountAdapter = new NameListAdapter(this, accountNames);
						accountAdapter.setListener(this);
					}
				}
				// Falls back to the first listed name when no last-used name is stored or that
				// account has been deleted.
				if (lastUsername == null
						|| !accountNames.contains(lastUsername)) {
					lastUsername = (String) accountNames.get(0);
				}
				userNameInput.setText(lastUsername);
				if (localAccounts.containsKey(lastUsername)) {
					restorePassword = (String) localAccounts.get(lastUsername);
					// A blank stored password means "not remembered": the box is left empty and
					// the remember toggle is turned off. Otherwise the box shows the mask and
					// login sends the stored value.
					if (restorePassword.trim().compareTo("") == 0) {
						passwordInput.setText("");
						savePasswordButton
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.gzk));
						rememberPassword = false;
					} else {
						passwordInput.setText("********");
						savePasswordButton.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.g));
						rememberPassword = true;
					}
				} else
					passwordInput.setText("");
				loginPanel.setVisibility(View.VISIBLE);
				accountManagerButton.setVisibility(View.VISIBLE);
				tryGameButton.setVisibility(View.INVISIBLE);
				buttonPanel.setVisibility(View.INVISIBLE);
			} else if (localAccounts.size() == 1) {
				Set<Entry> entrySet = localAccounts.entrySet();
				Iterator<Entry> iter = entrySet.iterator();
				while (iter.hasNext()) {
					Entry entry = iter.next();
					// restorePassword briefly holds the only username, to fill the name field, and
					// then on the next step is replaced by that user's stored password looked up
					// under the same key.
					restorePassword = (String) entry.getKey();
					userNameInput.setText(restorePassword);
					break;
				}
				restorePassword = (String) localAccounts.get(restorePassword);

				if (restorePassword.trim().compareTo("") == 0) {
					passwordInput.setText("");
					savePasswordButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.gzk));
					rememberPassword = false;
				} else {
					passwordInput.setText("********");
					savePasswordButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.g));
					rememberPassword = true;
				}
				loginPanel.setVisibility(View.VISIBLE);
				tryGameButton.setVisibility(View.INVISIBLE);
				buttonPanel.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Logger.log("Exception in getLocalInfo  err:" + e.toString());
		}
	}
    ImageButton quickBackButton;
    private RelativeLayout loginPartLayout;
	/**
	 * Looks up and wires every login-screen view, sets the music icon from GameFlags, and fills
	 * the form from storage. loadLocalAccounts runs last because it writes into the fields and
	 * panels found here. adjustLayout reads these fields, so it must run after this.
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {// 初始化所有的视图

		loginBg = (ImageView) findViewById(R.id.login_bg);
		loginBg1 = (ImageView) findViewById(R.id.login1_bg);
		accountIcon = (ImageView) findViewById(R.id.login_zh_image);
		loginPasswordIcon = (ImageView) findViewById(R.id.login_mima_image);
		userNameInput = (EditText) findViewById(R.id.login_userName);
		passwordInput = (EditText) findViewById(R.id.login_passWord);
		accountManagerButton = (ImageButton) findViewById(R.id.login_imgButton_accountManager);
		accountManagerButton.setOnClickListener(this);
		accountManagerButton.setVisibility(View.INVISIBLE);
		savePasswordButton = (TextView) findViewById(R.id.login_savepwd);
		savePasswordButton.setOnClickListener(this);
		savePasswordIcon = (ImageView) findViewById(R.id.login_savepwd_img);
		autoLoginButton = (TextView) findViewById(R.id.login_auto);
		autoLoginButton.setOnClickListener(this);
		autoLoginLabel = (TextView) findViewById(R.id.login_txt_auto);
		autoLoginLabel.setVisibility(View.INVISIBLE);
		autoLoginButton.setVisibility(View.INVISIBLE);
		loginButton = (ImageButton) findViewById(R.id.login_imgButton_login);
		loginButton.setOnClickListener(this);
		registerButton = (ImageButton) findViewById(R.id.login_imgButton_register);
		registerButton.setOnClickListener(this);
		tryGameButton = (ImageButton) findViewById(R.id.login_imgButton_tryGame);
		tryGameButton.setOnClickListener(this);
		registerButtonAlt = (ImageButton) findViewById(R.id.login_imgButton_register1);
		registerButtonAlt.setOnClickListener(this);
		
		loginButtonAlt = (ImageButton) findViewById(R.id.login_imgButton_login1);
		loginButtonAlt.setOnClickListener(this);
		buttonPanel = (RelativeLayout) findViewById(R.id.buttonKuang);
		logoImage = (ImageView) findViewById(R.id.laizilogo);
		beautyImage = (ImageView) findViewById(R.id.meinv);
		noticeButton = (ImageButton) findViewById(R.id.gonggaoButton);
		noticeButton.setOnClickListener(this);
		noticeLayout = (RelativeLayout) findViewById(R.id.gonggaobuttonbg);
		noticeLayout.setOnClickListener(this);
		quickBackButton = (ImageButton) findViewById(R.id.kuaisuBack);
		quickBackButton.setOnClickListener(this);
		quickBackButton.setVisibility(View.INVISIBLE);
		loginPanel = (RelativeLayout) findViewById(R.id.loginKuang);
		loginPanel.setVisibility(View.INVISIBLE);
		webView = (TextView) findViewById(R.id.show);
		loginPartLayout=(RelativeLayout) findViewById(R.id.loginPart);
		musicToggleButton = (ImageButton) findViewById(R.id.musicButton);
		// The icon follows the current flag. The click handler flips the flag and sets the icon
		// again with the same mapping.
		if (GameFlags.isActive)
			musicToggleButton.setBackgroundResource(R.drawable.closemusic);
		else
			musicToggleButton.setBackgroundResource(R.drawable.openmusic);
		musicToggleButton.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.version);
		versionText.setText("版本号:1.1");
		loadLocalAccounts();// 获取本地帐号
	}
	
	/**
	 * Dispatches on the clicked view's id. Registration and login share branches between their two
	 * button variants, and the login and guest branches are gated by loginState.
	 */
	@Override
	public void onClick(View v) {// 点击事件处理分发
		int viewId = v.getId();
		switch (viewId) {
		case R.id.musicButton:
			GameFlags.isActive = !GameFlags.isActive;
			if (GameFlags.isActive)
				musicToggleButton.setBackgroundResource(R.drawable.closemusic);
			else
				musicToggleButton.setBackgroundResource(R.drawable.openmusic);
			break;
		// Toggles the notice panel. Each time it opens, a new AnnouncementThread is started to
		// load the notice text.
		case R.id.gonggaoButton:
			if (noticeLayout.getVisibility() == View.VISIBLE)
				noticeLayout.setVisibility(View.GONE);
			else {
				noticeLayout.setVisibility(View.VISIBLE);
				try {
					new AnnouncementThread(
							LoginActivity.this,
							"http://m.notice.example/notice/notice.php?game=lagtz&nid=0")
							.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.gonggaobuttonbg:
			if (noticeLayout.getVisibility() == View.VISIBLE)
				noticeLayout.setVisibility(View.GONE);
			else
				noticeLayout.setVisibility(View.VISIBLE);
			break;
		// Flips whether the password is remembered and swaps the checkbox image. The flag is
		// passed to the game activity as "rember" on login.
		case R.id.login_savepwd:// 记住密码
			if (rememberPassword == true) {
				savePasswordButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.gzk));
				rememberPassword = false;
			} else {
				savePasswordButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.g));
				rememberPassword = true;
			}
			break;
		case R.id.login_auto:// 自动登录
			if (autoLogin) {
				autoLoginButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.g));
				autoLogin = false;
			} else {
				autoLoginButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.gzk));
				autoLogin = true;
			}
			break;
			
		case R.id.login_imgButton_accountManager:// 存储的帐户
			// The adapter exists only after more than one saved account has been loaded, so with
			// zero or one account this button does nothing. Choosing a row calls onItemView, which
			// closes the dialog stored here.
			if (accountAdapter == null) {
				return;
			}
			Logger.log("adapter.num = " + accountAdapter.items.size());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择用户名:");
			ListView listView = new ListView(this);
			listView.setAdapter(accountAdapter);
			builder.setView(listView);
			builder.setPositiveButton("返回上级", null);
			accountDialog = builder.create();
			accountDialog.show();
			break;
		case R.id.login_imgButton_register1:
		case R.id.login_imgButton_register:// 注册
			// 加入注册框
			if(registerLayout==null){
				registerLayout = (RelativeLayout) findViewById(R.id.register);
			}
			loginPartLayout.setVisibility(View.GONE);
			quickBackButton.setVisibility(View.INVISIBLE);
			registerLayout.setVisibility(View.VISIBLE);
			if(registerInitialized){
				registerInitialized=false;
				this.registerBg=(ImageView) findViewById(R.id.register_bg);
				this.usernameIcon=(ImageView) findViewById(R.id.username);
				this.nicknameIcon=(ImageView) findViewById(R.id.usernickname);
				this.passwordIcon=(ImageView) findViewById(R.id.password);
				this.repeatPasswordIcon=(ImageView) findViewById(R.id.repeat_password);
				registerUsernameInput=(EditText)findViewById(R.id.register_edit_username);
				registerUsernameInput.setOnFocusChangeListener(new UsernameFocusListener(this));
				registerNicknameInput=(EditText)findViewById(R.id.register_edit_usernickname);
				registerNicknameInput.setOnFocusChangeListener(new RegisterNicknameFocusListener(this));
				registerPasswordInput=(EditText)findViewById(R.id.register_edit_password);
				registerPasswordInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
				repeatPasswordInput=(EditText)findViewById(R.id.register_edit_repeat_password);
				repeatPasswordInput.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
				registerOkButton=(ImageButton)findViewById(R.id.register_imgButton_ok);
				registerOkButton.setOnClickListener(this);
				registerCancelButton=(ImageButton)findViewById(R.id.register_imgButton_cancel);
				registerCancelButton.setOnClickListener(this);
				diceButton=(ImageButton) findViewById(R.id.shaizi);
				diceButton.setOnClickListener(this);
				
				checkMark1=(ImageView) findViewById(R.id.check1);
				checkMark2=(ImageView) findViewById(R.id.check2);
				checkMark3=(ImageView) findViewById(R.id.check3);
				checkMark4=(ImageView) findViewById(R.id.check4);
				checkMark1.setVisibility(View.INVISIBLE);
				checkMark2.setVisibility(View.INVISIBLE);
				checkMark3.setVisibility(View.INVISIBLE);
				checkMark4.setVisibility(View.INVISIBLE);
				Resources rs = getResources();
				float scaleY = GameConfig.scaleY;
				float scaleX = GameConfig.scaleX;
				// Same sizing rule as adjustLayout: each value is scale times a dimension
				// resource, truncated to int, with only the left and top margins set. For example,
				// a width of 200 px with scaleX 1.5 becomes 300. The params are edited in place
				// and take effect on the next layout pass.
				RelativeLayout.LayoutParams params = (LayoutParams) this.registerBg
						.getLayoutParams();
				int marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.r_db_margintop)));
				int marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.r_db_marginleft)));

				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.r_db_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.r_db_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				params = (LayoutParams) this.usernameIcon
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.r_zh_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.r_zh_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.r_zh_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.r_zh_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.registerNicknameInput
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.r_nickname_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.r_nickname_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.r_nickname_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.r_nickname_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.registerUsernameInput
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.r_wbk_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.r_wbk_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.r_wbk_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.r_wbk_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.nicknameIcon
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.r_nicknameinput_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.r_nicknameinput_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.r_nicknameinput_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.r_nicknameinput_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.passwordIcon
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.ma_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.ma_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.ma_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.ma_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.registerPasswordInput
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.wbk1_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.wbk1_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.wbk1_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.wbk1_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.repeatPasswordIcon
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.ma1_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.ma1_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.ma1_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.ma1_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.repeatPasswordInput
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.wbk2_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.wbk2_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.wbk2_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.wbk2_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.registerOkButton
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.denglu2_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.denglu2_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.denglu2_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.denglu2_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.registerCancelButton
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.zhuce2_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.zhuce2_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.zhuce2_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.zhuce2_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.diceButton
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.zhuceshaizi_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.zhuceshaizi_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.zhuceshaizi_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.zhuceshaizi_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.checkMark1
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.check1_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.check1_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.check1_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.check1_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.checkMark2
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.check2_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.check2_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.check2_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.check2_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.checkMark3
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.check3_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.check3_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.check3_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.check3_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
				
				params = (LayoutParams) this.checkMark4
						.getLayoutParams();
				marginTop = (int) (scaleY * (rs
						.getDimension(R.dimen.check4_margintop)));
				marginLeft = (int) (scaleX * (rs
						.getDimension(R.dimen.check4_marginleft)));
				params.width = (int) (scaleX * (this.getResources()
						.getDimension(R.dimen.check4_width)));
				params.height = (int) (scaleY * (this.getResources()
						.getDimension(R.dimen.check4_height)));
				params.setMargins(marginLeft, marginTop, 0, 0);
			}
			// 初始化对话框内容
			registerUsernameInput.setText("");
			registerNicknameInput.setText("");
			registerPasswordInput.setText("");
			repeatPasswordInput.setText("");
			// The check marks start hidden; the focus listeners created above get this activity
			// and may change them as fields are left.
			checkMark1.setVisibility(View.INVISIBLE);
			checkMark2.setVisibility(View.INVISIBLE);
			checkMark3.setVisibility(View.INVISIBLE);
			checkMark4.setVisibility(View.INVISIBLE);
			registerUsernameInput.requestFocus();
			break;
		case R.id.login_imgButton_login1:
		case R.id.login_imgButton_login:// 登录
		{
			System.out.println("login ...." + loginPanel.getVisibility()
					+ "..0");
			// The first press only reveals the login panel (see the else branch below). With the
			// panel already visible, a press either reports why login is blocked or validates the
			// form and starts the game activity.
			if (loginPanel.getVisibility() == View.VISIBLE) {
				// Every state except NORMAL refuses login. UPDATING and HAS_UPDATE also reopen the
				// matching update dialog when a controller is present.
				if (LOADING == loginState) {
					BitmapLoader.showToast(this, "正在检测更新!", Toast.LENGTH_LONG, true);
				} else if (UPDATING == loginState) {
					BitmapLoader.showToast(this, "正在更新!", Toast.LENGTH_LONG, true);
					if (updateController != null)
						updateController.showDownloadProgress();
				} else if (HAS_UPDATE == loginState) {
					BitmapLoader.showToast(this, "请选择是否更新!", Toast.LENGTH_LONG, true);
					if (updateController != null)
						updateController.showUpdateDialog();
				} else if (INSTALL_LOCAL == loginState) {
					BitmapLoader.showToast(this,
							"请安装更新包后重新登陆安装包在sd卡里面,如不能安装请先卸载本版本",
							Toast.LENGTH_LONG, true);
				} else {
					String userName = userNameInput.getText().toString();
					String userPwd = passwordInput.getText().toString();
					Logger.log("name = " + userName + "pwd = ***restore_pwd = ***");
					// 0 means valid. A blank username (1) is reported before a blank password (2),
					// and each case clears the offending field and focuses it.
					int errorCode = 0;
					if (userName.trim().length() <= 0)
						errorCode = 1;
					else if (userPwd.trim().length() <= 0)
						errorCode = 2;
					if (1 == errorCode) {
						BitmapLoader.showToast(this, "用户名不能为空,请输入用户名",
								Toast.LENGTH_LONG, false);
						userNameInput.setText("");
						userNameInput.requestFocus();
					} else if (2 == errorCode) {
						BitmapLoader.showToast(this, "用户密码不能为空,请输入密码",
								Toast.LENGTH_LONG, false);
						passwordInput.setText("");
						passwordInput.requestFocus();
					} else {
						lastUsername = userName;
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this,
								PhoneMajiongActivity.class);
						// The game activity receives the username, the remember flag, a password
						// string whose first character is also sent as "tryaccount", and the
						// activity is launched with this flag set.
						intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						intent.putExtra("username", userName);
						intent.putExtra("rember", rememberPassword);
						// The mask means the user did not retype the password, so the stored value
						// is sent instead. A stored value 32 characters long gets a leading '0',
						// giving the same flag-plus-hash form as typed passwords; its first
						// character then becomes the tryaccount value.
						if (userPwd.compareTo("********") == 0) {
							if (32 == restorePassword.length())
								restorePassword = 0 + restorePassword;
							intent.putExtra("userpwd", restorePassword);
							intent.putExtra("tryaccount",
									restorePassword.charAt(0));
						} else {
							// A typed password is hashed twice and prefixed with '0', so
							// tryaccount is '0' on this path. For example, "abc" becomes "0"
							// followed by md5(md5("abc")).
							intent.putExtra("userpwd",
									0
											+ Md5Util.md5(Md5Util
													.md5(userPwd)));
							intent.putExtra("tryaccount", '0');
						}
						startActivity(intent);
					}
				}
			} else {
				// Only shows the form. The quick-back button appears when no saved accounts exist,
				// so the user can return to the button panel. The break here and the one after the
				// block both leave the switch.
				loginPanel.setVisibility(View.VISIBLE);

				if (localAccounts != null && localAccounts.isEmpty())
					quickBackButton.setVisibility(View.VISIBLE);
				if (accountNames != null)
					if (accountNames.size() == 0)
						quickBackButton.setVisibility(View.VISIBLE);
				buttonPanel.setVisibility(View.INVISIBLE);
				break;
			}
		}
			break;
		case R.id.login_imgButton_tryGame:// 试玩
			// Guest play uses the same state gate as login. In NORMAL it shows a non-cancelable
			// progress dialog and, unless gameEntering is already true, starts
			// TrialRegisterThread.
			if (LOADING == loginState)
				BitmapLoader.showToast(this, "正在检测更新!", Toast.LENGTH_LONG, true);
			else if (UPDATING == loginState) {
				BitmapLoader.showToast(this, "正在更新!", Toast.LENGTH_LONG, true);
				if (updateController != null)
					updateController.showDownloadProgress();
			} else if (HAS_UPDATE == loginState) {
				BitmapLoader.showToast(this, "请选择是否更新!", Toast.LENGTH_LONG, true);
				if (updateController != null)
					updateController.showUpdateDialog();
			} else if (INSTALL_LOCAL == loginState) {
				BitmapLoader.showToast(this,
						"请安装更新包后重新登陆.安装包在sd卡里面,如不能安装请先卸载本版本", Toast.LENGTH_LONG,
						true);
			} else {
				showProgress("正在进入游戏,请稍候...");
				if (!gameEntering)
					new TrialRegisterThread(LoginActivity.this).start();
			}
			break;
		case R.id.kuaisuBack:// 返回登陆界面
		{
			// Returns from the login form to the first button panel.
			quickBackButton.setVisibility(View.GONE);
			loginPanel.setVisibility(View.GONE);
			buttonPanel.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.register_imgButton_ok:// 确定按钮
		{
			// Checks the fields in order: username, then nickname, then password, then that the
			// two passwords match. Only the first failure is toasted, because each later check
			// runs only while doRegister is still true.
			boolean doRegister = true;
			String username = registerUsernameInput.getText().toString().trim();
			String nickname = registerNicknameInput.getText().toString().trim();
			String upwd = registerPasswordInput.getText().toString().trim();
			String urpwd = repeatPasswordInput.getText().toString().trim();
			if (username.compareTo("") == 0) {
				showToast("用户名不能为空");
				doRegister = false;
			} else {
				Logger.log("doRegister()--用户名正确--GetNetCode.getInstance().getCode()");
			}
			if (doRegister) {
				if (nickname.compareTo("") == 0) {
					showToast("请输入昵称");
					doRegister = false;
				} else {
					Logger.log("doRegister()--昵称正确--GetNetCode.getInstance().getCode()");
				}
				if (doRegister) {
					if (upwd.compareTo("") == 0) {
						showToast("请输入密码");
						doRegister = false;
					} else {
						Logger.log("doRegister()--密码正确--GetNetCode.getInstance().getCode()");
					}
				}
			}

			if (doRegister) {
				Logger.log("doRegister()--   upwd = ***  urpwd***");
				if (upwd.compareTo(urpwd) != 0) {
					showToast("两次密码不一致");
					doRegister = false;
				}
			}
			if (doRegister) {
				// Passing all checks opens the verification-code dialog; the actual registration
				// request is sent by doRegister once a code is entered.
				new VerifyCodeDialog(this, this).show();
			}

		}
			break;
		case R.id.register_imgButton_cancel:// 取消按钮
		{
			// Restores the login part, shows quick-back again under the same no-accounts rule as
			// the login branch, and hides and clears the registration panel.
			loginPartLayout.setVisibility(View.VISIBLE);
			if (localAccounts != null && localAccounts.isEmpty()
					&& loginPanel.getVisibility() == View.VISIBLE)
				quickBackButton.setVisibility(View.VISIBLE);
			if (accountNames != null)
				if (accountNames.size() == 0
						&& loginPanel.getVisibility() == View.VISIBLE)
					quickBackButton.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
			// 初始化对话框内容
			registerUsernameInput.setText("");
			registerNicknameInput.setText("");
			registerPasswordInput.setText("");
			repeatPasswordInput.setText("");
			checkMark1.setVisibility(View.INVISIBLE);
			checkMark2.setVisibility(View.INVISIBLE);
			checkMark3.setVisibility(View.INVISIBLE);
			checkMark4.setVisibility(View.INVISIBLE);
			// Guarded by the same flag as onCreate, so the login views are looked up and scaled
			// only if that has not happened yet.
			if (layoutInitialized) {
				layoutInitialized = false;
				initViews();
				adjustLayout();
			}
		}
			break;
		case R.id.shaizi:
			try {
				// The progress dialog stays up until something dismisses it; NicknameFetchThread
				// is handed this activity.
				showProgress("正在获取昵称...");
				new NicknameFetchThread(this).start();
			} catch (Exception e) {
				break;
			}
			break;

		}
	}

	// 校验验证码后提交注册信息,返回是否已提交
	boolean doRegister() {
		// Returns true only when the request was actually sent. Every other path toasts the reason
		// and returns false, so the caller can keep the code entry open. verifyCodeInput must be
		// assigned before this runs.
		boolean registered = false;
		Logger.log("doRegister()--点击注册");
		String username = registerUsernameInput.getText().toString().trim();
		String nickname = registerNicknameInput.getText().toString().trim();
		String upwd = registerPasswordInput.getText().toString().trim();
		String code = verifyCodeInput.getText().toString().trim();
		// With no code held, RegisterController's expiry flag decides between "code expired,
		// request again" and "request a code first".
		if (CodeManager.getInstance().getCode() == null) {
			if (RegisterController.getInstance(this).isCodeExpired()) {
				showToast("验证码已过期,请重新获取");
			} else {
				showToast("请先获取验证码");
			}
		} else {
			Logger.log("doRegister()--验证码合法--GetNetCode.getInstance().getCode()");
			if (code.compareTo("") == 0) {
				showToast("请输入验证码");
			} else if (!CodeVerifier.getInstance().verify(code)) {
				showToast("验证码不正确,请重新输入");
			} else {
				Logger.log("doRegister()--验证码正确--GetNetCode.getInstance().getCode()");
				// The request uses the trimmed registration fields, the channel from GameConfig,
				// and two fixed string arguments. The outcome arrives later through
				// onRegisterResult.
				RegisterController.getInstance(this).register(username, nickname,
						upwd, GameConfig.channel, "11", "0");
				registered = true;
			}
		}
		return registered;
	}

	@Override
	public final void onItemView(int position) {
		// Called when a saved-account row is tapped. It loads that account's name and stored
		// password the same way loadLocalAccounts does, then closes the picker dialog opened by
		// the account-manager button.
		lastUsername = (String) accountNames.get(position);
		userNameInput.setText(lastUsername);
		if (localAccounts.containsKey(lastUsername)) {
			restorePassword = (String) localAccounts.get(lastUsername);
			if (restorePassword.trim().compareTo("") == 0) {
				passwordInput.setText("");
				savePasswordButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.gzk));
				rememberPassword = false;
			} else {
				passwordInput.setText("********");
				savePasswordButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.g));
				rememberPassword = true;
			}
		} else {
			passwordInput.setText("");
			savePasswordButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.gzk));
			rememberPassword = false;
		}
		accountDialog.dismiss();
		accountDialog = null;
	}

	@Override
	public final void onButtonClick(int index) {
		// Deletes the account from storage right away, then posts message 100 with the row index
		// so that the in-memory list and the dialog are updated through the handler.
		accountStore.removeKey((String) accountNames.get(index), "uInfo");
		Message msgdelect = new Message();// 删除用的
		msgdelect.obj = Integer.valueOf(index);
		msgdelect.what = 100;
		handler.sendMessage(msgdelect);
	}

	// 本地帐号已全部删除
	void onAccountsEmpty() {
		// Hides the picker button, and offers quick-back only while the login form is showing,
		// matching the rule used elsewhere.
		accountManagerButton.setVisibility(View.INVISIBLE);
		if (loginPanel.getVisibility() == View.VISIBLE)
			quickBackButton.setVisibility(View.VISIBLE);
	}

	EditText registerUsernameInput;
	EditText registerNicknameInput;
	EditText registerPasswordInput;
	EditText repeatPasswordInput;
	
	ImageView checkMark1,checkMark2,checkMark3,checkMark4;
	@Override
	public final void onRegisterResult(int state, String uname) {
		// Always posts message 302 with the returned name (or no object when null). On state 1 it
		// starts the game activity with the just-registered username and the same
		// flag-plus-double-hash password form as a typed login, with remember set to true.
		Message msg = new Message();
		msg.what = 302;
		if (uname != null) {
			msg.obj = uname;
		}
		handler.sendMessage(msg);
		if (state == 1) {
			String userName = registerUsernameInput.getText().toString().trim();
			String userPwd = registerPasswordInput.getText().toString().trim();
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, PhoneMajiongActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("username", userName);
			intent.putExtra("tryaccount", '0');
			intent.putExtra("rember", true);
			intent.putExtra("userpwd", 0 + Md5Util.md5(Md5Util.md5(userPwd)));
			startActivity(intent);
		}
	}

	/**
	 * Short toast used for registration messages; login messages go through
	 * BitmapLoader.showToast.
	 */
	public final void showToast(String mg) {
		Toast.makeText(this, mg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginActivity.instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Registers this activity to receive code and registration results from the shared
		// RegisterController.
		RegisterController.getInstance(this).callback = this;
		// Without a network, only the error dialog is shown. No layout, handler or version check
		// is set up here, so the rest of the screen exists only after the network path runs.
		if (!BitmapLoader.isNetworkAvailable(this)) {// 网络检测
			new AlertDialog.Builder(LoginActivity.this)
					.setTitle("网络错误")
					.setMessage("网络连接失败，请确认网络连接")
					.setPositiveButton("确定", new RetryClickListener(this))
					.setNegativeButton("取消", new FinishClickListener(this))
					.show();

		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			// Swaps the two values without a temporary so that heightPixels ends up as the longer
			// side. For example, 1920x1080 gives width 3000, then height 1920, then width 1080.
			if (heightPixels < widthPixels) {
				widthPixels += heightPixels;
				heightPixels = widthPixels - heightPixels;
				widthPixels -= heightPixels;
			}
			// 界面按 1280 X 720 的基准分辨率等比缩放
			GameConfig.scaleX = (float) (((double) heightPixels) / 1280.0);
			GameConfig.scaleY = (float) (((double) widthPixels) / 720.0);
			// dealer receives the longer screen side and turn the shorter, in pixels.
			GameConfig.dealer = heightPixels;
			GameConfig.turn = widthPixels;
			rootLayout = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.login, null);
			setContentView(rootLayout);
			// Views must be looked up before adjustLayout reads their params. DeviceInfo is given
			// this activity in between.
			if (layoutInitialized) {
				layoutInitialized = false;
				initViews();
				DeviceInfo.init(this);
				adjustLayout();
			}
			// The handler has to exist before the background task starts, because the version
			// check posts to it; the dialog shown here is closed by loadimg's finally block.
			handler = new LoginHandler(this);
			showProgress("正在检测更新!");
			new BackgroundTaskThread(this).start();
		}
	}

	private RelativeLayout noticeLayout;
	private RelativeLayout rootLayout,registerLayout;
	String pendingUsername;
	String pendingPassword;
	TextView webView;

	@Override
	protected void onDestroy() {
		// Saves the music and sound flags to the "record" group, resets the shared registration
		// controller and code store, and drops view and data references. Any exception along the
		// way is only logged.
		try {
			super.onDestroy();
			Logger.log("loginActivity onDestroy");
			Logger.log("music = " + GameFlags.isActive + " gamesound = "
					+ GameFlags.isReady);
			PreferenceHelper sp = new PreferenceHelper(this);
			sp.saveBoolean("music", Boolean.valueOf(GameFlags.isActive),
					"record");

			sp.saveBoolean("sound", Boolean.valueOf(GameFlags.isReady),
					"record");
			// getInstance is called and then its static instance is set to null, so the next
			// getInstance call starts without the old controller. exitIfOutdated does the same.
			RegisterController.getInstance(this);
			RegisterController.instance = null;
			CodeManager.getInstance().clear();
			Logger.release();
			updateController = null;
			localAccounts = null;
			progressDialog = null;
			handler = null;
			latestVersion = null;
			minVersion = null;
			restorePassword = null;
			lastUsername = null;
			accountStore = null;
			loginBg = null;
			loginBg1 = null;
			accountIcon = null;
			loginPasswordIcon = null;
			userNameInput = null;
			passwordInput = null;
			accountManagerButton = null;
			savePasswordButton = null;
			autoLoginButton = null;
			autoLoginLabel = null;
			loginButton = null;
			registerButton = null;
			tryGameButton = null;
			registerButtonAlt = null;
			loginButtonAlt = null;
			buttonPanel = null;
			noticeButton = null;
			noticeLayout = null;
			loginPanel = null;
			logoImage = null;
			beautyImage = null;
			quickBackButton = null;
			webView = null;
			musicToggleButton = null;
			loginPartLayout = null;
			versionText = null;
			registerBg=null;
			usernameIcon=null;
			nicknameIcon=null;
			passwordIcon=null;
			repeatPasswordIcon=null;
			registerUsernameInput=null;
			registerNicknameInput=null;
			registerPasswordInput=null;
			repeatPasswordInput=null;
			registerOkButton=null;
			registerCancelButton=null;
			diceButton=null;
			checkMark1=null;
			checkMark2=null;
			checkMark3=null;
			checkMark4=null;
			registerLayout=null;
			rootLayout = null;
		} catch (Exception e) {
			Logger.log("Exception in loginActivity ondestroy err:"+e.toString());
		}
	}

	@Override
	public boolean onKeyDown(int id, KeyEvent event) {
		Logger.log("onkeydown loginState = " + loginState);
		// Back during LOADING, UPDATING or HAS_UPDATE first checks whether this version is below
		// the minimum, which may finish the activity. The key is still passed to the default
		// handling afterwards.
		if (KeyEvent.KEYCODE_BACK == id
				&& (LOADING == loginState || UPDATING == loginState || HAS_UPDATE == loginState))
			exitIfOutdated();
		return super.onKeyDown(id, event);
	}

	protected void onPause() {
		super.onPause();
		Logger.log("loginactivity onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop cleared the account caches, so the form is refilled from storage. If the
		// registration panel was ever created, it is hidden and the login part is shown again.
		loadLocalAccounts();
		if(loginPartLayout!=null&&registerLayout!=null){
			loginPartLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("loginactivity onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.log("loginactivity onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("loginactivity onStop");
		// Drops the cached accounts, list, adapter and version data. onRestart rebuilds the
		// account data through loadLocalAccounts, which also creates a new PreferenceHelper.
		accountStore = null;
		localAccounts = null;
		accountNames = null;
		accountAdapter = null;
		updateController = null;
		minVersion = null;
		latestVersion = null;
		restorePassword = null;
	}

	// 有新版本, 等待用户选择是否更新
	void prepareUpdate() {
		// Login and guest play stay blocked, and reopen the update dialog, until the state changes
		// again.
		loginState = HAS_UPDATE;
	}

	@Override
	public final void onUpdateStarted() {
		// While UPDATING, login and guest taps reopen the download progress instead of proceeding.
		loginState = UPDATING;
	}

	@Override
	public final void onInstallRequired() {
		// Blocks login and guest play with a toast asking the user to install the downloaded
		// package.
		loginState = INSTALL_LOCAL;
	}

	@Override
	public final void onCodeResult(boolean state) {
		// Converts the code result into message 300 on success or 301 on failure, so that the
		// handler can react.
		if (state) {
			handler.sendEmptyMessage(300);
		} else {
			handler.sendEmptyMessage(301);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by any view close the notice panel.
		if (noticeLayout != null && noticeLayout.getVisibility() == View.VISIBLE)
			noticeLayout.setVisibility(View.INVISIBLE);
		return super.onTouchEvent(event);
	}

	@Override
	public final void exitIfOutdated() {// 判断程序是否需要更新
		try {
			Logger.log("low_version = " + minVersion + " ConstVar.Version + 1.1");
			// For example, a minimum of "1.2" is above the built-in 1.1, so the app warns, waits,
			// resets the registration state and finishes; "1.0" just returns to NORMAL. A null or
			// non-numeric minVersion throws and is caught below.
			if (Float.valueOf(minVersion) > Float.valueOf("1.1")) {
				BitmapLoader.showToast(this, "本地版本号低于当前最低版本号,必须更新客户端",
						Toast.LENGTH_LONG, true);
				// Sleeps for two seconds on the calling thread before finish() runs.
				Thread.sleep(2000);
				RegisterController.getInstance(this);
				RegisterController.instance = null;
				CodeManager.getInstance().clear();
				finish();
			} else
				loginState = NORMAL;
		} catch (Exception e) {
			Logger.log("Exception in closeLogin err: " + e.toString());
			// Any failure in the check unblocks login by setting NORMAL.
			loginState = NORMAL;
		}
	}
	
	private void adjustLayout() {
		// Sizes and positions every login-screen view as scale times its dimension resource,
		// truncated to int; for example, a 48.0 px height with scaleY 1.5 becomes 72. initViews
		// must have run first, or these fields are null.
		Resources rs = getResources();
		float scaleY = GameConfig.scaleY;
		float scaleX = GameConfig.scaleX;
		RelativeLayout.LayoutParams params = (LayoutParams) this.loginBg
				.getLayoutParams();
		int marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.db_margintop)));
		int marginLeft = (int) (scaleX * (rs.getDimension(R.dimen.db_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.db_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.db_height)));
		// Only the left and top margins are set, and right and bottom are forced to 0, so each
		// view is positioned from the top-left corner.
		params.setMargins(marginLeft, marginTop, 0, 0);
		params = (LayoutParams) this.loginBg1
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.db1_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.db1_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.db1_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.db1_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.accountIcon
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.zh_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.zh_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.zh_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.zh_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.loginPasswordIcon
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.nicknameinput_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.nicknameinput_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.nicknameinput_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.nicknameinput_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.userNameInput
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.wbk_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.wbk_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.wbk_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.wbk_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.passwordInput
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.nickname_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.nickname_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.nickname_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.nickname_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.accountManagerButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.accountManager_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.accountManager_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.accountManager_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.accountManager_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.savePasswordButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.gzk_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.gzk_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.gzk_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.gzk_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.savePasswordIcon
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.savepwdimg_top)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.savepwdimg_left)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.savepwdimg_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.savepwdimg_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.autoLoginButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.gzk1_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.gzk1_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.gzk1_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.gzk1_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.autoLoginLabel
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.zddl_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.zddl_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.zddl_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.zddl_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.loginButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.deng_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.deng_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.deng_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.deng_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.registerButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.zhu_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.zhu_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.zhu_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.zhu_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.tryGameButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.youkeshiwan_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.youkeshiwan_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.youkeshiwan_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.youkeshiwan_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.registerButtonAlt
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.zhuce1_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.zhuce1_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.zhuce1_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.zhuce1_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.loginButtonAlt
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.denglu1_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.denglu1_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.denglu1_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.denglu1_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.noticeButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.gonggao_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.gonggao_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.gonggao_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.gonggao_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.quickBackButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.kuaisuback_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.kuaisuback_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.kuaisuback_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.kuaisuback_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.logoImage
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.laizilogo_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.laizilogo_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.laizilogo_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.laizilogo_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.beautyImage
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.meinv_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.meinv_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.meinv_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.meinv_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.noticeLayout
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.gonggaobg_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.gonggaobg_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.gonggaobg_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.gonggaobg_height)));
		params.setMargins(marginLeft, marginTop, 0, 0);
		// webView is the TextView with id "show", placed inside the notice area using its own
		// dimension set.
		params = (LayoutParams) this.webView
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.webView_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.webView_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.webView_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.webView_height)));

		params.setMargins(marginLeft, marginTop, 0, 0);
		
		params = (LayoutParams) this.musicToggleButton
				.getLayoutParams();
		marginTop = (int) (scaleY * (rs
				.getDimension(R.dimen.musicButton_margintop)));
		marginLeft = (int) (scaleX * (rs
				.getDimension(R.dimen.musicButton_marginleft)));
		params.width = (int) (scaleX * (this.getResources()
				.getDimension(R.dimen.musicButton_width)));
		params.height = (int) (scaleY * (this.getResources()
				.getDimension(R.dimen.musicButton_height)));
		// The music button is sized last with the same rule. The params objects are edited in
		// place, so they take effect on the next layout pass.
		params.setMargins(marginLeft, marginTop, 0, 0);
	}
}
