/*
 * Shows one product fetched from the server and lets the user add it to a locally stored cart,
 * collect it, order it, share it, or open its detail, comment and consult pages. init reads
 * productId and fromBarcode from the launching Intent, wires the views and starts
 * GetProductInfoTask, whose onPostExecute fills the views and sets bean; most click handlers
 * return early until bean is set. Ordering and collecting need a customerId other than "-1";
 * otherwise LoginActivity is started for a result with request code 10006 or 10008, and
 * onActivityResult rereads customerId before resuming that action.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.HomeRecommendAdapter;
import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.service.CollectionService;
import com.telnotra.service.ProductItemService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.SharedPreUtil;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Handles both view clicks and item clicks, the latter only for the related-product gallery.
 */
public class ProductInfoActivity extends AbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private TextView productNameTv;
	private TextView marketPriceTv;
	private TextView realPriceTv;
	private TextView vipPriceTv;
	private TextView favorableTv;
	private TextView evaluateTv;
	private TextView consultTv;
	private TextView returnGoldNumTv;
	private Button homeBt;
	private Button addToCarBt;
	private RadioButton addToCollectionBt;
	
	private LinearLayout productInfoLl;
	private LinearLayout vipPriceLl;
	private Button orderIv;
	
	private RelativeLayout consultRl;
	private RelativeLayout evaluateRl;
	private ProgressBar relativeProductPb;
	private ImageView productIv;
	private Gallery relativeProductGa;
	/**
	 * Replaced by a new loader each time product info arrives.
	 */
	private AsyncBitmapLoader asyncLoader = null;
	/**
	 * Related products from the last successful load; onItemClick indexes it by gallery position,
	 * so it must stay the list given to the adapter.
	 */
	private List<ProductItemBean> productList;
	private CollectionService collectService;
	
	private SharedPreUtil sp;
	/**
	 * Read from the Intent in init and sent with both the info request and the collect request.
	 */
	private String productId = "";
	/**
	 * Overwritten in init by getStringExtra, which yields null when the extra is absent, and
	 * copied unchanged into every cart item built here.
	 */
	private String fromBarcode = "false";
	/**
	 * "-1" marks a guest; ordering and collecting check for it before doing anything else.
	 */
	private String customerId = "";
	/**
	 * Holds the fixed action and url set in init; customerId and productId are written again on
	 * each addToCollection call.
	 */
	private Map<String, String> collectParams;//收藏的参数
	private Map<String, String> postParams;
	
	private ProductItemService productService;
	
	/**
	 * Stays null until the server answers with code 901, which is what the null guards in onClick
	 * test for.
	 */
	private ProductItemBean bean;
	
	private Resources res;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_info);
		
		init();
		
	}
	
	/**
	 * Must run after setContentView, since every findViewById here depends on the product_info
	 * layout.
	 */
	public void init(){
		res = mContext.getResources();
		sp = new SharedPreUtil(mContext);
		
		collectService = new CollectionService();
		
		productId = getIntent().getStringExtra("productId");
		fromBarcode = getIntent().getStringExtra("fromBarcode");
		productService = new ProductItemService();
		
		productNameTv = (TextView) findViewById(R.id.productNameTv);
		marketPriceTv = (TextView) findViewById(R.id.marketPriceTv);
		realPriceTv = (TextView) findViewById(R.id.realPriceTv);
		favorableTv = (TextView) findViewById(R.id.favorableTv);
		evaluateTv = (TextView) findViewById(R.id.evaluateTv);
		consultTv = (TextView) findViewById(R.id.consultTv);
		vipPriceTv = (TextView) findViewById(R.id.vipPriceTv);
		returnGoldNumTv = (TextView) findViewById(R.id.returnGoldNumTv);
		productIv = (ImageView) findViewById(R.id.productIv);
		
		asyncLoader = new AsyncBitmapLoader();
		
		addToCarBt = (Button) findViewById(R.id.addToCarBt);
		addToCollectionBt = (RadioButton) findViewById(R.id.addToCollectionBt);
		addToCarBt.setOnClickListener(this);
		addToCollectionBt.setOnClickListener(this);
		
		vipPriceLl = (LinearLayout) findViewById(R.id.vipPriceLl);
		productInfoLl = (LinearLayout) findViewById(R.id.productInfoLl);
		productInfoLl.setOnClickListener(this);
		
		evaluateRl = (RelativeLayout) findViewById(R.id.evaluateRl);
		evaluateRl.setOnClickListener(this);
		consultRl = (RelativeLayout) findViewById(R.id.consultRl);
		consultRl.setOnClickListener(this);
		
		homeBt = (Button) findViewById(R.id.homeBt);
		homeBt.setText("分享");
		homeBt.setVisibility(View.VISIBLE);
		homeBt.setOnClickListener(this);
		
		orderIv = (Button) findViewById(R.id.orderIv);
		orderIv.setOnClickListener(this);
		
		relativeProductPb = (ProgressBar) findViewById(R.id.relativeProductPb);
		relativeProductGa = (Gallery) findViewById(R.id.relativeProductGa);
		relativeProductGa.setOnItemClickListener(this);
		
		// Read once here; only onActivityResult refreshes it after a successful login.
		customerId = sp.readString("customerId", "-1");
		
		collectParams = new HashMap<String, String>();
		collectParams.put("action", "addCollection");
		collectParams.put("url", GlobalConstant.ADD_COLLECT.URL);
		
		postParams = new HashMap<String, String>();
		postParams.put("productId", productId);
		postParams.put("customerId", customerId);
		postParams.put("action", "getProductInfo");
		postParams.put("url", GlobalConstant.GET_PRODUCT_INFO.URL);
		// Passing true asks AsyncLoader to show a progress dialog while the request runs.
		new GetProductInfoTask(true,mContext).execute(postParams);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeBt:
			if(bean == null) return;// 商品信息尚未取到
			Intent shareIntent = new Intent(mContext, ShareActivity.class);
			Bundle shareBundle = new Bundle();
			shareBundle.putSerializable("productItemBean", bean);
			shareIntent.putExtras(shareBundle);
			startActivity(shareIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.productInfoLl:
			// Besides the loaded bean, this needs a non-blank product id, because the next page is
			// keyed by it.
			if(bean == null || !StringUtils.isNotBlankAndEmpty(bean.getProductId())){
				return;
			}
			Intent intent = new Intent(mContext, ProductMoreInfoActivity.class);
			intent.putExtra("productId", bean.getProductId());
			intent.putExtra("productImagePath", bean.getProductImages());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.addToCarBt:
			if(bean == null) return;// 商品信息尚未取到
			// A fresh cart row always starts at quantity "1" and active "1"; it is only inserted
			// when no row exists yet for this product and customer.
			CartItemBean cib = new CartItemBean();
			cib.setCustomerId(customerId);
			cib.setProduct_id(bean.getProductId());
			cib.setProduct_name(bean.getProductName());
			cib.setProduct_number("1");
			cib.setProduct_price(bean.getProductPrice());
			cib.setProductVipPrice(bean.getProductVipPrice());
			cib.setUseGoldNumber(bean.getUseGoldNumber());
			cib.setActive("1");
			cib.setFromBarcode(fromBarcode);
			// Both dates use this month/day/year pattern, and an update later stamps only the edit
			// date.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String date = sdf.format(new Date());
			cib.setEdit_date(date);
			cib.setAdd_date(date);
			// The product id is parsed to an int for the lookup; when a row exists its quantity
			// string is bumped by one, so "2" becomes "3".
			CartItemBean existingCartItem = dmi.getCartByProductId(Integer.parseInt(bean.getProductId()), customerId);
			if(existingCartItem == null){
				dmi.insert(cib);
			}else{
				existingCartItem.setProduct_number(Integer.parseInt(existingCartItem.getProduct_number()) + 1 + "");
				existingCartItem.setEdit_date(sdf.format(new Date()));
				dmi.update(existingCartItem);
			}
			
			ToastUtils.showToast(mContext, "已经成功加入购物车", true);
			
			// The stored counter goes up by one for every tap, on both the insert and update
			// paths, before showCartCount is called.
			int count = sp.readInteger("cart_count", 0);
			count++;
			sp.addInteger("cart_count", count);
			
			showCartCount();
			break;
			
		case R.id.orderIv:
			if(bean == null) return;// 商品信息尚未取到
			// A guest is sent to login with a one-item list of quantity "1"; on RESULT_OK
			// onActivityResult case 10006 continues to checkout.
			if(customerId.equals("-1")){
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				loginIntent.putExtra("login_order", true);
				loginIntent.putExtra("fromPage", "product");
				List<CartItemBean> listCartItem = new ArrayList<CartItemBean>();
				listCartItem.add(new CartItemBean(bean.getProductId(), "1", fromBarcode));
				loginIntent.putExtra("productList", (Serializable)listCartItem);
				startActivityForResult(loginIntent, 10006);
				overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
				
			}else{
				// A logged-in customer goes straight to checkout with the VIP price parsed as a
				// float, so "12.5" becomes 12.5f.
				goToSettleAccounts(Float.parseFloat(bean.getProductVipPrice()));
			}
			break;
		case R.id.addToCollectionBt:
			// Unlike the other actions this does not check bean, since addToCollection only sends
			// the ids.
			if(customerId.equals("-1")){
				Intent signIntent = new Intent();
				signIntent.setClass(mContext, LoginActivity.class);
				signIntent.putExtra("login_order", true);
				startActivityForResult(signIntent, 10008);
				overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			}else{
				addToCollection();
			}
			// The tap has checked the button; it is checked and locked only once the server has
			// collected the product (2601), so a cancelled login or a failure leaves it usable.
			addToCollectionBt.setChecked(false);
			break;
		case R.id.evaluateRl:
			if(bean == null || !StringUtils.isNotBlankAndEmpty(bean.getProductId())){
				return;
			}
			Intent evaluateIntent = new Intent(mContext, CommentsActivity.class);
			evaluateIntent.putExtra("productId", bean.getProductId());
			startActivity(evaluateIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.consultRl:
			if(bean == null || !StringUtils.isNotBlankAndEmpty(bean.getProductId())){
				return;
			}
			Intent consultIntent = new Intent(mContext, ConsultsActivity.class);
			consultIntent.putExtra("productId", bean.getProductId());
			consultIntent.putExtra("productName", bean.getProductName());
			startActivity(consultIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a one-item order for the loaded bean and starts AccountActivity; bean must be
	 * non-null here.
	 */
	public void goToSettleAccounts(float totalValue){
		Intent intent = new Intent();
		intent.setClass(mContext, AccountActivity.class);
		List<CartItemBean> listCartItem = new ArrayList<CartItemBean>();
		// The item carries the product's price and, as its VIP price, the float total ("9.9"), so
		// checkout charges each customer the price the server charges.
		CartItemBean item = new CartItemBean(bean.getProductId(), "1", fromBarcode, bean.getProductPrice());
		item.setProductVipPrice(totalValue + "");
		item.setProduct_name(bean.getProductName());
		listCartItem.add(item);
		intent.putExtra("productList", (Serializable)listCartItem);
		// Sent as a float extra, while the same value also travels as a string inside the item.
		intent.putExtra("total_vip_value", totalValue);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed login leaves customerId and all views as they were.
		if(resultCode != RESULT_OK){
			return;
		}
		customerId = sp.readString("customerId", "-1");// 登录后用新的客户ID
		switch (requestCode) {
		case 10006:
			// Either value is a price string parsed below; "9.9" shows as "￥9.90" and is passed on
			// as 9.9f.
			String valueStr = data.hasExtra("total_vip_value") ? data.getStringExtra("total_vip_value") : bean.getProductVipPrice();// 服务器未返回购物车时用商品的VIP价
			vipPriceTv.setVisibility(View.VISIBLE);
			vipPriceTv.setText("￥" + String.format("%.2f", Float.parseFloat(valueStr)));
			goToSettleAccounts(Float.parseFloat(valueStr));
			break;
		case 10008:
			// Uses the customerId just reread above, so the collect request no longer carries
			// "-1".
			addToCollection();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Rewriting both keys on each call makes a customerId refreshed after login reach the request.
	 */
	public void addToCollection(){
		collectParams.put("customerId", customerId);
		collectParams.put("productId", productId);
		new AddCollectTask(true, mContext).execute(collectParams);
	}
	
	/**
	 * doInBackground returns null when the network check fails or the service throws; hasException
	 * then tells onPostExecute which toast to show.
	 */
	class AddCollectTask extends AsyncLoader<Map<String, String>, WSError , Map<String, Object>> {
		private boolean hasException = false;

		public AddCollectTask(boolean needProgressDialog,Activity activity) {
			super(needProgressDialog,activity);
		}
		
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			if(NetworkUtils.checkNet(mContext)){
				try {
					return collectService.addCollection(params[0]);

				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError goes out through publishProgress; doInBackground still falls
					// through to return null.
					publishProgress(e);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Only code 2601 checks and locks the button; 2602 shows the server's message, and
				// any other code does nothing.
				if(result.get("code").equals(GlobalConstant.ADD_COLLECT.CODE_2601)){
					ToastUtils.showToast(mContext, "收藏成功!", false);
					addToCollectionBt.setChecked(true);
					addToCollectionBt.setClickable(false);
				}else if(result.get("code").equals(GlobalConstant.ADD_COLLECT.CODE_2602)){
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			} else {
				// Null with no exception means the network check failed or nothing was returned,
				// shown as no_data.
				if (hasException) {
					ToastUtils.showToast(mContext, res.getString(R.string.system_error),
							true);
				} else {
					ToastUtils.showToast(mContext,
							res.getString(R.string.no_data), true);
				}
			}
		}

	}
	
	
	/**
	 * Runs the info request once from init; on success it is the only place that sets bean and
	 * productList.
	 */
	public class GetProductInfoTask extends
		AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		
		private boolean hasException = false;
		
		public GetProductInfoTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		/**
		 * Adds nothing to the base class behaviour.
		 */
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
	
		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			if(NetworkUtils.checkNet(mContext)){
				try {
					return productService.getProductBean(params[0]);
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
				// Code 901 fills the page; 902 only shows the server's message, leaving bean null
				// and the guarded buttons inactive.
				if(result.get("code").equals(GlobalConstant.GET_PRODUCT_INFO.CODE_901)){
					//相关产品列表
					relativeProductPb.setVisibility(ProgressBar.GONE);
					productList = (List<ProductItemBean>) result.get("relativeProductMap");
					// An empty related list hides the gallery instead of giving it an empty
					// adapter.
					if(productList.size() == 0){
						relativeProductGa.setVisibility(Gallery.GONE);
					}else{
						HomeRecommendAdapter recommendAdapter = new HomeRecommendAdapter(mContext, 2);//2表示是商品详情过来的数据
						recommendAdapter.setList(productList);
						relativeProductGa.setAdapter(recommendAdapter);
						// Starts on the middle item; with 5 related products, 5/2 selects index 2.
						relativeProductGa.setSelection(relativeProductGa.getCount()/2);
					}
					//商品基本信息
					bean = (ProductItemBean) result.get("productBean");
					// The product info is shown in parentheses after the name, for example
					// "Tea(500g)".
					productNameTv.setText(bean.getProductName() + "(" + bean.getProductInfo() + ")");
					marketPriceTv.setText("￥" + String.format("%.2f", Float.parseFloat(bean.getProductMarketPrice())));
					// The market price is drawn struck through so it reads as the old price beside
					// the real one.
					marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					realPriceTv.setText("￥" + String.format("%.2f", Float.parseFloat(bean.getProductPrice())));
					// The VIP row shows only for a logged-in customer whose stored isVip flag
					// equals 1; a guest or flag 0 hides it.
					if(customerId.equals("-1") || sp.readInteger("isVip", 0) != 1){
						vipPriceLl.setVisibility(View.GONE);
					}else {
						vipPriceLl.setVisibility(View.VISIBLE);
						vipPriceTv.setText("￥" + String.format("%.2f", Float.parseFloat(bean.getProductVipPrice())));
					}
					// The difference is taken in float and then rounded to two places with
					// BigDecimal.ROUND_HALF_UP. For example, 12.50 - 9.90 gives about
					// 2.6000004 in float, which shows as "2.60".
					favorableTv.setText("￥" + new BigDecimal(Float.parseFloat(bean.getProductMarketPrice()) - Float.parseFloat(bean.getProductPrice())).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
					consultTv.setText("总数("+bean.getConsultCount()+")");
					evaluateTv.setText("总数("+bean.getCommentCount()+")");
					// Both strings must parse, as int and float, before integralToCoin turns them
					// into the displayed return amount.
					int integral = Integer.parseInt(bean.getProductIntegral());
					float scale = Float.parseFloat(bean.getExchangeScale());
					returnGoldNumTv.setText(StringUtils.integralToCoin(integral, scale));
					
					//显示产品的大图片
					asyncLoader = new AsyncBitmapLoader();
					// A null return shows the default drawable until the callback sets the loaded
					// bitmap on the same view.
					Bitmap bitmap = asyncLoader.loadBitmap(productIv, GlobalConstant.IMAGE_BASEURL+bean.getProductImages(), null, new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
					if(bitmap == null){
						productIv.setImageResource(R.drawable.product_default);
					}else{
						productIv.setImageBitmap(bitmap);
					}
					
					//把库存为空时，不能购买
					if(StringUtils.isNotBlankAndEmpty(bean.getProductStore()) && Integer.parseInt(bean.getProductStore())  > 0){
						addToCarBt.setText("加入购物车");
						orderIv.setText("立即订购");
					}else{
						addToCarBt.setText("暂时缺货");
						orderIv.setText("暂时缺货");
						orderIv.setClickable(false);
						addToCarBt.setClickable(false);
					}
				}else if(result.get("code").equals(GlobalConstant.GET_PRODUCT_INFO.CODE_902)){
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			} else {
				// Null with an exception comes from a JSONException or WSError thrown in
				// doInBackground.
				if (hasException) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error),
							true);
				} else {
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.no_data), true);
				}
			}
	}
	}
	

	/**
	 * Opens another instance of this activity for the tapped related product, passing only
	 * productId, so fromBarcode there will be null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.relativeProductGa:
			Intent intent = new Intent(mContext, ProductInfoActivity.class);
			intent.putExtra("productId", productList.get(position).getProductId());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		default:
			break;
		}
	}
}
