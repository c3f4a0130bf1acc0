/*
 * Fallback for exceptions that no registered handler matches. Wraps the throwable as the cause of
 * a bare GenesisException, logs it with its stack trace on subscribe, and sets the response status
 * from the built exception's category once it emits.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.exception.GenesisException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Slf4j
public final class AnyExceptionHandler implements ExceptionHandler<Throwable> {
    @Override
    public final Mono<GenesisException> handleException(Throwable throwable, ServerWebExchange exchange) {
        return GenesisException.builder()
                .cause(throwable)
                .build()
                .asMono()
                .doOnSubscribe(subs -> log.error(throwable.getMessage(), throwable))
                .doOnSuccess(ex -> exchange.getResponse().setStatusCode(HttpStatus.valueOf(ex.getCategory().getHttpStatus()))
                );
    }
}
