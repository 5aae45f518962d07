/*
 * Binds ProductItemBean entries into rows of a product list, each showing name, formatted prices,
 * an image and, outside the search screen, an add-to-cart button. getView fills a recycled or
 * newly inflated row through a ViewHolder kept in the row's tag. The inner listener writes to the
 * cart database through dmi when the button is pressed. getView and the listener share the
 * customerId field and the SharedPreUtil store; on each click the listener re-reads customerId,
 * bumps a stored cart counter and asks the hosting ProductListActivity to show the new count.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.activity.ProductListActivity;
import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.db.DatabaseManagerImpl;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.Log;
import com.telnotra.util.SharedPreUtil;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description Product Item Adapter
 * 
 */
public class ProductItemAdapter extends ArrayListAdapter<ProductItemBean> {

	/**
	 * Cast of the constructor's activity, needed so the listener can call showCartCount; an
	 * activity of any other type makes the cast throw ClassCastException.
	 */
	private ProductListActivity myContext;
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it only means
	 * something during that call.
	 */
	private ViewHolder holder;
	private AsyncBitmapLoader asyncLoader = null;
	/**
	 * False hides the add-to-cart button on every row; decided once, in the constructor.
	 */
	private boolean showBt = true;
	/**
	 * "-1" is the preference default, and getView treats it as the case where the VIP price stays
	 * hidden.
	 */
	private String customerId;
	private SharedPreUtil sp ;
	public ProductItemAdapter(Activity context) {
		super(context);
		myContext = (ProductListActivity) context;
		asyncLoader = new AsyncBitmapLoader();
		sp = new SharedPreUtil(mContext);
		dmi = new DatabaseManagerImpl(mContext);
		customerId = "";
		// Button visibility is chosen from the tag of the hosting activity's class: SearchActivity
		// turns the buttons off, any other result keeps them on.
		if(Log.getTag(mContext.getClass()).equals(
				"SearchActivity")){
			showBt = false;
		} else {
			showBt = true;
		}
		// Read once here, so getView keeps this value until the listener re-reads it on a click.
		customerId = sp.readString("customerId", "-1");
	}

	/**
	 * Reuses convertView when one is given, else inflates product_item and caches its child views
	 * in a ViewHolder stored as the row's tag; then the views are filled from the bean at
	 * position, since a recycled row still shows the previous bean.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater()
					.inflate(R.layout.product_item, null);
			holder = new ViewHolder();
			holder.productPriceTv = (TextView) row
					.findViewById(R.id.productPriceTv);
			holder.productNameTv = (TextView) row
					.findViewById(R.id.productNameTv);
			holder.productVipPriceTv = (TextView) row
					.findViewById(R.id.productVipPriceTv);
			holder.productMarketPriceTv = (TextView) row
					.findViewById(R.id.productMarketPriceTv);
			holder.productIv = (ImageView) row.findViewById(R.id.productIv);
			holder.addToCarBt = (Button) row.findViewById(R.id.addToCarBt);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ProductItemBean bean = mList.get(position);

		holder.productNameTv.setText(bean.getProductName());
		// Price strings are parsed as floats and shown with two decimals, e.g. "12.5" becomes
		// 价格:￥12.50; a null price throws NullPointerException and a non-numeric one
		// NumberFormatException out of getView.
		holder.productPriceTv.setText("价格:￥"+String.format("%.2f", Float.parseFloat(bean.getProductPrice())));
		// VIP price shows only when the customer id is not "-1" and the stored isVip is 1;
		// otherwise GONE, so the row takes no space for it.
		if(!customerId.equals("-1") && sp.readInteger("isVip", 0)  == 1){
			holder.productVipPriceTv.setVisibility(View.VISIBLE);
			holder.productVipPriceTv
			.setText("会员价:￥"+String.format("%.2f", Float.parseFloat(bean.getProductVipPrice())));
		} else {
			holder.productVipPriceTv.setVisibility(View.GONE);
		}
		holder.productMarketPriceTv
			.setText("市场价格:￥"+String.format("%.2f", Float.parseFloat(bean.getProductMarketPrice())));
		Paint paint = holder.productMarketPriceTv.getPaint();
		// setFlags replaces the paint's flags with strike-through alone, which crosses out the
		// market price.
		paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Alternating colours: positions 0, 2, 4 get product_even_row and positions 1, 3, 5 get
		// product_odd_row.
		if (position % 2 == 0) {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_even_row));
		} else {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_odd_row));
		}
		// A non-blank image path is appended to IMAGE_BASEURL; a returned bitmap is shown at once,
		// a null return shows the default drawable, and the callback sets the loaded bitmap on the
		// view it receives when it fires.
		if (StringUtils.isNotBlankAndEmpty(bean.getProductImages())) {
			Bitmap bitmap = asyncLoader.loadBitmap(holder.productIv,
					GlobalConstant.IMAGE_BASEURL + bean.getProductImages(),
					null, new AsyncBitmapLoader.ImageCallBack() {
						public void imageLoad(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});

			if (bitmap == null) {
				holder.productIv.setImageResource(R.drawable.product_default);
			} else {
				holder.productIv.setImageBitmap(bitmap);

			}
		} else {
			holder.productIv.setImageResource(R.drawable.product_default);
		}

		// Stock is parsed as an integer: "3" shows the button with a listener bound to this row's
		// bean, while "0", a negative or a blank value shows the out-of-stock text and makes the
		// button non-clickable; a non-numeric value throws NumberFormatException.
		if (showBt) {
			
			//如果库存不为空，可以加入购物车
			if (StringUtils.isNotBlankAndEmpty(bean.getProductStore())
					&& Integer.parseInt(bean.getProductStore()) > 0) {
				holder.addToCarBt.setVisibility(View.VISIBLE);
				holder.addToCarBt.setText("加入购物车");
				holder.addToCarBt.setOnClickListener(new ProductItemListener(bean));
			} else {
				holder.addToCarBt.setText("暂时缺货");
				holder.addToCarBt.setClickable(false);
			}
		} else {
			holder.addToCarBt.setVisibility(View.GONE);
		}
		return row;
	}

	/**
	 * Caches the child views found once per inflated row, so later binds skip findViewById.
	 */
	static class ViewHolder {
		TextView productNameTv;
		TextView productPriceTv;
		TextView productMarketPriceTv;
		TextView productVipPriceTv;
		ImageView productIv;
		Button addToCarBt;

		ImageView checkInfoIv;
		TextView supplyDateTv;

		TextView productNumberTv;
	}


	/**
	 * Holds the bean of the row it was bound to; a click adds one unit of that product to the
	 * current customer's cart.
	 */
	class ProductItemListener implements View.OnClickListener {

		private ProductItemBean myBean;

		ProductItemListener(ProductItemBean bean) {
			this.myBean = bean;
		}

		public void onClick(View v) {
			// Re-read on each click, so the new cart row and the lookup use the id that holds at
			// click time, not the one read in the constructor.
			customerId = sp.readString("customerId", "-1");// 期间可能已登录
			CartItemBean cib = new CartItemBean();
			cib.setCustomerId(customerId);
			cib.setProduct_id(myBean.getProductId());
			cib.setProduct_name(myBean.getProductName());
			// A new cart row starts with quantity "1" and active "1"; both dates share one
			// timestamp in MM/dd/yyyy HH:mm:ss form.
			cib.setProduct_number("1");
			cib.setProduct_price(myBean.getProductPrice());
			cib.setProductVipPrice(myBean.getProductVipPrice());
			cib.setUseGoldNumber(myBean.getUseGoldNumber());
			
			cib.setActive("1");

			SimpleDateFormat sdf = new SimpleDateFormat(
					"MM/dd/yyyy HH:mm:ss");

			String date = sdf.format(new Date());
			cib.setEdit_date(date);
			cib.setAdd_date(date);

			// 如果不存在
			CartItemBean existingCartItem = dmi.getCartByProductId(
					Integer.parseInt(myBean.getProductId()), customerId);
			// Lookup is by numeric product id and customer id; with no match the fresh bean is
			// inserted, otherwise only the stored row's quantity rises by one ("2" becomes "3")
			// and its edit date is renewed, and the fresh bean is not stored.
			if (existingCartItem == null) {
				dmi.insert(cib);
			} else {
				existingCartItem.setProduct_number(Integer
						.parseInt(existingCartItem.getProduct_number()) + 1
						+ "");
				existingCartItem.setEdit_date(sdf.format(new Date()));
				dmi.update(existingCartItem);
			}

			ToastUtils.showToast(mContext, "已经成功加入购物车", true);
			// cart_count rises by one per click whether a row was inserted or updated, so it
			// counts units added; showCartCount runs after this write.
			int count = sp.readInteger("cart_count", 0);
			count++;
			sp.addInteger("cart_count", count);
			myContext.showCartCount();
		}
	}
}
