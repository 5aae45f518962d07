/*
 * Shows the latest news list: init starts GetNoticeTask, which fetches it through
 * NoticeService.getNoticeMap with action "getNoticeList" and the list URL. onPostExecute shows
 * either the ListView or the empty view, and tapping a row opens NoticeInfoActivity with that
 * row's noticeId. noticeList is shared state: onPostExecute replaces it and onItemClick indexes
 * into it.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.NoticeAdapter;
import com.telnotra.bean.NoticeBean;
import com.telnotra.service.NoticeService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 资讯
 */
public class NoticeActivity extends AbstractActivity implements AdapterView.OnItemClickListener {
	private ListView noticeLv;	// 资讯list
	private NoticeAdapter noticeAdapter;
	/**
	 * Starts empty and is replaced by the fetched list; the adapter gets this same list, so a
	 * tapped position maps to the same entry.
	 */
	private List<NoticeBean> noticeList;
	private Map<String, String> postParams;
	private NoticeService service;
	private RelativeLayout emptyRl;
	private TextView titleTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		init();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		service = new NoticeService();
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("最新资讯");
		
		noticeAdapter = new NoticeAdapter(mContext);
		noticeList = new ArrayList<NoticeBean>();
		postParams = new HashMap<String, String>();
		postParams.put("action", "getNoticeList");
		postParams.put("url", GlobalConstant.GET_NOTICE_LIST.URL);
		emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
		noticeLv = (ListView) findViewById(R.id.noticeLv);
		noticeLv.setOnItemClickListener(this);
		// The adapter is attached to the ListView only after data arrives, so rows cannot be
		// tapped before then.
		new GetNoticeTask(true, mContext).execute(postParams);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row's position in noticeList.
		Intent gIntent = new Intent(mContext, NoticeInfoActivity.class);
		gIntent.putExtra("noticeId", noticeList.get(arg2).getNoticeId());
		startActivity(gIntent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}

	public class GetNoticeTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		private boolean hasException = false;

		public GetNoticeTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			// With no network, null is returned with hasException false, giving the no_data toast
			// and the empty view.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getNoticeMap(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// On CODE_3701 the list is read from "groupMap"; a null or empty list shows the
				// empty view and hides the ListView.
				if (result.get("code").equals(GlobalConstant.GET_NOTICE_LIST.CODE_3701)) {
					noticeList = (List<NoticeBean>) result.get("groupMap");
					if (noticeList == null || noticeList.size() == 0) {
						emptyRl.setVisibility(View.VISIBLE);
						noticeLv.setVisibility(View.GONE);
					} else {
						emptyRl.setVisibility(View.GONE);
						noticeLv.setVisibility(View.VISIBLE);
						noticeAdapter.setList(noticeList);
						noticeLv.setAdapter(noticeAdapter);
					}
				} else if (result.get("code").equals(GlobalConstant.GET_NOTICE_LIST.CODE_3702)) {
					// On CODE_3702 the server message and the empty view are shown, and the
					// ListView's visibility is left as it was; any other code changes nothing.
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					emptyRl.setVisibility(View.VISIBLE);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
				
				// The empty view is shown on every null result, whatever the cause.
				emptyRl.setVisibility(View.VISIBLE);
			}
		}

	}

}
