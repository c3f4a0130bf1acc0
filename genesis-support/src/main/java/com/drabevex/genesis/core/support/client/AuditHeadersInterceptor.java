package com.drabevex.genesis.core.support.client;

import com.drabevex.genesis.core.utils.PropertyUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that adds the audit headers to each request.
 *
 */
public class AuditHeadersInterceptor implements Interceptor {


	/**
	 * Implementation of {@link Interceptor#intercept(Chain)} that adds the audit HTTP headers: caller-name.
	 */
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		// Requests are immutable, so the chain has to proceed with the rebuilt copy rather than
		// chain.request().
		final var requestWithAuditHeaders = addAuditHeadersToRequest(chain.request());
		return chain.proceed(requestWithAuditHeaders);
	}

	private Request addAuditHeadersToRequest(final Request request) {
		final var builder = request.newBuilder();
		final String applicationCode = PropertyUtils.getApplicationCode();
		// addHeader appends, so a request that already carries caller-name ends up with a second
		// value instead of having it replaced.
		builder.addHeader("caller-name", applicationCode);
		return builder.build();
	}

}
