/*
 * Holds one cart line and maps it to and from a Cart_Table row: the Cursor constructor reads the
 * columns by name, toContentValues writes them back, and getTableName names the table. Field names
 * and column names differ in places, such as customerId with customer_id, productVipPrice with
 * product_vipprice and useGoldNumber with product_usegold, so both methods must change together.
 * Every value, quantities and prices included, is kept as a string that callers parse.
 */
package com.telnotra.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 购物车明细
 * 
 *
 */
public class CartItemBean extends DatabaseBean implements Serializable {

	private static final long serialVersionUID = -2094929324203661991L;

	private String customerId;
	private String product_id;
	/**
	 * Starts as "0" for beans built without a barcode value; the Cursor constructor replaces it
	 * with the stored column.
	 */
	private String fromBarcode = "0";
	/**
	 * Returned by getTableName; no shown method changes it.
	 */
	private String tableName = "Cart_Table";
	
	private String product_name;
	private String product_number;
	private String product_price;
	private String little_price;
	private String total_price;
	private String active;
	/**
	 * add_date and edit_date are outside the column mapping below: the Cursor constructor leaves
	 * them null and toContentValues leaves them out.
	 */
	private String add_date;
	private String edit_date;
	
	private String productVipPrice;
	private String useGoldNumber;

	/**
	 * Takes a price; the three-argument form below leaves product_price null.
	 */
	public CartItemBean(String product_id, String product_number,
			String fromBarcode, String price) {
		super();
		this.product_id = product_id;
		this.product_number = product_number;
		this.fromBarcode = fromBarcode;
		this.product_price = price;
	}

	public CartItemBean(String product_id, String product_number,
			String fromBarcode) {
		super();
		this.product_id = product_id;
		this.product_number = product_number;
		this.fromBarcode = fromBarcode;
	}

	public CartItemBean() {
		super();
	}

	/**
	 * Reads each column as a string through CursorWrap, fromBarcode included, which replaces its
	 * "0" default; id is the same field that toContentValues writes.
	 */
	public CartItemBean(Cursor cursor) {
		super();
		DatabaseBean.CursorWrap cursorWrap = new DatabaseBean.CursorWrap(cursor);
		id = cursorWrap.getString("id");
		customerId = cursorWrap.getString("customer_id");
		product_id = cursorWrap.getString("product_id");
		product_name = cursorWrap.getString("product_name");
		product_number = cursorWrap.getString("product_number");
		product_price = cursorWrap.getString("product_price");

		productVipPrice = cursorWrap.getString("product_vipprice");
		useGoldNumber = cursorWrap.getString("product_usegold");
		
		little_price = cursorWrap.getString("little_price");
		total_price = cursorWrap.getString("total_price");
		active = cursorWrap.getString("active");
		fromBarcode = cursorWrap.getString("fromBarcode");
	}
	
	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_number() {
		return product_number;
	}

	public void setProduct_number(String product_number) {
		this.product_number = product_number;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getLittle_price() {
		return little_price;
	}

	public void setLittle_price(String little_price) {
		this.little_price = little_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public String getEdit_date() {
		return edit_date;
	}

	public void setEdit_date(String edit_date) {
		this.edit_date = edit_date;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	/**
	 * Puts id even when it is null, along with every mapped column; the keys must match the names
	 * the Cursor constructor reads.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("customer_id", customerId);
		cv.put("product_id", product_id);
		cv.put("product_name", product_name);
		cv.put("product_number", product_number);
		
		cv.put("product_price", product_price);
		cv.put("little_price", little_price);
		cv.put("total_price", total_price);
		cv.put("active", active);
		cv.put("product_usegold", useGoldNumber);
		cv.put("product_vipprice", productVipPrice);
		cv.put("fromBarcode", fromBarcode);
		return cv;
	}


	public void setProductVipPrice(String productVipPrice) {
		this.productVipPrice = productVipPrice;
	}

	public String getProductVipPrice() {
		return productVipPrice;
	}

	public void setUseGoldNumber(String useGoldNumber) {
		this.useGoldNumber = useGoldNumber;
	}

	public String getUseGoldNumber() {
		return useGoldNumber;
	}

	public void setFromBarcode(String fromBarcode) {
		this.fromBarcode = fromBarcode;
	}

	public String getFromBarcode() {
		return fromBarcode;
	}

}
