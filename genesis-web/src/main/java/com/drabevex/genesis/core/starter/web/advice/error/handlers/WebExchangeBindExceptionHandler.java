/*
 * Handles binding failures by passing their field errors, with the injected MessageSource, to the
 * handleFieldErrors logic inherited from FieldErrorExceptionHandler.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.exception.GenesisException;

import lombok.RequiredArgsConstructor;

import org.springframework.context.MessageSource;
import org.springframework.web.bind.support.WebExchangeBindException;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public final class WebExchangeBindExceptionHandler extends FieldErrorExceptionHandler
    implements ExceptionHandler<WebExchangeBindException> {

    /**
     * Supplied through the Lombok-generated constructor and passed on unchanged to
     * handleFieldErrors.
     */
    private final MessageSource messageSource;

    @Override
    public final Mono<GenesisException> handleException(final WebExchangeBindException exception,
                                                        final ServerWebExchange exchange) {
        return handleFieldErrors(exception.getFieldErrors(), messageSource, exchange);
    }
}
