/*
 * Lets a customer exchange points, or sign-in coins if VIP, for a coupon. init reads the stored
 * balances, exchange scale and VIP flag through sp, shows the balance, wires both buttons and then
 * starts GetCouponTypeTask. That task adds one radio button per coupon type, and myCheckListener
 * maps the checked button back to currentBean while keeping only one button checked. A button
 * click checks the balance and starts ExChangeTask with postParams. On success ExChangeTask stores
 * the new balance, redraws the text and clears the selection, using exchangeType to know which
 * balance the server returned.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.CouponBean;
import com.telnotra.service.CouponService;
import com.telnotra.service.IntegralService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IntegralActivity extends AbstractActivity{
	private TextView titleTv;
	private TextView emptyTv;
	private LinearLayout couponTypeLl;
	private Map<String, String> loadParams;
	private Map<String, String> postParams;
	private IntegralService service;
	private CouponService couponService;
	private TextView integralTv;
	private Button integralExchangeBt;
	private Button signCoinExchangeBt;
	private int integral = 0;
	private int signCoin = 0;
	private int isVip = 0;
	/**
	 * Divisor used to split the point total into coin units, parsed from the stored
	 * "exchangeScale" string with "1" as the default.
	 */
	private float scale = 0;
	/**
	 * Filled by GetCouponTypeTask, and index i holds the bean for the radio button tagged 1000+i.
	 */
	private List<CouponBean> couponTypeList;
	/**
	 * Null until a radio button changes state, and set back to null after a successful exchange,
	 * so the buttons demand a new choice.
	 */
	private CouponBean currentBean = null;
	/**
	 * Written by a button just before ExChangeTask starts, so that onPostExecute knows whether to
	 * read "signCoin" or "integral" from the reply.
	 */
	private String exchangeType = "";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		init();
	}
	
	public void init(){
		service = new IntegralService();
		couponService = new CouponService();
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("兑换优惠劵");
		emptyTv = (TextView) findViewById(R.id.emptyTv);
		couponTypeLl = (LinearLayout) findViewById(R.id.couponTypeLl);
		loadParams = new HashMap<String, String>();
		// A missing stored customer id is sent as "-1".
		loadParams.put("customerId", sp.readString("customerId", "-1"));
		loadParams.put("action", "exchangeIntegralList");
		// The action and url travel in the same map that is handed to the service call.
		loadParams.put("url", GlobalConstant.GET_COUPON_TYPE.URL);
		postParams = new HashMap<String, String>();
		postParams.put("customerId", sp.readString("customerId", "-1"));
		postParams.put("action", "exchangeIntegral");
		postParams.put("url", GlobalConstant.EXCHANGE_INTEGRAL.URL);
		integralTv = (TextView) findViewById(R.id.integralTv);
		integral = sp.readInteger("customerIntegral", 0);
		signCoin = sp.readInteger("customerSigncoin", 0);
		String scaleStr = sp.readString("exchangeScale", "1");
		scale = Float.parseFloat(scaleStr);
		isVip = sp.readInteger("isVip", 0);
		// The point total is shown as gold, silver and copper coins, with the float remainder
		// doing the split. For example, 1234 points at scale 1 gives 12 gold, 3 silver and 4
		// copper, and at scale 2 gives 6 gold (1234/200), 1 silver (34/20) and 7 copper (14/2).
		// VIP users also get a sign-in coin line.
		if(isVip == 1){
			integralTv.setText("您现在拥有:\n金币"+((int)(integral/(scale*100)))+"个  "+
					"银币"+((int)((integral%(scale*100))/(scale*10)))+"个  "+
					"铜币"+((int)(integral%(scale*10)/scale))+"个\n"+
					"签到币"+signCoin+"个");
		}else{
			integralTv.setText("您现在拥有:\n金币"+((int)(integral/(scale*100)))+"个  "+
					"银币"+((int)((integral%(scale*100))/(scale*10)))+"个  "+
					"铜币"+((int)(integral%(scale*10)/scale))+"个");
		}
		integralExchangeBt = (Button) findViewById(R.id.integralExchangeBt);
		integralExchangeBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentBean == null){
					ToastUtils.showToast(mContext, "请选择兑换优惠券种类!", false);
				}else{
					String needIntegralStr = currentBean.getIntegral();
					// If the chosen type has a blank points cost, the click does nothing and shows
					// no message.
					if(StringUtils.isNotBlankAndEmpty(needIntegralStr)){
						Float needIntegral = Float.parseFloat(needIntegralStr);
						// A zero balance is always refused, even when the cost is zero, and the
						// cost is compared against the raw point total rather than the coin split.
						if(integral == 0 || needIntegral > integral){
							ToastUtils.showToast(mContext, "您的财富不够, 签到/分享/评价可获取财富!", false);
						}else{
							exchangeType = "integral";
							// postParams is shared by both buttons, so cpnsPrefix and type are
							// overwritten on every request.
							postParams.put("cpnsPrefix", currentBean.getCouponNumber());
							postParams.put("type", "integral");
							new ExChangeTask(true, mContext).execute(postParams);
						}
					}
					
				}
			}
		});
		signCoinExchangeBt = (Button) findViewById(R.id.signCoinExchangeBt);
		// Only VIP users get a listener on the sign-in coin button, and for everyone else it is
		// removed from the layout.
		if(isVip == 1){
			signCoinExchangeBt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(currentBean == null){
						ToastUtils.showToast(mContext, "请选择兑换优惠券种类!", false);
					}else{
						String needMoneyStr = currentBean.getSignCoin();
						if(StringUtils.isNotBlankAndEmpty(needMoneyStr)){
							Float needMoney = Float.parseFloat(needMoneyStr);
							if(signCoin == 0 || needMoney > signCoin){
								ToastUtils.showToast(mContext, "您的签到币不足, 签到可获取签到币!", false);
							}else{
								exchangeType = "signCoin";
								postParams.put("cpnsPrefix", currentBean.getCouponNumber());
								postParams.put("type", "signCoin");
								new ExChangeTask(true, mContext).execute(postParams);
							}
						}
						
					}
				}
			});
			signCoinExchangeBt.setVisibility(View.VISIBLE);
		}else{
			signCoinExchangeBt.setVisibility(View.GONE);
		}
		// The coupon types are fetched last, after both listeners are in place.
		new GetCouponTypeTask(true, mContext).execute(loadParams);
	}
	
	public class GetCouponTypeTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>>{
		private boolean hasException = false;
		public GetCouponTypeTask(boolean isProgressbar, Activity activity) {
			super(isProgressbar, activity);
		}
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			// With no network the task returns null without setting hasException, so onPostExecute
			// shows the no-data message instead of the system-error one.
			if(NetworkUtils.checkNet(mContext)){
				try {
					return couponService.getCouponTypeList(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError is handed to onProgressUpdate on the UI thread, which only
					// defers to AsyncLoader.
					this.publishProgress(e);
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if(result != null){
				// Code 3301 builds the option list. Code 3302 hides the list and shows the empty
				// view. Any other code shows nothing.
				if(result.get("code").equals(GlobalConstant.GET_COUPON_TYPE.CODE_3301)){
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					couponTypeList = (List<CouponBean>) result.get("couponTypeMap");
					for(int i=0;i<couponTypeList.size();i++){
						CouponBean couponBean = couponTypeList.get(i);
						RadioButton rb=new RadioButton(mContext);
						rb.setTextColor(Color.BLACK);
						rb.setTextSize(14);
						if(isVip == 1){
							// Each cost is shown through StringUtils.integralToCoin with the same
							// scale. The points cost is parsed as an int here, but as a float in
							// the button check.
							rb.setText(couponBean.getCouponName()+"需要:"+
									StringUtils.integralToCoin(Integer.parseInt(couponBean.getIntegral()), scale)+"或签到币"+couponBean.getSignCoin()+"个");
						}else{
							rb.setText(couponBean.getCouponName()+"需要:"+
									StringUtils.integralToCoin(Integer.parseInt(couponBean.getIntegral()), scale));
						}
						// The tag holds the list index offset by 1000, so a tag of 1003 maps back
						// to couponTypeList index 3 in myCheckListener.
						rb.setTag(1000+i);
						rb.setOnCheckedChangeListener(myCheckListener);
						couponTypeLl.addView(rb);
					}
					// An empty list shows the empty view but leaves the container visible.
					if(couponTypeLl.getChildCount() == 0){
						emptyTv.setVisibility(View.VISIBLE);
					}
				}else if(result.get("code").equals(GlobalConstant.GET_COUPON_TYPE.CODE_3302)){
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					couponTypeLl.setVisibility(View.GONE);
					emptyTv.setVisibility(View.VISIBLE);
				}
			}else{
				if(hasException){
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
				couponTypeLl.setVisibility(View.GONE);
				emptyTv.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	public class ExChangeTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>>{
		private boolean hasException = false;
		public ExChangeTask(boolean isProgressbar, Activity activity) {
			super(isProgressbar, activity);
		}
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			if(NetworkUtils.checkNet(mContext)){
				try {
					return service.exchangeIntegral(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					this.publishProgress(e);
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if(result != null){
				if(result.get("code").equals(GlobalConstant.EXCHANGE_INTEGRAL.CODE_2401)){
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					// The reply carries the new balance under a key that matches exchangeType. It
					// is saved under the same key init reads, so a later launch starts from it.
					if(exchangeType.equals("signCoin")){
						String signCoinStr = result.get("signCoin").toString();
						signCoin = Integer.parseInt(signCoinStr);
						sp.addInteger("customerSigncoin", signCoin);
					}else if(exchangeType.equals("integral")){
						String integralStr = result.get("integral").toString();
						integral = Integer.parseInt(integralStr);
						sp.addInteger("customerIntegral", integral);
					}
					if(isVip == 1){
						integralTv.setText("您现在拥有:\n金币"+((int)(integral/(scale*100)))+"个  "+
								"银币"+((int)((integral%(scale*100))/(scale*10)))+"个  "+
								"铜币"+((int)(integral%(scale*10)/scale))+"个\n"+
								"签到币"+signCoin+"个");
					}else{
						integralTv.setText("您现在拥有:\n金币"+((int)(integral/(scale*100)))+"个  "+
								"银币"+((int)((integral%(scale*100))/(scale*10)))+"个  "+
								"铜币"+((int)(integral%(scale*10)/scale))+"个");
					}
					// Unchecking a checked button fires myCheckListener, which sets currentBean to
					// that button's bean. That is why currentBean is cleared only after this loop.
					for(int i=0;i<couponTypeLl.getChildCount();i++){
						RadioButton rb=(RadioButton) couponTypeLl.getChildAt(i);
						rb.setChecked(false);
					}
					currentBean = null;
				}else if(result.get("code").equals(GlobalConstant.EXCHANGE_INTEGRAL.CODE_2402)){
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			}else{
				if(hasException){
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
		}
		
	}
	/**
	 * The buttons sit in a plain LinearLayout rather than a RadioGroup, so this listener enforces
	 * the single choice itself. It updates currentBean on every change, including unchecks.
	 */
	public CompoundButton.OnCheckedChangeListener myCheckListener = new CompoundButton.OnCheckedChangeListener() {   
		  
	    @Override  
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
	        // 记录当前单选框对应的优惠券种类   
	    	currentBean = couponTypeList.get(Integer.parseInt(buttonView.getTag().toString())-1000);
	        if (isChecked) {   
	            // 如果单选框被选中，则设置其他单选框为非选中状态   
                // 当一个单选框被选中后，其他的就变为未选中状态。   
	        	for(int i=0;i<couponTypeLl.getChildCount();i++){
	        		RadioButton rb=(RadioButton) couponTypeLl.getChildAt(i);
	        		// The listener is detached while each button is set and reattached at the end.
	        		// Without that, each setChecked call would re-enter this method and reassign
	        		// currentBean.
	        		rb.setOnCheckedChangeListener(null);
	        		if(!rb.equals(buttonView)){  
	        			rb.setChecked(false);  
	                }else{  
	                	rb.setChecked(true);  
	                } 
	        		rb.setOnCheckedChangeListener(myCheckListener);  
	        	}
	        }
	    }   
	};  
	
}
