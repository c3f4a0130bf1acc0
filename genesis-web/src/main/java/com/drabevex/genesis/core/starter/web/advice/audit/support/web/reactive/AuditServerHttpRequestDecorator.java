/*
 * Wraps a reactive HTTP request so that its body passes through storingBuffer from
 * WithMemoizingFunction as it is read. The wrapped body is built once, and getBody hands the same
 * Flux to every caller.
 */
package com.drabevex.genesis.core.starter.web.advice.audit.support.web.reactive;

import java.io.ByteArrayOutputStream;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.http.server.reactive.ServerHttpRequestDecorator;

import reactor.core.publisher.Flux;

@Slf4j
public class AuditServerHttpRequestDecorator extends ServerHttpRequestDecorator implements WithMemoizingFunction {

	private final Flux<DataBuffer> decoratedBody;

	public AuditServerHttpRequestDecorator(ServerHttpRequest delegate) {
		super(delegate);
		// Built once here, not inside getBody, so every read uses the same mapped Flux. The
		// mapping runs only when something subscribes to the body.
		this.decoratedBody = decorateBody(delegate.getBody());
	}

	private Flux<DataBuffer> decorateBody(Flux<DataBuffer> body) {
		var baos = new ByteArrayOutputStream();
		return body.map(storingBuffer(baos));
	}

	@Override
	public Flux<DataBuffer> getBody() {
		return decoratedBody;
	}

	@Override
	public Logger getLogger() {
		return log;
	}
}
