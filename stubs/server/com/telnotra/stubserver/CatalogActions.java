// Part of the stand-in for the shop server (mobile.php): home page, category tree, product lists
// and product details.
package com.telnotra.stubserver;

import static com.telnotra.stubserver.Shop.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CatalogActions {
	static final String[] MORE = { "productName", "productPrice", "productNumber", "integral", "weight", "prickle",
			"address", "brand", "standard", "productRawMaterials", "qualityGuaranteePeriod", "productIntro", "productInfo" };

	static void register(Shop s) {
		s.actions.put("getNewProductList", r -> {
			List<Object> fav = new ArrayList<Object>(), ads = new ArrayList<Object>();
			for (Object id : (List<?>) s.seed.get("recommend"))
				fav.add(pick(s.product(String.valueOf(id)), "productId", "productImages"));
			for (Map<String, Object> a : s.list("ads"))
				ads.add(pick(a, "productId", "adverId", "imagePath", "groupId"));
			return reply("1001", "获取成功", "favorableProduct", fav, "newProduct", ads, "group", groups(s, "0"));
		});
		s.actions.put("getGroupList", r -> {
			String id = r.get("groupId", "0");
			if (!id.equals("0") && s.find("groups", "groupId", id) == null)
				return reply("302", "该分类不存在", "group", new ArrayList<Object>());
			return reply("301", "获取成功", "group", groups(s, id));
		});
		s.actions.put("getProductList", r -> {
			String g = r.get("groupId"), kw = r.get("keywords");
			if (g != null && s.find("groups", "groupId", g) == null)
				return reply("402", "该分类不存在", "count", 0, "product", new ArrayList<Object>());
			Set<String> sub = new HashSet<String>();
			if (g != null)
				subtree(s, g, sub);
			List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.list("products"))
				if ((g == null || sub.contains(s(p, "groupId")))
						&& (kw == null || (s(p, "productName") + s(p, "productInfo")).toLowerCase().contains(kw.toLowerCase())))
					hits.add(p);
			String by = r.get("orderby", "0");
			String key = by.equals("3") || by.equals("4") ? "productPrice" : by.equals("8") ? "productSellNumber" : by.equals("6") ? "productPopularity" : null;
			if (key != null) {
				Comparator<Map<String, Object>> c = Comparator.comparingDouble(p -> d(p, key));
				hits.sort(by.equals("4") ? c : c.reversed());
			}
			if (hits.isEmpty())
				return reply("402", "没有找到相关商品", "count", 0, "product", new ArrayList<Object>());
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> p : page(hits, r)) {
				Map<String, Object> o = pick(p, "productId", "productName", "productPrice", "productMarketPrice",
						"productVipPrice", "productStore", "integral", "productImages");
				o.put("isTuan", String.valueOf(ContentActions.tuanOf(s, s(p, "productId"), true) != null));
				items.add(o);
			}
			return reply("401", "获取成功", "count", hits.size(), "product", items);
		});
		s.actions.put("getProductInfo", r -> {
			Map<String, Object> p = s.product(r.get("productId"));
			if (p == null)
				return reply("902", "该商品不存在或已下架");
			add(p, "productPopularity", 1);
			Map<String, Object> c = s.customer(r);
			if (c != null) { // 浏览记录, shown by getSearchedProduct
				List<Object> seen = inner(c, "viewed");
				seen.remove(s(p, "productId"));
				seen.add(0, s(p, "productId"));
				if (seen.size() > 10)
					seen.remove(10);
			}
			Map<String, Object> o = pick(p, "productId", "productName", "productPrice", "productMarketPrice",
					"productVipPrice", "integral", "productInfo", "productStore", "productImages");
			o.put("exchangeScale", s.conf("exchangeScale"));
			o.put("commentCount", count(s, "comments", p));
			o.put("consultCount", count(s, "consults", p));
			List<Object> links = new ArrayList<Object>();
			for (Object id : inner(p, "linkProducts"))
				if (s.product(String.valueOf(id)) != null)
					links.add(pick(s.product(String.valueOf(id)), "productId", "productImages"));
			return reply("901", "获取成功", "product", o, "linkProducts", links);
		});
		s.actions.put("getProductMoreInfo", r -> {
			Map<String, Object> p = s.product(r.get("productId"));
			Map<String, Object> m = p == null ? reply("4102", "该商品不存在或已下架") : reply("4101", "获取成功");
			m.putAll(pick(p, MORE)); // 失败时也带齐全部字段
			if (p == null)
				m.put("productPrice", "0");
			else
				m.put("productIntro", abs(r, p.containsKey("productIntro") ? s(p, "productIntro")
						: "<p>" + s(p, "productInfo") + "</p><img src=\"{base}images/goods/" + s(p, "productImages") + "\"/>"));
			return m;
		});
	}

	static List<Object> groups(Shop s, String parent) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> g : s.list("groups"))
			if (s(g, "parentId").equals(parent)) {
				Map<String, Object> o = pick(g, "groupId", "groupName", "imagePath");
				o.put("haveChildren", String.valueOf(s.find("groups", "parentId", s(g, "groupId")) != null));
				l.add(o);
			}
		return l;
	}

	static void subtree(Shop s, String id, Set<String> out) {
		if (out.add(id))
			for (Map<String, Object> g : s.list("groups"))
				if (s(g, "parentId").equals(id))
					subtree(s, s(g, "groupId"), out);
	}

	static int count(Shop s, String list, Map<String, Object> p) {
		int n = 0;
		for (Map<String, Object> m : s.list(list))
			n += s(m, "productId").equals(s(p, "productId")) ? 1 : 0;
		return n;
	}
}
