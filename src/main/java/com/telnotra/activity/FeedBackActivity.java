/*
 * Lets the user send feedback with a contact, title, type and content as a submitFeedBack request.
 * The type spinner shows labels from FEEDBACK_TYPE, while onItemSelected stores the value at the
 * same index of FEEDBACK_VALUE, so the two arrays must line up. Pressing submit reads the text
 * fields, requires a non-blank contact, builds the request map and runs SubmitFeedBackTask. That
 * task's onPostExecute reports the reply code or failure as a toast, and the screen stays open
 * afterwards.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.telnotra.R;
import com.telnotra.service.FeedBackService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FeedBackActivity extends AbstractActivity implements
		AdapterView.OnItemSelectedListener {
	private FeedBackService	service;

	private EditText	numberEt, titleEt, contentEt;
	private Spinner		typeSp;
	private Button		submitBt;

	/**
	 * typeStr is set only by onItemSelected; the other three are refreshed from the text fields on
	 * each submit.
	 */
	private String numberStr, contentStr, typeStr, titleStr;

	private Map<String, String>	postParams;
	
	private ArrayAdapter<String>	typeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		init();
	}

	public void init() {
		service = new FeedBackService();
		numberEt = (EditText) findViewById(R.id.numberEt);
		contentEt = (EditText) findViewById(R.id.contentEt);
		titleEt = (EditText) findViewById(R.id.titleEt);
		typeSp = (Spinner) findViewById(R.id.typeSp);
		typeAdapter = new ArrayAdapter<String>(
				mContext,
				android.R.layout.simple_spinner_item,
				GlobalConstant.FEEDBACK_TYPE);	
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSp.setAdapter(typeAdapter);
		typeSp.setOnItemSelectedListener(this);

		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateData()) {
					postParams = new HashMap<String, String>();
					postParams.put("number", numberStr);
					postParams.put("title", titleStr);
					postParams.put("type", typeStr);
					postParams.put("content", contentStr);
					// Sends an empty string when no customer id has been stored.
					postParams.put("customerId", sp.readString("customerId", ""));
					postParams.put("action", "submitFeedBack");
					postParams.put("url", GlobalConstant.SUBMIT_FEEDBACK.URL);
					new SubmitFeedBackTask(true, mContext).execute(postParams);
				}
			}
		});
	}

	/**
	 * Copies all three text fields before checking, so the values are fresh even when validation
	 * fails. Only the contact is required; title and content may be empty.
	 */
	public boolean validateData() {
		boolean result = true;

		numberStr = numberEt.getText().toString();
		contentStr = contentEt.getText().toString();
		titleStr = titleEt.getText().toString();

		if(!StringUtils.isNotBlankAndEmpty(numberStr)) {
			ToastUtils.showToast(mContext, "联系方式不能为空", true);
			result = false;
		}

		return result;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps the chosen row to its submit value, with position indexing FEEDBACK_VALUE directly.
		typeStr = GlobalConstant.FEEDBACK_VALUE[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public class SubmitFeedBackTask
	extends
	AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;

		public SubmitFeedBackTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// Without network the task returns null with hasException false, which yields the
			// no_data toast.
			if(NetworkUtils.checkNet(mContext)) {
				try {
					return service.submitFeedBack(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The error goes to onProgressUpdate, which defers to AsyncLoader, before the
					// null return triggers the system_error toast.
					this.publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Codes 1201 and 1202 both show the server message and differ only in the toast
				// flag; any other code shows nothing.
				if (result.get("code").equals(GlobalConstant.SUBMIT_FEEDBACK.CODE_1201)) {
					ToastUtils.showToast(mContext, result.get("message").toString(),
							false);
				} else if (result.get("code").equals(GlobalConstant.SUBMIT_FEEDBACK.CODE_1202)) {
					ToastUtils.showToast(mContext, result.get("message").toString(),
							true);
				}
			} else {
				if (hasException)
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.system_error), true);
				else
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.no_data), true);
			}
		}
	}
}
