/*
 * Reads the whole response body as a string and parses it as a single JSON object, returning null
 * when the response has no body.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * JSON对象转换器
 */
public class JSONConvert implements Converter<JSONObject> {

	@Override
	public JSONObject convertResponse(Response response) throws Throwable {
		
		ResponseBody body = response.body();
		
		if (body == null)
			return null;		

		String json = body.string();
		
		return new JSONObject(json);	//json结果集状态判断由业务层处理
	}
}
