// Part of the stand-in for the shop server (mobile.php): receiver addresses, regions, delivery
// methods, checkout (submitOrder) and the customer's orders (list, detail, cancel, pay again).
package com.telnotra.stubserver;

import static com.telnotra.stubserver.Shop.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class OrderActions {
	static final List<String> KINDS = Arrays.asList("chinapay", "alipaytrad", "cod");
	static final String[] KIND_NAMES = { "银联支付", "支付宝支付", "货到付款" };

	static void register(Shop s) {
		s.actions.put("getCountryAndProv", r -> {
			List<Object> l = s.regions(r.get("code", "-"));
			return reply(l.isEmpty() ? "3402" : "3401", l.isEmpty() ? "没有下级地区" : "请选择", "address", l);
		});
		s.actions.put("getReceiverAddress", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("2802", "请先登录", "province", s.regions("0"));
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> a : addresses(s, c)) {
				Map<String, Object> o = pick(a, "addressId", "name", "phone", "postCode", "detailAddress");
				String[] path = s.regionPath(s(a, "area"));
				o.putAll(obj("province", path[0], "city", path[1], "county", path[2], "cityAll", s.regions(path[0])));
				if (!path[1].isEmpty())
					o.put("countyAll", s.regions(path[1]));
				l.add(o);
			}
			return reply("2801", "获取成功", "receiver_address", l, "province", s.regions("0"));
		});
		s.actions.put("addReceiverAddress", r -> {
			Map<String, Object> c = s.customer(r);
			String failed = c == null ? "请先登录" : addresses(s, c).size() >= 3 ? "最多只能保存3个收货地址" : addressError(s, r);
			if (failed != null)
				return reply("2702", failed, "addr_id", "");
			Map<String, Object> a = obj("addressId", s.nextId(), "customerId", s(c, "customerId"));
			save(s, r, a);
			s.list("addresses").add(a);
			return reply("2701", "收货地址已添加", "addr_id", s(a, "addressId"));
		});
		s.actions.put("updateReceiverAddress", r -> {
			Map<String, Object> c = s.customer(r), a = s.find("addresses", "addressId", r.get("addressId"));
			String failed = c == null ? "请先登录" : a == null || !s(a, "customerId").equals(s(c, "customerId")) ? "收货地址不存在"
					: addressError(s, r);
			if (failed != null)
				return reply("2902", failed);
			save(s, r, a);
			return reply("2901", "收货地址已修改");
		});
		s.actions.put("getDeliverList", r -> {
			Map<String, Object> c = s.customer(r), a = s.find("addresses", "addressId", r.get("addr_id"));
			if (r.get("addr_id") != null && a == null)
				return reply("2902", "收货地址不存在");
			double goods = 0;
			for (String id : r.get("product_ids", "").split(",")) {
				String[] f = id.split(":");
				goods += s.price(s.product(f[0].trim()), c) * (f.length > 1 && f[1].trim().matches("\\d+") ? Integer.parseInt(f[1].trim()) : 1);
			}
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> m : deliveries(s, a))
				l.add(obj("dt_id", s(m, "dt_id"), "dt_name", s(m, "dt_name"), "price", money(fare(s, m, goods))));
			return reply(l.isEmpty() ? "2902" : "2901", l.isEmpty() ? "该地区暂不支持配送" : "请选择配送方式", "deliveryType", l);
		});
		s.actions.put("getReceiverDefaultInfo", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("3602", "请先登录", "paymentRatio", s.conf("paymentRatio"));
			Map<String, Object> m = reply("3601", "获取成功", "paymentRatio", s.conf("paymentRatio"));
			List<Map<String, Object>> mine = addresses(s, c);
			Map<String, Object> a = mine.isEmpty() ? null : mine.get(0);
			if (a != null) { // 地区给名称, 用于显示
				Map<String, Object> o = pick(a, "addressId", "detailAddress", "name", "phone", "postCode");
				String[] path = s.regionPath(s(a, "area"));
				o.putAll(obj("province", s.regionName(path[0]), "city", s.regionName(path[1]), "county", s.regionName(path[2])));
				m.put("receiver_address_default_info", o);
			}
			List<Map<String, Object>> ds = deliveries(s, a);
			if (!ds.isEmpty())
				m.put("delivery_default_info", obj("deliveryId", s(ds.get(0), "dt_id"), "deliveryName", s(ds.get(0), "dt_name"),
						"deliveryDetail", s(ds.get(0), "deliveryDetail"), "supportValue", s(ds.get(0), "supportValue"), "cod", s(ds.get(0), "cod")));
			return m;
		});
		s.actions.put("submitOrder", r -> submit(s, r));
		s.actions.put("getOrderList", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("602", "请先登录");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> o : s.list("orders"))
				if (s(o, "customerId").equals(s(c, "customerId"))) {
					Map<String, Object> row = pick(o, "orderId", "orderStatus", "orderDate");
					row.put("orderAmount", s(o, "payMoney"));
					l.add(row);
				}
			return reply("601", "获取成功", "order", l);
		});
		s.actions.put("getOrderInfo", r -> {
			Map<String, Object> o = order(s, r);
			if (o == null)
				return reply("802", "订单不存在");
			List<Object> l = new ArrayList<Object>();
			for (Object i : inner(o, "items")) {
				Map<String, Object> item = cast(i), p = s.product(s(item, "productId"));
				Map<String, Object> row = pick(item, "productId", "productQuantity", "productPrice", "isCommented");
				row.putAll(obj("productName", s(p, "productName"), "productImage", s(p, "productImages")));
				l.add(row);
			}
			Map<String, Object> pay = pick(o, "consumeMoney", "fareMoney", "favorableMoney", "payMoney");
			pay.put("paymentKind", KIND_NAMES[Math.max(0, KINDS.indexOf(s(o, "paymentKind")))]);
			return reply("801", "获取成功", "product", l, "address", o.get("address"), "delivery",
					pick(o, "deliveryKind", "deliveryTime", "needcheck"), "payment", pay,
					"order", pick(o, "paymentStatus", "shippingStatus", "orderComment"));
		});
		s.actions.put("cancelOrder", r -> {
			Map<String, Object> o = order(s, r);
			String failed = o == null ? "订单不存在" : s(o, "orderStatus").equals("dead") ? "订单已取消"
					: !s(o, "orderStatus").equals("active") ? "订单已完成,不能取消"
					: s(o, "paymentStatus").equals("已付款") ? "订单已付款,不能取消" : null;
			if (failed != null)
				return reply("4502", failed);
			o.put("orderStatus", "dead");
			for (Object i : inner(o, "items")) { // 退回库存、优惠券和下单奖励的积分
				Map<String, Object> item = cast(i), p = s.product(s(item, "productId"));
				add(p, "productStore", n(item, "productQuantity"));
				add(p, "productSellNumber", -n(item, "productQuantity"));
			}
			Map<String, Object> k = s.find("coupons", "couponId", s(o, "couponId")), c = s.find("customers", "customerId", s(o, "customerId"));
			if (k != null)
				k.put("used", "0");
			add(c, "integral", -Math.min(n(c, "integral"), n(o, "integral")));
			return reply("4501", "订单已取消");
		});
		s.actions.put("payForOrderAgain", r -> {
			Map<String, Object> o = order(s, r);
			String type = r.get("type", "");
			String failed = o == null ? "订单不存在" : !s(o, "orderStatus").equals("active") ? "订单已取消或已完成"
					: s(o, "paymentStatus").equals("已付款") ? "订单已付款"
					: type.equals("cod") || !KINDS.contains(type) ? "请选择在线支付方式" : null;
			if (failed != null)
				return payData(s, r, "4602", failed, null);
			o.put("paymentKind", type);
			return payData(s, r, "4601", "请完成支付", o);
		});
	}

	static Map<String, Object> submit(Shop s, Shop.Req r) {
		Map<String, Object> c = s.customer(r);
		if (c == null)
			return failed(s, r, c, "请先登录");
		// orderContent: "商品id:数量:单价,…"; the price is taken from the server's own data
		List<Object> items = new ArrayList<Object>();
		double goods = 0;
		int integral = 0;
		for (String e : r.get("orderContent", "").split(",")) {
			String[] f = e.trim().split(":");
			Map<String, Object> p = s.product(f[0]);
			int qty = f.length > 1 && f[1].matches("\\d+") ? Integer.parseInt(f[1]) : 1;
			if (f[0].isEmpty())
				continue;
			if (p == null || qty <= 0)
				return failed(s, r, c, "商品不存在或数量不正确");
			if (n(p, "productStore") < qty)
				return failed(s, r, c, s(p, "productName") + " 库存不足");
			goods += s.price(p, c) * qty;
			integral += n(p, "integral") * qty;
			items.add(obj("productId", s(p, "productId"), "productQuantity", String.valueOf(qty),
					"productPrice", money(s.price(p, c)), "isCommented", "0"));
		}
		Map<String, Object> a = s.find("addresses", "addressId", r.get("addressId")), dm = null;
		for (Map<String, Object> m : a == null ? new ArrayList<Map<String, Object>>() : deliveries(s, a))
			dm = s(m, "dt_id").equals(r.get("deliveryId")) ? m : dm;
		String kind = r.get("paymentKind", "");
		Map<String, Object> k = s.find("coupons", "couponId", r.get("couponId"));
		String failed = items.isEmpty() ? "请选择要购买的商品"
				: a == null || !s(a, "customerId").equals(s(c, "customerId")) ? "请选择收货地址"
				: dm == null ? "请选择配送方式" : !KINDS.contains(kind) ? "请选择支付方式"
				: kind.equals("cod") && !"1".equals(s(dm, "cod")) ? "该配送方式不支持货到付款"
				: r.get("couponId") != null && (k == null || !s(k, "customerId").equals(s(c, "customerId"))
						|| !PersonalActions.status(k).equals("可使用")) ? "优惠券不可用" : null;
		double favorable = k == null ? 0 : saving(s, k, items, goods);
		if (failed == null && k != null && favorable <= 0)
			failed = "订单不满足优惠券的使用条件";
		if (failed != null)
			return failed(s, r, c, failed);
		double fare = fare(s, dm, goods);
		for (Object i : items) {
			Map<String, Object> item = cast(i), p = s.product(s(item, "productId"));
			add(p, "productStore", -n(item, "productQuantity"));
			add(p, "productSellNumber", n(item, "productQuantity"));
		}
		if (k != null)
			k.put("used", "1");
		add(c, "integral", integral);
		Map<String, Object> o = obj("orderId", today().replace("-", "") + s.nextId(), "customerId", s(c, "customerId"),
				"orderDate", now(), "orderStatus", "active", "paymentStatus", "未付款", "shippingStatus", "未发货",
				"paymentKind", kind, "deliveryKind", s(dm, "dt_name"), "deliveryTime", r.get("deliveryTime", "任意日期"),
				"needcheck", String.valueOf("1".equals(r.get("phoneConfirm"))), "orderComment", r.get("orderComment", ""),
				"consumeMoney", money(goods), "fareMoney", money(fare), "favorableMoney", money(favorable),
				"payMoney", money(Math.max(0, goods + fare - favorable)), "integral", String.valueOf(integral),
				"couponId", k == null ? "" : s(k, "couponId"), "items", items,
				"address", obj("name", s(a, "name"), "phone", s(a, "phone"), "postCode", s(a, "postCode"),
						"address", s.areaText(s(a, "area")) + " " + s(a, "detailAddress")));
		s.list("orders").add(0, o);
		Map<String, Object> m = payData(s, r, "2001", "订单提交成功", o);
		m.put("integral", s(c, "integral")); // 下单奖励积分后的积分总数
		return m;
	}

	static Map<String, Object> failed(Shop s, Shop.Req r, Map<String, Object> c, String message) {
		Map<String, Object> m = payData(s, r, "2002", message, null);
		m.put("integral", c == null ? "0" : s(c, "integral"));
		return m;
	}

	/** The data for the payment service (none for 货到付款); every key is present, "" on failure. */
	static Map<String, Object> payData(Shop s, Shop.Req r, String code, String message, Map<String, Object> o) {
		boolean online = o != null && !s(o, "paymentKind").equals("cod");
		return reply(code, message, "orderId", s(o, "orderId"),
				"order", online ? "orderId=" + s(o, "orderId") + "&amount=" + s(o, "payMoney") + "&payType="
						+ s(o, "paymentKind") + "&notifyUrl=" + r.base + "mobile.php" : "",
				"SP_ID", online ? s.conf("SP_ID") : "", "SECURITY_CHIP_TYPE", online ? "0" : "",
				"SYS_PROVIDE", online ? "00" : "", "USE_TEST_MODE", online ? "true" : "");
	}

	/** The customer's order named by orderId (any order when no customerId is sent). */
	static Map<String, Object> order(Shop s, Shop.Req r) {
		Map<String, Object> o = s.find("orders", "orderId", r.get("orderId"));
		return o != null && (r.get("customerId") == null || s(o, "customerId").equals(r.get("customerId"))) ? o : null;
	}

	/** What a coupon saves on the order: 满减 when the goods exceed its threshold, else a discount. */
	static double saving(Shop s, Map<String, Object> k, List<Object> items, double goods) {
		Map<String, Object> t = s.find("couponTypes", "couponNumber", s(k, "prefix"));
		if (!s(t, "type").equals("discount"))
			return goods > d(t, "couponNeedMoney") ? d(t, "couponMoney") : 0;
		double base = s(t, "productIds").isEmpty() ? goods : 0;
		for (Object i : items) {
			Map<String, Object> item = cast(i);
			if (Arrays.asList(s(t, "productIds").split(",")).contains(s(item, "productId")))
				base += d(item, "productPrice") * n(item, "productQuantity");
		}
		return Math.round(base * d(t, "couponDiscount") * 100) / 100.0;
	}

	static double fare(Shop s, Map<String, Object> dm, double goods) {
		return goods >= d(s.seed, "freeFreight") ? 0 : d(dm, "price");
	}

	/** Delivery methods that reach the address's province (all of them without an address). */
	static List<Map<String, Object>> deliveries(Shop s, Map<String, Object> a) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		String province = a == null ? null : s.regionPath(s(a, "area"))[0];
		for (Map<String, Object> m : s.list("deliveries"))
			if (province == null || !m.containsKey("provinces") || inner(m, "provinces").contains(province))
				l.add(m);
		return l;
	}

	static List<Map<String, Object>> addresses(Shop s, Map<String, Object> c) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.list("addresses"))
			if (s(a, "customerId").equals(s(c, "customerId")))
				l.add(a);
		return l;
	}

	static String addressError(Shop s, Shop.Req r) {
		return r.get("name") == null || r.get("phone") == null || r.get("detailAddress") == null ? "请填写完整的收货信息"
				: s.area(r.get("address")) == null ? "请选择收货地区" : null;
	}

	static void save(Shop s, Shop.Req r, Map<String, Object> a) {
		a.putAll(obj("name", r.get("name"), "phone", r.get("phone"), "postCode", r.get("postCode", ""),
				"detailAddress", r.get("detailAddress"), "area", s.area(r.get("address"))));
	}
}
