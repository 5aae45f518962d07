/*
 * Base activity that the app's screens extend. onCreate sets up the application reference, the
 * database manager and the preference helper that the other methods use. On every resume it looks
 * up the bottom tab views by id and wires them to one shared click listener. It also refreshes the
 * cart badge from the database and highlights the tab that matches the running subclass's tag.
 * Back or home on a top-level screen asks whether to exit, and confirming clears stored login keys
 * and the cached image folder, then returns to the launcher.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.telnotra.R;
import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.CustomerBean;
import com.telnotra.db.DatabaseManagerImpl;
import com.telnotra.util.FileUtils;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.Log;
import com.telnotra.util.NativeMobileUtil;
import com.telnotra.util.SharedPreUtil;

import java.io.File;
import java.util.List;

public class AbstractActivity extends Activity {

	public FarmProductApplication mApplication;
	/**
	 * Points at this activity and is used as the Context for intents, the database manager,
	 * preferences and dialogs.
	 */
	public Activity mContext = this;
	private Button mButton;
	public DatabaseManagerImpl dmi;
	public SharedPreUtil sp;
	public NativeMobileUtil mobileUtil;

	/**
	 * These three stay zero until getDisplayMetrics is called.
	 */
	public float pixel_density = 0;
	public int displayWidth = 0;
	public int displayHeight = 0;

	private DisplayMetrics mDisplayMetrics = null;
	/**
	 * These are null until listentMenuAction runs, and they stay null on layouts that have no tab
	 * bar.
	 */
	public TableLayout mainTl, categroyTl, accountTl, scanTl, moreTl;
	public FrameLayout cartFl;
	/**
	 * Maps the clicked tab's view id to the screen to open, and the account tab branches on login
	 * state.
	 */
	public View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.mainTl:
				intent = new Intent(mContext, HomeActivity.class);
				break;
			case R.id.categroyTl:
				intent = new Intent(mContext, CatagoryActivity.class);
				break;
			case R.id.accountTl:
				// A stored customerId of "-1" (the default when the key is absent) means nobody is
				// logged in, so the account tab opens LoginActivity instead.
				String id = sp.readString("customerId", "-1");
				if (!id.equals("-1")) {
					CustomerBean cb = new CustomerBean();

					// The fallback defaults here apply only when a key is missing from
					// preferences.
					cb.setCustomerId(sp.readString("customerId", "999"));
					cb.setCustomerName(sp.readString("customerName", "Admin"));
					cb.setBalance(sp.readString("customerBalance", "999"));
					cb.setLevel(sp.readString("customerLevel", "999"));
					// Integer preferences are turned into strings by concatenating with "",
					// because the bean setters take strings.
					cb.setIntegral(sp.readInteger("customerIntegral", 0) + "");
					cb.setSignCoin(sp.readInteger("customerSigncoin", 10) + "");
					cb.setIsVip(sp.readInteger("isVip", 0) + "");
					cb.setExchangeScale(sp.readString("exchangeScale", "1"));
					intent = new Intent(mContext, PersonalActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("customerBean", cb);
					intent.putExtras(bundle);
					// If PersonalActivity is already in the back stack, the activities above it
					// are closed and that instance receives the new intent.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else {
					intent = new Intent(mContext, LoginActivity.class);
				}
				break;
			case R.id.cartFl:
				intent = new Intent(mContext, CarActivity.class);
				break;
			case R.id.scanTl:
				intent = new Intent(mContext, BarcodeRecordActivity.class);
				break;
			case R.id.moreTl:
				intent = new Intent(mContext, MoreActivity.class);
				break;
			default:
				break;
			}
			startActivity(intent);
			// The fade animation replaces the default transition for the screen just started.
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (FarmProductApplication) getApplication();
		dmi = new DatabaseManagerImpl(mContext);
		sp = new SharedPreUtil(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both of these run on every resume, so the tab wiring and the cart badge reflect changes
		// made on other screens.
		listentMenuAction();
		showCartCount();
		// what's the current activity we from
		String name = Log.getTag(getClass());
		// Each branch gives one tab the tab_front_bg background and clears the other five with an
		// empty BitmapDrawable.
		if (name.equals("HomeActivity")) {
			// The presence of mainTl is taken to mean that the whole tab bar is in the layout.
			if (mainTl != null) {
				mainTl.setBackgroundResource(R.drawable.tab_front_bg);
				categroyTl.setBackgroundDrawable(new BitmapDrawable());
				accountTl.setBackgroundDrawable(new BitmapDrawable());
				cartFl.setBackgroundDrawable(new BitmapDrawable());
				scanTl.setBackgroundDrawable(new BitmapDrawable());
				moreTl.setBackgroundDrawable(new BitmapDrawable());
			}
		} else if (name.equals("CatagoryActivity")
				|| name.equals("ProductListActivity")
				|| name.equals("ProductInfoActivity")
				|| name.equals("ProductMoreInfoActivity")) {
			if (mainTl != null) {
				categroyTl.setBackgroundResource(R.drawable.tab_front_bg);
				mainTl.setBackgroundDrawable(new BitmapDrawable());
				accountTl.setBackgroundDrawable(new BitmapDrawable());
				cartFl.setBackgroundDrawable(new BitmapDrawable());
				scanTl.setBackgroundDrawable(new BitmapDrawable());
				moreTl.setBackgroundDrawable(new BitmapDrawable());
			}
		} else if (name.equals("LoginActivity")
				|| name.equals("PersonalActivity")
				|| name.equals("PersonalDetailInfoActivity")
				|| name.equals("RegisterActivity")) {
			if (mainTl != null) {
				accountTl.setBackgroundResource(R.drawable.tab_front_bg);
				categroyTl.setBackgroundDrawable(new BitmapDrawable());
				mainTl.setBackgroundDrawable(new BitmapDrawable());
				cartFl.setBackgroundDrawable(new BitmapDrawable());
				scanTl.setBackgroundDrawable(new BitmapDrawable());
				moreTl.setBackgroundDrawable(new BitmapDrawable());
			}
		} else if (name.equals("CarActivity") || name.equals("AccountActivity")) {
			if (mainTl != null) {
				cartFl.setBackgroundResource(R.drawable.tab_front_bg);
				categroyTl.setBackgroundDrawable(new BitmapDrawable());
				accountTl.setBackgroundDrawable(new BitmapDrawable());
				mainTl.setBackgroundDrawable(new BitmapDrawable());
				scanTl.setBackgroundDrawable(new BitmapDrawable());
				moreTl.setBackgroundDrawable(new BitmapDrawable());
			}
		} else if (name.equals("BarcodeRecordActivity")) {
			if (mainTl != null) {
				scanTl.setBackgroundResource(R.drawable.tab_front_bg);
				categroyTl.setBackgroundDrawable(new BitmapDrawable());
				accountTl.setBackgroundDrawable(new BitmapDrawable());
				cartFl.setBackgroundDrawable(new BitmapDrawable());
				mainTl.setBackgroundDrawable(new BitmapDrawable());
				moreTl.setBackgroundDrawable(new BitmapDrawable());
			}
		} else if (name.equals("MoreActivity")) {
			if (mainTl != null) {
				moreTl.setBackgroundResource(R.drawable.tab_front_bg);
				categroyTl.setBackgroundDrawable(new BitmapDrawable());
				accountTl.setBackgroundDrawable(new BitmapDrawable());
				cartFl.setBackgroundDrawable(new BitmapDrawable());
				scanTl.setBackgroundDrawable(new BitmapDrawable());
				mainTl.setBackgroundDrawable(new BitmapDrawable());
			}
		}else {
			if (mainTl != null) {
				mainTl.setBackgroundDrawable(new BitmapDrawable());
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			
			String mActivityNameString = Log.getTag(getClass());
			// These are the top-level screens; back or home on them offers to exit the app instead
			// of closing the screen.
			if (mActivityNameString.equals("HomeActivity")
					|| mActivityNameString.equals("CatagoryActivity")
					|| mActivityNameString.equals("LoginActivity")
					|| mActivityNameString.equals("CarActivity")
					|| mActivityNameString.equals("MoreActivity")
					|| mActivityNameString.equals("BarcodeRecordActivity")) {
				promptExitApp(mContext);
			} else {
				// 如果是其它的Activitys,那么返回时,应该是退出该Activity,而不是退出上次的根Activity的列表
				finish();
			}
			// Returning true consumes the key, so the framework's default back handling does not
			// also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 获取真实的像素
	 */
	public synchronized void getDisplayMetrics() {
		// A new DisplayMetrics is filled on each call; the method is synchronized so the three
		// fields are written together.
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// 得到手机像素密度
		pixel_density = mDisplayMetrics.density;
		// 得到屏幕的宽和高
		displayWidth = mDisplayMetrics.widthPixels;
		displayHeight = mDisplayMetrics.heightPixels;
	}

	/**
	 * This only finds views after setContentView, and ids that are missing from the layout are
	 * skipped through the null checks.
	 */
	public void listentMenuAction() {
		mainTl = (TableLayout) findViewById(R.id.mainTl);
		categroyTl = (TableLayout) findViewById(R.id.categroyTl);
		accountTl = (TableLayout) findViewById(R.id.accountTl);
		cartFl = (FrameLayout) findViewById(R.id.cartFl);
		scanTl = (TableLayout) findViewById(R.id.scanTl);
		moreTl = (TableLayout) findViewById(R.id.moreTl);
		if (mainTl != null) {
			mainTl.setOnClickListener(menuClickListener);
		}
		if (categroyTl != null) {
			categroyTl.setOnClickListener(menuClickListener);
		}
		if (accountTl != null) {
			accountTl.setOnClickListener(menuClickListener);
		}
		if (cartFl != null) {
			cartFl.setOnClickListener(menuClickListener);
		}
		if (scanTl != null) {
			scanTl.setOnClickListener(menuClickListener);
		}
		if (moreTl != null) {
			moreTl.setOnClickListener(menuClickListener);
		}

	}

	/**
	 * Sums product_number over the current customer's cart rows, using "-1" when logged out. For
	 * example, rows "2", " " and "3" give 2 + 0 + 3 = 5, and a non-numeric value would make
	 * parseInt throw NumberFormatException.
	 */
	public void showCartCount() {
		int count = 0;
		mButton = (Button) findViewById(R.id.cartCount);
		List<CartItemBean> list = dmi.getAllCartProduct(sp.readString(
				"customerId", "-1"));
		if (list != null) { // 不等于null，而不是!list.equals("")
			for (CartItemBean b : list) {
				String targString = b.getProduct_number();
				count += ((targString == null || (targString != null && targString
						.trim().equals("")))) ? 0 : Integer
						.parseInt(targString);
			}
		}
		if (mButton != null) {
			// A count of zero hides the badge entirely rather than showing "0".
			if (count == 0) {
				mButton.setVisibility(View.GONE);
			} else {
				mButton.setVisibility(View.VISIBLE);
				mButton.setText(count + "");
			}
		}
	}

	/** 清除登录信息和图片缓存，然后返回到手机桌面 **/
	public void goToAppHome() {
		// Only these five keys are removed, so values such as customerName stay in preferences.
		sp.remove("customerId");
		sp.remove("hasCheckUpdate");
		sp.remove("customerLevel");
		sp.remove("customerBalance");
		sp.remove("customerIntegral");

		// The image cache folder sits at FileUtils.SDCardRoot joined with GlobalConstant.IMAGE.
		File dirFile = new File(FileUtils.SDCardRoot + File.separator
				+ GlobalConstant.IMAGE);
		FileUtils.deleteAll(dirFile);

		// Above API 7 it sends the home intent and kills this package's background processes; on
		// older versions it calls restartPackage.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
			launcherIntent.addCategory(Intent.CATEGORY_HOME);
			launcherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launcherIntent);
			ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			mActivityManager.killBackgroundProcesses(getPackageName());
		} else {
			ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			activityMgr.restartPackage(getPackageName());
		}
	}

	// 友好提示是否退出app的对话框
	public void promptExitApp(final Activity context) {
		// The dialog is built on the context that is passed in, not necessarily on this activity.
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		View msgview = LayoutInflater.from(context).inflate(
				R.layout.exitdialog, null);
		ab.setView(msgview);
		ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed before goToAppHome leaves for the launcher.
				goToAppHome();
			}
		});
		// A null listener means "cancel" simply closes the dialog.
		ab.setNegativeButton("取消", null); // 不处理即可
		ab.show();
	}

}
