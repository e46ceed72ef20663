// Replacement for OkGo's converter interface (com.lzy.okgo.convert): turns an okhttp3 response
// into the callback's model.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

	T convertResponse(Response response) throws Throwable;
}
