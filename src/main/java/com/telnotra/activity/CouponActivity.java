/*
 * Fetches the customer's coupons in one request and shows them all at once, without paging. init
 * fills postParams and starts GetCouponListTask. Its onPostExecute sets the adapter on success,
 * and on failure it shows the empty view and a toast.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.CouponAdapter;
import com.telnotra.bean.CouponBean;
import com.telnotra.service.CouponService;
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
 * 优惠券页面
 */
public class CouponActivity extends AbstractActivity {
  private TextView titleTv;
  private CouponService service;
  private List<CouponBean> couponBeanList = null;
  private Map<String, String> postParams;
  private CouponAdapter couponAdapter;
  private RelativeLayout emptyRl;
  private ListView couponLv;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.coupon);
    init();
  }

  public void init() {
    titleTv = (TextView) findViewById(R.id.titleTv);
    titleTv.setText("我的优惠券");
    emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
    // Only a starting value; the list from a successful response replaces it.
    couponBeanList = new ArrayList<CouponBean>();
    couponLv = (ListView) findViewById(R.id.couponLv);
    service = new CouponService();
    couponAdapter = new CouponAdapter(mContext);
    postParams = new HashMap<String, String>();
    postParams.put("type", "all");
    postParams.put("customerId", sp.readString("customerId", ""));
    postParams.put("action", "getCouponList");
    postParams.put("url", GlobalConstant.GET_COUPON_LIST.URL);
    // The map is passed directly, since no later request in this class reuses it.
    new GetCouponListTask(true, mContext).execute(postParams);
  }

  public class GetCouponListTask extends
      AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
    /**
     * Set on the worker side when parsing fails or the service throws, to choose between the
     * system-error toast and the no-data toast.
     */
    private boolean hasException = false;

    public GetCouponListTask(boolean needProgressDialog, Activity activity) {
      super(needProgressDialog, activity);
    }

    @Override
    protected void onProgressUpdate(WSError... values) {
      super.onProgressUpdate(values);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
      // Without a network no request is made, and the null result leads to the no-data toast.
      if (NetworkUtils.checkNet(mContext)) {
        try {
          return service.getCouponList(params[0]);
        } catch (JSONException e) {
          hasException = true;
          e.printStackTrace();
        } catch (WSError ex) {
          hasException = true;
          publishProgress(ex);
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
      if (result != null) {
        if (result.get("code").equals(GlobalConstant.GET_COUPON_LIST.CODE_2501)) {
          couponBeanList = (List<CouponBean>) result.get("couponMap");
          // Visibility changes only for a non-empty result; an empty list still goes to the
          // adapter but leaves the views as the layout set them.
          if (couponBeanList.size() > 0) {
            couponLv.setVisibility(View.VISIBLE);
            emptyRl.setVisibility(View.GONE);
          }
          couponAdapter.setList(couponBeanList);
          couponLv.setAdapter(couponAdapter);
        } else if (result.get("code").equals(GlobalConstant.GET_COUPON_LIST.CODE_2502)) {
          ToastUtils.showToast(mContext, result.get("message").toString(), true);
          emptyRl.setVisibility(View.VISIBLE);
        }
      } else {
        if (hasException) {
          ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
        } else {
          ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
        }
        // Every null result, whatever its cause, ends with the empty view shown.
        emptyRl.setVisibility(View.VISIBLE);
      }
    }

  }
}
