/*
 * Lists the signed-in customer's orders. init builds a request with the customerId stored in sp
 * and starts getOrdrTask. The task's onPostExecute fills OrderAdapter or shows the empty view.
 * onRestart reruns the same request. Tapping a row opens OrderInfoActivity with that row's
 * OrderBean in the intent extras.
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
import com.telnotra.adapter.OrderAdapter;
import com.telnotra.bean.OrderBean;
import com.telnotra.service.OrderService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 订单
 *
 */
public class OrderActivity extends AbstractActivity implements AdapterView.OnItemClickListener{

	private ListView orderLv;
	private TextView titleTv;
	private OrderAdapter adapter;
	private RelativeLayout emptyRl;
	private OrderService service;
	private Map<String, String> postParams;
	/**
	 * The same list handed to adapter.setList, so a row position indexes it directly in
	 * onItemClick.
	 */
	private List<OrderBean> orderList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		init();
	}
	/**
	 * 初始化相关参数
	 */
	public void init(){
		service = new OrderService();
		titleTv = (TextView)findViewById(R.id.titleTv);
		titleTv.setText("我的订单");
		orderLv = (ListView)findViewById(R.id.orderLv);
		emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
		adapter = new OrderAdapter(mContext);
		orderLv.setOnItemClickListener(this);
		postParams = new HashMap<String, String>();
		// With no stored customerId, the string -1 is sent as it is.
		postParams.put("customerId", sp.readString("customerId", "-1"));
		postParams.put("action", "getOrderList");
		postParams.put("url", GlobalConstant.GET_ORDER_LIST.URL);
		new getOrdrTask(true, mContext).execute(postParams);
	}
	// 从订单详情返回时重新加载，列表显示取消后的状态
	@Override
	protected void onRestart() {
		super.onRestart();
		new getOrdrTask(true, mContext).execute(postParams);
	}
	/**
	 * 获取订单记录
	 *
	 */
	class getOrdrTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Lets onPostExecute tell a JSON or WSError failure from a null result caused by having no
		 * network.
		 */
		private boolean hasException = false;
		public getOrdrTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}
		
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			Map<String,Object> result = null;
			// With no network, no request is made and the null result leads to the no_data
			// message.
			if(NetworkUtils.checkNet(mContext)){
				try {
					result  = service.getOrderBeanList(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					publishProgress(e);
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if(result != null){
				// Code 601 carries the list under orderMap. The list view is shown and the empty
				// view hidden only when the list has at least one order; an empty list leaves both
				// views as they were.
				if(result.get("code").equals(GlobalConstant.GET_ORDER_LIST.CODE_601)){
					orderList = (List<OrderBean>) result.get("orderMap");
					if(orderList.size() > 0){
						orderLv.setVisibility(View.VISIBLE);
						emptyRl.setVisibility(View.GONE);
					}
					adapter.setList(orderList);
					// The adapter is set again on each load, so a reload from onRestart replaces
					// the rows.
					orderLv.setAdapter(adapter);
				}else if(result.get("code").equals(GlobalConstant.GET_ORDER_LIST.CODE_602)){
					// Code 602 shows the server message and the empty view, but does not hide the
					// list view.
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					emptyRl.setVisibility(View.VISIBLE);
				}
			}else{
				if(hasException){
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
				// Runs after either toast, so a null result always shows the empty view.
				emptyRl.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext,OrderInfoActivity.class);
		Bundle bundle = new Bundle();
		// OrderInfoActivity receives the bean under the key orderBean.
		bundle.putSerializable("orderBean", orderList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}
}
