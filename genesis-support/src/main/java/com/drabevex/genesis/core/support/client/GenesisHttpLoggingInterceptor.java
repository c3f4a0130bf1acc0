package com.drabevex.genesis.core.support.client;

import java.io.IOException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Custom logging of HTTP request and responses that behaves depending on the logger instance.
 *
 */
@Slf4j
public class GenesisHttpLoggingInterceptor implements Interceptor {

	@Getter
	private HttpLoggingInterceptor interceptor;

	@Getter
	private HttpLoggingInterceptor interceptorBasic;

	@Getter
	private HttpLoggingInterceptor interceptorHeader;

	/**
	 * Each sub-interceptor writes at the same level that selects it, so TRACE logs bodies, DEBUG
	 * logs headers and INFO logs request lines.
	 */
	@Getter
	private HttpLoggingInterceptor interceptorBody = new HttpLoggingInterceptor(log::trace);

	@Getter
	private HttpLoggingInterceptor interceptorNone;

	/**
	 * Creates and initializes all sub interceptors.
	 */
	public GenesisHttpLoggingInterceptor() {
		interceptorBody.level(HttpLoggingInterceptor.Level.BODY);

		interceptorHeader = new HttpLoggingInterceptor(log::debug);
		interceptorHeader.level(HttpLoggingInterceptor.Level.HEADERS);

		interceptorBasic = new HttpLoggingInterceptor(log::info);
		interceptorBasic.level(HttpLoggingInterceptor.Level.BASIC);

		interceptorNone = new HttpLoggingInterceptor(log::warn);
		interceptorNone.level(HttpLoggingInterceptor.Level.NONE);

		// NONE is the starting choice, and it is replaced on the first request.
		interceptor = interceptorNone;
	}

	/**
	 * Implementation of {@link Interceptor#intercept(Chain)} that determines the current interceptor
	 * to use depending on the logger log level configuration and logs the corresponding data.
	 */
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		// The level is checked on every call and the most verbose enabled level wins, so a log
		// level changed at runtime applies from the next request.
		if (log.isTraceEnabled()) {
			interceptor = interceptorBody;
		} else if (log.isDebugEnabled()) {
			interceptor = interceptorHeader;
		} else if (log.isInfoEnabled()) {
			interceptor = interceptorBasic;
		} else {
			interceptor = interceptorNone;
		}
		return interceptor.intercept(chain);
	}
}
