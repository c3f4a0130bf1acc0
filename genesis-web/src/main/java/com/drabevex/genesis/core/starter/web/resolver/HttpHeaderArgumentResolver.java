/*
 * Fills controller parameters annotated with @HttpHeadersMapping from the request headers. The
 * headers are flattened into a map of header name to first value. The Jackson ObjectMapper then
 * converts that map into the parameter's declared type. Spring calls resolveArgument only for
 * parameters that supportsParameter accepted.
 */
package com.drabevex.genesis.core.starter.web.resolver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.drabevex.genesis.core.annotations.HttpHeadersMapping;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.web.reactive.BindingContext;
import org.springframework.web.reactive.result.method.HandlerMethodArgumentResolver;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Slf4j
@AllArgsConstructor
public class HttpHeaderArgumentResolver implements HandlerMethodArgumentResolver{

    /**
     * The mapper's configuration decides how header names bind to fields and whether unmatched
     * headers make conversion fail.
     */
    private ObjectMapper mapper;

    @Override
    public boolean supportsParameter(MethodParameter parameter) {


        return parameter.hasParameterAnnotation(HttpHeadersMapping.class);
    }

    /**
     * Mono.map turns any exception thrown by convertValue into an error signal on the returned
     * Mono instead of throwing it.
     */
    @Override
    public Mono<Object> resolveArgument(MethodParameter parameter, BindingContext bindingContext, ServerWebExchange exchange) {

        // Resolved on the request's own thread: waiting for a new web session would move the
        // handler to another thread, where ValidatorAspect no longer sees the request headers.
        return Mono.just(exchange.getRequest().getHeaders())
                .doOnSubscribe(subs-> log.debug("Resolving annotation @HttpHeadersMapping.."))
                .map(this::convertFromHeaders)
                .map(map-> mapper.convertValue(map, parameter.getParameterType()));

    }

    private Map<String, String> convertFromHeaders(HttpHeaders headers){
        Map<String, String> headersMap = new HashMap<>();
        // Only the first value of a repeated header is kept: Accept: a followed by Accept: b
        // yields a. The map keys keep the header-name spelling, so target property names must
        // match them.
        headers.entrySet().forEach(entry -> headersMap.put(entry.getKey(), entry.getValue().get(0)));
        return headersMap;
    }
}
