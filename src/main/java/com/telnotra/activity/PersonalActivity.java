/*
 * Shows a customer's profile page: name and level, a gallery of searched products, integral and
 * sign-in coin figures, and entries to the orders, collection, coupon, integral and detail
 * screens. init reads the CustomerBean extra and wires the click listeners once. onResume
 * refreshes the level and starts getSearchedProductTask each time the page is shown, and that task
 * fills the gallery and the integral and coin views. The header button serves as logout, which
 * overwrites the customer keys with empty or default values and opens HomeActivity.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.HomeRecommendAdapter;
import com.telnotra.bean.CustomerBean;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.service.ProductItemService;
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

public class PersonalActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ProductItemService service;

	/**
	 * Passed in as the "customerBean" extra. init and logout both dereference it, so the caller
	 * must supply it.
	 */
	private CustomerBean bean = null;
	private ImageView customerPicIv;
	private TextView personalInfoTv;
	private TextView nameTv;
	private TextView levelTv;
	private TextView signInTv;
	private TextView integralTv;
	private TextView noticeTv;
	private TextView orderTv;
	private TextView collectionTv;
	private TextView couponsTv;
	private Button logoutBt;
	private LinearLayout orderLl;
	private LinearLayout collectionLl;
	private LinearLayout youHuiLl;
	private LinearLayout integralLl;

	private Gallery searchedProductGa;
	/**
	 * Filled by getSearchedProductTask. onItemClick indexes it with the gallery position, so it
	 * must be the same list the gallery adapter holds.
	 */
	private List<ProductItemBean> productList;

	private Map<String, String> postParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		init();
	}

	public void init() {
		service = new ProductItemService();
		customerPicIv = (ImageView) findViewById(R.id.customerPicIv);
		customerPicIv.setOnClickListener(this);

		personalInfoTv = (TextView) findViewById(R.id.personalInfoTv);
		personalInfoTv.setOnClickListener(this);

		searchedProductGa = (Gallery) findViewById(R.id.searchedProductGa);
		searchedProductGa.setOnItemClickListener(this);

		bean = (CustomerBean) this.getIntent().getExtras().get("customerBean");

		nameTv = (TextView) findViewById(R.id.nameTv);
		levelTv = (TextView) findViewById(R.id.levelTv);
		signInTv = (TextView) findViewById(R.id.signInTv);
		integralTv = (TextView) findViewById(R.id.integralTv);
		// noticeTv is looked up only for fast-login customers; for everyone else the field stays
		// null and the view keeps its layout visibility.
		if (bean.isFastLogin()) {
			noticeTv = (TextView) findViewById(R.id.noticeTv);
			noticeTv.setVisibility(View.VISIBLE);
		}

		orderTv = (TextView) findViewById(R.id.orderTv);
		orderTv.setOnClickListener(this);

		collectionTv = (TextView) findViewById(R.id.collectionTv);
		collectionTv.setOnClickListener(this);

		couponsTv = (TextView) findViewById(R.id.couponsTv);
		couponsTv.setOnClickListener(this);
		// 订单和.我的收藏.优惠券.积分布局
		orderLl = (LinearLayout) findViewById(R.id.orderLl);
		orderLl.setOnClickListener(this);
		integralLl = (LinearLayout) findViewById(R.id.integralLl);
		integralLl.setOnClickListener(this);
		collectionLl = (LinearLayout) findViewById(R.id.collectionLl);
		collectionLl.setOnClickListener(this);
		youHuiLl = (LinearLayout) findViewById(R.id.youHuiLl);
		youHuiLl.setOnClickListener(this);

		// The layout's homeBt button is relabelled and shown as the logout button, and onClick
		// routes homeBt to logout.
		logoutBt = (Button) findViewById(R.id.homeBt);
		logoutBt.setText(mContext.getResources().getText(R.string.log_out));
		logoutBt.setVisibility(View.VISIBLE);
		logoutBt.setOnClickListener(this);

		customerPicIv.setImageResource(R.drawable.android_user_no_image);
		nameTv.setText("用户名:" + bean.getCustomerName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the level here refreshes its text each time the page comes back to the
		// foreground; when no level is stored it shows 1.
		String levelStr = sp.readString("customerLevel", "1");
		levelTv.setText("级别:" + levelStr);
		postParams = new HashMap<String, String>();
		postParams.put("customerId", (sp.readString("customerId", "-1")));
		postParams.put("action", "getSearchedProduct");
		postParams.put("url", GlobalConstant.GET_SEARCHEDPRODUCT.URL);
		// A new task with a progress dialog starts on every resume, and each successful result
		// replaces the gallery adapter.
		new getSearchedProductTask(true, mContext).execute(postParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.homeBt:
			logout();
			break;
		case R.id.customerPicIv:
		// Both the avatar and the info text open the detail screen, passing the current
		// customerId.
		case R.id.personalInfoTv:
			// 跳转到详细页面
			Intent detailIntent = new Intent(mContext,
					PersonalDetailInfoActivity.class);
			detailIntent.putExtra("customerId",
					sp.readString("customerId", "-1"));
			startActivity(detailIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.orderTv:
		case R.id.orderLl:
			Intent intent = new Intent();
			intent.setClass(mContext, OrderActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);

			break;
		case R.id.collectionTv:
		case R.id.collectionLl:
			// 收藏
			Intent cIntent = new Intent();
			cIntent.setClass(mContext, CollectionActivity.class);
			startActivity(cIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.couponsTv:
		case R.id.youHuiLl:
			// 优惠券
			Intent coupIntent = new Intent();
			coupIntent.setClass(mContext, CouponActivity.class);
			startActivity(coupIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.integralLl:
			// 积分
			Intent intIntent = new Intent();
			intIntent.setClass(mContext, IntegralActivity.class);
			startActivity(intIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back only finishes this activity and consumes the key; all other keys get the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;

		default:
			return super.onKeyDown(keyCode, event);

		}
	}

	public void logout() {
		// 退出登录的时候，将存储在本地数据库中的商品都设置为非登录用户的状态
		dmi.updateCartProductById(false, bean.getCustomerId());
		// "-1" matches the default used by every read of customerId in this class, so later reads
		// get the same value as when nothing was stored.
		sp.addString("customerId", "-1");
		sp.addString("customerLevel", "");
		sp.addString("customerBalance", "");
		sp.addInteger("customerIntegral", 0);
		sp.addString("password", "");
		sp.addString("username", "");
		Intent intent = new Intent(mContext, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) {

		case R.id.searchedProductGa:
			// 搜索的商品列表
			Intent intent = new Intent(mContext, ProductInfoActivity.class);
			// arg2 is the gallery position, which indexes productList directly because the adapter
			// was given that same list.
			intent.putExtra("productId", productList.get(arg2).getProductId());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		}
	}

	public class getSearchedProductTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Set when the service call throws, so onPostExecute can show system_error instead of
		 * no_data.
		 */
		private boolean hasException = false;

		public getSearchedProductTask(boolean needProgressDialog,
				Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// With no network, null is returned and hasException stays false, which onPostExecute
			// shows as no_data.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getSearchedProductsMap(params[0]);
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
				if (result.get("code").equals(GlobalConstant.GET_SEARCHEDPRODUCT.CODE_4801)) {
					// 得到所有的搜索的商品列表
					productList = (List<ProductItemBean>) result
							.get("searchedProductMap");
					// An empty list hides the gallery. Otherwise the list goes into a
					// HomeRecommendAdapter built with argument 2, and the gallery starts on its
					// middle item.
					if (productList != null && productList.size() == 0) {
						searchedProductGa.setVisibility(View.GONE);
					} else {
						HomeRecommendAdapter recommendAdapter = new HomeRecommendAdapter(
								mContext, 2);
						recommendAdapter.setList(productList);
						searchedProductGa.setAdapter(recommendAdapter);
						// count / 2 picks the middle item; 5 products select index 2, and 4
						// products also select index 2.
						searchedProductGa.setSelection(searchedProductGa
								.getCount() / 2);
					}
					// 显示出此用户的积分信息
					String integralStr = result.get("integral").toString();
					// The integral is parsed to an int and converted by StringUtils.integralToCoin
					// using exchangeScale, which is parsed as a float and falls back to "1" when
					// absent.
					int integral = Integer.parseInt(integralStr);
					String scaleStr = sp.readString("exchangeScale", "1");
					float scale = Float.parseFloat(scaleStr);
					integralTv.setText(StringUtils.integralToCoin(integral,
							scale));
					// 显示出此用户的签到币信息
					String signCoinStr = result.get("signCoin").toString();
					int signCoin = Integer.parseInt(signCoinStr);
					// 只有是VIP的用户才有签到币可以显示
					int isVip = sp.readInteger("isVip", 0);
					// Only isVip equal to 1 shows the coin count, so 3 coins read "签到币3个". Any
					// other value, including the default 0, hides the view.
					if (isVip == 1) {
						signInTv.setText("签到币" + signCoin + "个");
						signInTv.setVisibility(View.VISIBLE);
					} else {
						signInTv.setVisibility(View.GONE);
					}
				} else if (result.get("code").equals(GlobalConstant.GET_SEARCHEDPRODUCT.CODE_4802)) {
					ToastUtils.showToast(mContext,
							result.get("message").toString(), true);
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
			}
		}
	}

}
