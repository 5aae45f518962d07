// Part of the stand-in for the shop server (mobile.php): the personal centre (browsed products and
// balances), collections, coupons, exchanging points for coupons, sign-in and share rewards.
package com.telnotra.stubserver;

import static com.telnotra.stubserver.Shop.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PersonalActions {
	static void register(Shop s) {
		s.actions.put("getSearchedProduct", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("4802", "请先登录", "integral", "0", "signCoin", "0");
			List<Object> ids = new ArrayList<Object>(inner(c, "viewed")), l = new ArrayList<Object>();
			if (ids.isEmpty()) // 还没有浏览记录时给推荐商品
				ids.addAll((List<?>) s.seed.get("recommend"));
			for (Object id : ids)
				l.add(pick(s.product(String.valueOf(id)), "productId", "productImages"));
			return reply("4801", "获取成功", "integral", s(c, "integral"), "signCoin", s(c, "signCoin"), "searchProduct", l);
		});
		s.actions.put("addCollection", r -> {
			Map<String, Object> c = s.customer(r), p = s.product(r.get("productId"));
			if (c == null || p == null)
				return reply("2602", c == null ? "请先登录" : "该商品不存在");
			if (inner(c, "collections").contains(s(p, "productId")))
				return reply("2602", "您已收藏过该商品");
			inner(c, "collections").add(0, s(p, "productId"));
			return reply("2601", "收藏成功");
		});
		s.actions.put("getCollectionList", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("702", "请先登录");
			List<Object> l = new ArrayList<Object>();
			for (Object id : inner(c, "collections")) {
				Map<String, Object> p = s.product(String.valueOf(id)), o = pick(p, "productId", "productName", "productPrice");
				o.put("productImage", s(p, "productImages"));
				l.add(o);
			}
			return reply("701", "获取成功", "collection", l);
		});
		s.actions.put("deleteCollection", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null || !inner(c, "collections").remove(r.get("productId", "")))
				return reply("1602", c == null ? "请先登录" : "您没有收藏该商品");
			return reply("1601", "已取消收藏");
		});
		s.actions.put("getCouponList", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("2502", "请先登录");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> k : s.list("coupons"))
				if (s(k, "customerId").equals(s(c, "customerId")) && (!"valid".equals(r.get("type")) || status(k).equals("可使用")))
					l.add(coupon(s, k));
			return l.isEmpty() ? reply("2502", "暂无优惠券") : reply("2501", "获取成功", "coupon", l);
		});
		s.actions.put("exchangeIntegralList", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> t : s.list("couponTypes"))
				if (n(t, "integral") > 0 || n(t, "signCoin") > 0) {
					Map<String, Object> o = pick(t, "couponName", "couponLastDate", "integral", "signCoin", "couponNumber");
					o.put("couponId", s(t, "couponNumber"));
					l.add(o);
				}
			return reply("3301", "请选择要兑换的优惠券", "exchange", l);
		});
		s.actions.put("exchangeIntegral", r -> {
			Map<String, Object> c = s.customer(r), t = s.find("couponTypes", "couponNumber", r.get("cpnsPrefix"));
			String type = "signCoin".equals(r.get("type")) ? "signCoin" : "integral";
			int price = n(t, type);
			String failed = c == null ? "请先登录" : t == null || price <= 0 ? "该优惠券不能这样兑换"
					: type.equals("signCoin") && !s.isVip(c) ? "只有VIP会员才能用签到币兑换"
					: n(c, type) < price ? (type.equals("signCoin") ? "您的签到币不足" : "您的积分不足") : null;
			if (failed != null)
				return reply("2402", failed, "integral", c == null ? "0" : s(c, "integral"), "signCoin", c == null ? "0" : s(c, "signCoin"));
			add(c, type, -price);
			s.list("coupons").add(obj("couponId", s.nextId(), "couponNumber", s(t, "couponNumber") + s.nextId(),
					"prefix", s(t, "couponNumber"), "customerId", s(c, "customerId"), "used", "0", "couponLastDate", s(t, "couponLastDate")));
			return reply("2401", "兑换成功", "integral", s(c, "integral"), "signCoin", s(c, "signCoin"));
		});
		s.actions.put("getUserAttendance", r -> {
			Map<String, Object> c = s.customer(r);
			List<Map<String, Object>> signs = c == null ? new ArrayList<Map<String, Object>>() : cast(inner(c, "signs"));
			signs.sort(Comparator.comparing(m -> s(m, "signin_date")));
			if (signs.isEmpty())
				return reply("1902", c == null ? "请先登录" : "无出勤记录", "data", signs);
			return reply("1901", "获取成功", "data", signs);
		});
		s.actions.put("userSignIn", r -> {
			// data: "yyyy-MM-dd:状态,…" for each day of this month; 3 = 今天签到, 2 = 补签
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("1702", "请先登录", "signCoin", "0", "integral", "0");
			List<Map<String, Object>> signs = cast(inner(c, "signs"));
			String today = today(), failed = "没有新的签到";
			int added = 0;
			for (String day : r.get("data", "").split(",")) {
				String[] ds = day.trim().split(":");
				if (ds.length != 2 || !(ds[1].equals("3") ? ds[0].equals(today) : ds[1].equals("2") && ds[0].compareTo(today) < 0))
					continue;
				boolean known = false;
				for (Map<String, Object> m : signs)
					known |= s(m, "signin_date").equals(ds[0]);
				if (known && ds[1].equals("3"))
					failed = "今天已经签到过了";
				if (known)
					continue;
				signs.add(obj("signin_date", ds[0], "signin_status", ds[1].equals("3") ? "1" : "2"));
				if (ds[1].equals("3")) { // 每天签到奖励积分和签到币, 补签没有
					add(c, "integral", n(s.seed, "signIntegral"));
					add(c, "signCoin", n(s.seed, "signCoin"));
				}
				added++;
			}
			return reply(added > 0 ? "1701" : "1702", added > 0 ? "签到成功" : failed, "signCoin", s(c, "signCoin"), "integral", s(c, "integral"));
		});
		s.actions.put("changePoints", r -> {
			Map<String, Object> c = s.customer(r), p = s.product(r.get("productId"));
			String failed = c == null ? "请先登录" : p == null ? "该商品不存在"
					: inner(c, "shared").contains(s(p, "productId")) ? "您已分享过该商品,不再奖励积分" : null;
			if (failed != null)
				return reply("4002", failed, "points", c == null ? "0" : s(c, "integral"));
			inner(c, "shared").add(s(p, "productId"));
			add(c, "integral", n(s.seed, "sharePoints"));
			return reply("4001", "分享成功,获得" + n(s.seed, "sharePoints") + "积分", "points", s(c, "integral"));
		});
	}

	/** 可使用 / 已使用 / 已过期 */
	static String status(Map<String, Object> k) {
		return "1".equals(s(k, "used")) ? "已使用" : s(k, "couponLastDate").compareTo(today()) < 0 ? "已过期" : "可使用";
	}

	/** A coupon as getCouponList shows it: its own number, date and state, the rest from its type. */
	static Map<String, Object> coupon(Shop s, Map<String, Object> k) {
		Map<String, Object> o = pick(s.find("couponTypes", "couponNumber", s(k, "prefix")), "couponName", "type",
				"couponMoney", "couponNeedMoney", "couponDiscount", "productIds");
		o.putAll(pick(k, "couponId", "couponNumber", "couponLastDate"));
		o.put("couponStatus", status(k));
		return o;
	}
}
