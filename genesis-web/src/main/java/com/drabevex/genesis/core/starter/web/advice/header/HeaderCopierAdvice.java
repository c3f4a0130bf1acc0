/*
 * Web filter that, for each request, stores the request headers in two thread-local contexts and
 * then echoes UNICA-ServiceId and UNICA-PID from them onto the response. filter calls
 * transferHeaders before prepareResponseHeaders, which reads what was just stored, and only then
 * continues the chain, so those response headers are set before downstream handlers run. Because
 * the contexts are thread-local, the stored values are seen only by code on the thread that ran
 * this filter.
 */
package com.drabevex.genesis.core.starter.web.advice.header;

import com.drabevex.genesis.core.starter.web.aspect.AuditHeadersContextDelegate;
import com.drabevex.genesis.core.starter.web.aspect.HeaderValuesContextDelegate;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

/**
 * Filter to copy the headers to the response.
 */
@Slf4j
public class HeaderCopierAdvice implements WebFilter {

    private void putHeaderIfNotExists(ServerHttpResponse response, String key, List<String> value) {
        /* make sure we don't add a header twice */
        if (!response.getHeaders().containsKey(key)) {
            // A null list counts as empty and null entries are dropped. If nothing remains, no
            // header is added, so an absent request header leaves the response untouched.
            List<String> finalValue = Optional.ofNullable(value).orElse(Collections.emptyList()).stream()
                .filter(Objects::nonNull).collect(Collectors.toList());
            if (!finalValue.isEmpty()) {
                response.getHeaders().put(key, finalValue);
            }
        }
    }

    private void prepareResponseHeaders(ServerWebExchange exchange) {
        final ServerHttpResponse response = exchange.getResponse();
        final HeaderValuesContextDelegate values = HeaderValuesContextDelegate.getInstance();
        // Keys are looked up lowercased because transferHeaders stores every header name in lower
        // case.
        final List<String> serviceId = values.get(StringUtils.lowerCase("UNICA-ServiceId"));
        putHeaderIfNotExists(response, "UNICA-ServiceId", serviceId);
        final List<String> unicaPid = values.get(StringUtils.lowerCase("UNICA-PID"));
        putHeaderIfNotExists(response, "UNICA-PID", unicaPid);
    }

    private void transferHeaders(ServerWebExchange serverWebExchange) {
        final AuditHeadersContextDelegate context = AuditHeadersContextDelegate.getInstance();
        final HeaderValuesContextDelegate values = HeaderValuesContextDelegate.getInstance();
        // Clearing first drops values that a previous request left on a reused thread.
        context.clear();
        values.clear();
        HttpHeaders headers = serverWebExchange.getRequest().getHeaders();
        headers.entrySet().forEach(entry -> {
            // Multiple values are kept together: two X-A headers "1" and "2" become "1,2" in the
            // audit context and ["1","2"] in the values context, both under "x-a".
            context.put(StringUtils.lowerCase(entry.getKey()), String.join(",", entry.getValue()));
            values.put(StringUtils.lowerCase(entry.getKey()), entry.getValue());
        });
    }

    /**
     * Stores the request headers in the header contexts and includes UNICA-ServiceId and UNICA-PID
     * in response headers.
     *
     * @param serverWebExchange server web exchange.
     * @param webFilterChain web filter chain.
     * @return the result of the filter chain.
     */
    public Mono<Void> filter(final ServerWebExchange serverWebExchange, final WebFilterChain webFilterChain) {
        log.trace("copying headers into response...");
        transferHeaders(serverWebExchange);
        prepareResponseHeaders(serverWebExchange);
        return webFilterChain.filter(serverWebExchange);
    }
}
