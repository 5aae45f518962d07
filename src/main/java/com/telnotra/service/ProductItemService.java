/*
 * Posts request maps to the server and hands the reply text to the ProductItemFunction parser of
 * the same name, returning its map. Each fetch takes the target URL from the url entry of
 * requestMap and also passes the whole map to HttpRequestTool.doPost. getProductBeanMap and
 * getProductBean return null without parsing when StringUtils.isNotBlankAndEmpty rejects the
 * reply. The other fetches send every reply to the parser. decode is a separate static helper that
 * does not depend on the requests.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class ProductItemService {

	public Map<String, Object> getProductBeanMap(Map<String, String> requestMap)
			throws JSONException, WSError {

		String jsonString = HttpRequestTool.doPost(requestMap.get("url"),
				requestMap);
		Map<String, Object> productItemBeanMap = null;

		// A reply rejected here leaves the result null, so callers must check for null as well as
		// for JSONException.
		if (StringUtils.isNotBlankAndEmpty(jsonString)) {
			productItemBeanMap = ProductItemFunction
					.getProductBeanMap(StringUtils.formatJsonString(jsonString));
		}

		return productItemBeanMap;
	}
	
	/**
	 * Matches a literal backslash-u followed by four hex digits.
	 */
	final static Pattern reUnicode = Pattern.compile( "\\\\u([0-9a-fA-F]{4})" );  
	 
	/** 
	* Unicode转中文 
	*/  
	public static String decode(String s) {  
	      Matcher m = reUnicode.matcher(s);  
	      StringBuffer sb = new StringBuffer(s.length());  
	      while (m.find()) {  
	           m.appendReplacement(sb,  
	             Matcher.quoteReplacement(Character.toString((char)  Integer.parseInt(m.group(1), 16))));  
	      }  
	      m.appendTail(sb);  
	       return sb.toString();  
	} 

	public Map<String, Object> getNewProductBeanMap(
			Map<String, String> requestMap) throws JSONException, WSError {

		String jsonString = HttpRequestTool.doPost(requestMap.get("url"),
				requestMap);
		// Unlike getProductBeanMap, there is no blank check here; the formatted reply goes
		// straight to the parser.
		return ProductItemFunction.getNewProductBeanMap(StringUtils
				.formatJsonString(jsonString));
	}
	
	public Map<String, Object> getSearchedProductsMap(
			Map<String, String> requestMap) throws JSONException, WSError {

		String jsonString = HttpRequestTool.doPost(requestMap.get("url"),
				requestMap);
		return ProductItemFunction.getSearchedProductsMap(StringUtils
				.formatJsonString(jsonString));
	}

	public Map<String, Object> getProductBean(Map<String, String> requestMap)
			throws JSONException, WSError {

		String jsonString = HttpRequestTool.doPost(requestMap.get("url"),
				requestMap);
		Map<String, Object> bean = null;

		if (StringUtils.isNotBlankAndEmpty(jsonString)) {
			bean = ProductItemFunction.getProductBean(StringUtils
					.formatJsonString(jsonString));
		}

		return bean;
	}

	public Map<String, Object> getProductDetailBean(
			Map<String, String> requestMap) throws JSONException, WSError {

		String jsonString = HttpRequestTool.doPost(requestMap.get("url"),
				requestMap);
		return ProductItemFunction.getProductDetailBean(StringUtils
				.formatJsonString(jsonString));
	}
}
