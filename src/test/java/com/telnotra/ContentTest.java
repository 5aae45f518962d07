/*
 * Tests the Home entries for notices, promotions and group-buys. Each test opens its list from
 * Home with fromHome, checks a bean from the adapter, taps a row and follows the detail activity
 * that starts. Notice and promotion details render HTML into a WebView, read back through page,
 * and startTwice checks that their WebViewClient leaves no progress dialog showing when a load
 * restarts. The group-buy tests cover prices, the picture, buying into the cart, and the cases
 * where buying must do nothing.
 */
package com.telnotra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotra.activity.*;
import com.telnotra.bean.NoticeBean;
import com.telnotra.bean.TuanItemBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Notices, promotions (activities) and group-buys, from Home. */
public class ContentTest extends AppTest {

	/**
	 * Returns the adapter's bean at pos, not the row view.
	 */
	private static Object row(Activity a, int list, int pos) {
		return ((ListView) a.findViewById(list)).getAdapter().getItem(pos);
	}

	/**
	 * Unlike the inherited click, this does not settle before returning.
	 */
	private static void tap(Activity a, int list, int pos) {
		((ListView) a.findViewById(list)).performItemClick(null, pos, pos);
	}

	/**
	 * Returns the HTML last passed to the WebView through loadDataWithBaseURL; a page shown with
	 * loadUrl would not appear here.
	 */
	private static String page(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
	}

	/** A load that starts again before it finishes (a redirect) leaves no progress dialog open. */
	private static void startTwice(Activity a) {
		WebView wv = (WebView) a.findViewById(R.id.webView1);
		WebViewClient c = shadowOf(wv).getWebViewClient();
		// Two starts are followed by a single finish; the check below requires that no dialog
		// shown so far is still showing.
		c.onPageStarted(wv, "http://127.0.0.1/a", null);
		c.onPageStarted(wv, "http://127.0.0.1/b", null);
		c.onPageFinished(wv, "http://127.0.0.1/b");
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
	}

	private static <T extends Activity> T fromHome(int row, Class<T> c) {
		HomeActivity home = launch(HomeActivity.class, null);
		click(home, row);
		return follow(home, c);
	}

	@Test
	public void noticeListOpensItsHtml() {
		NoticeActivity list = fromHome(R.id.noticeRl, NoticeActivity.class);
		assertEquals("春节期间发货安排", ((NoticeBean) row(list, R.id.noticeLv, 0)).getNoticeTitle());
		tap(list, R.id.noticeLv, 2);
		NoticeInfoActivity info = follow(list, NoticeInfoActivity.class);
		assertEquals("手机商城上线", text(info, R.id.noticeTitleTv));
		// The notice HTML carries its image address under the test server's base URL.
		assertTrue(page(info).contains("<img src=\"" + server.getBaseUrl() + "images/moblie_ad/ad_rice.png"));
		startTwice(info);
	}

	@Test
	public void activityListOpensItsHtml() {
		ActiActivity list = fromHome(R.id.informarionRl, ActiActivity.class);
		// The promotion list reports its count in a toast rather than in a view.
		assertEquals("共有2个活动", toast());
		tap(list, R.id.noticeLv, 1);
		ActiInfoActivity info = follow(list, ActiInfoActivity.class);
		assertEquals("新茶品鉴会", text(info, R.id.noticeTitleTv));
		assertEquals("2012-04-10", text(info, R.id.noticeDateTv));
		assertTrue(page(info).contains("明前龙井品鉴"));
		startTwice(info);
	}

	@Test
	public void groupBuyGoesIntoTheCart() {
		TuanGouActivity list = fromHome(R.id.groupPurchaseId, TuanGouActivity.class);
		assertEquals("赣南脐橙团购", ((TuanItemBean) row(list, R.id.tuanGouLv, 0)).getTuanName());
		tap(list, R.id.tuanGouLv, 0);
		TuanInfoActivity info = follow(list, TuanInfoActivity.class);
		assertEquals("39.90", text(info, R.id.productCriceTv));
		// The discount and saving imply an original price of 58.00: 39.90 / 58.00 ≈ 0.688, shown
		// as 6.88折, and 58.00 − 39.90 = 18.10.
		assertEquals("6.88折   节省18.10", text(info, R.id.discountTv));
		ImageView iv = (ImageView) info.findViewById(R.id.productIv);
		// The picture loads asynchronously; the assertion repeats the condition in case waitFor
		// returns without it holding.
		waitFor(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 64);
		assertEquals(64, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		Spanned detail = (Spanned) ((TextView) info.findViewById(R.id.tuanProdcutDetailTv)).getText();
		// The detail text is HTML with an image span; a positive bounds width shows the span's
		// drawable was given a size.
		assertTrue(detail.getSpans(0, detail.length(), ImageSpan.class)[0].getDrawable().getBounds().width() > 0);
		click(info, R.id.tuanBuy);
		assertEquals("已经成功加入购物车", toast());
		click(info, R.id.backBt);
		assertTrue(info.isFinishing());
		CarActivity cart = launch(CarActivity.class, null);
		// The cart total is the group-buy price for the one unit added.
		assertEquals("￥39.90", text(cart, R.id.shopping_cart_total_cost_content));
	}

	@Test
	public void endedGroupBuyCannotBeBought() {
		TuanGouActivity list = fromHome(R.id.groupPurchaseId, TuanGouActivity.class);
		assertEquals("结束", ((TuanItemBean) row(list, R.id.tuanGouLv, 2)).getTuanStatus());
		tap(list, R.id.tuanGouLv, 2);
		TuanInfoActivity info = follow(list, TuanInfoActivity.class);
		assertEquals("29.90", text(info, R.id.productCriceTv));
		// An ended group-buy still shows its price, but its buy button does not accept clicks.
		assertFalse(info.findViewById(R.id.tuanBuy).isClickable());
		// An unknown id loads nothing, so pressing buy only repeats the not-found toast.
		info = launch(TuanInfoActivity.class, new Intent().putExtra("tuanProductId", "999"));
		assertEquals("该团购不存在", toast());
		click(info, R.id.tuanBuy); // nothing loaded, nothing to buy
		assertEquals("该团购不存在", toast());
	}
}
