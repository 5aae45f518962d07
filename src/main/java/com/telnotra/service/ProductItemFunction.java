/*
 * Turns JSON reply text from product requests into result maps of strings, beans and lists. Each
 * public method parses the text with org.json, reads the top-level message and code, builds
 * ProductItemBean, AdvertiseBean or ProductGroup objects, and stores everything under fixed keys
 * that callers must read back by the same names. The methods are static and share no state, so
 * they can be called in any order. A null input yields null. Malformed text or a missing required
 * key raises JSONException to the caller. Optional fields are either guarded with isNull or
 * replaced by defaults.
 */
package com.telnotra.service;

import com.telnotra.R;
import com.telnotra.bean.AdvertiseBean;
import com.telnotra.bean.ProductGroup;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductItemFunction {
	/**
	 * Builds the result for one product view under the keys message, code, productBean and
	 * relativeProductMap. When product is absent or JSON null, productBean stays a fresh empty
	 * bean and relativeProductMap an empty list, and the map is still returned. Relative products
	 * come from the top-level linkProducts array, not from inside product, and are read only when
	 * product is present.
	 */
	public static Map<String, Object> getProductBean(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		// getString throws JSONException when message or code is missing, so a reply without
		// either never yields a map.
		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		ProductItemBean productItemBean = new ProductItemBean();
		List<ProductItemBean> relativeProductList = new ArrayList<ProductItemBean>();
		if (!jsonObject.isNull("product")) {
			JSONObject items = jsonObject.getJSONObject("product");
			productItemBean.setProductId(items.getString("productId"));
			productItemBean.setProductName(items.getString("productName"));
			productItemBean.setProductPrice(items.getString("productPrice"));
			productItemBean.setProductMarketPrice(items
					.getString("productMarketPrice"));

			productItemBean.setProductVipPrice(items
					.getString("productVipPrice"));
			
			// isNull is tested first, and || short-circuits, so getString is reached only when the
			// key holds a value. A blank value or the literal text null also falls back to the
			// default. For example, integral "" becomes "0", and exchangeScale "null" becomes "1".
			if (items.isNull("integral")
					|| !StringUtils.isNotBlankAndEmpty(items
							.getString("integral"))
					|| items.getString("integral").equals("null"))
				productItemBean.setProductIntegral("0");
			else productItemBean.setProductIntegral(items.getString("integral"));
			
			if (items.isNull("exchangeScale")
					|| !StringUtils.isNotBlankAndEmpty(items
							.getString("exchangeScale"))
					|| items.getString("exchangeScale").equals("null"))
				productItemBean.setExchangeScale("1");
			else productItemBean.setExchangeScale(items.getString("exchangeScale"));
			
			// A missing, blank or "null" description is replaced by a fixed placeholder text
			// rather than left empty.
			if (items.isNull("productInfo")
					|| !StringUtils.isNotBlankAndEmpty(items
							.getString("productInfo"))
					|| items.getString("productInfo").equals("null"))
				productItemBean.setProductInfo("暂无介绍");
			else productItemBean.setProductInfo(items.getString("productInfo"));
			
			// Stock uses the same guard and defaults to "0", matching the list parser below.
			if(items.isNull("productStore")
					|| !StringUtils.isNotBlankAndEmpty(items
							.getString("productStore"))
					|| items.getString("productStore").equals("null"))
				productItemBean.setProductStore("0");
			else productItemBean.setProductStore(items.getString("productStore"));
			
			// This reads from the outer reply object, not from items, although it runs only inside
			// the product branch.
			if (!jsonObject.isNull("linkProducts")) {
				JSONArray itemsArray = jsonObject.getJSONArray("linkProducts");
				if (itemsArray != null) {

					if (itemsArray.length() != 0) {
						// 生成列表
						for (int i = 0; i < itemsArray.length(); i++) {
							JSONObject relativeproduct = itemsArray
									.getJSONObject(i);
							ProductItemBean relativeProductBean = new ProductItemBean();
							// Each related entry keeps only its id and images. A setter is skipped
							// when its key is absent or JSON null, so consumers must tolerate
							// unset fields.
							if (!relativeproduct.isNull("productId"))
								relativeProductBean.setProductId(relativeproduct
										.getString("productId"));
							if (!relativeproduct.isNull("productImages"))
								relativeProductBean
										.setProductImages(relativeproduct
												.getString("productImages"));
							relativeProductList.add(relativeProductBean);
						}
					}
				}
			}

			// These reads are required and come after linkProducts is parsed. A missing
			// productImages, commentCount or consultCount throws JSONException. getInt also throws
			// when the value cannot be taken as a number.
			productItemBean.setProductImages(items.getString("productImages"));
			productItemBean.setCommentCount(items.getInt("commentCount"));
			productItemBean.setConsultCount(items.getInt("consultCount"));
		}

		// Callers read the related list under relativeProductMap, even though the value is a List.
		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("productBean", productItemBean);
		resultMap.put("relativeProductMap", relativeProductList);
		return resultMap;
	}

	/**
	 * Parses a product list page into message, code, count and productMap. count comes from getInt
	 * and is required. Unlike getProductBean, productStore and integral have no isNull guard here,
	 * so every entry must carry both keys, and a blank or "null" value becomes "0".
	 */
	public static Map<String, Object> getProductBeanMap(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		int count = jsonObject.getInt("count");

		List<ProductItemBean> productMap = new ArrayList<ProductItemBean>();
		if (!jsonObject.isNull("product")) {
			JSONArray productList = jsonObject.getJSONArray("product");
			if (productList != null) {
				if (productList.length() != 0) {
					// 生成列表
					for (int i = 0; i < productList.length(); i++) {
						JSONObject jsonObj = productList.getJSONObject(i);
						ProductItemBean item = new ProductItemBean();
						item.setProductId(jsonObj.getString("productId"));
						item.setProductName(jsonObj.getString("productName"));
						item.setProductPrice(jsonObj.getString("productPrice"));
						item.setProductMarketPrice(jsonObj
								.getString("productMarketPrice"));
						item.setProductVipPrice(jsonObj
								.getString("productVipPrice"));
						// Stock that is blank or the text null becomes "0"; any other text is
						// stored unchanged.
						if(!StringUtils.isNotBlankAndEmpty(jsonObj.getString("productStore"))
								|| jsonObj.getString("productStore").equals("null"))
							item.setProductStore("0");
						else item.setProductStore(jsonObj.getString("productStore"));
						if(!StringUtils.isNotBlankAndEmpty(jsonObj
								.getString("integral"))
								|| jsonObj.getString("integral").equals("null"))
							item.setProductIntegral("0");
						else item.setProductIntegral(jsonObj.getString("integral"));
						item.setProductImages(jsonObj
								.getString("productImages"));
						// isTuan is required in every entry. Only the exact text "true" sets the
						// flag. "TRUE", "1" or "yes" all give false.
						String tuanString = jsonObj
								.getString("isTuan");
						boolean isTuan = false;
						if (tuanString.equals("true")) {
							isTuan = true;
						}
						item.setTuan(isTuan);
						productMap.add(item);
					}
				}
			}
		}
		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("count", count);
		resultMap.put("productMap", productMap);
		return resultMap;
	}
	
	/**
	 * Reads search results plus the user's integral and signCoin values. Each search item keeps
	 * only productId and productImages, and a setter is skipped when its key is absent or JSON
	 * null.
	 */
	public static Map<String, Object> getSearchedProductsMap(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");
		
		// integral and signCoin are read first, then replaced by "0" when the key is JSON null or
		// the text is blank; for example, signCoin "" becomes "0".
		String integral = jsonObject.getString("integral");
		if(jsonObject.isNull("integral")
				|| !StringUtils.isNotBlankAndEmpty(integral))
			integral = "0";
		String signCoin = jsonObject.getString("signCoin");
		if(jsonObject.isNull("signCoin")
				|| !StringUtils.isNotBlankAndEmpty(signCoin))
			signCoin = "0";

		List<ProductItemBean> searchedProductList = new ArrayList<ProductItemBean>();
		if (!jsonObject.isNull("searchProduct")) {
			JSONArray searchedProductsList = jsonObject
					.getJSONArray("searchProduct");
			if (searchedProductsList != null) {
				if (searchedProductsList.length() != 0) {
					// 生成列表
					for (int i = 0; i < searchedProductsList.length(); i++) {
						JSONObject jsonObj = searchedProductsList
								.getJSONObject(i);
						ProductItemBean item = new ProductItemBean();
						if(!jsonObj.isNull("productId"))
							item.setProductId(jsonObj.getString("productId"));
						if(!jsonObj.isNull("productImages"))
							item.setProductImages(jsonObj.getString("productImages"));
						searchedProductList.add(item);
					}
				}
			}
		}
		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("searchedProductMap", searchedProductList);
		resultMap.put("integral", integral);
		resultMap.put("signCoin", signCoin);
		return resultMap;
	}

	/**
	 * Builds a home-page style result with three lists: favorableProductMap (ProductItemBean with
	 * id and images), newProductMap (AdvertiseBean) and group (ProductGroup with a local image
	 * id). A section that is absent or JSON null leaves its list empty without affecting the
	 * others.
	 */
	public static Map<String, Object> getNewProductBeanMap(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		List<ProductItemBean> favorableProductMap = new ArrayList<ProductItemBean>();
		if (!jsonObject.isNull("favorableProduct")) {
			JSONArray favorableProductList = jsonObject
					.getJSONArray("favorableProduct");
			if (favorableProductList != null) {
				if (favorableProductList.length() != 0) {
					// 生成列表
					for (int i = 0; i < favorableProductList.length(); i++) {
						JSONObject jsonObj = favorableProductList
								.getJSONObject(i);
						ProductItemBean item = new ProductItemBean();
						// Unlike the search parser, favorable entries require both productId and
						// productImages.
						item.setProductId(jsonObj.getString("productId"));
						item.setProductImages(jsonObj
								.getString("productImages"));
						favorableProductMap.add(item);
					}
				}
			}
		}

		List<AdvertiseBean> newProductMap = new ArrayList<AdvertiseBean>();
		if (!jsonObject.isNull("newProduct")) {
			// optJSONArray returns null when newProduct is not an array. The null check below then
			// skips this section instead of throwing.
			JSONArray productList = jsonObject.optJSONArray("newProduct");
			if (productList != null) {
				if (productList.length() != 0) {
					// 生成列表
					for (int i = 0; i < productList.length(); i++) {
						JSONObject jsonObj = productList.getJSONObject(i);
						AdvertiseBean item = new AdvertiseBean();
						item.setProductId(jsonObj.getString("productId"));
						item.setAdverId(jsonObj.getString("adverId"));
						item.setImagePath(jsonObj.getString("imagePath"));
						item.setGroupId(jsonObj.getString("groupId"));
						newProductMap.add(item);
					}
				}
			}
		}

		// Holds ten local drawable ids. Groups other than 17 and 19 pick one by position: a group
		// at index 12 gets imags[12 % 10] = imags[2]. The modulo keeps any index inside the array.
		Integer[] imags = {R.drawable.jiushui, R.drawable.liangyou,
				R.drawable.guoshu, R.drawable.youliao, R.drawable.liangshi,
				R.drawable.qianweizuowu, R.drawable.tangliaozuowu,
				R.drawable.yuanlinhuahui, R.drawable.ciliao, R.drawable.yaocai};
		List<ProductGroup> groupList = new ArrayList<ProductGroup>();
		if (!jsonObject.isNull("group")) {
			JSONArray groupArray = jsonObject.getJSONArray("group");
			if (groupArray != null) {
				if (groupArray.length() != 0) {
					// 生成列表
					for (int i = 0; i < groupArray.length(); i++) {
						JSONObject jsonObj = groupArray.getJSONObject(i);
						ProductGroup item = new ProductGroup();
						item.setGroupId(jsonObj.getString("groupId"));
						item.setGroupName(jsonObj.getString("groupName"));
						item.setImagePath(jsonObj.getString("imagePath"));
						String hasChilddrenString = jsonObj
								.getString("haveChildren");
						boolean hasChildBoolean;
						// haveChildren is true only for the exact text "true"; any other value
						// gives false.
						if (hasChilddrenString.equals("true"))
							hasChildBoolean = true;
						else
							hasChildBoolean = false;
						item.setHaveChildren(hasChildBoolean);

						// groups 17 and 19 get fixed images, others cycle through the list
						if (item.getGroupId().equals("17"))
							item.setGroupImageId(imags[1]);
						else if (item.getGroupId().equals("19"))
							item.setGroupImageId(imags[0]);
						else
							item.setGroupImageId(imags[i % imags.length]);

						groupList.add(item);
					}
				}
			}
		}

		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("group", groupList);
		resultMap.put("newProductMap", newProductMap);
		resultMap.put("favorableProductMap", favorableProductMap);
		return resultMap;
	}

	/**
	 * Reads a product detail reply whose fields sit at the top level, not inside a nested object.
	 * Every field uses getString, so one missing key makes the whole parse throw JSONException.
	 * Note that brand is stored through setBand, and productIntro through
	 * setProductInstructionInfo.
	 */
	public static Map<String, Object> getProductDetailBean(String jsonString)
			throws JSONException {
		if (jsonString == null)
			return null;

		JSONObject jsonObject = new JSONObject(jsonString);
		Map<String, Object> resultMap = new HashMap<String, Object>();

		String message = jsonObject.getString("message");
		String code = jsonObject.getString("code");

		ProductItemBean productDetailBean = new ProductItemBean();
		productDetailBean.setProductName(jsonObject.getString("productName"));
		productDetailBean.setProductPrice(jsonObject.getString("productPrice"));
		productDetailBean.setProductNumber(jsonObject
				.getString("productNumber"));
		productDetailBean.setProductIntegral(jsonObject.getString("integral"));
		productDetailBean.setWeight(jsonObject.getString("weight"));
		productDetailBean.setPrickle(jsonObject.getString("prickle"));
		productDetailBean.setAddress(jsonObject.getString("address"));
		productDetailBean.setBand(jsonObject.getString("brand"));
		productDetailBean.setStandard(jsonObject.getString("standard"));
		productDetailBean.setProductRawMaterials(jsonObject
				.getString("productRawMaterials"));
		productDetailBean.setQualityGuaranteePeriod(jsonObject
				.getString("qualityGuaranteePeriod"));
		productDetailBean.setProductInstructionInfo(jsonObject
				.getString("productIntro"));
		productDetailBean.setProductInfo(jsonObject.getString("productInfo"));

		resultMap.put("message", message);
		resultMap.put("code", code);
		resultMap.put("productDetailBean", productDetailBean);
		return resultMap;
	}
}
