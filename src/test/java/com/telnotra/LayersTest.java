/*
 * Exercises the service layer and the local cart directly, using a screen only where one supplies
 * the context. A service call takes a map of request parameters, including action and url, sends
 * it to the test server and returns a map of code, message and parsed beans. The cart checks call
 * DatabaseManagerImpl on the application context, where rows are looked up by product id and
 * customer id. The remaining tests cover the no-network path, AsyncLoader's dialog on cancel, and
 * the Unicode-escape decoder.
 */
package com.telnotra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.telnotra.activity.NoticeActivity;
import com.telnotra.bean.AdvertiseBean;
import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.ProductGroup;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.db.DatabaseManagerImpl;
import com.telnotra.service.AccountService;
import com.telnotra.service.ProductItemService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The lower layers: requests through HttpRequestTool to the shop server, and the local cart. */
public class LayersTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void homeRequestReturnsTheSeedsGroupsAdsAndProducts() throws Exception {
		// action and url travel in the same map as the call's own parameters.
		Map<String, String> p = new HashMap<String, String>();
		p.put("action", "getNewProductList");
		p.put("url", GlobalConstant.GET_NEWPRODUCT_LIST.URL);
		Map<String, Object> r = new ProductItemService().getNewProductBeanMap(p);
		assertEquals("1001", r.get("code"));
		// The groups arrive as beans that already carry a local drawable id besides their name.
		List<ProductGroup> groups = (List<ProductGroup>) r.get("group");
		assertEquals(5, groups.size());
		assertEquals("粮油", groups.get(0).getGroupName());
		assertEquals(R.drawable.liangyou, groups.get(0).getGroupImageId());
		assertEquals("7", ((List<AdvertiseBean>) r.get("newProductMap")).get(0).getProductId());
		assertEquals(4, ((List<ProductItemBean>) r.get("favorableProductMap")).size());
	}

	@Test
	public void aFailureCodeComesBackWithTheServersMessage() throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("username", "tom");
		p.put("password", "wrong");
		p.put("fastLogin", "0");
		p.put("action", "login");
		p.put("url", GlobalConstant.LOGIN.URL);
		// A wrong password still returns a map: the failure code and the server's message are
		// passed through rather than thrown.
		Map<String, Object> r = new AccountService().login(p);
		assertEquals("102", r.get("code"));
		assertEquals("用户名或密码错误", r.get("message"));
	}

	@Test
	public void theCartAddsUpdatesListsPerCustomerAndDeletes() {
		DatabaseManagerImpl dmi = new DatabaseManagerImpl(RuntimeEnvironment.getApplication());
		// Two rows are inserted under the guest id -1, for products 3 and 5.
		for (String id : new String[] { "3", "5" }) {
			CartItemBean bean = new CartItemBean(id, "1", "0", "30.0");
			bean.setCustomerId("-1");
			dmi.insert(bean);
		}
		CartItemBean row = dmi.getCartByProductId(3, "-1");
		// update writes back the changed quantity of the row found by product and customer.
		row.setProduct_number("4");
		dmi.update(row);
		assertEquals("4", dmi.getCartByProductId(3, "-1").getProduct_number());
		// updateVipPrice with customer 1001 moves product 3's row to that customer. Afterwards
		// each id lists one row: 1001 holds product 3 and -1 keeps product 5.
		dmi.updateVipPrice("55.0", "3", "1001");
		assertEquals(1, dmi.getAllCartProduct("1001").size());
		assertEquals(1, dmi.getAllCartProduct("-1").size());
		dmi.delete(dmi.getCartByProductId(3, "1001"));
		// A missing row comes back as null, not as an empty bean.
		assertNull(dmi.getCartByProductId(3, "1001"));
		assertEquals(0, dmi.getAllCartProduct("1001").size());
	}

	@Test
	public void withoutANetworkRequestsStopAndSaySo() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, checkNet is false and launching a screen that loads data shows
		// the no-network toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(NoticeActivity.class, null);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.alert_no_network_msg)));
		assertFalse(NetworkUtils.checkNet(app));
	}

	@Test
	public void aCancelledTaskDismissesItsDialog() {
		// A task that does nothing, bound to a NoticeActivity; its progress dialog is read before
		// cancelling, so the same dialog is checked afterwards.
		AsyncLoader<Void, Void, Void> task = new AsyncLoader<Void, Void, Void>(launch(NoticeActivity.class, null)) {
			protected Void doInBackground(Void... p) {
				return null;
			}
		};
		task.execute();
		ProgressDialog d = task.getProgressDialog();
		task.cancel(true);
		settle();
		assertFalse(d.isShowing());
	}

	@Test
	public void decodeLeavesOtherBackslashUTextAlone() {
		assertEquals("中 C:\\users", ProductItemService.decode("\\u4e2d C:\\users"));
	}
}
