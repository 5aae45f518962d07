/*
 * Turns coupon-related JSON responses into plain maps for callers. Each method returns null for
 * null input. Otherwise it returns a new HashMap holding the response's "message" and "code".
 * getCouponList adds a List of CouponBean built from the "coupon" array under "couponMap",
 * getCouponTypeList builds one from the "exchange" array under "couponTypeMap", and useCoupon
 * keeps only message and code. A missing or JSON-null array yields an empty list, not a missing
 * key, so callers can iterate the list without a null check.
 */
package com.telnotra.service;

import com.telnotra.bean.CouponBean;
import com.telnotra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFunction
{
	/**
	 * Every field in the loop is read with getString and no isNull guard. Each array entry must
	 * carry couponId, couponLastDate, couponMoney, couponNeedMoney, couponName, couponNumber,
	 * couponStatus, type, couponDiscount and productIds, or the whole call fails with
	 * JSONException.
	 */
	public static Map<String,Object> getCouponList(String result) throws JSONException
	{
		Map<String, Object> subject = null;
		if(result == null)
		{
			subject = null;
		}
		else
		{
			JSONObject json = new JSONObject(result);
			subject  = new HashMap<String,Object>();
			
			String message = json.getString("message");
			String code = json.getString("code");
			
			List<CouponBean> coupsonList = new ArrayList<CouponBean>();
			CouponBean couponBean = null;
			JSONObject js = null;
			if(json.isNull("coupon")==false)
			{
				JSONArray coupsonMap = json.getJSONArray("coupon");
				if(coupsonMap!=null&&coupsonMap.length()!=0)
				{
					for(int k = 0; k < coupsonMap.length(); k++)
					{
						js = coupsonMap.getJSONObject(k);
						
						couponBean = new CouponBean();
						
						couponBean.setCouponId(js.getString("couponId"));
						couponBean.setCouponLastDate(js.getString("couponLastDate"));
						// Amounts that fail the blank check are replaced with "0": a couponMoney
						// of "" is stored as "0", while "20" is kept as is.
						if(StringUtils.isNotBlankAndEmpty(js.getString("couponMoney")))
						{
							couponBean.setCouponMoney(js.getString("couponMoney"));
						}
						else
						{
							couponBean.setCouponMoney("0");
						}
						if(StringUtils.isNotBlankAndEmpty(js.getString("couponNeedMoney")))
						{
							couponBean.setCouponNeedMoney(js.getString("couponNeedMoney"));
						}
						else
						{
							couponBean.setCouponNeedMoney("0");
						}
						couponBean.setCouponName(js.getString("couponName"));
						couponBean.setCouponNumber(js.getString("couponNumber"));
						couponBean.setCouponStatus(js.getString("couponStatus"));
						couponBean.setType(js.getString("type"));

						couponBean.setCouponDiscount(js.getString("couponDiscount"));
						// productIds is a comma-separated string, so "12,34" becomes {"12","34"}.
						// When it is blank, the bean's productIds is left unset rather than set to
						// an empty array.
						String ids = js.getString("productIds");
						if(StringUtils.isNotBlankAndEmpty(ids))
						{
							String[] productIds = ids.split(",");
							couponBean.setProductIds(productIds);
						}
						coupsonList.add(couponBean);
					}
				}
			}
			subject.put("message", message);
			subject.put("code", code);
			subject.put("couponMap", coupsonList);
		}
		return subject; 
	}
	
	/**
	 * Only the outcome of using a coupon is copied: message and code, both required by getString.
	 */
	public static Map<String, Object> useCoupon(String json) throws JSONException
	{
		Map<String, Object> result = null;
		if(json == null)
		{
			result = null;
		}
		else
		{
			JSONObject jsonresult = new JSONObject(json);
			String message = jsonresult.getString("message"); 
			String code = jsonresult.getString("code");
			result = new HashMap<String, Object>();
			result.put("message", message);
			result.put("code", code);
		}
		return result;
	}
	
	public static Map<String, Object> getCouponTypeList(String result) throws JSONException
	{
		Map<String, Object> subject = null;
		if(result == null)
		{
			subject = null;
		}
		else
		{
			JSONObject json = new JSONObject(result);
			subject  = new HashMap<String, Object>();
			
			String message = json.getString("message");
			String code = json.getString("code");
			
			List<CouponBean> coupsonTypeList = new ArrayList<CouponBean>();
			CouponBean couponTypeBean = null;
			JSONObject js = null;
			if(json.isNull("exchange")==false)
			{
				JSONArray coupsonMap = json.getJSONArray("exchange");
				if(coupsonMap != null && coupsonMap.length() != 0)
				{
					for(int k = 0; k < coupsonMap.length(); k++)
					{
						js = coupsonMap.getJSONObject(k);
						
						couponTypeBean = new CouponBean();

						// Unlike getCouponList, most fields here are optional: an absent or
						// JSON-null key leaves that bean field unset. Only couponName is read
						// unconditionally and must be present.
						if(js.isNull("couponId")==false)
						{
							couponTypeBean.setCouponId(js.getString("couponId"));
						}
						if(js.isNull("couponLastDate")==false)
						{
							couponTypeBean.setCouponLastDate(js.getString("couponLastDate"));
						}
						// isNull is checked first so getString is never called on a missing key. A
						// missing, null or blank integral becomes "0", and signCoin below follows
						// the same rule.
						if(js.isNull("integral")==false&&StringUtils.isNotBlankAndEmpty(js.getString("integral")))
						{
							couponTypeBean.setIntegral(js.getString("integral"));
						}
						else
						{
							couponTypeBean.setIntegral("0");
						}
						if(js.isNull("couponNumber")==false)
						{
							couponTypeBean.setCouponNumber(js.getString("couponNumber"));
						}
						if(js.isNull("signCoin")==false&&StringUtils.isNotBlankAndEmpty(js.getString("signCoin")))
						{
							couponTypeBean.setSignCoin(js.getString("signCoin"));
						}
						else
						{
							couponTypeBean.setSignCoin("0");
						}
						couponTypeBean.setCouponName(js.getString("couponName"));
						coupsonTypeList.add(couponTypeBean);
					}
				}
			}
			subject.put("message", message);
			subject.put("code", code);
			subject.put("couponTypeMap", coupsonTypeList);
		}
		return subject; 
	}
}
