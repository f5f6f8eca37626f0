/*
 * Base for the payment tasks: runs a subclass's fetch on the AsyncTask background thread, shows a
 * non-cancelable spinner dialog before it starts, updates its text from publishProgress, and
 * dismisses it on completion or cancellation. onResult is then called on the UI thread with
 * fetch's string, only after a normal finish.
 */
package payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/** 带进度框的异步操作 */
public abstract class ProgressAsyncTask extends
		AsyncTask<String, String, String> {

	/** 页面上下文 */
	protected Context context;

	/** 进度框 */
	protected ProgressDialog progressDialog;

	/** 构造函数 */
	public ProgressAsyncTask(Context ctx) {
		context = ctx;
		// The dialog is created here, so the context passed in must be able to host a dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
	}

	@Override
	protected String doInBackground(String... params) {
		return fetch(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		progressDialog.dismiss();
		onResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);

		// Only the first published string is shown; calls with no values are ignored.
		if (values != null && values.length > 0) {
			progressDialog.setMessage(values[0]);
		}
	}

	/** 发起异步获取结果 */
	protected abstract String fetch(String[] params);

	/** 异步获取结果后执行的回调 */
	protected void onResult(String result) {

	}
}
