// Part of the stand-in for the shop server (mobile.php): the seed data, which also holds the
// in-memory state of what users change, and the helpers the action classes share.
package com.telnotra.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Shop {
	public interface Action {
		Map<String, Object> run(Req r);
	}

	/** One request: its form fields (absent, "" and "null" all read as null) and the base URL. */
	public static class Req {
		final Map<String, String> p;
		final String base;

		Req(Map<String, String> p, String base) {
			this.p = p;
			this.base = base;
		}

		public String get(String k) {
			String v = p.get(k);
			return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
		}

		public String get(String k, String def) {
			String v = get(k);
			return v == null ? def : v;
		}

		public int num(String k, int def) {
			try {
				return Integer.parseInt(get(k, ""));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	final Map<String, Object> seed;
	final Map<String, Action> actions = new HashMap<String, Action>();
	private int seq = 5000;

	Shop(String seedText) {
		seed = cast(Json.parse(seedText));
		CatalogActions.register(this);
		AccountActions.register(this);
		PersonalActions.register(this);
		OrderActions.register(this);
		ContentActions.register(this);
	}

	@SuppressWarnings("unchecked")
	static <T> T cast(Object o) {
		return (T) o;
	}

	/** A list of the seed (products, customers, orders, ...); created empty when absent. */
	public List<Map<String, Object>> list(String name) {
		if (!(seed.get(name) instanceof List))
			seed.put(name, new ArrayList<Object>());
		return cast(seed.get(name));
	}

	/** A list kept inside one record (a customer's collections, cart, sign-ins, ...). */
	static List<Object> inner(Map<String, Object> m, String k) {
		if (!(m.get(k) instanceof List))
			m.put(k, new ArrayList<Object>());
		return cast(m.get(k));
	}

	public Map<String, Object> find(String list, String key, String val) {
		if (val != null)
			for (Map<String, Object> m : list(list))
				if (val.equals(s(m, key)))
					return m;
		return null;
	}

	String conf(String k) {
		return s(seed, k);
	}

	Map<String, Object> customer(Req r) {
		return find("customers", "customerId", r.get("customerId"));
	}

	Map<String, Object> product(String id) {
		return find("products", "productId", id);
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	static double d(Map<String, ?> m, String k) {
		try {
			return Double.parseDouble(s(m, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int n(Map<String, ?> m, String k) {
		return (int) d(m, k);
	}

	static void add(Map<String, Object> m, String k, int delta) {
		m.put(k, String.valueOf(n(m, k) + delta));
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> reply(String code, String message, Object... kv) {
		Map<String, Object> m = obj("code", code, "message", message);
		m.putAll(obj(kv));
		return m;
	}

	/** The named fields of a record, each as text ("" when absent). */
	static Map<String, Object> pick(Map<String, ?> m, String... keys) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		for (String k : keys)
			o.put(k, s(m, k));
		return o;
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static <T> List<T> page(List<T> l, int page, int count) {
		int from = Math.max(0, (page - 1) * count);
		return new ArrayList<T>(l.subList(Math.min(from, l.size()), Math.min(from + count, l.size())));
	}

	/** A page of l after the request's page/count (count 10 when absent). */
	static <T> List<T> page(List<T> l, Req r) {
		return page(l, r.num("page", 1), r.num("count", 10));
	}

	/** Seed HTML and links name the server as {base}; the client needs absolute URLs. */
	static String abs(Req r, String text) {
		return text.replace("{base}", r.base);
	}

	boolean isVip(Map<String, Object> c) {
		return c != null && "1".equals(s(c, "isVip"));
	}

	/** The price a customer pays: the VIP price for VIPs. */
	double price(Map<String, Object> p, Map<String, Object> c) {
		return d(p, isVip(c) ? "productVipPrice" : "productPrice");
	}

	// 地区: provinces, cities and counties, each {code, name, parent}; provinces have parent "0"

	Map<String, Object> region(String code) {
		return find("regions", "code", code);
	}

	/** Children of a region as spinner entries: {p_key, p_value} for provinces, else {key, value}. */
	List<Object> regions(String parent) {
		List<Object> l = new ArrayList<Object>();
		boolean top = "0".equals(parent);
		for (Map<String, Object> m : list("regions"))
			if (s(m, "parent").equals(parent))
				l.add(obj(top ? "p_key" : "key", s(m, "name"), top ? "p_value" : "value", s(m, "code")));
		return l;
	}

	/** Province, city and county codes of a region code ("" where the level is absent). */
	String[] regionPath(String code) {
		List<String> path = new ArrayList<String>();
		for (Map<String, Object> m = region(code); m != null; m = region(s(m, "parent")))
			path.add(0, s(m, "code"));
		while (path.size() < 3)
			path.add("");
		return path.toArray(new String[3]);
	}

	String regionName(String code) {
		return s(region(code), "name");
	}

	/** The region code of an area text "mainland:省/市/区:code", or null when it names none. */
	String area(String area) {
		if (area == null)
			return null;
		String code = area.substring(area.lastIndexOf(':') + 1);
		return region(code) == null ? null : code;
	}

	/** "浙江 杭州市 西湖区" for a region code. */
	String areaText(String code) {
		StringBuilder b = new StringBuilder();
		for (String c : regionPath(code))
			if (!c.isEmpty())
				b.append(b.length() == 0 ? "" : " ").append(regionName(c));
		return b.toString();
	}
}
