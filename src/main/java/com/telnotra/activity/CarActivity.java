/*
 * Shows the shopping cart stored for the current customer, with totals, an edit mode and the way
 * to checkout. onResume calls init on every return: init rebuilds the adapter, reloads the items
 * through dmi, and recomputes the list-price total and, for logged-in VIP customers, the VIP
 * total. The homeBt button toggles edit mode, with its label serving as the state, and refreshCart
 * adjusts the list and totals after an item is removed. Checkout goes straight to AccountActivity,
 * or, when no customer is logged in, through LoginActivity first, reloading the cart for the new
 * customer on return.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.ProductCarAdapter;
import com.telnotra.bean.CartItemBean;
import com.telnotra.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarActivity extends AbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button settleAccountsBt;

	private Activity mContext = this;

	private ListView cartinfoLv;

	/**
	 * One slot per cart row, indexed like listCartItem. updateCart reads the slots as entered
	 * quantities and skips null ones, and the array is reallocated, all null, whenever the list is
	 * reloaded or shrinks.
	 */
	public String[] vals;

	private boolean isEmpty = false;

	private RelativeLayout rl;

	private TextView totalCostTv;

	private Button shopBt;

	private TextView titleTv;

	private Resources res;

	private Button backBt;

	private Button otherBt;

	private TextView vipTotalTv;

	private TextView vipTotalTTv;

	private List<CartItemBean> listCartItem;

	private ProductCarAdapter productCarAdapter;

	/**
	 * Sum of quantity times list price over the items that have both prices. refreshCart subtracts
	 * from it rather than recomputing it.
	 */
	private float totalVal = 0F;

	/**
	 * The same sum using VIP prices; forward passes it to AccountActivity as total_vip_value.
	 */
	private float totalVipVal = 0F;

	/**
	 * "-1" means no customer is logged in. It decides whether the VIP total shows and whether
	 * checkout needs a login first.
	 */
	private String customerId = "";

	private View mFooter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到购物车都重新读取(下单后已移出的商品不再显示)
		init();
	};

	public void init() {

		customerId = sp.readString("customerId", "-1");
		res = mContext.getResources();
		rl = (RelativeLayout) this.findViewById(R.id.empty_cart_view);
		cartinfoLv = (ListView) this.findViewById(R.id.shopping_cart_product_list);

		// 返回按钮
		backBt = (Button) this.findViewById(R.id.backBt);
		backBt.setText(res.getString(R.string.app_back));
		backBt.setOnClickListener(this);

		View v = mFooter != null ? mFooter : (mFooter = mContext.getLayoutInflater().inflate(R.layout.shoppint_cart_total, null));
		v.setPadding(0, 10, 0, 10);
		// The footer is inflated once; a later init removes it before adding it again.
		cartinfoLv.removeFooterView(v);
		cartinfoLv.addFooterView(v);
		titleTv = (TextView) this.findViewById(R.id.titleTv);
		titleTv.setText(res.getString(R.string.cart_title));

		settleAccountsBt = (Button) v.findViewById(R.id.settle_accounts);
		settleAccountsBt.setOnClickListener(this);
		totalCostTv = (TextView) v.findViewById(R.id.shopping_cart_total_cost_content);
		vipTotalTv = (TextView) v.findViewById(R.id.vipTotalTv);
		vipTotalTTv = (TextView) v.findViewById(R.id.vipTotalTTv);

		// A new adapter is made on every init with the current VIP flag and customer id.
		productCarAdapter = new ProductCarAdapter(mContext, sp.readInteger("isVip", 0), customerId);

		cartinfoLv.setAdapter(productCarAdapter);

		cartinfoLv.setOnItemClickListener(this);
		shopBt = (Button) this.findViewById(R.id.go_to_shopping);

		shopBt.setOnClickListener(this);
		customerId = sp.readString("customerId", "-1");
		listCartItem = dmi.getAllCartProduct(customerId);
		// A null from dmi is treated as an empty cart.
		listCartItem = listCartItem == null ? new ArrayList<CartItemBean>() : listCartItem;
		if (listCartItem.size() > 0) {
			isEmpty = false;
		} else {
			isEmpty = true;
		}
		// 购物车为空的提示以及底部布局
		if (isEmpty) {

			cartinfoLv.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
			// homeBt is the edit/complete toggle, so it is hidden when there is nothing to edit.
			this.findViewById(R.id.homeBt).setVisibility(View.GONE);

		} else {
			cartinfoLv.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
			// 编辑商品按钮
			otherBt = (Button) this.findViewById(R.id.homeBt);
			otherBt.setVisibility(View.VISIBLE);
			// The label is reset to edit on each init, and onClick reads this label to choose
			// between entering and leaving edit mode.
			otherBt.setText(res.getString(R.string.cart_edit));
			otherBt.setOnClickListener(this);

		}
		vals = new String[listCartItem.size()];
		productCarAdapter.setList(listCartItem);
		productCarAdapter.notifyDataSetChanged();

		// 设置商品合计
		totalVal = totalVipVal = 0F;
		Iterator<CartItemBean> it = listCartItem.iterator();
		while (it.hasNext()) {
			CartItemBean cib = it.next();
			int num = Integer.parseInt(cib.getProduct_number());
			String priceStr = cib.getProduct_price();// 原价
			String vipPriceStr = cib.getProductVipPrice();// vip价格
			if (StringUtils.isNotBlankAndEmpty(vipPriceStr) && StringUtils.isNotBlankAndEmpty(priceStr)) {
				float price = Float.parseFloat(priceStr);
				float vipPrice = Float.parseFloat(vipPriceStr);
				totalVal += num * price;
				totalVipVal += num * vipPrice;
			}

		}
		totalCostTv.setText("￥" + String.format("%.2f", totalVal));

		// The VIP total shows only for a logged-in customer whose isVip is 1.
		if (!customerId.equals("-1")) {
			if (sp.readInteger("isVip", 0) == 1) {
				vipTotalTTv.setVisibility(View.VISIBLE);
				vipTotalTv.setVisibility(View.VISIBLE);
				vipTotalTv.setText("￥" + String.format("%.2f", totalVipVal));
			} else {
				vipTotalTTv.setVisibility(View.GONE);
				vipTotalTv.setVisibility(View.GONE);
			}
		} else {
			vipTotalTTv.setVisibility(View.GONE);
			vipTotalTv.setVisibility(View.GONE);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settle_accounts:
			goToSettleAccounts();
			break;
		case R.id.go_to_shopping:
			goToShopping();
			break;
		case R.id.homeBt:
			// The button label is the only record of the mode, so it must equal cart_complete or
			// cart_edit exactly for anything to happen.
			String textVal = otherBt.getText().toString();
			if (textVal.equals(res.getString(R.string.cart_complete))) {
				completeEdit();

			} else if (textVal.equals(res.getString(R.string.cart_edit))) {

				modifyProduct();

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新购物车
	 */
	public void updateCart() {

		// Each non-null slot i is matched to listCartItem at the same index. A blank or "0"
		// deletes the item, any other value that differs from the stored quantity updates it, and
		// an equal value is left alone.
		for (int i = 0; i < vals.length; i++) {
			if (vals[i] != null) {
				if (!vals[i].trim().equals("") && !vals[i].trim().equals("0")) {// 数量不为空，也不为零，则进行更新或者不处理
					if (!vals[i].trim().equals(listCartItem.get(i).getProduct_number())) {
						productCarAdapter.updateCartItem(i, vals[i]);
					}
				} else {// 数量为空或者为零，进行删除操作
					productCarAdapter.deleteCartItem(i);
				}
			}
		}

		// Switches to the empty-cart view once no items remain.
		if (listCartItem.size() == 0) {
			otherBt.setVisibility(View.GONE);
			cartinfoLv.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 完成商品编辑
	 */
	public void completeEdit() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 没有控件获得焦点时 getCurrentFocus 为 null，所以用列表所在窗口的令牌收起键盘
		imm.hideSoftInputFromWindow(cartinfoLv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		productCarAdapter.isEdit = false;
		productCarAdapter.notifyDataSetChanged();
		otherBt.setText(res.getString(R.string.cart_edit));

	}

	/**
	 * 修改商品信息
	 */
	public void modifyProduct() {
		productCarAdapter.isEdit = true;
		productCarAdapter.notifyDataSetChanged();
		otherBt.setText(res.getString(R.string.cart_complete));
	}

	/**
	 * 跳转到购物页面
	 */
	public void goToShopping() {

		Intent intent = new Intent(mContext, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);

	}

	/**
	 * 结算
	 */
	public void goToSettleAccounts() {
		// Reads the login state fresh from sp rather than from the customerId field.
		if (sp.readString("customerId", "-1").equals("-1")) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			intent.putExtra("login_order", true);
			// onActivityResult matches request code 10003 and continues to checkout after a
			// successful login.
			startActivityForResult(intent, 10003);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		} else {
			forward();

		}

	}

	/**
	 * 跳转到订单确认页面
	 */
	public void forward() {
		Intent intent = new Intent();
		intent.setClass(mContext, AccountActivity.class);
		// The cast succeeds only if the list that dmi returned is Serializable, as the ArrayList
		// fallback is.
		intent.putExtra("productList", (Serializable) listCartItem);
		intent.putExtra("total_vip_value", totalVipVal);// vip购物车总价格
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10003:

				// After login, the cart is reloaded under the new customer id and only the VIP
				// total is recomputed before going on to AccountActivity. Here an item needs only
				// a VIP price to count.
				customerId = sp.readString("customerId", "-1");
				listCartItem = dmi.getAllCartProduct(customerId);
				listCartItem = listCartItem == null ? new ArrayList<CartItemBean>() : listCartItem;

				Iterator<CartItemBean> it = listCartItem.iterator();
				totalVipVal = 0F;
				while (it.hasNext()) {
					CartItemBean cib = it.next();
					int num = Integer.parseInt(cib.getProduct_number());
					String vipPriceStr = cib.getProductVipPrice();// vip价格
					if (StringUtils.isNotBlankAndEmpty(vipPriceStr)) {
						float vipPrice = Float.parseFloat(vipPriceStr);
						totalVipVal += num * vipPrice;
					}

				}
				forward();

				break;
			default:
				break;
			}
		}

	}

	/**
	 * 此方法用于删除商品后刷新购物车
	 */
	public void refreshCart(float val, float vipVal, float goldNum, int position) {
		// A non-negative position removes that row from the local list; a negative one reloads the
		// whole cart from dmi.
		if (position >= 0) {

			listCartItem.remove(position);
		} else {

			listCartItem = dmi.getAllCartProduct(customerId);
		}

		// vals is reallocated to the new size, so any quantities still being entered are dropped.
		vals = new String[listCartItem.size()];
		if (listCartItem.size() > 0) {
			productCarAdapter.setList(listCartItem);
			productCarAdapter.notifyDataSetChanged();
			// 设置商品合计
			totalVal -= val;
			totalVipVal -= vipVal;

			totalCostTv.setText("￥" + String.format("%.2f", totalVal));
			vipTotalTv.setText("￥" + String.format("%.2f", totalVipVal));
		} else if (listCartItem.size() == 0) {
			productCarAdapter.isEdit = false;// 若全部删除，则退出编辑模式
			productCarAdapter.setList(listCartItem);
			otherBt.setVisibility(View.GONE);
			cartinfoLv.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
		}
		showCartCount();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the list's own adapter, which accounts for the footer view
		// added in init.
		CartItemBean bean = (CartItemBean) parent.getAdapter().getItem(position);
		String productId = bean.getProduct_id();
		Intent intent = new Intent(mContext, ProductInfoActivity.class);
		intent.putExtra("productId", productId);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);

	}

}
