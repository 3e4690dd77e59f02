/*
 * Turns a JSON response string carrying a "code" field into an outcome for the caller, where a
 * code of "200" means success. commonSubmit returns one of two given messages.
 * commonSubmitReturnMap returns a map with "result" set to "success" or "failed" plus a
 * "resultMessage". commonQueryData also copies the "data" field into "businessData". Parse errors
 * are printed and turned into the failure outcome, never rethrown.
 */
package com.ixnofen.bpbuddy.businessutils;

import com.ixnofen.bpbuddy.utils.ObjectUtils;
import ixnofen.com.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 接收请求数据处理类
 * 
 */
public class ReceiveRequestOp {
	
	/**
	 * 处理请求结果
	 */
	public static String commonSubmit( String jsonValue, String successMessage, String failMessage) {
		// Starts as failMessage, so empty input, a missing or non-200 code, and any parse error
		// all return it.
		String result = failMessage;
		if (ObjectUtils.isNotEmpty(jsonValue)) {
			try {
				JSONObject innerjsonResult = new JSONObject( jsonValue);
				// JSONObject.getString throws when "code" is absent, which lands in the catch and
				// keeps the failure message.
				String code = innerjsonResult.getString("code");
				if (ObjectUtils.isNotEmpty( code) && code.equals("200")) {
					//交易成功
					result = successMessage;
				}
			}
			catch (Exception e) { e.printStackTrace(); }
		}
		return result;
	}
	
	/**
	 * 处理请求结果，放回Map
	 */
	public static Map<String, String> commonSubmitReturnMap( String jsonValue, String successMessage, String failMessage) {
		Map<String, String> result = new HashMap<String, String>();
		if (ObjectUtils.isNotEmpty(jsonValue)) {
			try {
				JSONObject jsonResult = new JSONObject( jsonValue);
				String code = jsonResult.getString("code");//200为请求成功
				// "msg" is required too, so a response without it fails in the catch even when the
				// code is "200".
				String msg = jsonResult.getString("msg");
				// When the matching message argument is empty, the server's "msg" text is used
				// instead; e.g. code "500" with an empty failMessage gives result "failed" and the
				// server's msg.
				if (ObjectUtils.isNotEmpty( code) && code.equals("200")) {
					//交易成功
					result.put("result", "success");
					result.put("resultMessage", successMessage);
					if (ObjectUtils.isEmpty(successMessage)) {
						result.put("resultMessage", msg);
					}else {
						result.put("resultMessage", successMessage);
					}
				} else {
					result.put("result", "failed");
					if (ObjectUtils.isEmpty(failMessage)) {
						result.put("resultMessage", msg);
					}else {
						result.put("resultMessage", failMessage);
					}
				}
			}
			catch (Exception e) { 
				e.printStackTrace();
				result.put("result", "failed");
				// The message becomes the exception's stack information as built by SystemUtils.
				result.put("resultMessage", SystemUtils.queryErrorStackIngfo(e));
			}
		}else {
			result.put("result", "failed");
			result.put("resultMessage", "return jsonValue is empty");
		}
		return result;
	}
	
	/**
	 * 处理查询结果
	 */
	public static Map<String, String> commonQueryData( String jsonValue, String successMessage, String failMessage) {
		Map<String, String> result = new HashMap<String, String>();
		// Starts as "success", and only empty input or a parse error switch it to "failed", so a
		// non-200 code still reports "success" with failMessage and no "businessData".
		result.put("result", "success");
		
		if (ObjectUtils.isNotEmpty( jsonValue)) {
			try {
				JSONObject jsonResult = new JSONObject( jsonValue);
				String code = jsonResult.getString("code");
				if( ObjectUtils.isNotEmpty( code) && code.equals("200")){
					// optString yields an empty string instead of throwing when "data" is missing.
					result.put("businessData", jsonResult.optString("data"));
					if( ObjectUtils.isNotEmpty( successMessage))
						result.put("resultMessage", successMessage);
				}else{
					result.put("resultMessage", failMessage);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				result.put("result", "failed");
				if( ObjectUtils.isNotEmpty( failMessage))
					result.put("resultMessage", failMessage);
			}
		}else{
			result.put("result", "failed");
			result.put("resultMessage", "数据异常");
		}
		
		return result;
	}

}
