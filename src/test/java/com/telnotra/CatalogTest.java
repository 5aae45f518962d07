/*
 * Drives the catalog screens under Robolectric against the test shop server in the inherited
 * server field. The screens covered are categories, product lists with sorting and paging, keyword
 * search, product detail and collecting. Each test launches an activity, acts on views by id
 * through click, type and item, then uses follow to get the activity that action started and
 * asserts on its views. The names, rowBt and cart helpers read the product list's adapter and the
 * local cart database, so a test can check both what is shown and what was stored. A guest's cart
 * rows are kept under customer id -1, and a logged-in customer's rows under that customer's own
 * id.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telnotra.activity.AccountActivity;
import com.telnotra.activity.CatagoryActivity;
import com.telnotra.activity.HomeActivity;
import com.telnotra.activity.LoginActivity;
import com.telnotra.activity.MoreActivity;
import com.telnotra.activity.ProductInfoActivity;
import com.telnotra.activity.ProductListActivity;
import com.telnotra.activity.ProductMoreInfoActivity;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.db.DatabaseManagerImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Categories, product lists, search, product detail and collect. */
public class CatalogTest extends AppTest {

	/**
	 * Clicks the row at position i of the adapter view with the given id, passing i as both
	 * position and id with no row view. It then settles, so the activity's reaction has run before
	 * the caller asserts.
	 */
	private static void item(Activity a, int list, int i) {
		((AdapterView<?>) a.findViewById(list)).performItemClick(null, i, i);
		settle();
	}

	/**
	 * Lists the product names of the data rows in adapter order. The bound subtracts the footer
	 * count so the loading footer, which is not a ProductItemBean, is never cast: with 10 products
	 * and one footer the adapter reports 11 and positions 0 to 9 are read.
	 */
	private static List<String> names(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.productLv);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			l.add(((ProductItemBean) lv.getItemAtPosition(i)).getProductName());
		return l;
	}

	/** The add-to-cart button of a row of the product list. */
	private static Button rowBt(Activity a, int i) {
		// A row view is built fresh from the adapter instead of being found among on-screen
		// children, so any position works regardless of scrolling, and clicking the button runs
		// that row's own listener.
		ListView lv = (ListView) a.findViewById(R.id.productLv);
		return (Button) lv.getAdapter().getView(i, null, lv).findViewById(R.id.addToCarBt);
	}

	/** How many of product 1 the local cart holds for a customer. */
	private static String cart(String customerId) {
		// Opens the database on the application context, so it sees the rows the activities wrote,
		// and reads the quantity text of product 1's row for that customer. getCartByProductId
		// returns null when no row exists (LayersTest asserts this), so the chained call is only
		// usable after something was added.
		return new DatabaseManagerImpl(RuntimeEnvironment.getApplication()).getCartByProductId(1, customerId).getProduct_number();
	}

	/**
	 * Types the words into Home's search box, presses search and returns the product list that
	 * opens; an empty string is passed on as it is, and the paging test uses it to list every
	 * product.
	 */
	private static ProductListActivity search(String words) {
		HomeActivity h = launch(HomeActivity.class, null);
		type(h, R.id.searchContent, words);
		click(h, R.id.searchBt);
		return follow(h, ProductListActivity.class);
	}

	@Test
	public void categoryTabDrillsDownClimbsBackAndOpensALeafsList() {
		// The category screen keeps a stack of levels. Each drill-down sets the title to the
		// chosen group and the back button's text to the level above; Back pops one level.
		CatagoryActivity c = launch(CatagoryActivity.class, null);
		item(c, R.id.listView1, 2); // 果蔬
		item(c, R.id.listView1, 0); // 水果
		assertEquals("水果", text(c, R.id.titleTv));
		assertEquals("果蔬", text(c, R.id.backBt));
		click(c, R.id.backBt);
		assertEquals("果蔬", text(c, R.id.titleTv));
		assertEquals("分类", text(c, R.id.backBt));
		// Choosing a leaf opens a product list instead of drilling down, so the category screen's
		// own title stays at the leaf's parent.
		item(c, R.id.listView1, 1); // 蔬菜, a leaf
		assertEquals("果蔬", text(c, R.id.titleTv));
		ProductListActivity l = follow(c, ProductListActivity.class);
		assertEquals("蔬菜", text(l, R.id.titleTv));
		assertEquals("果蔬", text(l, R.id.backBt));
		assertEquals(List.of("有机西兰花 1kg", "高山土豆 5kg"), names(l));
		// Back on the category screen after the list opened still climbs only one level, from the
		// leaf's parent to the root.
		click(c, R.id.backBt);
		assertEquals("分类", text(c, R.id.titleTv));
		// a Home category opens at its own level, and Back from below returns to it
		HomeActivity h = launch(HomeActivity.class, null);
		// Position 2 of Home's category gallery opens the category screen directly at that group.
		// Because no level above was shown there, Back from a child returns to that group, and the
		// back button then reads 返回 and stays visible.
		item(h, R.id.cataGa, 2);
		c = follow(h, CatagoryActivity.class);
		item(c, R.id.listView1, 0);
		click(c, R.id.backBt);
		assertEquals("果蔬", text(c, R.id.titleTv));
		assertEquals("返回", text(c, R.id.backBt));
		assertTrue(c.findViewById(R.id.backBt).isShown());
		// a sub-group that comes back empty shows the empty view, and Back returns to the level above
		server.getShop().list("groups").removeIf(g -> "201".equals(g.get("parentId")));
		item(c, R.id.listView1, 0); // 水果, now without children
		// The empty view replaces the list for a level with no children; the lines below check
		// that Back restores the list and hides the empty view again.
		assertTrue(c.findViewById(R.id.empty_view).isShown());
		click(c, R.id.backBt);
		assertEquals("果蔬", text(c, R.id.titleTv));
		assertTrue(c.findViewById(R.id.listView1).isShown());
		assertFalse(c.findViewById(R.id.empty_view).isShown());
	}

	@Test
	public void productListSortsPagesAndPutsARowInTheCart() {
		// An empty search returns every product in pages of ten, so the first page is full.
		ProductListActivity l = search("");
		ListView lv = (ListView) l.findViewById(R.id.productLv);
		assertEquals(10, names(l).size());
		item(l, R.id.productLv, 10); // the loading footer opens nothing
		// Null means the footer click started nothing.
		assertNull(shadowOf(l).getNextStartedActivity());
		click(l, R.id.sort_button_left); // price up
		assertEquals("有机西兰花 1kg", names(l).get(0));
		assertEquals("压榨花生油 5L", names(l).get(9));
		click(l, R.id.sort_button_left); // price down
		assertEquals(List.of("大印手机 DY-1", "西湖龙井 250g", "山茶油 1L"), names(l).subList(0, 3));
		// Row 2 in price-down order is out of stock, so its add-to-cart button shows the
		// out-of-stock label instead of the buy text.
		assertEquals("暂时缺货", rowBt(l, 2).getText().toString());
		click(l, R.id.sort_button_middle); // sales
		// After a fresh sort the list has exactly one footer, the loading row.
		assertEquals(1, lv.getFooterViewsCount());
		// Scrolling to the last row and then reporting scroll state 0 (idle) to the activity's
		// private scrollListener field is what requests the next page, as a real scroll that stops
		// at the bottom would.
		lv.setSelection(lv.getCount() - 1);
		settle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(l, "scrollListener")).onScrollStateChanged(lv, 0);
		settle();
		// page 2 is appended in the sales order too
		assertEquals(14, names(l).size());
		// 14 rows are the first page of 10 plus 4 more, and positions 10 to 13 are checked to be
		// in sales order as well.
		assertEquals(List.of("赣南脐橙 5kg", "绍兴黄酒 500ml"), names(l).subList(0, 2));
		assertEquals(List.of("有机西兰花 1kg", "西湖龙井 250g", "山茶油 1L", "大印手机 DY-1"), names(l).subList(10, 14));
		click(l, R.id.sort_button_right); // popularity
		assertEquals(List.of("赣南脐橙 5kg", "五常大米 5kg"), names(l).subList(0, 2));
		// This time the page-2 request is left outstanding, with no settle after the scroll,
		// before the list is sorted again.
		lv.setSelection(lv.getCount() - 1);
		settle();
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(l, "scrollListener")).onScrollStateChanged(lv, 0);
		click(l, R.id.sort_button_right); // sorted again while page 2 loads: only the new page 1 shows
		assertEquals(10, names(l).size());
		assertEquals(List.of("赣南脐橙 5kg", "五常大米 5kg"), names(l).subList(0, 2));
		// Two clicks on the same row both add product 1 under the guest id -1. The quantity
		// accumulates in one cart row to 2, and the cart badge shows that total.
		rowBt(l, 1).performClick();
		rowBt(l, 1).performClick();
		assertEquals("2", cart("-1"));
		assertEquals("2", text(l, R.id.cartCount));
	}

	@Test
	public void searchFindsByKeywordAndMoreOpensItsGroup() {
		// The keyword matches inside a name as well as at its start, and results keep the server's
		// order.
		assertEquals(List.of("五常大米 5kg", "东北珍珠米 10kg", "米酒 1L"), names(search("米")));
		MoreActivity m = launch(MoreActivity.class, null);
		// The bugRl row on More opens a product list for a single group, which here holds only the
		// phone.
		click(m, R.id.bugRl);
		assertEquals(List.of("大印手机 DY-1"), names(follow(m, ProductListActivity.class)));
	}

	@Test
	public void productDetailShowsPricesCoinsAndMoreInfo() {
		// Logging in as vip means the cart row added below is stored under that customer's id,
		// 1002.
		login("vip", "123456");
		ProductListActivity l = search("五常");
		item(l, R.id.productLv, 0);
		ProductInfoActivity p = follow(l, ProductInfoActivity.class);
		assertTrue(text(p, R.id.productNameTv).startsWith("五常大米 5kg("));
		assertEquals("￥59.90", text(p, R.id.realPriceTv));
		assertEquals("￥55.00", text(p, R.id.vipPriceTv));
		assertEquals("金币0个  银币0个  铜币6个", text(p, R.id.returnGoldNumTv));
		assertEquals("加入购物车", text(p, R.id.addToCarBt));
		ImageView big = p.findViewById(R.id.productIv);
		// The picture arrives asynchronously. The assertion repeats waitFor's condition, so the
		// test still fails if waitFor returns without the bitmap in place.
		waitFor(() -> big.getDrawable() instanceof BitmapDrawable);
		assertTrue(big.getDrawable() instanceof BitmapDrawable);
		click(p, R.id.addToCarBt);
		assertEquals("1", cart("1002"));
		assertEquals("1", text(p, R.id.cartCount));
		// Only the extra is checked: position 1 of the related-products gallery carries product id
		// 3, and the started activity is not followed.
		item(p, R.id.relativeProductGa, 1);
		assertEquals("3", shadowOf(p).getNextStartedActivity().getStringExtra("productId"));
		// The more-info page renders the product's HTML description into a WebView through
		// loadDataWithBaseURL, and shows the product number and origin in text views.
		click(p, R.id.productInfoLl);
		ProductMoreInfoActivity m = follow(p, ProductMoreInfoActivity.class);
		assertTrue(shadowOf((WebView) m.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("<h3>五常大米</h3>"));
		assertEquals("DY0001", text(m, R.id.productNumberTv));
		assertEquals("黑龙江五常", text(m, R.id.addressTv));
	}

	@Test
	public void buttonsWaitForTheProductToLoad() {
		// Product 999 is unknown to the server, so the detail page loads nothing and says so in a
		// toast.
		Intent in = new Intent().putExtra("productId", "999");
		ProductInfoActivity p = launch(ProductInfoActivity.class, in);
		assertEquals("该商品不存在或已下架", toast());
		// Each button is pressed with no product loaded, and the checks below require that neither
		// screen started an activity.
		click(p, R.id.addToCarBt);
		click(p, R.id.orderIv);
		click(p, R.id.homeBt);
		ProductMoreInfoActivity m = launch(ProductMoreInfoActivity.class, in);
		click(m, R.id.homeBt);
		assertNull(shadowOf(p).getNextStartedActivity());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void guestCollectsAfterLoggingInAndTheListCartsUnderTheNewId() {
		ProductListActivity l = search("五常");
		item(l, R.id.productLv, 0);
		ProductInfoActivity p = follow(l, ProductInfoActivity.class);
		// As a guest, collecting starts login for a result instead of collecting.
		click(p, R.id.addToCollectionBt);
		Intent req = shadowOf(p).getNextStartedActivityForResult().intent;
		// Robolectric does not pass results between activities, so the login request runs in its
		// own LoginActivity and its result is delivered back to the detail page by hand.
		LoginActivity in = launch(LoginActivity.class, req);
		type(in, R.id.usernameEt, "tom");
		type(in, R.id.passwordEt, "123456");
		click(in, R.id.loginBt);
		shadowOf(p).receiveResult(req, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
		settle();
		assertEquals("收藏成功!", toast());
		// The server stores the collection under tom's customer id 1001, and the button then stops
		// accepting clicks.
		assertEquals(List.of("1"), server.getShop().find("customers", "customerId", "1001").get("collections"));
		assertFalse(p.findViewById(R.id.addToCollectionBt).isClickable());
		click(p, R.id.addToCarBt);
		// After login the detail page carts under the new id 1001 rather than the guest id.
		assertEquals("1", cart("1001"));
		rowBt(l, 0).performClick(); // back on the list, its row carts under the new id too
		assertEquals("2", cart("1001"));
	}

	@Test
	public void cancelledLoginLeavesCollectUsableAndOrderWithoutCartTotalGoesOn() {
		ProductListActivity l = search("花生油");
		item(l, R.id.productLv, 0);
		ProductInfoActivity p = follow(l, ProductInfoActivity.class);
		click(p, R.id.addToCollectionBt);
		Intent req = shadowOf(p).getNextStartedActivityForResult().intent;
		// A cancelled login with no data must leave the collect button unchecked and clickable, so
		// the guest can try again.
		shadowOf(p).receiveResult(req, Activity.RESULT_CANCELED, null);
		RadioButton b = (RadioButton) p.findViewById(R.id.addToCollectionBt);
		assertFalse(b.isChecked());
		assertTrue(b.isClickable());
		click(p, R.id.orderIv);
		req = shadowOf(p).getNextStartedActivityForResult().intent;
		shadowOf(p).receiveResult(req, Activity.RESULT_OK, new Intent()); // login with no cart total in its reply
		// Even without a cart total in the login reply, ordering goes on to AccountActivity
		// instead of stopping.
		assertEquals(AccountActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}
}
