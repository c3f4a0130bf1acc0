/*
 * Maps a Resilience4j CallNotPermittedException, raised when a circuit breaker refuses a call, to
 * a SERVICE_UNAVAILABLE GenesisException.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.utils.PropertyUtils;

import io.github.resilience4j.circuitbreaker.CallNotPermittedException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Slf4j
public class CallNotPermittedExceptionHandler implements ExceptionHandler<CallNotPermittedException> {
    @Override
    public Mono<GenesisException> handleException(CallNotPermittedException throwable,
                                                  ServerWebExchange exchange) {
        // A single resolved detail records this application's code and the rejection message. The
        // error is logged on subscribe, and the status comes from the category's HTTP status when
        // the Mono succeeds.
        return GenesisException.builder()
                .category(ErrorCategory.SERVICE_UNAVAILABLE)
                .addDetail(true)
                .withComponent(PropertyUtils.getApplicationCode())
                .withDescription(throwable.getMessage())
                .push()
                .build()
                .asMono()
                .doOnSubscribe(subs -> log.error(throwable.getMessage(), throwable))
                .doOnSuccess(ex -> exchange.getResponse().setStatusCode(HttpStatus.valueOf(ex.getCategory().getHttpStatus())));
    }
}
