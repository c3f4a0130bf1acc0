/*
 * Passes a GenesisCircuitBreakerException through unchanged as its own Mono. It is logged with its
 * stack trace on subscribe, and the response status is set from its category's HTTP status once it
 * emits.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.exception.GenesisCircuitBreakerException;
import com.drabevex.genesis.core.exception.GenesisException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Slf4j
public final class GenesisCircuitBreakerExceptionHandler implements ExceptionHandler<GenesisCircuitBreakerException> {
    @Override
    public Mono<GenesisException> handleException(GenesisCircuitBreakerException exception,
                                                  ServerWebExchange exchange) {
        // No fields are rewritten here; the catalog lookup and the defaults are applied later by
        // ErrorControllerAdvice.
        return exception.asMono()
                .doOnSubscribe(subs -> log.error(exception.getMessage(), exception))
                .doOnSuccess(ex -> exchange.getResponse().setStatusCode(HttpStatus.valueOf(ex.getCategory().getHttpStatus())));
    }
}
