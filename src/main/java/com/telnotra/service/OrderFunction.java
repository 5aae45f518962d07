/*
 * Turns JSON order replies from the server into maps that the service layer returns to callers.
 * Each static method parses the whole text into a JSONObject and reads the mandatory "message" and
 * "code" strings. It then copies the remaining data into beans or plain strings and stores
 * everything in a new HashMap under fixed keys. A null input returns null before any parsing;
 * malformed text or a missing required key raises JSONException, and getOrderBean can also raise
 * NumberFormatException from its money fields.
 */
package com.telnotra.service;

import com.telnotra.bean.AddressBean;
import com.telnotra.bean.DeliveryBean;
import com.telnotra.bean.OrderBean;
import com.telnotra.bean.PaymentBean;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFunction {
	/**
	 * 加载用户订单列表
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> getOrderBeanList(String jsonData) throws JSONException {
		// A null body yields null rather than an empty map, so callers must handle both; blank
		// text would instead fail in the JSONObject constructor.
		if (jsonData == null) {
			return null;
		}
		// 取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);

		// 初始化返回值
		Map<String, Object> orderMap = new HashMap<String, Object>();

		// 获取返回状态
		String message = jsonObject.getString("message");
		// getString throws JSONException when the key is absent, so every reply parsed here must
		// carry "message" and "code", even one that reports an error.
		String code = jsonObject.getString("code");

		// 加载订单列表
		List<OrderBean> orderBeanList = new ArrayList<OrderBean>();
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the list empty instead of failing.
		if (!jsonObject.isNull("order")) {
			JSONArray array = jsonObject.getJSONArray("order");
			if (array != null && array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					//逐条获取
					JSONObject obj = array.getJSONObject(i);
					//设置订单
					OrderBean orderBean = new OrderBean();
					// Each order entry needs all four string fields; a single missing key aborts
					// the whole parse, not just that entry.
					orderBean.setOrderId(obj.getString("orderId"));
					orderBean.setOrderAmount(obj.getString("orderAmount"));
					orderBean.setOrderStatus(obj.getString("orderStatus"));
					// The order number is copied from the order id, so the two fields always hold
					// the same value after parsing.
					orderBean.setOrderNumber(orderBean.getOrderId());
					orderBean.setOrderDate(obj.getString("orderDate"));
					//添加到订单列表中
					orderBeanList.add(orderBean);
				}
			}
		}
		orderMap.put("message", message);
		orderMap.put("code", code);
		// The list is stored under the key "orderMap", and callers must cast it to
		// List<OrderBean>.
		orderMap.put("orderMap", orderBeanList);
		return orderMap;
	}

	/**
	 * 加载订单详情
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> getOrderBean(String jsonData) throws JSONException {
		// Same null contract as getOrderBeanList. Product list, address, delivery, payment and
		// order status are read in turn, and the first four are attached to the OrderBean at the
		// end.
		if (jsonData == null) {
			return null;
		}
		// 取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);

		// 初始化返回值
		Map<String, Object> orderInfoMap = new HashMap<String, Object>();

		// 获取返回状态
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		// 1.产品列表
		List<ProductItemBean> productItemList = new ArrayList<ProductItemBean>();
		if (!jsonObject.isNull("product")) {
			JSONArray array = jsonObject.getJSONArray("product");
			if (array != null && array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					//依次获取
					JSONObject obj = array.getJSONObject(i);
					//设置产品
					ProductItemBean productItemBean = new ProductItemBean();
					productItemBean.setProductId(obj.getString("productId"));
					productItemBean.setProductName(obj.getString("productName"));
					productItemBean.setQuantity(obj.getString("productQuantity"));
					productItemBean.setProductPrice(obj.getString("productPrice"));
					productItemBean.setProductImages(obj.getString("productImage"));

					// Only the exact text "1" marks a product as commented; "0", "true" or any
					// other value counts as not commented, and the key itself is required.
					if (obj.getString("isCommented").equals("1")) {
						productItemBean.setCommented(true);
					} else {
						productItemBean.setCommented(false);
					}
					productItemList.add(productItemBean);
				}
			}
		}
		
		//2.收货地址
		AddressBean addressBean = new AddressBean();
		// When "address" is missing or null, the empty AddressBean is still attached below, so the
		// result always has an address object whose fields may be unset; delivery and payment
		// follow the same rule.
		if (!jsonObject.isNull("address")) {
			JSONObject obj = jsonObject.getJSONObject("address");
			if (obj != null) {
				addressBean.setName(obj.getString("name"));
				addressBean.setPhone(obj.getString("phone"));
				addressBean.setPostCode(obj.getString("postCode"));
				addressBean.setFullAddress(obj.getString("address"));
			}
		}

		// 3.配送信息
		DeliveryBean deliveryBean = new DeliveryBean();
		if (!jsonObject.isNull("delivery")) {
			JSONObject obj = jsonObject.getJSONObject("delivery");
			if (obj != null) {
				deliveryBean.setDeliveryKind(obj.getString("deliveryKind"));
				deliveryBean.setDeliveryTime(obj.getString("deliveryTime"));
				// Only the exact text "false" selects the first fixed label; every other value,
				// including "0", selects the second.
				if (obj.getString("needcheck").equals("false")) {
					deliveryBean.setPhoneConfirm("不需要");
				} else {
					deliveryBean.setPhoneConfirm("需要");
				}
			}
		}

		// 4.结算信息
		PaymentBean paymentBean = new PaymentBean();
		if (!jsonObject.isNull("payment")) {
			JSONObject obj = jsonObject.getJSONObject("payment");
			if (obj != null) {
				//付款方式
				if(StringUtils.isNotBlankAndEmpty(obj.getString("paymentKind"))){
					paymentBean.setPaymentKind(obj.getString("paymentKind"));
				}
				//商品费用
				if(StringUtils.isNotBlankAndEmpty(obj.getString("consumeMoney"))){
					// getString runs before the blank check, so each money key must exist, but a
					// blank value leaves the bean's default. A value such as "12.5" becomes 12.5f,
					// while "12,50" makes Float.parseFloat throw NumberFormatException, which is
					// undeclared and escapes the method.
					paymentBean.setConsumeMoney(Float.parseFloat(obj.getString("consumeMoney")));
				}
				//运费
				if(StringUtils.isNotBlankAndEmpty(obj.getString("fareMoney"))){
					paymentBean.setFareMoney(Float.parseFloat(obj.getString("fareMoney")));
				}
				//优惠均额
				if(StringUtils.isNotBlankAndEmpty(obj.getString("favorableMoney"))){
					paymentBean.setFavorableMoney(Float.parseFloat(obj.getString("favorableMoney")));
				}
				//付款金额
				if(StringUtils.isNotBlankAndEmpty(obj.getString("payMoney"))){
					paymentBean.setPayMoney(Float.parseFloat(obj.getString("payMoney")));
				}
			}
		}
		
		//5.订单信息
		OrderBean orderBean = new OrderBean();
		// Here "order" must be an object, whereas getOrderBeanList reads the same key as an array,
		// so the two parsers cannot take the same reply. The two status fields are required, and
		// the comment is stored only when non-blank.
		if (!jsonObject.isNull("order")) {
			JSONObject obj = jsonObject.getJSONObject("order");
			if (obj != null) {
				orderBean.setPaymentStatus(obj.getString("paymentStatus"));
				orderBean.setShippingStatus(obj.getString("shippingStatus"));
				if(StringUtils.isNotBlankAndEmpty(obj.getString("orderComment"))){
					orderBean.setOrderComment(obj.getString("orderComment"));
				}
			}
		}
		
		//设置各bean的字段值
		orderBean.setPaymentBean(paymentBean);
		orderBean.setDeliveryBean(deliveryBean);
		orderBean.setProductList(productItemList);
		orderBean.setAddressBean(addressBean);
		
		//返回值
		orderInfoMap.put("message", message);
		orderInfoMap.put("code", code);
		// The assembled bean is returned under the key "orderBean".
		orderInfoMap.put("orderBean", orderBean);
		return orderInfoMap;
	}
	
	/**
	 * 提交订单
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> submitOrder(String jsonData) throws JSONException {
		// Nine top-level keys are required by getString, and every value except "integral" is
		// stored unchanged; "order" is kept as a string, not parsed into a bean.
		if (jsonData == null) {
			return null;
		}
		// 取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);

		// 初始化返回值
		Map<String, Object> submitOrderInfoMap = new HashMap<String, Object>();

		// 获取返回状态
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		
		String order_info = jsonObject.getString("order");
		String orderId = jsonObject.getString("orderId");
		
		String SP_ID = jsonObject.getString("SP_ID");
		String SECURITY_CHIP_TYPE = jsonObject.getString("SECURITY_CHIP_TYPE");
		String SYS_PROVIDE = jsonObject.getString("SYS_PROVIDE");
		String USE_TEST_MODE = jsonObject.getString("USE_TEST_MODE");
		
		String integral = jsonObject.getString("integral");
		// A value that isNotBlankAndEmpty rejects is replaced by "0" before it is stored.
		if(!StringUtils.isNotBlankAndEmpty(integral)){
			integral="0";
		}
		
		submitOrderInfoMap.put("message", message);
		submitOrderInfoMap.put("code", code);
		
		submitOrderInfoMap.put("orderId", orderId);
		submitOrderInfoMap.put("order", order_info);
		
		submitOrderInfoMap.put("SP_ID", SP_ID);
		submitOrderInfoMap.put("SECURITY_CHIP_TYPE", SECURITY_CHIP_TYPE);
		submitOrderInfoMap.put("SYS_PROVIDE", SYS_PROVIDE);
		submitOrderInfoMap.put("USE_TEST_MODE", USE_TEST_MODE);
		submitOrderInfoMap.put("integral", integral);
		return submitOrderInfoMap;
	}
	
	/**
	 * 待付款订单
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> waitPayOrder(String jsonData) throws JSONException {
		// Uses the same keys as submitOrder except "integral", with no defaulting, so each key
		// must be present.
		if (jsonData == null) {
			return null;
		}
		// 取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);

		// 初始化返回值
		Map<String, Object> waitPayOrderInfoMap = new HashMap<String, Object>();

		// 获取返回状态
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		
		String order_info = jsonObject.getString("order");
		String orderId = jsonObject.getString("orderId");
		
		String SP_ID = jsonObject.getString("SP_ID");
		String SECURITY_CHIP_TYPE = jsonObject.getString("SECURITY_CHIP_TYPE");
		String SYS_PROVIDE = jsonObject.getString("SYS_PROVIDE");
		String USE_TEST_MODE = jsonObject.getString("USE_TEST_MODE");
		
		waitPayOrderInfoMap.put("message", message);
		waitPayOrderInfoMap.put("code", code);
		
		waitPayOrderInfoMap.put("orderId", orderId);
		waitPayOrderInfoMap.put("order", order_info);
		
		waitPayOrderInfoMap.put("SP_ID", SP_ID);
		waitPayOrderInfoMap.put("SECURITY_CHIP_TYPE", SECURITY_CHIP_TYPE);
		waitPayOrderInfoMap.put("SYS_PROVIDE", SYS_PROVIDE);
		waitPayOrderInfoMap.put("USE_TEST_MODE", USE_TEST_MODE);
		return waitPayOrderInfoMap;
	}
	
	/**
	 * 删除订单
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static Map<String, Object> deleteOrder(String jsonData) throws JSONException {
		// Only the status pair is read; any other content in the reply is ignored.
		if (jsonData == null) {
			return null;
		}
		// 取json中的数据
		JSONObject jsonObject = new JSONObject(jsonData);

		// 初始化返回值
		Map<String, Object> deleteOrderInfoMap = new HashMap<String, Object>();

		// 获取返回状态
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		
		deleteOrderInfoMap.put("message", message);
		deleteOrderInfoMap.put("code", code);
		return deleteOrderInfoMap;
	}
}
