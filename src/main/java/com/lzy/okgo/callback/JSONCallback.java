/*
 * Parses each HTTP response into a JSONObject through a JSONConvert created per callback instance,
 * then closes the response so that subclasses receive only the parsed object.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.JSONConvert;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class JSONCallback extends AbsCallback<JSONObject> {

    private JSONConvert convert;   //默认Json解析
    
    public JSONCallback() {
    	
    	convert = new JSONConvert();

    }

    @Override
	public JSONObject convertResponse(Response response) throws Throwable {
		JSONObject data = convert.convertResponse(response);
		response.close();
		return data;
	}

}
