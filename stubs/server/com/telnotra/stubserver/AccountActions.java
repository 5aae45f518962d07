// Part of the stand-in for the shop server (mobile.php): login, register, retrieve password and
// the personal details of a customer.
package com.telnotra.stubserver;

import static com.telnotra.stubserver.Shop.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountActions {
	static void register(Shop s) {
		s.actions.put("login", r -> {
			String name = mobile(r.get("username", ""));
			Map<String, Object> c;
			if ("1".equals(r.get("fastLogin"))) // 手机快速登录: by mobile number (usermobile), no password
				c = s.find("customers", "mobilePhone", mobile(r.get("usermobile", "")));
			else {
				c = s.find("customers", "customerName", name);
				if (c == null || s(c, "password").isEmpty() || !s(c, "password").equals(r.get("password", "")))
					c = null;
			}
			if (c == null)
				return reply("102", "1".equals(r.get("fastLogin")) ? "该手机号尚未注册" : "用户名或密码错误", "product", new ArrayList<Object>());
			return loggedIn(s, r, c, "101", "登录成功");
		});
		s.actions.put("register", r -> {
			boolean fast = "1".equals(r.get("fastRegist"));
			String name = fast ? mobile(r.get("username", "")) : r.get("username", "");
			String failed = name.isEmpty() ? (fast ? "请输入手机号" : "请输入用户名")
					: !fast && r.get("password") == null ? "请输入密码"
					: s.find("customers", "customerName", name) != null || s.find("customers", "mobilePhone", name) != null
							? (fast ? "该手机号已注册" : "该用户名已存在") : null;
			if (failed != null)
				return reply("202", failed, "product", new ArrayList<Object>());
			Map<String, Object> c = obj("customerId", s.nextId(), "customerName", name, "password", r.get("password", ""),
					"mobilePhone", fast ? name : "", "email", r.get("email", ""), "level", "普通会员", "balance", "0.00",
					"integral", "0", "signCoin", "0", "isVip", "0", "customerCode", "");
			if (memberCode(s, r.get("captcha"), c)) // 注册时填了会员卡号即成为VIP
				vip(c, r.get("captcha"));
			s.list("customers").add(c);
			return loggedIn(s, r, c, "201", "注册成功");
		});
		s.actions.put("retrievePassword", r -> {
			Map<String, Object> c = s.find("customers", "customerName", r.get("username"));
			if (c == null || s(c, "email").isEmpty() || !s(c, "email").equalsIgnoreCase(r.get("email", "")))
				return reply("4702", "用户名和邮箱不匹配");
			return reply("4701", "密码已发送到您的邮箱 " + s(c, "email"));
		});
		s.actions.put("getPersonalDetailInfo", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("4202", "请先登录", "provinceList", s.regions("0"));
			Map<String, Object> o = pick(c, "customerIdCard", "customerCode", "gender", "birth", "contactLocation", "email",
					"zipCode", "securityIssue", "securityAnswer", "qqNumber");
			o.put("customerName", s(c, "realName"));
			o.put("tel", s(c, "mobilePhone"));
			String[] path = s.regionPath(s(c, "area"));
			o.put("province", s.regionName(path[0]));
			o.put("city", s.regionName(path[1]));
			o.put("county", s.regionName(path[2]));
			if (!path[0].isEmpty())
				o.put("cityAll", s.regions(path[0]));
			if (!path[1].isEmpty())
				o.put("countyAll", s.regions(path[1]));
			return reply("4201", "个人信息已加载", "personal_detail_info", o, "provinceList", s.regions("0"));
		});
		s.actions.put("updatePersonalDetailInfo", r -> {
			Map<String, Object> c = s.customer(r);
			if (c == null)
				return reply("4302", "请先登录");
			String tel = r.get("telephone"), code = r.get("captcha"), area = s.area(r.get("area"));
			Map<String, Object> other = s.find("customers", "mobilePhone", tel);
			String birth = "";
			try {
				if (r.get("birth") != null)
					birth = String.valueOf(new SimpleDateFormat("yyyy-M-d").parse(r.get("birth")).getTime() / 1000);
			} catch (ParseException e) {
				return reply("4302", "生日格式不正确");
			}
			String failed = other != null && other != c ? "该手机号已被其他用户使用"
					: r.get("area") != null && area == null ? "所在地区不正确"
					: code != null && !code.equals(s(c, "customerCode")) && !memberCode(s, code, c) ? "会员卡号无效" : null;
			if (failed != null)
				return reply("4302", failed);
			if (code != null && !code.equals(s(c, "customerCode")))
				vip(c, code);
			c.putAll(obj("realName", r.get("customerName", ""), "customerIdCard", r.get("identity_card", ""),
					"gender", r.get("gender", ""), "birth", birth, "area", area == null ? "" : area,
					"contactLocation", r.get("contactLocation", ""), "email", r.get("email", ""),
					"zipCode", r.get("zipCode", ""), "mobilePhone", tel == null ? "" : tel, "qqNumber", r.get("qqNumber", "")));
			return reply("4301", "保存成功", "signCoin", s(c, "signCoin"), "integral", s(c, "integral"), "level", s(c, "level"),
					"isVip", String.valueOf(s.isVip(c)));
		});
	}

	/** A mobile number without the 86 / +86 country code. */
	static String mobile(String m) {
		return m.matches("\\+?86\\d{11}") ? m.substring(m.length() - 11) : m;
	}

	/** Whether code is a member card number that no other customer holds. */
	static boolean memberCode(Shop s, String code, Map<String, Object> c) {
		Map<String, Object> holder = s.find("customers", "customerCode", code);
		return code != null && ((List<?>) s.seed.get("memberCodes")).contains(code) && (holder == null || holder == c);
	}

	static void vip(Map<String, Object> c, String code) {
		c.putAll(obj("customerCode", code, "isVip", "1", "level", "VIP会员"));
	}

	/**
	 * The login/register reply: the customer, and one entry per id of productIds (the cart) with its
	 * VIP price, in the same order; the cart is kept with the customer.
	 */
	static Map<String, Object> loggedIn(Shop s, Shop.Req r, Map<String, Object> c, String code, String message) {
		List<Object> cart = new ArrayList<Object>(), items = new ArrayList<Object>();
		for (String id : r.get("productIds", "").split(","))
			if (!id.trim().isEmpty()) {
				cart.add(id.trim());
				Map<String, Object> p = s.product(id.trim());
				items.add(obj("productId", id.trim(), "productVipPrice", p == null ? "0.00" : s(p, "productVipPrice")));
			}
		c.put("cart", cart);
		Map<String, Object> bean = pick(c, "customerId", "customerName", "imagePath", "level", "integral", "signCoin",
				"balance", "isVip", "mobilePhone");
		bean.put("exchangeScale", s.conf("exchangeScale"));
		return reply(code, message, "customerBean", bean, "product", items, "cartProductMap", items);
	}
}
