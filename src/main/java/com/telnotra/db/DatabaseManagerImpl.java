/*
 * SQLiteOpenHelper that owns the cart and sign-in tables. Generic insert, update and delete take a
 * DatabaseBean, whose table name and ContentValues decide what is written and whose id picks the
 * row. The other methods query or rewrite rows by customer_id. Each public method opens the
 * database, runs one statement, and closes the helper before returning. Cursors are read and
 * closed inside, so callers never hold a connection.
 */
package com.telnotra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.DatabaseBean;
import com.telnotra.util.GlobalConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：购物车(Cart_Table)和签到记录(Sign_Table)。未登录用户的customer_id为"-1"
 */
public class DatabaseManagerImpl extends SQLiteOpenHelper {

	private static final String CART_TABLE = "Cart_Table";
	private static final String SIGN_TABLE = "Sign_Table";

	public DatabaseManagerImpl(Context context) {
		// Nothing is opened here; the file and tables are made on the first getWritableDatabase or
		// getReadableDatabase call.
		super(context, GlobalConstant.DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All columns except id are TEXT, so prices and totals are stored as strings.
		db.execSQL("CREATE TABLE " + CART_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, customer_id TEXT, "
				+ "product_id TEXT, product_name TEXT, product_number TEXT, product_price TEXT, "
				+ "product_vipprice TEXT, product_usegold TEXT, little_price TEXT, total_price TEXT, "
				+ "active TEXT, fromBarcode TEXT)");
		db.execSQL("CREATE TABLE " + SIGN_TABLE
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, customer_id TEXT, sign_date TEXT, sign_status TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps no data: both tables are dropped and rebuilt by onCreate, losing every
		// cart and sign-in row.
		db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + SIGN_TABLE);
		onCreate(db);
	}

	public void insert(DatabaseBean bean) {
		// SQLiteDatabase.insert logs a failed insert (for example an unknown table) and returns -1
		// instead of throwing, and the result is ignored here.
		getWritableDatabase().insert(bean.getTableName(), null, bean.toContentValues());
		close();
	}

	public void update(DatabaseBean bean) {
		// Rewrites the columns the bean supplies in the row whose id equals bean.getId(); if no
		// row matches, nothing changes.
		update(bean.getTableName(), bean.toContentValues(), "id=?", bean.getId());
	}

	public void delete(DatabaseBean bean) {
		// Removes at most the one row with this id, since id is the primary key.
		getWritableDatabase().delete(bean.getTableName(), "id=?", new String[] { bean.getId() });
		close();
	}

	// 每次操作后都关闭数据库，调用方不必关闭
	private void update(String table, ContentValues cv, String where, String... args) {
		getWritableDatabase().update(table, cv, where, args);
		close();
	}

	private Cursor query(String table, String where, String... args) {
		// A null column list returns every column. Ordering by the AUTOINCREMENT id gives
		// insertion order. The caller must close the cursor and then the helper, as each method
		// here does.
		return getReadableDatabase().query(table, null, where, args, null, null, "id");
	}

	/** 该用户购物车中的全部商品，没有时返回空列表 **/
	public List<CartItemBean> getAllCartProduct(String customerId) {
		List<CartItemBean> list = new ArrayList<CartItemBean>();
		// Each row becomes a CartItemBean built from the cursor while it sits on that row.
		Cursor c = query(CART_TABLE, "customer_id=?", customerId);
		// The cursor starts before the first row, so an empty result skips the loop and returns an
		// empty list.
		while (c.moveToNext()) {
			list.add(new CartItemBean(c));
		}
		c.close();
		close();
		return list;
	}

	/** 该用户购物车中的某商品，没有时返回null **/
	public CartItemBean getCartByProductId(int productId, String customerId) {
		// productId is bound as its decimal string, e.g. 42 becomes "42", because product_id is
		// TEXT. If several rows match, moveToFirst takes the lowest id.
		Cursor c = query(CART_TABLE, "product_id=? AND customer_id=?", String.valueOf(productId), customerId);
		CartItemBean bean = c.moveToFirst() ? new CartItemBean(c) : null;
		c.close();
		close();
		return bean;
	}

	/** 登录或注册后：设置商品的VIP价格，并把未登录时加入的该商品归到该用户名下 **/
	public void updateVipPrice(String vipPrice, String productId, String customerId) {
		ContentValues cv = new ContentValues();
		cv.put("product_vipprice", vipPrice);
		cv.put("customer_id", customerId);
		// The IN clause covers anonymous "-1" rows and rows the user already owns. For productId
		// "42" and customerId "7", rows owned by "-1" and by "7" both end up owned by "7" with the
		// new VIP price.
		update(CART_TABLE, cv, "product_id=? AND customer_id IN (?, ?)", productId, "-1", customerId);
	}

	/**
	 * loggedIn为false(退出登录)时把该用户的商品设为未登录用户("-1")的；为true时把未登录用户的商品归到该用户名下
	 */
	public void updateCartProductById(boolean loggedIn, String customerId) {
		ContentValues cv = new ContentValues();
		// Example: loggedIn true with "7" moves rows from "-1" to "7"; loggedIn false with "7"
		// moves rows from "7" to "-1", so the cart stays on the device after logout.
		cv.put("customer_id", loggedIn ? customerId : "-1");
		update(CART_TABLE, cv, "customer_id=?", loggedIn ? "-1" : customerId);
	}

	/** 该用户在date(yyyy-MM-dd)这天是否已签到 **/
	public boolean isSignToday(String customerId, String date) {
		Cursor c = query(SIGN_TABLE, "customer_id=? AND sign_date=?", customerId, date);
		// Any matching row counts, so duplicate rows for one day still give true. date must match
		// the stored sign_date string exactly.
		boolean signed = c.getCount() > 0;
		c.close();
		close();
		return signed;
	}
}
