/*
 * Base for the SDK's HTTP calls: subclasses supply the parameter object, endpoint, try count and
 * response parsing, and this class sends and parses. request() runs the call synchronously through
 * HttpUtil.sendRequestWithRetry. start() creates a Handler on the calling thread and then runs
 * request() on a RequestThread, which posts the outcome back through that handler to the callback.
 * The package-private callback, handler and error fields are shared with RequestThread and its
 * runnables.
 */
package com.evrania.sdk;

import android.content.Context;
import android.os.Handler;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.request.BaseLoginRequest;
import com.evrania.sdk.entity.response.ResponseData;
import com.evrania.sdk.http.HttpUtil;
import com.evrania.sdk.util.Logger;

/**
 * API请求基类
 * 
 * @param <M>请求参数对象抽象超类
 * @param <T>响应数据对象抽象超类
 * 
 * */

public abstract class ApiRequest<M extends BaseLoginRequest, T extends ResponseData> {
	R2Callback<T> callback = null;
	private Context context = null;
	Handler handler = null;
	/**
	 * One R2Error per request, reused: RequestThread writes its code and description before
	 * posting ErrorRunnable, and start() fills it with -1001 when no handler can be made.
	 */
	R2Error error = null;
	private String rawResponse = "";

	public ApiRequest(Context context, R2Callback<T> callback) {
		super();
		initContext(context);
		this.callback = callback;
		this.error = new R2Error();
	}

	public void initContext(Context context) {
		if (null != context) {
			// Keeps the application context, not the one passed in; a null context leaves the
			// field null, and subclass constructors then build their parameter objects from null.
			this.context = context.getApplicationContext();
		}
	}

	// 获取响应数据，子类实现
	public abstract T parseResponse(String responseText);

	// 获取请求接口，子类实现
	public abstract String getAction();

	// 获取请求尝试次数，子类实现
	public abstract int getTryCount();

	// 获取请求参数，子类实现
	public abstract M getParams();

	public Context getContext() {
		return context;
	}

	// 发送网络请求，返回T类型的数据
	public T request() {
		// Blocks until the HTTP exchange and its retries finish, which is why start() runs it off
		// the calling thread.
		rawResponse = HttpUtil.sendRequestWithRetry(getParams(), getAction(), getTryCount());
		return parseResponse(rawResponse);
	}

	// 创建一个新的线程跑请求
	public void start() {
		try {
			Logger.info("Handler in the R2ApiRequest is created in the thread = " + Thread.currentThread().getId());
			// new Handler() binds to the calling thread's Looper and throws if that thread has
			// none, which leads to the catch below.
			handler = new Handler();
		} catch (Exception e) {
			e.printStackTrace();
			error.setCode("-1001");
			error.setDesc("failed to create the handler");
			if (callback != null) {
				callback.onError(error);
			}
			handler = null;
		}

		// The thread starts only when a handler exists, so RequestThread can always post its
		// result.
		if (handler != null) {
			RequestThread requestThread = new RequestThread(this);
			requestThread.start();
		}
	}
}
