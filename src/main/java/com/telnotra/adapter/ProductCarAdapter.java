/*
 * Shows shopping cart items in CarActivity and lets the user change quantities or remove items in
 * edit mode. Each getView call writes the item's quantity into the activity's vals array at the
 * row position. When a quantity field loses focus, the typed text goes into vals and the
 * activity's updateCart runs. Quantity changes and removals are written through dmi and then
 * reported to the activity's refreshCart as normal and VIP price differences.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.activity.CarActivity;
import com.telnotra.activity.ProductInfoActivity;
import com.telnotra.bean.CartItemBean;
import com.telnotra.db.DatabaseManagerImpl;
import com.telnotra.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductCarAdapter extends ArrayListAdapter<CartItemBean> {

	private CarActivity myContext;
	private ViewHolder holder;

	private CartItemBean bean;

	public boolean isEdit = false;
	/**
	 * A value of 1 marks a VIP customer, and together with customerId it decides whether the VIP
	 * price views are shown. The one-argument constructor leaves 0 and an empty id, so VIP prices
	 * stay hidden.
	 */
	public int isVip = 0;
	private String customerId = "";

	public ProductCarAdapter(Activity context) {
		super(context);

		myContext = (CarActivity) context;
		dmi = new DatabaseManagerImpl(myContext);
	}

	public ProductCarAdapter(Activity context, int isVip, String customerId) {
		super(context);

		myContext = (CarActivity) context;
		dmi = new DatabaseManagerImpl(myContext);
		this.isVip = isVip;
		this.customerId = customerId;
	}

	static class ViewHolder {
		TextView productInfoTv;
		TextView productNumberTv;
		TextView productPriceTv;
		TextView vipPriceTv;
		TextView vipPriceTTv;
		TextView productIdTv;
		EditText productNumberEt;
		ImageView checkInfoIv;
		Button deleteBt;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(
					R.layout.shopping_cart_item, null);
			holder = new ViewHolder();

			holder.productInfoTv = (TextView) row
					.findViewById(R.id.shopping_cart_product_item_Text);
			holder.vipPriceTTv = (TextView) row.findViewById(R.id.vipPriceTTv);
			holder.productIdTv = (TextView) row
					.findViewById(R.id.prod_id_content);

			holder.productNumberEt = (EditText) row
					.findViewById(R.id.shopping_cart_prod_count);
			holder.productNumberTv = (TextView) row
					.findViewById(R.id.shopping_cart_prod_count_content);

			holder.productPriceTv = (TextView) row
					.findViewById(R.id.shooping_single_price_content);
			holder.vipPriceTv = (TextView) row.findViewById(R.id.vipPriceTv);
			holder.deleteBt = (Button) row.findViewById(R.id.delete_cart_item);
			holder.checkInfoIv = (ImageView) row
					.findViewById(R.id.payment_type_detail);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		bean = mList.get(position);
		holder.productInfoTv.setText(bean.getProduct_name());
		holder.productIdTv.setText(bean.getProduct_id());
		holder.productNumberEt.setText(bean.getProduct_number());
		holder.productNumberTv.setText(bean.getProduct_number());
		// 价格可能为空，为空时不显示
		holder.productPriceTv.setText(StringUtils.isNotBlankAndEmpty(bean.getProduct_price()) ? "￥"
				+ String.format("%.2f", Float.parseFloat(bean.getProduct_price())) : "");
		
		
		// VIP prices need isVip equal to 1 and a customer id other than -1. Otherwise both VIP
		// views are hidden.
		if (!customerId.equals("-1")
				&& (isVip == 1)) {

			holder.vipPriceTv.setVisibility(View.VISIBLE);
			holder.vipPriceTTv.setVisibility(View.VISIBLE);

			holder.vipPriceTv.setText(StringUtils.isNotBlankAndEmpty(bean.getProductVipPrice()) ? "￥"
					+ String.format("%.2f",
							Float.parseFloat(bean.getProductVipPrice())) : "");
		} else {
			holder.vipPriceTv.setVisibility(View.GONE);
			holder.vipPriceTTv.setVisibility(View.GONE);

		}

		// vals must have at least as many slots as the list has items, or this store throws
		// ArrayIndexOutOfBoundsException.
		myContext.vals[position] = bean.getProduct_number();
		
		
		if (position % 2 == 0) {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_even_row));
		} else {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_odd_row));
		}
		// In edit mode the quantity becomes an editable field with the cursor placed after its
		// text, and a delete button is shown. Outside edit mode the plain quantity text shows and
		// the field drops focus.
		if (isEdit) {

			holder.productNumberEt.setFocusableInTouchMode(true);
			holder.productNumberEt.requestFocus();
			holder.productNumberEt.setSelection(holder.productNumberEt.getText().length());
			holder.deleteBt.setVisibility(View.VISIBLE);
			holder.deleteBt.setText(mContext.getResources().getString(
					R.string.cart_delete));
			holder.productNumberEt.setVisibility(View.VISIBLE);
			holder.productNumberEt
					.setOnFocusChangeListener(new CartItemOnFocusChangeListener(
							position));

			holder.productNumberTv.setVisibility(View.GONE);
			holder.deleteBt.setOnClickListener(new CartItemOnClickListener(
					position, bean.getProduct_id()));
		} else {

			holder.deleteBt.setVisibility(View.GONE);
			holder.deleteBt.setText(mContext.getResources().getString(
					R.string.cart_delete));
			holder.productNumberEt.setVisibility(View.GONE);
			holder.productNumberTv.setVisibility(View.VISIBLE);

			holder.productNumberEt.setFocusableInTouchMode(false);
			holder.productNumberEt.clearFocus();
		}

		// The detail icon gets a listener in both modes, so product info can be opened whether or
		// not the cart is being edited.
		holder.checkInfoIv.setOnClickListener(new CartItemOnClickListener(
				position, bean.getProduct_id()));

		return row;
	}

	class CartItemOnFocusChangeListener implements View.OnFocusChangeListener {
		private int pos;

		public CartItemOnFocusChangeListener(int position) {
			pos = position;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText e = (EditText) v;
			// Acts only when focus leaves the field. It saves whatever text is there, even if
			// unchanged, and asks the activity to update the cart.
			if (!e.hasFocus()) {
				myContext.vals[pos] = e.getText().toString();
				myContext.updateCart();
			}
		}

	}

	class CartItemOnClickListener implements View.OnClickListener {
		private int position;
		private String productIdStr;

		CartItemOnClickListener(int pos, String productId) {
			this.position = pos;
			this.productIdStr = productId;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both buttons and chooses the action by the id of the
			// clicked view. Any other id does nothing.
			switch (v.getId()) {

			case R.id.delete_cart_item:

				deleteCartItem(position);
				break;
			case R.id.payment_type_detail:
				showCartItemInfo(productIdStr);
				break;

			default:

				break;
			}
		}

	}

	/**
	 * Applies a new quantity to the item at position, but changes or saves nothing unless both the
	 * normal and the VIP price are present. The differences passed on are the old quantity minus
	 * the new one, times each price: going from 3 to 5 at price 10 gives (3 - 5) × 10 = -20. Both
	 * the stored quantity and val must parse as integers.
	 */
	public void updateCartItem(int position, String val) {

		CartItemBean temp = mList.get(position);
		int oldNum = Integer.parseInt(temp.getProduct_number());
		String priceStr = temp.getProduct_price();
		String vipPriceStr = temp.getProductVipPrice();

		if (StringUtils.isNotBlankAndEmpty(vipPriceStr)
				&& StringUtils.isNotBlankAndEmpty(priceStr)) {

			float price = Float.parseFloat(priceStr);
			float vipPrice = Float.parseFloat(vipPriceStr);

			temp.setProduct_number(val);

			// The item's edit date is stamped with month/day/year and 24-hour time before the row
			// is written back.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String date = sdf.format(new Date());
			temp.setEdit_date(date);

			dmi.update(temp);

			holder.productNumberTv.setText(val);

			// -1000 tells the activity this is a quantity change, not a removal
			myContext.refreshCart(
					(oldNum - Integer.parseInt(val)) * price,
					(oldNum - Integer.parseInt(val)) * vipPrice, 0,
					-1000);

		}

	}

	/**
	 * Removes the item at position and reports its full value, the quantity times the normal price
	 * and times the VIP price, with the row position as the last argument. For example, 2 units at
	 * 9.5 give 19.0. Nothing happens unless both prices are present.
	 */
	public void deleteCartItem(int position) {
		holder.productNumberEt.setFocusableInTouchMode(false);
		holder.productNumberEt.clearFocus();

		CartItemBean temp = mList.get(position);
		int num = Integer.parseInt(temp.getProduct_number());
		String priceStr = temp.getProduct_price();
		String vipPriceStr = temp.getProductVipPrice();

		if (StringUtils.isNotBlankAndEmpty(vipPriceStr)
				&& StringUtils.isNotBlankAndEmpty(priceStr)) {

			float price = Float.parseFloat(priceStr);
			float vipPrice = Float.parseFloat(vipPriceStr);

			dmi.delete(temp);

			myContext.refreshCart(num * price, num * vipPrice, 0, position);

		}

	}

	/**
	 * Opens the product details screen for the given product id with a fade transition.
	 */
	public void showCartItemInfo(String productIdStr) {
		Intent intent = new Intent(myContext, ProductInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("productId", productIdStr);
		intent.putExtras(bundle);
		myContext.startActivity(intent);
		myContext.overridePendingTransition(R.anim.alpha_enter,
				R.anim.alpha_exit);

	}

}
