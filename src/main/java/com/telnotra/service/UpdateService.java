/*
 * Posts the request map to its "url" entry and parses the reply with
 * UpdateFunction.getNewVersionCode. Unlike TuanGouService, it makes no blank check before
 * formatting and parsing.
 */
package com.telnotra.service;

import com.telnotra.http.HttpRequestTool;
import com.telnotra.util.StringUtils;
import com.telnotra.util.WSError;

import java.util.Map;

import org.json.JSONException;

/**
 * 版本
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class UpdateService {

    public Map<String, Object> getNewVersionCode(Map<String, String> inParam) throws JSONException, WSError{


        String result = HttpRequestTool.doPost(inParam.get("url"), inParam);
        return UpdateFunction.getNewVersionCode(StringUtils.formatJsonString(result));
    }

}
