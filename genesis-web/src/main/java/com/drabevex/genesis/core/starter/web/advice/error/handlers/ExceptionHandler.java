/*
 * Contract for every handler: map an exception of type T to a GenesisException Mono, and possibly
 * set the exchange's response status.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.exception.GenesisException;

import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@FunctionalInterface
public interface ExceptionHandler<T extends Throwable> {
    Mono<GenesisException> handleException(final T throwable, final ServerWebExchange exchange);
}
