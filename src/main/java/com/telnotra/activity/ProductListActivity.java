/*
 * Shows a paged product list for a group or keyword search, fetched through ProductItemService on
 * a background GetProductTask. init builds one shared parameter map and requests page 1. Each sort
 * button clears the list, resets to page 1, changes orderby and starts a new task. The scroll
 * listener asks for the next page when the footer is reached while idle. Each task records itself
 * as the latest when constructed, and results from any earlier task are ignored. Results are
 * appended to productList, and the footer and scroll listener are attached again whenever a result
 * lands in an empty list.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.ProductItemAdapter;
import com.telnotra.bean.ProductGroup;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.service.ProductItemService;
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

public class ProductListActivity extends AbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Button backBt,homeBt,priceBt,sellNumberBt,renqiBt;
	private TextView titleTv;
	private ListView productLv;
	/**
	 * Only the parity of priceCount is read, to choose the arrow image on the price button.
	 */
	private int priceCount,sellNumberCount,renqiCount;
	
	private List<ProductItemBean> productList;
	private ProductItemAdapter productItemAdapter;
	private ProductItemService productService;
	
	
	private RelativeLayout emptyRl;
	private Intent intent;
	
	/**
	 * currentPage is the last page requested; lastPage starts at 5 and is replaced by the page
	 * count from each successful response.
	 */
	private int currentPage = 1;  
    private int lastPage = 5;   
	/**
	 * One map is reused for every request, so a sort or page change edits it in place; a task
	 * still running sees later edits, so only the last task's result is shown.
	 */
	private Map<String,String> postParams;
	private ProductGroup bean;
	private String productName;
	
	private LinearLayout loadingLayout;
	private GetProductTask mLastTask;// 最后发出的请求, 之前请求的结果作废
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void init(){
		intent = getIntent();
		emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
		
		productName = intent.getStringExtra("productName");
		// The productGroup extra may be absent; with no bean the title and back text stay as in
		// the layout, and groupId is sent as an empty string.
		bean = (ProductGroup)getIntent().getExtras().get("productGroup");
		backBt = (Button) findViewById(R.id.backBt);
		backBt.setOnClickListener(this);
		homeBt = (Button) findViewById(R.id.homeBt);
		homeBt.setOnClickListener(this);
		homeBt.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.titleTv);
		if(bean != null){
			backBt.setVisibility(View.VISIBLE);
			backBt.setText(bean.getParentGroupName());
			titleTv.setText(bean.getGroupName());
		}
		priceBt = (Button) findViewById(R.id.sort_button_left);
		sellNumberBt = (Button) findViewById(R.id.sort_button_middle);
		renqiBt = (Button) findViewById(R.id.sort_button_right);
		priceBt.setOnClickListener(this);
		sellNumberBt.setOnClickListener(this);
		renqiBt.setOnClickListener(this);
		
		productService = new ProductItemService();
		productItemAdapter = new ProductItemAdapter(mContext);
		
		productList = new ArrayList<ProductItemBean>();
		postParams = new HashMap<String, String>();
		
		// The request starts at page 1 with orderby 0 until a sort button is pressed; keywords
		// come from the productName extra and are null if that extra is missing.
		postParams.put("count", String.valueOf(GlobalConstant.DISPLAY_NUM_PHONE));
		postParams.put("page", String.valueOf(currentPage));
		postParams.put("action","getProductList");
		postParams.put("url", GlobalConstant.GET_PRODUCT_LIST.URL);
		postParams.put("groupId",bean!=null?bean.getGroupId():"");
		postParams.put("keywords",productName);
		postParams.put("orderby", "0");
		postParams.put("customerId", sp.readString("customerId", ""));
		
		productLv = (ListView) findViewById(R.id.productLv);
		productLv.setOnItemClickListener(this);
		// The footer row shown under the list while more pages may load; it is added in
		// onPostExecute, not here.
		loadingLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.product_footer_view, null);
		
		// The first load shows a progress dialog; page loads started by scrolling pass false
		// instead.
		new GetProductTask(true,mContext).execute(postParams);
	}
	
	public class GetProductTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		/**
		 * Set when the service threw, so onPostExecute can tell a failure from a missing network,
		 * which also yields a null map.
		 */
		private boolean hasException = false;
		
		public GetProductTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
			// Registering in the constructor means the most recently created task wins, even
			// before it has been executed.
			mLastTask = this;
		}
	
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
	
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			Map<String, Object> productMap = null;
			// With no network the request is skipped and null is returned, which onPostExecute
			// reports as no data.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					productMap = productService.getProductBeanMap(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError is handed to onProgressUpdate on the UI thread, which here only
					// defers to AsyncLoader.
					this.publishProgress(e);
				}
			}
			return productMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> productMap) {
			if (this != mLastTask) return;// 排序后才到的旧页不再填入列表
			if (productMap != null) {
				// CODE_401 carries a product list and CODE_402 carries a message to show; any
				// other code changes nothing on screen.
				if(productMap.get("code").equals(GlobalConstant.GET_PRODUCT_LIST.CODE_401)){
					List<ProductItemBean> productItemList = (List<ProductItemBean>) productMap.get("productMap");
					// An empty page leaves the list and the empty view as they were.
					if(productItemList.size()>0){
						productLv.setVisibility(View.VISIBLE);
						emptyRl.setVisibility(View.GONE);
					}
					//获取最大页数
					int count = Integer.parseInt(productMap.get("count").toString());
					// Ceiling division of the total count by the page size: with a page size of
					// 10, a count of 23 gives 2 remainder 3, so lastPage becomes 3.
					lastPage = count%GlobalConstant.DISPLAY_NUM_PHONE == 0?count/GlobalConstant.DISPLAY_NUM_PHONE:count/GlobalConstant.DISPLAY_NUM_PHONE +1;
				
					// An empty productList means a first page or the first page after a sort, so
					// the footer, adapter and scroll listener are set up again, since onScroll may
					// have removed the footer and listener earlier.
					if(productList.size() == 0){
						productList.addAll(productItemList);
						productItemAdapter.setList(productList);
						productLv.removeFooterView(loadingLayout);// 重新排序时不重复添加
						productLv.addFooterView(loadingLayout,null,true);
						productLv.setAdapter(productItemAdapter);
						productLv.setOnScrollListener(scrollListener);
						
					}else{
						// Later pages are appended to the same list, which is handed to the
						// adapter again.
						productList.addAll(productItemList);
						productItemAdapter.setList(productList);
					}
				} else if(productMap.get("code").equals(GlobalConstant.GET_PRODUCT_LIST.CODE_402)){
					ToastUtils.showToast(mContext, productMap.get( "message").toString(), true);
					emptyRl.setVisibility(View.VISIBLE);
				}
			} else if (hasException) {
				ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				emptyRl.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				emptyRl.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Uses the ListView's wrapped adapter so positions line up with the footer; tapping the
		// footer itself gives no product and is ignored.
		ProductItemBean bean = (ProductItemBean) productLv.getAdapter().getItem(arg2);  
		if(bean == null) return;// 点到底部的加载栏
		Intent intent = new Intent(mContext,ProductInfoActivity.class);
		intent.putExtra("productId", bean.getProductId());
		mContext.startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter,R.anim.alpha_exit);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backBt:
			finish();
			break;
		case R.id.sort_button_left:
			priceCount++;
			sellNumberBt.setBackgroundResource(R.drawable.android_sort);
			renqiBt.setBackgroundResource(R.drawable.android_sort);
			// Odd press counts show the up arrow and even ones the down arrow. The tag is then
			// read and flipped below: on the first press it is up, so orderby 4 is sent; on the
			// second it is down, so orderby 3 is sent.
			if(priceCount%2 == 1){
				priceBt.setBackgroundResource(R.drawable.up);
				priceBt.setTag("up");
			}else{
				priceBt.setBackgroundResource(R.drawable.down);
				priceBt.setTag("down");
			}
			// Clearing the list makes the next onPostExecute treat the result as a first page, and
			// the new task becomes the latest, so a page still loading for the old order is
			// dropped.
			productList.clear();
			currentPage = 1;
			postParams.put("page", String.valueOf(currentPage));
			if(priceBt.getTag().equals("up")){
				postParams.put("orderby", "4");
				priceBt.setTag("down");
			}else{
				postParams.put("orderby", "3");
				priceBt.setTag("up");
			}
			new GetProductTask(true,mContext).execute(postParams);
			break;
		case R.id.sort_button_middle:
			sellNumberCount++;
			priceBt.setBackgroundResource(R.drawable.android_sort);
			renqiBt.setBackgroundResource(R.drawable.android_sort);
			sellNumberBt.setBackgroundResource(R.drawable.android_sort_pressed);
			productList.clear();
			currentPage = 1;
			postParams.put("page", String.valueOf(currentPage));
			// The middle and right buttons always send fixed orders, 8 and 6, and keep their
			// pressed look on each press.
			postParams.put("orderby", "8");
			new GetProductTask(true,mContext).execute(postParams);
			break;
		case R.id.sort_button_right:
			renqiCount++;
			sellNumberBt.setBackgroundResource(R.drawable.android_sort);
			priceBt.setBackgroundResource(R.drawable.android_sort);
			renqiBt.setBackgroundResource(R.drawable.android_sort_pressed);
			productList.clear();
			currentPage = 1;
			postParams.put("page", String.valueOf(currentPage));
			postParams.put("orderby", "6");
			new GetProductTask(true,mContext).execute(postParams);
			break;
		}
	}
	

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 获取最后一个完全显示的ItemPosition
            if (view.getLastVisiblePosition() == (view.getCount() - 1) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
                // 加载数据 	
            	postParams.put("url", GlobalConstant.GET_PRODUCT_LIST.URL);
            	// ListView's count includes the footer row, so the last visible position equals
            	// count minus one when the footer is on screen; a next page is requested only
            	// while currentPage is below lastPage.
            	if(lastPage > currentPage){
            		currentPage++;
            		// Only keywords and page are rewritten in the shared map; orderby and groupId
            		// keep whatever init or the last sort set.
            		postParams.put("keywords",productName);
            		postParams.put("page", String.valueOf(currentPage));
            		new GetProductTask(false,mContext).execute(postParams);
            	} else {
            		ToastUtils.showToast(mContext, getResources().getString(R.string.last_page),true);
            	}
            }
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Drops the footer and stops paging once the adapter holds 200 or more items, holds a
			// count that is not a multiple of the page size, is empty, or the last page has been
			// reached. onPostExecute attaches both again after a sort.
			if(productItemAdapter.getCount()>=200 || productItemAdapter.getCount()%GlobalConstant.DISPLAY_NUM_PHONE>0 || productItemAdapter.getCount() == 0 || lastPage <= currentPage){
				productLv.removeFooterView(loadingLayout);
				productLv.setOnScrollListener(null);
			}
		}
	};
}
