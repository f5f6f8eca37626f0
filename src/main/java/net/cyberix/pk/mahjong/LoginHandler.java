/*
 * Applies results from background work to the login screen, chosen by msg.what. The codes cover:
 * update checks (1, 2), deleting a saved account (100), announcement text (101), nickname fetch
 * (200, 201), registration feedback (3, with arg1 choosing what to reset), trial entry failure
 * (5), user name and nickname availability marks (11, 10), and the captcha image and replies (300
 * to 302). Threads such as AnnouncementThread and NicknameFetchThread send these codes. Because
 * the handler writes views and activity fields directly, it has to be created on the UI thread.
 */
package net.cyberix.pk.mahjong;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import net.cyberix.pk.verifycode.BitmapCache;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;
import net.cyberix.pk.util.MatchBaseInfoHandler;

/**
 * 登录处理器
 */
final class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// 更新控制器不存在时创建
			if (activity.updateController == null) {
				activity.updateController = new MatchBaseInfoHandler(activity, (String) msg.obj,
						activity.latestVersion);
				// 设置回调
				activity.updateController.setCallback(activity);
				// prepareUpdate runs after the callback is set and before begin() starts
				// processing.
				activity.prepareUpdate();
				// 开始处理
				activity.updateController.begin();
			}
			break;
		case 2:
			BitmapLoader.showToast(activity, "检测更新失败!", Toast.LENGTH_SHORT,
					true);
			break;
		case 100:
			// msg.obj is the position of the account to delete in accountNames.
			int eachChecked = (Integer) msg.obj;
			Logger.log("name = " + activity.accountNames.get(eachChecked)
					+ "  name1 = " + activity.userNameInput.getText());
			// If the deleted account is the one currently typed, the field moves to a neighbour:
			// the previous entry, or the next one when index 0 is deleted. For example, with [a,
			// b, c] and index 0 deleted while "a" is shown, the field becomes "b".
			if (((String) activity.accountNames.get(eachChecked)).compareTo(
					activity.userNameInput.getText().toString()) == 0) {
				if (activity.accountNames.size() > 1) {
					if(eachChecked>0)
					activity.restorePassword = (String) activity.accountNames
							.get(eachChecked - 1);
					else
						activity.restorePassword = (String) activity.accountNames.get(eachChecked+1);
					activity.userNameInput
							.setText(activity.restorePassword);
					// restorePassword first holds the neighbour's name, then its stored password
					// if one is saved. A blank password clears the field and the remember flag;
					// otherwise a mask of asterisks is shown and remembering is turned on.
					if (activity.localAccounts.containsKey(activity.restorePassword)) {
						activity.restorePassword = (String) activity.localAccounts.get(activity.restorePassword);
						if(activity.restorePassword.trim().compareTo("") ==0)
						{
							activity.passwordInput
							.setText("");
						activity.savePasswordButton
								.setBackgroundDrawable(activity
										.getResources()
										.getDrawable(R.drawable.gzk));
						activity.rememberPassword = false;
						}else {
						activity.passwordInput
								.setText("********");
						activity.savePasswordButton
								.setBackgroundDrawable(activity
										.getResources()
										.getDrawable(R.drawable.g));
						activity.rememberPassword = true;
					}
					} else {
						activity.passwordInput.setText("");
						activity.savePasswordButton
								.setBackgroundDrawable(activity
										.getResources()
										.getDrawable(
												R.drawable.gzk));
						activity.rememberPassword = false;
					}
				} else {
					// When the deleted account was the only one, the login controls are hidden (4
					// is View.INVISIBLE) and the register/login button panel is shown (0 is
					// View.VISIBLE).
					activity.userNameInput.setText("");
					activity.passwordInput.setText("");

					activity.loginPanel
							.setVisibility(4);
					activity.accountManagerButton
							.setVisibility(4);
					activity.quickBackButton.setVisibility(4);
					// 显示注册登录按钮
					activity.buttonPanel
							.setVisibility(0);
					activity.savePasswordButton
							.setBackgroundDrawable(activity
									.getResources()
									.getDrawable(R.drawable.gzk));
					activity.rememberPassword = false;
				}
			}
			// The entry is removed by value through get(index), and remove(Object) drops the first
			// equal entry in the list.
			if (activity.accountNames != null
					&& activity.accountNames
							.contains(activity.accountNames.get(eachChecked))) {
				activity.accountNames
						.remove(activity.accountNames.get(eachChecked));
				activity.accountAdapter.notifyDataSetChanged();
			}
			// Once the list is empty, the account dialog is closed.
			if (activity.accountNames.size() == 0) {
				activity.accountDialog.dismiss();
				activity.onAccountsEmpty();
			}
			break;
		case 101:
			// Shows the announcement text sent with message 101.
			activity.webView.setText((CharSequence) msg.obj);

			break;
		case 200: {
			// 如果进度框存在，销毁进度框
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.onProgressDismissed();

			}
			BitmapLoader.showToast(activity, "获取昵称成功",
					Toast.LENGTH_SHORT, false);
			// NicknameFetchThread set pendingUsername before it sent 200.
			activity.registerNicknameInput
					.setText(activity.pendingUsername);
		}
		break;
		case 201: {
			// 如果进度框存在，销毁进度框
			if (activity.progressDialog != null) {
				activity.progressDialog.cancel();
				activity.progressDialog.dismiss();
				activity.onProgressDismissed();
			}
			BitmapLoader.showToast(activity, "获取昵称失败,请重新获取",
					Toast.LENGTH_SHORT, false);
		}
		break;
		case 3:
			// arg1 chooses the reset: 1 clears both password fields and marks 3 and 4; 2 clears
			// the user name; 3 clears the password; 4 clears the nickname; 5 shows progress; 6 to
			// 9 only show the toast.
			switch (msg.arg1) {
			case 1:
				String message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				activity.registerPasswordInput.setText("");
				activity.repeatPasswordInput.setText("");
				activity.checkMark3.setVisibility(4);
				activity.checkMark4.setVisibility(4);
				activity.registerPasswordInput.requestFocus();
				break;
			case 2:
				message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				activity.registerUsernameInput.setText("");
				activity.registerUsernameInput.requestFocus();
				break;
			case 3:
				message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				activity.registerPasswordInput.setText("");
				activity.registerPasswordInput.requestFocus();
				break;
			case 4:
				message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				activity.registerNicknameInput.setText("");
				activity.registerNicknameInput.requestFocus();
				break;
			case 5:
				// 显示进度条
				activity.showProgress("正在注册,请稍候...");
				break;
			case 6:
				message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				break;
			case 7:
				message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				break;
			case 8:
				message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				break;
			case 9:
				message = (String) msg.obj;
				BitmapLoader.showToast(activity, message,
						Toast.LENGTH_SHORT, true);
				break;
			default:
				break;
			}
			break;
		case 5: {
			String message = "进入游戏失败,请重新试玩游戏";
			BitmapLoader.showToast(activity, message, Toast.LENGTH_SHORT,
					true);
		}
			break;
		case 11:
			// 当前用户没有被注册,显示提示下
			if (1 == msg.arg1) {
				activity.checkMark1
						.setImageResource(R.drawable.valid);
				activity.checkMark1.setVisibility(View.VISIBLE);
			}
			// 当前用户已经被注册,显示提示
			else if (2 == msg.arg1) {
				BitmapLoader.showToast(activity,
						"该用户名已经被人使用了,请换个试试", Toast.LENGTH_SHORT,
						false);
				activity.checkMark1
						.setImageResource(R.drawable.invalid);
				activity.checkMark1.setVisibility(View.VISIBLE);
			}

			break;
		case 10:
			// 当前昵称没有被注册,显示提示
			if (1 == msg.arg1) {
				activity.checkMark2
						.setImageResource(R.drawable.valid);
				activity.checkMark2.setVisibility(View.VISIBLE);
			}
			// 当前昵称已经被注册,显示提示
			else if (2 == msg.arg1) {
				BitmapLoader.showToast(activity, "昵称已被使用,请换个昵称",
						Toast.LENGTH_SHORT, false);
				activity.checkMark2
						.setImageResource(R.drawable.invalid);
				activity.checkMark2.setVisibility(View.VISIBLE);
			}
			break;
		 
		case 300:
			// Wraps whatever bitmap the BitmapCache singleton holds at this moment.
			Drawable img = new BitmapDrawable(BitmapCache
					.getInstance().getBitmap());
			activity.decorImage.setBackgroundDrawable(img);
			break;
		case 301:
			activity.showToast("获取验证码失败, 请重试!");
			break;
		case 302:
			// A null obj shows nothing.
			if (msg.obj != null) {
				String backResult = (String) msg.obj;
				activity.showToast(backResult);
			}
			break;
		default:
			break;
		}
	}

}
