/*
 * Collects a contact, a star score and comment text for one product, submits them as an addComment
 * request, then closes the screen. The product id, name and order id come from the launching
 * Intent. The rating listener captures the score as it changes, and the two text fields are read
 * when submit is pressed. The request runs in EvaluateProductTask off the main thread. Its
 * onPostExecute turns the reply code into a toast, passes returned points to the stored
 * customerIntegral on success, and finishes the activity.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.service.CommentsService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EvaluateActivity extends AbstractActivity{

	private TextView	titleTv, productTitleTv;
	private Button		submitBt;
	private EditText	numberEt, contentEt;
	private RatingBar	scoreRb;
	
	private CommentsService service;
	
	/**
	 * Form values staged by validateData and the rating listener, and read when the request map is
	 * built.
	 */
	private String numberStr, scoreStr, contentStr;
	
	private Map<String, String> postParams;
	
	private RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {
		
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Stores the rating as text, so 3.5 stars becomes "3.5". It is written only when the
			// rating changes, so the map gets whatever the last change left here.
			scoreStr = rating + "";
		}
	}; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate);
		init();
	}

	public void init() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("提交评论");
		
		productTitleTv = (TextView) findViewById(R.id.productTitleTv);
		productTitleTv.setText(getIntent().getStringExtra("productName"));
		
		service = new CommentsService();
		
		numberEt = (EditText) findViewById(R.id.numberEt);
		contentEt = (EditText) findViewById(R.id.contentEt);
		scoreRb = (RatingBar) findViewById(R.id.scoreRb);
		scoreRb.setOnRatingBarChangeListener(ratingBarListener);
		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (validateData()) {
					postParams		= new HashMap<String, String>();
					postParams.put("contact", numberStr);
					postParams.put("goodsPoint", scoreStr);
					// Falls back to "-1" when no customer id has been stored.
					postParams.put("customerId", sp.readString("customerId", "-1"));
					postParams.put("productId", getIntent().getStringExtra("productId"));
					postParams.put("commentTitle", getIntent().getStringExtra("productName"));
					postParams.put("orderId", getIntent().getStringExtra("orderId"));
					postParams.put("commentContent", contentStr);
					// The action name and endpoint URL travel in the same map as the form fields
					// and are handed whole to CommentsService.
					postParams.put("action", "addComment");
					postParams.put("url", GlobalConstant.SUBMIT_EVALUATE.URL);
					new EvaluateProductTask(true, mContext).execute(postParams);
				}
			}
		});
	}
	
	/**
	 * Copies the two text fields into numberStr and contentStr, which the click handler reads
	 * right after, and returns true for any input.
	 */
	public boolean validateData() {
		boolean		result		= true;
		
		numberStr	= numberEt.getText().toString();
		contentStr	= contentEt.getText().toString();
		
		return result;
	}
	
	class EvaluateProductTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean	hasException	= false;
		
		public EvaluateProductTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			// With no network nothing is attempted, and null is returned with hasException still
			// false, so onPostExecute shows the no_data message.
			if(NetworkUtils.checkNet(mContext)) {
				try {
					return service.submitEvaluate(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// A service error is passed to onProgressUpdate, which defers to AsyncLoader,
					// and the null return then leads to the system_error toast.
					this.publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				if (result.get("code").equals(GlobalConstant.SUBMIT_EVALUATE.CODE_4401)) {
					// The integral value is parsed and given to sp.addInteger under
					// customerIntegral; a non-numeric value makes Integer.parseInt throw.
					String	integral	= result.get("integral").toString();
					sp.addInteger("customerIntegral", Integer.parseInt(integral));
					// RESULT_OK tells the calling screen the comment was accepted; the 4402 branch
					// leaves the result unset.
					mContext.setResult(RESULT_OK, null);
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				} else if (result.get("code").equals(GlobalConstant.SUBMIT_EVALUATE.CODE_4402)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
			// Only an accepted comment reports RESULT_OK; the screen closes whichever outcome was shown.
			mContext.finish();
		}
	}
}
