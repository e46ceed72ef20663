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
		
		JSONObject jsonObj = null; 
						
		ResponseBody body = response.body();
		
		if (body == null)
			return null;		

		String val = body.string();
		
		jsonObj = new JSONObject(val);	//json结果集状态判断由业务层处理

		return jsonObj;
	}
}
