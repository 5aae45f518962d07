/*
 * Lists activity notices fetched from a web service. init builds the request parameters and starts
 * GetNoticeTask, whose background step calls ActiService.getActivityMap. Its onPostExecute then
 * either fills the adapter or shows the empty view. Tapping a row opens ActiInfoActivity with that
 * row's noticeId, read from noticeList, which the task replaces on success.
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
import com.telnotra.service.ActiService;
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

public class ActiActivity extends AbstractActivity implements
		AdapterView.OnItemClickListener {
	private List<NoticeBean> noticeList;
	private NoticeAdapter noticeAdapter;
	private Map<String, String> postParams;
	private ListView noticeLv;
	private TextView titleTv;
	private ActiService service;
	private RelativeLayout emptyRl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		init();
	}

	public void init() {
		service = new ActiService();
		emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("精彩活动");
		noticeAdapter = new NoticeAdapter(mContext);
		noticeList = new ArrayList<NoticeBean>();
		postParams = new HashMap<String, String>();
		// The "action" and "url" entries form the request that ActiService.getActivityMap receives
		// as params[0].
		postParams.put("action", "getActivityList");
		postParams
				.put("url", GlobalConstant.GET_ACTIVITY_LIST.URL);

		noticeLv = (ListView) findViewById(R.id.noticeLv);
		noticeLv.setOnItemClickListener(this);

		// Passing true for needProgressDialog asks AsyncLoader to show progress while the list
		// loads.
		new GetNoticeTask(true, mContext).execute(postParams);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent gIntent = new Intent(mContext, ActiInfoActivity.class);
		// The tapped position indexes noticeList; the list and the adapter get the same list in
		// onPostExecute.
		gIntent.putExtra("noticeId", noticeList.get(position).getNoticeId());
		startActivity(gIntent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}

	/* 获取活动列表 */
	public class GetNoticeTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Separates a failed call from an offline device, since both return null to onPostExecute.
		 */
		private boolean hasException = false;

		public GetNoticeTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// With no network it returns null without setting hasException, so onPostExecute shows
			// the no_data message.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getActivityMap(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// publishProgress delivers the WSError to onProgressUpdate on the UI thread,
					// which only forwards it to super.
					publishProgress(e);
				}
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// CODE_501 marks success, and the "groupMap" entry then holds the list of
				// NoticeBean.
				if (result.get("code").equals(GlobalConstant.GET_ACTIVITY_LIST.CODE_501)) {
					noticeList = (List<NoticeBean>) result.get("groupMap");
					if (noticeList != null && noticeList.size() != 0) {
						emptyRl.setVisibility(View.GONE);
						noticeLv.setVisibility(View.VISIBLE);
						noticeAdapter.setList(noticeList);
						noticeLv.setAdapter(noticeAdapter);
					} else {
						emptyRl.setVisibility(View.VISIBLE);
						noticeLv.setVisibility(View.GONE);
					}
					// The server message is shown on success as well.
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);
				} else if (result.get("code").equals(GlobalConstant.GET_ACTIVITY_LIST.CODE_502)) {
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);
					emptyRl.setVisibility(View.VISIBLE);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.system_error),
							true);
				} else {
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.no_data), true);
				}
				emptyRl.setVisibility(View.VISIBLE);
			}
		}
	}
}
