/*
 * Offers the user an update, downloads the package on a worker thread and hands it to the system
 * installer through the nested content provider. begin shows a non-cancelable dialog whose update
 * button tells the callback and calls download. download shows a progress dialog and streams the
 * file to the app's external files directory, then returns to the UI thread to either call install
 * or report failure and call exitIfOutdated. install builds a content URI from AUTHORITY and
 * APK_NAME, and ApkProvider answers it by opening that same file read-only, so the file name,
 * authority and manifest registration must stay in step.
 */
package net.cyberix.pk.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

/**
 * 客户端更新: 询问, 下载安装包, 安装
 * 
 */
public final class MatchBaseInfoHandler {

	private static final String APK_NAME = "lagtz.apk";
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	/** ApkProvider 的 authority (AndroidManifest 中注册) */
	private static final String AUTHORITY = "net.cyberix.pk.mahjong.update";

	private final Activity activity;
	private final String apkUrl;
	private final String latestVersion;
	/**
	 * Set through setCallback; the dialog buttons, the download result and install call it without
	 * a null check, so it must be set before begin.
	 */
	private LoginCallback callback;
	/**
	 * Built on the first show and reused, so later showUpdateDialog calls show the same dialog
	 * with the same version text.
	 */
	private AlertDialog updateDialog = null;
	/**
	 * Created anew by each download and null before the first one, so showDownloadProgress does
	 * nothing until a download has started.
	 */
	private ProgressDialog progressDialog = null;

	public MatchBaseInfoHandler(Activity activity, String apkUrl, String latestVersion) {
		this.activity = activity;
		this.apkUrl = apkUrl;
		this.latestVersion = latestVersion;
	}

	/**
	 * 设置回调
	 * @param callback
	 */
	public final void setCallback(LoginCallback callback) {
		this.callback = callback;
	}

	/**
	 * 开始: 询问是否更新
	 */
	public final void begin() {
		showUpdateDialog();
	}

	/**
	 * 显示更新询问框
	 */
	public final void showUpdateDialog() {
		if (updateDialog == null) {
			updateDialog = new AlertDialog.Builder(activity).setTitle("版本更新")
					.setMessage("发现新版本 " + latestVersion + ", 是否更新?").setCancelable(false)
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.onUpdateStarted();
							download();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.exitIfOutdated();
						}
					}).create();
		}
		updateDialog.show();
	}

	/**
	 * 再次显示下载进度
	 */
	public final void showDownloadProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 在工作线程下载安装包, 完成后启动安装
	 */
	private void download() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载更新...");
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();
		new Thread() {
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					// 6 * 1000 is 6000 ms for opening the connection.
					conn.setConnectTimeout(6 * 1000);
					// Any status other than 200 skips the copy and leaves done false, so the UI
					// thread reports failure.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						int total = conn.getContentLength();
						InputStream in = conn.getInputStream();
						try {
							FileOutputStream out = new FileOutputStream(apkFile(activity));
							try {
								byte[] buf = new byte[4096];
								int size, count = 0;
								while ((size = in.read(buf)) != -1) {
									out.write(buf, 0, size);
									count += size;
									// getContentLength returns -1 when the length is unknown; the
									// bar then stays at 0 while the file still downloads.
									if (total > 0) {
										// The 100L makes the product long. For a 30,000,000-byte
										// file at count 29,999,999, the int product would
										// overflow, while the long one gives 99.
										progressDialog.setProgress((int) (count * 100L / total));
									}
								}
							} finally {
								// Nested finally blocks close both streams even when a read or
								// write throws, and the exception still reaches the outer catch.
								out.close();
							}
						} finally {
							in.close();
						}
						// Set only after the whole body was copied and both streams closed without
						// error.
						done = true;
					}
					conn.disconnect();
				} catch (Exception e) {
					Logger.log("download update err: " + e.toString());
				}
				// done is reassigned above, so it is copied to a final local that the anonymous
				// Runnable can capture.
				final boolean downloaded = done;
				// Dialog and callback work goes back to the UI thread. On failure a toast is shown
				// and exitIfOutdated decides whether the app must quit.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						if (downloaded) {
							install();
						} else {
							BitmapLoader.showToast(activity, "下载更新失败!", Toast.LENGTH_LONG, true);
							callback.exitIfOutdated();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 启动系统安装
	 */
	private void install() {
		// The callback is told before the installer starts, whether or not startActivity then
		// succeeds.
		callback.onInstallRequired();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("content://" + AUTHORITY + "/" + APK_NAME), APK_TYPE);
		// The read grant lets the installer open the content URI without access to the app's
		// files; NEW_TASK starts it in a task of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Logger.log("install update err: " + e.toString());
		}
	}

	/**
	 * Shared by the download and the provider so both use one path; getExternalFilesDir(null) is
	 * the app's own external files directory.
	 */
	private static File apkFile(Context context) {
		return new File(context.getExternalFilesDir(null), APK_NAME);
	}

	/**
	 * 把下载的安装包交给安装程序读取
	 */
	public static final class ApkProvider extends ContentProvider {

		@Override
		public boolean onCreate() {
			// There is nothing to set up; returning true reports the provider as loaded.
			return true;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The URI and the mode are not examined: every open request gets the one package file
			// read-only, and a missing file surfaces as FileNotFoundException.
			return ParcelFileDescriptor.open(apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return APK_TYPE;
		}

		/**
		 * Query, insert, delete and update are required by ContentProvider but unsupported here;
		 * they return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
