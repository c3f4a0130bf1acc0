/*
 * Wraps a reactive HTTP response so that, once its body is written, an audit event built from the
 * matching request is sent. Both write paths pass each outgoing buffer through storingBuffer with
 * one shared byte stream, then call saveAudit. saveAudit reads the request headers into a
 * case-insensitive map, adds the HTTP method, fills an AuditEvent from that map and the service
 * name, and hands it to the Sender.
 */
package com.drabevex.genesis.core.starter.web.advice.audit.support.web.reactive;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.drabevex.genesis.core.starter.web.advice.audit.core.AuditEvent;
import com.drabevex.genesis.core.support.service.Sender;

import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.http.server.reactive.ServerHttpResponseDecorator;
import org.springframework.util.LinkedCaseInsensitiveMap;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Slf4j
public class AuditServerHttpResponseDecorator extends ServerHttpResponseDecorator implements WithMemoizingFunction {

	private static  final ObjectMapper mapper = new ObjectMapper();
	/**
	 * One stream per decorator, shared by both write paths, so storingBuffer sees every outgoing
	 * buffer whichever path the framework uses.
	 */
	private final ByteArrayOutputStream baos;
	private final ServerHttpRequest request;
	private final Sender sender;
	private final String serviceName;

	public AuditServerHttpResponseDecorator(ServerHttpResponse delegate, ServerHttpRequest request,
											Sender sender, String serviceName) {
		super(delegate);
		this.request =request;
		this.baos = new ByteArrayOutputStream();
		this.sender = sender;
		this.serviceName = serviceName;
	}

	@Override
	public Mono<Void> writeWith(Publisher<? extends DataBuffer> body) {
		log.info("init writeWith");
		// doOnComplete fires only after the body Flux has emitted every buffer without error, so a
		// failed body stream sends no audit event.
		return super.writeWith(
				Flux.from(body)
						.map(storingBuffer(baos))
						.doOnComplete(this::saveAudit)
		);
	}

	@Override
	public Mono<Void> writeAndFlushWith(
			Publisher<? extends Publisher<? extends DataBuffer>> body) {
		log.info("init writeAndFlushWith");
		// Each inner publisher is mapped as well. doOnTerminate sits on the returned Mono, so the
		// audit is sent whether the write succeeds or fails.
		return super
				.writeAndFlushWith(Flux.from(body).map(x -> Flux.from(x).map(storingBuffer(baos))))
				.doOnTerminate(this::saveAudit);
	}

	private void saveAudit(){
		// Subscribed separately, so the response write never waits for this. The finished event is
		// logged at info and sent to the audit service through the sender.
		Mono.just( new AuditEvent())
				.map( auditEventRq -> {
					Map<String, String> headersMap = getHeadersRequestAsMap(request);
					// An extra entry under a made-up key, so mapRequestToAuditEvent can read the
					// method from the same map as the headers.
					headersMap.put("http-method", request.getMethod().name());
					mapRequestToAuditEvent(auditEventRq, headersMap);
					return auditEventRq;
				})
				.doOnSuccess( auditEventFinal -> {log.info("Envio {}", auditEventFinal); sender.send(auditEventFinal);})
				.subscribe();
	}

	private Map<String,String> getHeadersRequestAsMap(ServerHttpRequest request){
		Map<String, String> result = new LinkedCaseInsensitiveMap<>();
		request.getHeaders().forEach( (key, value) -> {
			// A header with several values becomes one comma-joined string: values "a" and "b"
			// give "a,b". The map ignores key case.
			result.put(key, String.join(",", value));
		});
		return result;
	}

	@Override
	public Logger getLogger() {
		return log;
	}
	private void mapRequestToAuditEvent(AuditEvent event, Map<String, String> data){
		// Lookups ignore case, as header names do. Absent ones give null.
		event.setServiceId(data.get("UNICA-ServiceId"));
		event.setApplication(data.get("UNICA-Application"));
		event.setPid(data.get("UNICA-PID"));
		event.setUser(data.get("UNICA-User"));
		event.setDatetime(Instant.now().toString());
		event.setServiceName(serviceName);
		event.setMessage("");
		event.setOperationName(data.get("http-method"));
		event.setType("");
		// Takes the same header as pid, so both fields hold the same value.
		event.setMessageId(data.get("UNICA-PID"));
		event.setDomain("");
	}
}
