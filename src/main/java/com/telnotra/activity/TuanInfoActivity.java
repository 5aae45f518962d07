/*
 * Shows one group-buy product and lets the user add it to the local cart. init reads the
 * "tuanProductId" extra and starts GetTuanProductInfoTask. On CODE_2101 that task also turns the
 * HTML description into styled text, with imgGetter fetching its images on the same background
 * thread. onPostExecute stores the item in bean and fills the prices, discount, buyer count, date
 * and picture. The radio group switches between the intro layout and the detail text. The buy
 * button reads bean, so it has effect only after a successful load; each tap inserts or increments
 * a cart row and raises the "cart_count" preference.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.TuanItemBean;
import com.telnotra.db.DatabaseManagerImpl;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.service.TuanGouService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class TuanInfoActivity extends AbstractActivity implements View.OnClickListener{

	
	private RadioGroup group;            //radio选项
	private LinearLayout tuanInstructionLl;       //团购商品介绍
	private TextView tuanProdcutDetailTv;         //团购商品详细
	private TuanGouService tuanGouService;                   //团购商品服务类
	private TextView productCriceTv;                             //商品现价
	private TextView productOPriceTv;                            //商品原价
	private TextView discountTv;                                 //打几折
	private TextView tuanBuyTv;                             //团购人数
	private ImageView productIv;
	private TextView tuanDateTv;                                  //团购日期
	private String tuanProductId;                               //团购商品ID
	private DatabaseManagerImpl dmi;
	private Intent intent;
	private Button tuanBuyBt;
	private Map<String,String> postParams; 
	/**
	 * Null until onPostExecute accepts a CODE_2101 reply. The buy handler checks it before use.
	 */
	private TuanItemBean bean;
	private AsyncBitmapLoader asyncLoader = null;
	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangou_product_info);
		init();
	}
	
	public void init(){
		intent = getIntent();
		// This id is sent as the request parameter. The buy handler parses the loaded bean's id,
		// not this extra, as an int.
		tuanProductId = intent.getStringExtra("tuanProductId");
		dmi = new DatabaseManagerImpl(mContext);
		tuanGouService = new TuanGouService();
     
		tuanProdcutDetailTv = (TextView)findViewById(R.id.tuanProdcutDetailTv);
		tuanInstructionLl = (LinearLayout)findViewById(R.id.tuanInstructionLl);
		productCriceTv = (TextView)findViewById(R.id.productCriceTv);
		productOPriceTv = (TextView)findViewById(R.id.productOPriceTv);
		discountTv = (TextView)findViewById(R.id.discountTv);
		tuanBuyTv = (TextView)findViewById(R.id.tuanBuyTv);
		tuanDateTv = (TextView)findViewById(R.id.tuanDateTv);
		tuanBuyBt = (Button)findViewById(R.id.tuanBuy);
		tuanBuyBt.setOnClickListener(this);
		findViewById(R.id.backBt).setOnClickListener(this);
		
		productIv = (ImageView)findViewById(R.id.productIv);
		// 监听tab切换
		group = (RadioGroup) findViewById(R.id.tuanGroup);
		group.setOnCheckedChangeListener(groupPurchaseListener);
		postParams = new HashMap<String, String>();
		postParams.put("tuanProductId", tuanProductId);
		postParams.put("action", "getTuanInfo");
		postParams.put("url", GlobalConstant.GET_TUAN_INFO.URL);
		new GetTuanProductInfoTask(true,mContext).execute(postParams);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBt: {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Returns RESULT_OK with no data to any caller that started this screen for a result,
			// then closes it.
			setResult(RESULT_OK);
			finish();
			break;
		}
		case R.id.tuanBuy:
		{
			// "-1" stands in when no customer is stored. That value becomes both the new row's
			// customerId and part of the lookup key below.
			String customId = sp.readString("customerId", "-1");
			CartItemBean cib = new CartItemBean();
			cib.setCustomerId(customId);
			// bean is set only after a successful info load; a tap before that does nothing.
			if(bean == null) break;
			cib.setProduct_id(bean.getTuanProductId());
			cib.setProduct_name(bean.getTuanName());
			// A new row always starts at quantity "1". Both the normal and VIP price take the
			// current group price, so no separate member price applies.
			cib.setProduct_number("1");
			cib.setProduct_price(bean.getTuanCPrice());
			cib.setProductVipPrice(bean.getTuanCPrice());
			cib.setActive("1");
			// Month/day/year with 24-hour time. The same formatter stamps both dates on a new row
			// and the edit date on an existing one.
			SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");


			String date = format.format(new Date());

			cib.setEdit_date(date);
			cib.setAdd_date(date);
			// Rows are matched by product and customer together, so each customer id keeps its own
			// row. parseInt throws NumberFormatException if the product id is not a plain integer.
			CartItemBean existingCib = dmi.getCartByProductId(Integer.parseInt(bean.getTuanProductId()),customId);
			//如果购物车里不存在要购买的商品，就添加入库，否则数量加一
			if(existingCib == null){
				dmi.insert(cib);
			} else{
				// Quantity is kept as text: "2" parses to 2, adds 1, and concatenation with ""
				// stores "3".
				existingCib.setProduct_number(Integer.parseInt(existingCib.getProduct_number())+1+"");
				existingCib.setEdit_date(format.format(new Date()));
				dmi.update(existingCib);
			}
			ToastUtils.showToast(mContext,"已经成功加入购物车", true);
			// Counts add actions, not distinct products. Adding the same item twice gives 2 here
			// while the cart holds one row with quantity 2.
			int count = sp.readInteger("cart_count", 0);
			count++;
			sp.addInteger("cart_count", count);
			showCartCount();
			break;
		}
		}
	}
		
	
	/*****************自定义内部类***********************************/
	public class GetTuanProductInfoTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		private boolean hasException = false;

		public GetTuanProductInfoTask(boolean needProgressDialog,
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
			// With no network this returns null and leaves hasException false, which selects the
			// no_data toast.
			if (NetworkUtils.checkNet(mContext)) {
					try {
						Map<String, Object> result = tuanGouService.getTuanItemBean(params[0]);
						// Comparing from the constant's side tolerates a missing "code". A null
						// result or any other code skips the HTML conversion and returns the map
						// unchanged.
						if (result != null && GlobalConstant.GET_TUAN_INFO.CODE_2101.equals(result.get("code"))) {// 详情里的图片在后台线程下载
							result.put("tuanInfo", Html.fromHtml(((TuanItemBean) result.get("tuanProductBean")).getTuanInfo(), imgGetter, null));
						}
						return result;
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
				if (result.get("code").equals(GlobalConstant.GET_TUAN_INFO.CODE_2101)) {
					bean = (TuanItemBean)result.get("tuanProductBean");
					String currentPrice = bean.getTuanCPrice();//商品现价
					String orignalPrice = bean.getTuanOPrice();//商品原价
					// A leading "￥" is cut off so the rest can be parsed as a float. Any other
					// non-numeric text makes parseFloat throw.
					if(currentPrice.startsWith("￥")){
						currentPrice = currentPrice.substring(1);
					}
					if(orignalPrice.startsWith("￥")){
						orignalPrice = orignalPrice.substring(1);
					}
					float cp = Float.parseFloat(currentPrice);
					float op = Float.parseFloat(orignalPrice);

					productCriceTv.setText(currentPrice);
					productOPriceTv.setText(orignalPrice);
					// The discount is expressed in tenths. For example, current 8 and original 10
					// give 8/10*10 = 8.00, shown as "8.00折   节省2.00". An original price of 0 shows
					// 0 instead of a float division result of Infinity or NaN.
					float dis = op!=0?(cp/op*10):0;
					discountTv.setText(String.format("%.2f", dis)+"折   节省"+String.format("%.2f",op-cp));
					tuanBuyTv.setText(bean.getTuanBuyNumber());
					tuanDateTv.setText(bean.getTuanTime());
					String status = bean.getTuanStatus()==null?"":bean.getTuanStatus();
                    // Only the exact text "结束" blocks the button; a null status was turned into ""
                    // above.
                    if(status.equals("结束")){
                    	tuanBuyBt.setClickable(false);
                    }
					asyncLoader = new AsyncBitmapLoader();
	    			
	    			//加载商品图片
	    			Bitmap bitmap = asyncLoader.loadBitmap(productIv, GlobalConstant.IMAGE_BASEURL + bean.getTuanSImage(), null, new AsyncBitmapLoader.ImageCallBack(){
	        			@Override
	    				public void imageLoad(ImageView imageView,
	    						Bitmap bitmap) {
	       				
	    					imageView.setImageBitmap(bitmap);			
	    				}
	        		});
	    			if(bitmap == null){
	    				productIv.setImageResource(R.drawable.product_default);//图片尚未取得时显示默认图片
	    			}else{
	    				productIv.setImageBitmap(bitmap);   				
	    			}
	    			// "tuanInfo" was added in doInBackground under the same CODE_2101 condition,
	    			// so it is present whenever this branch runs.
	    			tuanProdcutDetailTv.setText((CharSequence) result.get("tuanInfo"));
				} else if (result.get("code").equals(GlobalConstant.GET_TUAN_INFO.CODE_2102)) {
					ToastUtils.showToast(mContext,result.get("message").toString(), true);
				}
			} else{
				if(hasException){
					ToastUtils.showToast(mContext,getResources().getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext,getResources().getString(R.string.no_data), true);
				}
			}
		}

	}
	
	public RadioGroup.OnCheckedChangeListener groupPurchaseListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The two tabs make the intro layout and the detail text mutually exclusive. Any other
            // id leaves both as they are.
            switch (checkedId) {
                case R.id.groupBuyProductInfo:
                    tuanInstructionLl.setVisibility(View.VISIBLE);
                    tuanProdcutDetailTv.setVisibility(View.GONE);
                    break;
                case R.id.groupProductDetailInfo:
                    tuanInstructionLl.setVisibility(View.GONE);
                    tuanProdcutDetailTv.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };
    /**
     * This runs synchronously for each <img> while Html.fromHtml builds the text, on the request's
     * background thread. Any failure yields null, and the image is left out.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4, and inSampleSize 3 asks the
                // decoder for a smaller image. Both cut the memory used by each description
                // picture.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 3;
                opts.inInputShareable = true;
                InputStream in = url.openStream();
                drawable = new BitmapDrawable(BitmapFactory.decodeStream(in, null, opts));
                in.close();
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());// 不设边界时图片大小为0
            } catch (Exception e) {
            }
            return drawable;
        }
    };
}
