package in.reddy.raj.lib.bgtask;

import android.content.Context;
import android.os.AsyncTask;

import in.reddy.raj.lib.listener.ProcessCancelListener;
import in.reddy.raj.lib.util.ProgressDialogBox;

/**
 * Runs a BackgroundThread's runTask off the UI thread and hands its result to taskCompleted on the
 * UI thread. A non-null message is shown in a progress dialog while the task runs; cancelling that
 * dialog cancels the task.
 */
public class BackgroundTask extends AsyncTask<Void, Void, Object> implements ProcessCancelListener {

	private Context context;
	private BackgroundThread backgroundThread;
	private String message;

	public BackgroundTask(Context context, BackgroundThread backgroundThread, String message) {
		this.context = context;
		this.backgroundThread = backgroundThread;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		if (message != null) {
			ProgressDialogBox.show(context, this, message);
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		return backgroundThread.runTask();
	}

	@Override
	protected void onPostExecute(Object result) {
		ProgressDialogBox.close();
		backgroundThread.taskCompleted(result);
	}

	@Override
	public void processCanceled() {
		cancel(true);
	}
}
