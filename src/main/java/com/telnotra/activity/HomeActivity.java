/*
 * Builds the home screen: it wires click handlers, loads three galleries (recommended products,
 * band adverts, product groups) from one background request, and opens search, sign-in, notice,
 * activity, group-purchase, barcode and product screens on taps. init, called from onCreate,
 * starts GetProductTask, whose onPostExecute fills the three list fields that onItemClick later
 * indexes by position. onResume sets the sign button's label and starts a thread that advances
 * bandGa every 5 seconds through mHandler; onPause interrupts it. Sign-in goes through login
 * (request 10002) when customerId is "-1", then through the calendar screen (request 10004), whose
 * returned date is stored under "sign_date".
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telnotra.R;
import com.telnotra.adapter.HomeAdvertiseAdapter;
import com.telnotra.adapter.HomeGroupAdapter;
import com.telnotra.adapter.HomeRecommendAdapter;
import com.telnotra.bean.AdvertiseBean;
import com.telnotra.bean.ProductGroup;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.service.ProductItemService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.UpdateManager;
import com.telnotra.util.WSError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidpn.client.ServiceManager;
import org.json.JSONException;

/**
 * The activity is its own listener for both clicks and gallery item taps, so every view wired in
 * init reports to onClick or onItemClick here.
 */
public class HomeActivity extends AbstractActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private RelativeLayout recommendRl, cataRl, noticeRl, informarionRl;
	private FrameLayout recommendFl, cataFl;
	private LinearLayout scanLl;
	private Button searchBt,signBt;
	private AutoCompleteTextView act;
	private Gallery recommendGa, cataGa, bandGa;
	private ProgressBar recommendPb, bandPb, cataPb;
	
	private ProductItemService productService;
	
	 /**
	  * Formatted once in init, so onResume passes the same date on every resume for the life of
	  * this activity instance.
	  */
	 private String today;
	/**
	 * These three lists stay null until GetProductTask gets CODE_1001; onItemClick reads them by
	 * gallery position.
	 */
	private List<ProductItemBean> favorableProductList = null;
	private List<AdvertiseBean> bandList = null;
	private List<ProductGroup> groupList = null;

	/**
	 * Holds the "action" and "url" entries that GetProductTask receives as params[0].
	 */
	private Map<String, String> postParams;
	
	/**
	 * Written by the rotation thread: the band position it read, then the next one it sends to
	 * mHandler.
	 */
	private int curPos = 0;
	// 自定是否监听线程
	private boolean isRun = false;
	// 当前的轮播线程，暂停时中断它
	private Thread mRotateThread;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		init();
		
		UpdateManager manager = new UpdateManager(mContext);
		// The update check is skipped once "hasCheckUpdate" reads "1"; the manager is created
		// either way.
		if(!sp.readString("hasCheckUpdate", "0").equals("1")){
			manager.checkUpdate();
		}
		// The notification service is set up and started on each onCreate, after the screen is
		// built.
		ServiceManager serviceManager = ServiceManager.getInstantce(mContext);
		serviceManager.setNotificationIcon(R.drawable.notification);
        serviceManager.startService();
	}

	public void init() {
		today = sdf.format(Calendar.getInstance().getTime()); 
		productService = new ProductItemService();
		recommendRl = (RelativeLayout) findViewById(R.id.recommendRl);
		recommendRl.setOnClickListener(this);
		cataRl = (RelativeLayout) findViewById(R.id.cataRl);
		cataRl.setOnClickListener(this);
		recommendPb = (ProgressBar) findViewById(R.id.recommendPb);
		bandPb = (ProgressBar) findViewById(R.id.bandPb);
		cataPb = (ProgressBar) findViewById(R.id.cataPb);
		scanLl = (LinearLayout) findViewById(R.id.search_barcode_btn);
		scanLl.setOnClickListener(this);
		noticeRl = (RelativeLayout) findViewById(R.id.noticeRl);
		noticeRl.setOnClickListener(this);
		informarionRl = (RelativeLayout) findViewById(R.id.informarionRl);
		informarionRl.setOnClickListener(this);
		findViewById(R.id.groupPurchaseId).setOnClickListener(this);
		cataFl = (FrameLayout) findViewById(R.id.cataFl);
		recommendFl = (FrameLayout) findViewById(R.id.recommendFl);
		act = (AutoCompleteTextView) findViewById(R.id.searchContent);
		searchBt = (Button) findViewById(R.id.searchBt);
		searchBt.setOnClickListener(this);
		signBt=(Button) findViewById(R.id.homeBt);
		// Only visibility and the listener are set here; onResume sets the label.
		signBt.setVisibility(View.VISIBLE);
		signBt.setOnClickListener(this);
		recommendGa = (Gallery) findViewById(R.id.recommendGa);
		recommendGa.setOnItemClickListener(this);
		cataGa = (Gallery) findViewById(R.id.cataGa);
		cataGa.setOnItemClickListener(this);
		bandGa = (Gallery) findViewById(R.id.bandGa);
		bandGa.setOnItemClickListener(this);
		
		postParams = new HashMap<String, String>();
		postParams.put("action", "getNewProductList");
		postParams.put("url",GlobalConstant.GET_NEWPRODUCT_LIST.URL);
		// The first constructor argument is false, so the product load starts without a progress
		// dialog.
		new GetProductTask(false,mContext).execute(postParams);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBt:
			String productName = act.getText().toString();
			Intent sIntent = new Intent();
			sIntent.setClass(mContext, ProductListActivity.class);
			sIntent.putExtra("productName", productName);
			startActivity(sIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.homeBt:
			// "-1" is also the fallback passed in, so an absent customerId is treated like a
			// logged-out user and goes through login before sign().
			if(sp.readString("customerId", "-1").equals("-1")){
		    	Intent signIntent=new Intent();
		    	signIntent.setClass(mContext,LoginActivity.class);
			    signIntent.putExtra("login_order",true);
			    startActivityForResult(signIntent,10002);
			    overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		    }else{
		    	sign();
		    }
			break;
		case R.id.recommendRl:
			// isShown is false when the frame or any ancestor is hidden, so this toggle flips
			// between GONE and VISIBLE on each tap while the parent is visible.
			if (recommendFl.isShown()) {
				recommendFl.setVisibility(View.GONE);
			} else {
				recommendFl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.cataRl:
			if (cataFl.isShown()) {
				cataFl.setVisibility(View.GONE);
			} else {
				cataFl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.noticeRl:
			Intent nIntent = new Intent(mContext, NoticeActivity.class);
			startActivity(nIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.informarionRl:
			Intent infoIntent = new Intent(mContext, ActiActivity.class);
			startActivity(infoIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.groupPurchaseId:
			startActivity(new Intent(mContext, TuanGouActivity.class));
			break;
		case R.id.search_barcode_btn:
			Intent scanIntent = new Intent(mContext, BarcodeRecordActivity.class);
			startActivity(scanIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		}
	}
	
	/**
	 * Starts the calendar with request 10004; onActivityResult stores the date it returns.
	 */
	public void sign() {
        Intent intent = new Intent();
        intent.setClass(mContext, TelnotraCalendarActivity.class);
        startActivityForResult(intent, 10004);
        overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes straight into the list that was handed to that gallery's adapter in
		// onPostExecute.
		if (parent.getId() == R.id.cataGa) {
			Intent intent = new Intent(mContext, CatagoryActivity.class);
			intent.putExtra("productGroup", groupList.get(position));
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		} else if (parent.getId() == R.id.recommendGa) {
			Intent intent = new Intent(mContext, ProductInfoActivity.class);
			intent.putExtra("productId", favorableProductList.get(position).getProductId());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		} else if (parent.getId() == R.id.bandGa) {
			Intent intent = new Intent(mContext, ProductInfoActivity.class);
			intent.putExtra("productId", bandList.get(position).getProductId());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, so backing out of login does not open the
		// calendar.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case 10002:
				sign();
				break;
			case 10004:
		    	// Request 10004 is the calendar screen started by sign(). Its RESULT_OK intent carries
		    	// today's date as "sign_date".
		    	String date = data.getStringExtra("sign_date");
		    	sp.addString("sign_date",date);
		    	break;
		    default:
		    	break;
			}
		}
	}
	
	 protected void onResume() {
	      super.onResume();
	      if(sp.readString("customerId", "-1").equals("-1")){
	    	  signBt.setText("未签到");
	      }else{
	    	  // The label reflects dmi.isSignToday for the stored customer and the today value
	    	  // from init.
	    	  boolean isSign=dmi.isSignToday(sp.readString("customerId", "-1"),today);
	    	  if(isSign){
	    		  signBt.setText("已签到");
	    	  }else{
	    		  signBt.setText("未签到");
	    	  }
	      }
	      // isRun must be true before start, or the loop in mRunnable exits at once; a fresh
	      // thread is made on each resume.
	      isRun = true;
	      mRotateThread = new Thread(mRunnable);
	      mRotateThread.start();
		}

	 protected void onPause() {
	      super.onPause();
	      isRun = false;
	      // The interrupt wakes the thread from Thread.sleep, and the catch in mRunnable returns.
	      mRotateThread.interrupt();
		}
	 
	protected void onStop() {
	      super.onStop();
	      // Only the flag is cleared here; the thread was already interrupted in onPause.
	      isRun = false;
	}
	 
	/**
	 * Background rotation for the band gallery: every 5 seconds it advances one item and wraps to
	 * 0 after the last. onPause interrupts it, which ends it, so a quick resume does not leave it
	 * running beside the new thread that onResume starts. That thread reads bandGa off the UI
	 * thread and hands the new position to mHandler, which applies it on the main thread.
	 */
	public Runnable mRunnable = new Runnable() {
	         public void run() {
	             while (isRun) {
	                 try {
	                     // The position is read before the 5-second sleep, so the next step counts
	                     // from where the gallery stood when the wait began.
	                     curPos = bandGa.getSelectedItemPosition();
	                     Thread.sleep(5000);
	                 } catch (InterruptedException e) {
	                     return;// 已暂停，结束这个线程
	                 }
	                 curPos++;
	                 // Wraps after the last item: with 5 items, position 4 becomes 5, which
	                 // exceeds 4, so curPos resets to 0.
	                 if (curPos > ((bandGa != null) ? (bandGa.getCount() - 1) : 0)) {
	                     curPos = 0;
	                 }
	                 // Only arg1 is set; handleMessage reads no what code.
	                 Message msg = new Message();
	                 msg.arg1 = curPos;
	                 mHandler.sendMessage(msg);
	             }
	         }
	     };
	 
	/**
	 * Created at field initialization on the main thread, so handleMessage runs there and may
	 * touch bandGa.
	 */
	public Handler mHandler = new Handler() {
         public void handleMessage(Message msg) {
             if (msg != null) {
                 bandGa.setSelection(msg.arg1);
             }
         };
    };
    
    /**
     * Runs the product request off the main thread; its type arguments are the request map, the
     * WSError used for progress, and the result map.
     */
    public class GetProductTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
    	/**
    	 * Separates a failed call (system_error toast) from an empty or offline one (no_data
    	 * toast) when the result is null.
    	 */
    	private boolean hasException=false;
    	
		public GetProductTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
	    protected void onProgressUpdate(WSError... values) {
	        super.onProgressUpdate(values);
	    }
		
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
	    	Map<String, Object> map=null;
	    	// Without a network the task returns null while hasException stays false, which leads
	    	// to the no_data toast.
	    	if (NetworkUtils.checkNet(mContext)) {
	    		try {
					map=productService.getNewProductBeanMap(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The error is handed to onProgressUpdate and map stays null, so onPostExecute
					// sees null with hasException set.
					publishProgress(e);
				}
			} else {
				return null;
			}
	    	return map;
		}
		
		protected void onPostExecute(Map<String, Object> result) {
			Object code;
			if(result!=null){
				code=result.get("code");
				// Codes other than CODE_1001 and CODE_1002 leave the screen as it is, progress
				// bars included.
				if(code.equals(GlobalConstant.GET_NEWPRODUCT_LIST.CODE_1001)){
					
					// The progress bars are hidden only on success.
					recommendPb.setVisibility(View.GONE);
					bandPb.setVisibility(View.GONE);
					cataPb.setVisibility(View.GONE);
					
					favorableProductList=(List<ProductItemBean>)result.get("favorableProductMap");
					HomeRecommendAdapter recommendAdapter = new HomeRecommendAdapter(mContext);
					recommendAdapter.setList(favorableProductList);
					recommendGa.setAdapter(recommendAdapter);
					// Each gallery opens on its middle item: with 7 items, 7 / 2 = 3.
					recommendGa.setSelection(recommendGa.getCount() / 2);

					// The "newProductMap" entry fills the band gallery, which the rotation thread
					// cycles.
					bandList = (List<AdvertiseBean>)result.get("newProductMap");
					HomeAdvertiseAdapter bandAdapter = new HomeAdvertiseAdapter(mContext);
					bandAdapter.setList(bandList);
					bandGa.setAdapter(bandAdapter);
					bandGa.setSelection(bandGa.getCount() / 2);
					
					groupList=(List<ProductGroup>)result.get("group");
					HomeGroupAdapter groupAdapter = new HomeGroupAdapter(mContext);
					groupAdapter.setList(groupList);
					cataGa.setAdapter(groupAdapter);
					cataGa.setSelection(cataGa.getCount() / 2);
				
				} else if(code.equals(GlobalConstant.GET_NEWPRODUCT_LIST.CODE_1002)){
					// The message comes from the result's "message" entry.
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			}else{
				if(hasException){
					ToastUtils.showToast(mContext,getResources().getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext,getResources().getString(R.string.no_data),true);
				}
			}
		}
	}
    
    
}
