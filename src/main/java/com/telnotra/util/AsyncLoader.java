/*
 * Wraps an Android AsyncTask so that subclasses implement only doInBackground and the optional
 * hooks. The loader shows an indeterminate ProgressDialog before the work starts and dismisses it
 * afterwards. execute creates one inner MyAsyncTask at a time, whose callbacks forward to the
 * outer hooks. The task clears mLoadTask when it finishes or is cancelled, so execute can run
 * again. Exceptions from doInBackground or onPostExecute are logged, and a failed background call
 * yields a null result.
 */
package com.telnotra.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.telnotra.R;

import java.util.concurrent.ExecutionException;

public abstract class AsyncLoader<Params, Progress, Result> {
	
	private static final String tag = Log.getTag(AsyncLoader.class);
	/**
	 * This value is passed to the dialog's setCancelable and defaults to true.
	 */
	protected boolean mCancelable = true;
	protected Context mActivity;
	protected String mMessage;
	/**
	 * When false, no dialog is shown before the work or dismissed after it. Only the (boolean,
	 * Context) constructor changes it.
	 */
	protected boolean needPd = true;

	public AsyncLoader(Activity activity) {
		
		mActivity = activity;
	}

	public AsyncLoader(Activity activity, int msgId) {
		
		mActivity = activity;
		// msgId is a string resource id, which is resolved into mMessage right away.
		mMessage = mActivity.getString(msgId);
	}

	public AsyncLoader(Activity activity, int msgId, boolean cancelable) {
		
		mActivity = activity;
		mCancelable = cancelable;
		mMessage = mActivity.getString(msgId);
	}

	public AsyncLoader(Activity activity, String message) {

		mActivity = activity;
		mMessage = message;
	}

	/**
	 * This constructor leaves mMessage null, so getProgressDialog later falls back to
	 * R.string.loading.
	 */
	public AsyncLoader(Context activity, boolean cancelable) {
		
		mActivity = activity;
		mCancelable = cancelable;
	}
    public AsyncLoader(boolean needProgressDialog,Context activity) {

        mActivity = activity;
        needPd = needProgressDialog;
    }
	protected volatile MyAsyncTask mLoadTask;
	protected volatile ProgressDialog mDialog;

	/**
	 * Calls onCancelled directly here. The AsyncTask's own onCancelled callback later dismisses
	 * the dialog and clears mLoadTask.
	 */
	public final synchronized void cancel(boolean mayInterruptIfRunning) {
		
		if (mLoadTask != null) {
			Log.d(tag, String.format("mLoadTask.cancel(%s)", mayInterruptIfRunning));
			mLoadTask.cancel(mayInterruptIfRunning);
			onCancelled();
		}
	}

	/**
	 * Blocks until the current task finishes, and returns null when no task exists.
	 */
	public final synchronized Result get() throws InterruptedException, ExecutionException {
		
		return mLoadTask != null ? mLoadTask.get() : null;
	}

	public final synchronized boolean isCancelled() {
		
		// An idle loader with no task reports true, so it counts as cancelled.
		return mLoadTask != null ? mLoadTask.isCancelled() : true;
	}

	/**
	 * Builds and shows the dialog on the first call, then returns that same instance until
	 * dismissDialog clears it.
	 */
	public ProgressDialog getProgressDialog() {
		
		if (mDialog == null) {
			if (mMessage == null) {
				mMessage = mActivity.getString(R.string.loading);
			}
			mDialog = new ProgressDialog(mActivity);
			mDialog.setTitle(null);
			mDialog.setMessage(mMessage);
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(mCancelable);
			mDialog.show();
		}

		return mDialog;
	}

	protected void dismissDialog() {
		
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// The field is cleared even if the dialog was not showing, so the next getProgressDialog
		// builds a fresh one.
		mDialog = null;
	}

	public final synchronized void execute(Params... params) {
		
		// A call made while a task exists is ignored, so only one load runs per loader.
		if (mLoadTask == null) {
			mLoadTask = new MyAsyncTask();
			try {
				mLoadTask.execute(params);
			} catch (Exception e) {
				Log.e(tag, e.getMessage(), e);
			}
		}
	}

	protected void onPreExecute() {
		
	}

	protected abstract Result doInBackground(Params... params) ;

	protected void onPostExecute(Result result) {
		
	}
	
	protected void onCancelled() {
		
	}

	protected void onProgressUpdate(Progress... values) {
		
	}

	protected final void publishProgress(Progress... values) {
		
		if (mLoadTask != null) {
			mLoadTask.doPublishProgress(values);
		}
	}

	protected class MyAsyncTask extends AsyncTask<Params, Progress, Result> {
		
		@Override
		protected void onPreExecute() {
			
			AsyncLoader.this.onPreExecute();
			if (needPd) {
				try {
					AsyncLoader.this.getProgressDialog().show();
				} catch (Exception e) {
					Log.w(tag, e.getMessage(), e);
				}
			}
		}

		@Override
		protected Result doInBackground(Params... params) {
			
			// Exceptions are logged and swallowed, so a failure reaches onPostExecute as null.
			Result result = null;
			try {
				result = AsyncLoader.this.doInBackground(params);
			} catch (Exception e) {
				Log.w(tag, e.getMessage(), e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			
			try {
				Log.d(tag, ">> onPostExecute(result) <<");
				if (needPd) {
					AsyncLoader.this.dismissDialog();
				}
				AsyncLoader.this.onPostExecute(result);
			} catch (Exception e) {
				Log.w(tag, e.getMessage(), e);
			} finally {
				synchronized (this) {
					mLoadTask = null;
				}
			}
		}

		@Override
		protected void onCancelled() {
			
			try {
				Log.d(tag, ">> onCancelled() <<");
				if (needPd) {
					AsyncLoader.this.dismissDialog();
				}
				synchronized (this) {
					mLoadTask = null;
				}
			} catch (Exception e) {
				Log.w(tag, e.getMessage(), e);
			}
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			
			// Only the first value is used, and only when it is an Integer, to set the dialog's
			// progress. getProgressDialog creates and shows a dialog if none exists, even when
			// needPd is false.
			if (values != null && values.length > 0) {
				Progress value = values[0];
				if (value instanceof Integer) {
					ProgressDialog dlg= AsyncLoader.this.getProgressDialog();
					int newProgress =  (Integer) value;

					if (newProgress != dlg.getProgress()) {
						
						dlg.setProgress(newProgress);
					}
				}
			}
			AsyncLoader.this.onProgressUpdate(values);
		}

		/**
		 * Exposes AsyncTask's protected publishProgress to the outer publishProgress.
		 */
		protected void doPublishProgress(Progress... values) {
			
			super.publishProgress(values);
		}
	}
}
