/*
 * Sign-in calendar. init starts SearchAttendanceTask; when the attendance records arrive, it
 * builds a CalendarView from them and adds it to the layout. btnSureListener uses that view and
 * signBeanList, so it depends on the first task having succeeded. If the user changed the
 * calendar, btnSureListener sends every day of the current month as a date:status list through
 * UserSignTask. On success, UserSignTask stores the returned coin and integral values and records
 * today locally. It then returns RESULT_OK and finishes. If the attendance load fails, the
 * activity closes itself.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnotra.R;
import com.telnotra.bean.SignBean;
import com.telnotra.service.SignService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;
import com.telnotra.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 签到
 *
 */
public class TelnotraCalendarActivity extends AbstractActivity{
	private RelativeLayout mCalendar;	
	private CalendarView calendarView;
	private Button   mBtn_sure;
	private int      signCoin  = 0;
	
	/**
	 * Amounts the reward methods below add to or subtract from signCoin.
	 */
	private static final int YEAR_TOTAL_SIGN_COIN = 2000;
	private static final int QUARTER_REWARD = 60;
	private static final int MONTH_SIGN_COIN = 100;
	private static final int MONTH_REWARD = 30;
	private static final int DEDUCT_SIGN_COIN = 4;
	private static final int RESIGN_COIN = 5;
	private String[] signDays;
	private Map<String, String> signParams;
	private SignService signService;
	private Map<String, String> postParams;
	private List<SignBean> signBeanList;
	/**
	 * The same pattern formats today and each submitted date. today is compared by string equality
	 * with getSignDate, so the two formats must match.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String customerId = "";
	private String today;
	private ImageView iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws.
		mContext.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		init();
	}
	/**
	 * 初始化相关参数
	 */
	protected void init() {
		//当前日期
		today = sdf.format(Calendar.getInstance().getTime());
		signService = new SignService();
		iv = (ImageView) findViewById(R.id.calendarLoad);
		mCalendar = (RelativeLayout) findViewById(R.id.canlderLayout);
		mBtn_sure = (Button) findViewById(R.id.btn_sure);
		mBtn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnSureListener();
			}
		});
		// The same customerId goes into both request maps.
		customerId = sp.readString("customerId", "-1");
		signParams = new HashMap<String, String>();
		signParams.put("action", "userSignIn");
		signParams.put("url", GlobalConstant.USER_SIGN_IN.URL);
		signParams.put("customerId", customerId);
		postParams = new HashMap<String, String>();
		postParams.put("action", "getUserAttendance");
		postParams.put("url", GlobalConstant.GET_USER_ATTENDANCE.URL);
		postParams.put("customerId", customerId);
		// calendarView and signBeanList stay null until this task returns code 1901 or 1902.
		new SearchAttendanceTask(true, mContext).execute(postParams);
	}

	/**
	 * 确定按钮监听器
	 */
	public void btnSureListener() {
		boolean flag = false;
		int countSurply = 0;
		int otherCountSurply = 0;
		// Holds the calendar's status string for each day. The submit loop below reads one entry
		// per day of the month, so it needs at least that many.
		signDays = calendarView.getSignDays();
		// Any day marked 3 forces a submit. Otherwise the days marked 2 are counted and compared
		// with the server records marked 2. For example, two such records and three such days on
		// the calendar gives 3 > 2, so the data is sent. If nothing triggers a submit, the page
		// just finishes.
		for (int i = 0; i < signDays.length; i++) { //有空没签到的跳过，无空也未签到的signList无签到
			if (signDays[i].equals("3")) {
				flag = true;
				break;
			}
			if(signDays[i].equals("2")){
				countSurply ++;
			}
		}
		for(int k =0;k<signBeanList.size();k++){
			if(signBeanList.get(k).getSignStatus().equals("2")){
				otherCountSurply ++;
			}
		}
		if(countSurply > otherCountSurply){
			flag = true;
		}
		if (flag) {
			StringBuffer buffer = new StringBuffer();
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			// Calendar.MONTH is zero-based; getMonthDays expects it that way.
			int monthDays = this.getMonthDays(year, month);
			for(int i =0;i<monthDays;i++){
				// Day of month is i+1 because i runs from 0.
				cal.set(year, month, i+1);
				String tempDate = sdf.format(cal.getTime());
				// For a 30-day month this builds 30 entries of the form date:status separated by
				// commas, with no trailing comma.
				if(i != monthDays - 1){
					buffer.append(tempDate+":"+signDays[i]+",");
				}else{
					buffer.append(tempDate+":"+signDays[i]);
				}
			}
			signParams.put("data", buffer.toString());
			new UserSignTask(true, mContext).execute(signParams);
		} else {
			finish();
		}

	}
	/**
	 * Takes a zero-based month and shifts it to 1..12 before the switch. February has 29 days when
	 * the year is divisible by 4 but not by 100, or divisible by 400; otherwise 28. Any month
	 * outside 0..11 gives 0, and then the submit loop appends nothing.
	 */
	public int  getMonthDays(int year,int month) {
        month++;  
        switch (month) {  
            case 1:  
            case 3:  
            case 5:  
            case 7:  
            case 8:  
            case 10:  
            case 12:  
                return 31;  
            case 4:  
            case 6:  
            case 9:  
            case 11:  
                return 30;  
            case 2:  
                if (((year % 4) == 0 && (year % 100) != 0) || (year%400) == 0) {  
                    return 29;  
                }else {  
                    return 28;  
                }  
            default:  
                return 0;  
        }  
	}
	/**
	 * 每日签到减去4蛋
	 */
	public void substractCoin() {
		signCoin -= DEDUCT_SIGN_COIN;
	}

	/**
	 * 连续签到一个月时，加100蛋
	 */
	public void monthAllSign() {
		signCoin += MONTH_SIGN_COIN;
	}

	/**
	 * 连续签到一个月后每多签一天加30蛋
	 */
	public void monthAllSignExtra() {
		signCoin += MONTH_REWARD;
	}

	/**
	 * 连续签到一个季度时，每月加60蛋
	 */
	public void quaterAllSign() {
		signCoin += QUARTER_REWARD;
	}

	/**
	 * 连续签到一年时，每月加2000蛋
	 */
	public void yearAllSign() {
		signCoin += YEAR_TOTAL_SIGN_COIN;
	}

	/**
	 * 补签
	 */
	public void resign() {
		signCoin += RESIGN_COIN;
	}

	/**
	 * 获取签到记录统计map
	 *
	 */
	class SearchAttendanceTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;
		public SearchAttendanceTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}
		
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			Map<String,Object> result = null;
			if(NetworkUtils.checkNet(mContext)){
				try {
					result  = signService.getAttendanceMap(params[0]);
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
				// Code 1901 carries the records under attendanceMap. The toast only reports that
				// today already has a record with status 1; the confirm button still works.
				if(result.get("code").equals(GlobalConstant.GET_USER_ATTENDANCE.CODE_1901)){
					signBeanList = (List<SignBean>) result.get("attendanceMap");
					calendarView = new CalendarView(mContext,signBeanList);
					iv.setVisibility(View.GONE);
					mCalendar.addView(calendarView);
					boolean isSign = false;
					for(int i=0;i<signBeanList.size();i++){
						String date = signBeanList.get(i).getSignDate();
						if(today.equals(date) && signBeanList.get(i).getSignStatus().equals("1")){
							isSign = true;
							break;
						}
					}
					if(isSign){
						Toast.makeText(mContext, "当日已签", Toast.LENGTH_SHORT).show();
					}					
				}else if(result.get("code").equals(GlobalConstant.GET_USER_ATTENDANCE.CODE_1902)){
					// Code 1902 builds the calendar the same way from whatever list came back, and
					// reports that there are no attendance records.
					signBeanList = (List<SignBean>) result.get("attendanceMap");
					calendarView = new CalendarView(mContext,signBeanList);
					iv.setVisibility(View.GONE);
					mCalendar.addView(calendarView);
					ToastUtils.showToast(mContext, "无出勤记录!", true);
				}else{// 其他返回码同样没有日历可用, 关闭页面
					// finish only schedules the close, so the toast that follows still shows
					// through mContext.
					mContext.finish();
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			}else{
				mContext.finish();
				if(hasException){
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				}else{//没数据
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
		}
	}
	/**
	 * 用户签到
	 *
	 */
	class UserSignTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;
		public UserSignTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}
		
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected Map<String,Object> doInBackground(Map<String, String>... params) {
			Map<String,Object> result = null;
			if(NetworkUtils.checkNet(mContext)){
				try {
					result  = signService.userSignIn(params[0]);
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
				if(result.get("code").equals(GlobalConstant.USER_SIGN_IN.CODE_1701)){
					ToastUtils.showToast(mContext, result.get("message").toString(), false);
					// This local signCoin hides the field of the same name. A missing value
					// becomes 0; a value that is not an integer makes parseInt throw.
					String signCoin = result.get("signCoin")!=null?result.get("signCoin").toString():"0";
					sp.addInteger("customerSigncoin", Integer.parseInt(signCoin));
					String integral = result.get("integral")!=null?result.get("integral").toString():"0";
					sp.addInteger("customerIntegral", Integer.parseInt(integral));
					//添加签到记录
					SignBean bean = new SignBean();
					bean.setCustomerId(customerId);
					bean.setSignDate(today);
					// The local record holds only the customer id and today's date.
					dmi.insert(bean);
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("sign_date", today);
					// RESULT_OK tells the caller the sign-in succeeded.
					setResult(RESULT_OK,intent);
					mContext.finish();
				}else if(result.get("code").equals(GlobalConstant.USER_SIGN_IN.CODE_1702)){
					// On code 1702 the message is shown and the page stays open, so the user can
					// try again.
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
}
