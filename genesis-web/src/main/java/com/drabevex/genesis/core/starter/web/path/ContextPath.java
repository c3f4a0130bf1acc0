package com.drabevex.genesis.core.starter.web.path;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

@Slf4j
public class ContextPath implements WebFilter {


    @Value("${server.servlet.context-path:custom-path}")
    private String path;

    /**
     * Only requests whose path starts with the prefix get it as context path; the rest pass
     * through unchanged. The prefix must end at a path segment, so /api does not match /apix.
     */
    @Override
    public Mono<Void> filter(ServerWebExchange serverWebExchange, WebFilterChain webFilterChain) {
        ServerHttpRequest request = serverWebExchange.getRequest();
        return (request.getURI().getPath() + "/").startsWith(path + "/")
                ? webFilterChain.filter(
                                serverWebExchange.mutate()
                                    .request(request.mutate()
                                    .contextPath(path).build())
                                .build())

                : webFilterChain.filter(serverWebExchange);
    }
}
