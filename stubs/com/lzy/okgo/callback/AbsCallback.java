// Replacement for OkGo's callback base (com.lzy.okgo.callback): converts the body on the worker
// thread; onSuccess or onError follows on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Converter<T> {

	public abstract void onSuccess(Response<T> response);

	public void onError(Response<T> response) {
	}
}
