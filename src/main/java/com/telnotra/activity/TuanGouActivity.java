/*
 * Shows the group-buy product list. init requests the list once through LoadTuanProductTask, which
 * calls TuanGouService.getTuanGouList off the UI thread. On a CODE_2301 reply the task replaces
 * tuanBeanList and binds it to the ListView through a new TuanItemAdapter. Tapping a row opens
 * TuanInfoActivity with that row's tuanProductId. The click handler indexes tuanBeanList by the
 * tapped position, so it has to be the same list the adapter holds.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.TuanItemAdapter;
import com.telnotra.bean.TuanItemBean;
import com.telnotra.service.TuanGouService;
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

public class TuanGouActivity extends AbstractActivity implements AdapterView.OnItemClickListener{

	/***************************变量成员***************************/
	
	private ListView tuanGouLv;          //团购主页列表
	private List<TuanItemBean> tuanBeanList;
	private TuanGouService service;
	private TextView titleTv;
	private TuanItemAdapter tuanAdapter;
	/**************************重写的方法*************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou);
		init();
	}

	/**************************自定义方法*************************/
	
	public void init(){
		service = new TuanGouService();
		// Starts empty so the field is never null before the load. The ListView has no adapter
		// until a successful reply, so no row can be tapped before then.
		tuanBeanList = new ArrayList<TuanItemBean>();
		tuanGouLv = (ListView)findViewById(R.id.tuanGouLv);
		tuanGouLv.setOnItemClickListener(this);
		titleTv = (TextView)findViewById(R.id.titleTv);
		titleTv.setText("数农商城团购");
		Map<String,String> postParams = new HashMap<String, String>();
		postParams.put("action", "getTuanList");
		postParams.put("url", GlobalConstant.GET_TUAN_LIST.URL);
		// This is the only request for the list in this class; the screen does not refresh after
		// onCreate.
		new LoadTuanProductTask(true, mContext).execute(postParams);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext,TuanInfoActivity.class);
		// position indexes tuanBeanList directly because that same list was handed to the adapter
		// on load. For example, tapping the third row reads element 2.
		intent.putExtra("tuanProductId", tuanBeanList.get(position).getTuanProductId());
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}
	
	/**************************内部类*****************************/
	class LoadTuanProductTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>>{
		private boolean hasException = false;
		public LoadTuanProductTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// With no network this returns null and leaves hasException false, so the no_data
			// toast is shown.
			if(NetworkUtils.checkNet(mContext)){
				try {
					return service.getTuanGouList(params[0]);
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
			if (null != result) {
				if (result.get("code").equals(GlobalConstant.GET_TUAN_LIST.CODE_2301)) {
					// The unchecked cast relies on the service storing a List of TuanItemBean
					// under "tuanMap". Reassigning the field keeps onItemClick in step with the
					// rows now shown.
					tuanBeanList = (List<TuanItemBean>)result.get("tuanMap");
					// A fresh adapter is built on each successful load rather than updating an
					// existing one.
					tuanAdapter = new TuanItemAdapter(mContext);
					tuanAdapter.setList(tuanBeanList);
					tuanGouLv.setAdapter(tuanAdapter);
				} else if (result.get("code").equals(GlobalConstant.GET_TUAN_LIST.CODE_2302)) {
					ToastUtils.showToast(mContext,result.get("message").toString(), true);
				} 
			} else{
				// hasException tells a failed call (system_error) apart from no network (no_data).
				if(hasException){
					ToastUtils.showToast(mContext,getResources().getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext,getResources().getString(R.string.no_data), true);
				}
			}
		}
	}
	

}
