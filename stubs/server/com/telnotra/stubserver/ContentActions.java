// Part of the stand-in for the shop server (mobile.php): notices, activities, group-buys,
// comments, consultations, feedback, the version check and the barcode lookup.
package com.telnotra.stubserver;

import static com.telnotra.stubserver.Shop.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ContentActions {
	static void register(Shop s) {
		s.actions.put("getNoticeList", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> m : s.list("notices"))
				l.add(pick(m, "noticeId", "noticeTitle", "noticeDate"));
			return reply("3701", "获取成功", "notice", l);
		});
		s.actions.put("getNoticeDetailInfo", r -> {
			Map<String, Object> m = s.find("notices", "noticeId", r.get("noticeId"));
			if (m == null)
				return reply("3802", "该公告不存在");
			Map<String, Object> o = pick(m, "noticeId", "noticeTitle", "noticeDate");
			o.put("noticeContent", abs(r, s(m, "noticeContent")));
			return reply("3801", "获取成功", "notice", obj("data", o));
		});
		s.actions.put("getActivityList", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> m : s.list("activities"))
				l.add(obj("article_id", s(m, "noticeId"), "title", s(m, "noticeTitle"), "uptime", s(m, "noticeDate")));
			return reply("501", l.isEmpty() ? "暂无活动" : "共有" + l.size() + "个活动", "notice", l);
		});
		s.actions.put("getActivityDetail", r -> {
			Map<String, Object> m = s.find("activities", "noticeId", r.get("noticeId"));
			if (m == null)
				return reply("3902", "该活动不存在");
			Map<String, Object> o = pick(m, "noticeId", "noticeTitle", "noticeDate", "noticeGoodsInfo");
			o.put("noticeContent", abs(r, s(m, "noticeContent")));
			return reply("3901", "获取成功", "notice", o);
		});
		s.actions.put("getTuanList", r -> {
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> t : s.list("tuans")) {
				Map<String, Object> o = pick(t, "tuanId", "tuanName", "tuanImage", "tuanProductId", "tuanBuyNumber", "tuanOPrice", "tuanCPrice");
				o.put("tuanStatus", ended(t) ? "结束" : "进行中");
				l.add(o);
			}
			return reply("2301", "获取成功", "tuan", l);
		});
		s.actions.put("getTuanInfo", r -> {
			Map<String, Object> t = tuanOf(s, r.get("tuanProductId"), true);
			t = t == null ? tuanOf(s, r.get("tuanProductId"), false) : t;
			Map<String, Object> o = pick(t, "tuanId", "tuanName", "tuanImage", "tuanOPrice", "tuanCPrice", "tuanProductId");
			// 已结束的团购照常返回, tuanStatus "结束" 让客户端停用团购按钮
			o.putAll(obj("tuanTime", t == null ? "" : s(t, "tuanStart") + " 至 " + s(t, "tuanEnd"), "tuanStatus", t != null && ended(t) ? "结束" : "进行中",
					"tuanNumber", s(t, "tuanBuyNumber"), "tuanInfo", abs(r, s(t, "tuanInfo"))));
			return reply(t == null ? "2102" : "2101", t == null ? "该团购不存在" : ended(t) ? "该团购已结束" : "获取成功", "tuanProduct", o);
		});
		s.actions.put("getCommentsList", r -> {
			Map<String, Object> p = s.product(r.get("productId"));
			if (p == null)
				return reply("1302", "该商品不存在", "commentCount", "0");
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : s.list("comments"))
				if (s(m, "productId").equals(s(p, "productId")))
					l.add(m);
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> m : page(l, r)) {
				Map<String, Object> o = pick(m, "commentId", "commentDate", "commentInfo", "commentName", "commentTitle");
				o.put("commentScore", d(m, "commentScore"));
				out.add(o);
			}
			return reply("1301", "获取成功", "commentCount", String.valueOf(l.size()), "comments", out);
		});
		s.actions.put("addComment", r -> {
			Map<String, Object> c = s.customer(r), p = s.product(r.get("productId")), item = null;
			Map<String, Object> o = OrderActions.order(s, r);
			for (Object i : o == null ? new ArrayList<Object>() : inner(o, "items"))
				item = s(cast(i), "productId").equals(r.get("productId")) ? cast(i) : item;
			String failed = c == null ? "请先登录" : p == null ? "该商品不存在" : r.get("commentContent") == null ? "请填写评价内容"
					: r.get("orderId") != null && (item == null || s(o, "orderStatus").equals("dead")) ? "订单中没有该商品"
					: item != null && s(item, "isCommented").equals("1") ? "您已评价过该商品" : null;
			if (failed != null)
				return reply("4402", failed, "integral", c == null ? "0" : s(c, "integral"));
			if (item != null)
				item.put("isCommented", "1");
			double score = 5;
			try {
				score = Double.parseDouble(r.get("goodsPoint", "5"));
			} catch (NumberFormatException e) {
			}
			s.list("comments").add(0, obj("commentId", s.nextId(), "productId", s(p, "productId"), "customerId", s(c, "customerId"),
					"orderId", r.get("orderId", ""), "commentName", s(c, "customerName"), "commentTitle", r.get("commentTitle", s(p, "productName")),
					"commentInfo", r.get("commentContent"), "commentScore", score, "commentDate", today(), "contact", r.get("contact", "")));
			add(c, "integral", n(s.seed, "commentPoints"));
			return reply("4401", "评价成功,获得" + n(s.seed, "commentPoints") + "积分", "integral", s(c, "integral"));
		});
		s.actions.put("getConsultList", r -> {
			Map<String, Object> p = s.product(r.get("productId"));
			if (p == null)
				return reply("1402", "该商品不存在", "count", "0");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> m : s.list("consults"))
				if (s(m, "productId").equals(s(p, "productId")))
					l.add(pick(m, "consultId", "commentDate", "consultQuestion", "consultAnswer", "consultName"));
			return reply("1401", "获取成功", "count", String.valueOf(l.size()), "consult", page(l, r));
		});
		s.actions.put("submitConsult", r -> {
			Map<String, Object> c = s.customer(r), p = s.product(r.get("productId"));
			if (p == null || r.get("content") == null)
				return reply("1502", p == null ? "该商品不存在" : "请填写咨询内容");
			s.list("consults").add(0, obj("consultId", s.nextId(), "productId", s(p, "productId"), "commentDate", today(),
					"consultTitle", r.get("type", ""), "consultQuestion", r.get("content"), "consultAnswer", "",
					"consultName", c == null ? "游客" : s(c, "customerName")));
			return reply("1501", "咨询已提交,请等待回复");
		});
		s.actions.put("submitFeedBack", r -> {
			if (r.get("number") == null || r.get("content") == null)
				return reply("1202", r.get("number") == null ? "请填写联系方式" : "请填写反馈内容");
			s.list("feedback").add(obj("number", r.get("number"), "title", r.get("title", ""), "type", r.get("type", "other"),
					"content", r.get("content"), "customerId", r.get("customerId", ""), "date", now()));
			return reply("1201", "感谢您的反馈");
		});
		s.actions.put("updateVersion", r -> {
			Map<String, Object> v = cast(s.seed.get("version"));
			if (v == null)
				return reply("3102", "当前已是最新版本");
			String url = s(v, "url");
			return reply("3101", "发现新版本", "versionBean",
					obj("version", s(v, "version"), "name", s(v, "name"), "url", url.startsWith("http") ? url : r.base + url));
		});
		s.actions.put("getProductByBarcode", r -> {
			// barCode: 商品条形码 (several products may share one); 2DbarCode: 二维码里的商品id
			String code = r.get("productBarcode");
			List<Object> l = new ArrayList<Object>();
			for (Map<String, Object> p : s.list("products"))
				if (code != null && code.equals(s(p, "2DbarCode".equals(r.get("type")) ? "productId" : "productBarcode")))
					l.add(pick(p, "productId", "productName", "productPrice", "productMarketPrice", "productImages"));
			if (l.isEmpty())
				return reply("2202", code == null ? "请扫描条形码" : "没有找到该商品", "product_by_barcode", l);
			return reply("2201", "找到" + l.size() + "件商品", "product_by_barcode", page(l, r.num("page", 1), 10));
		});
	}

	static boolean ended(Map<String, Object> t) {
		return s(t, "tuanEnd").compareTo(today()) < 0;
	}

	/** The group-buy of a product (only a running one when running). */
	static Map<String, Object> tuanOf(Shop s, String productId, boolean running) {
		for (Map<String, Object> t : s.list("tuans"))
			if (s(t, "tuanProductId").equals(productId) && !(running && ended(t)))
				return t;
		return null;
	}
}
