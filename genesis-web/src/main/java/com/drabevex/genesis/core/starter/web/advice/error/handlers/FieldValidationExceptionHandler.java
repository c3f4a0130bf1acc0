/*
 * Handles FieldValidationException by passing its field errors and the injected MessageSource to
 * the shared field-error logic, which builds the GenesisException and sets the status.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.exception.impl.FieldValidationException;

import lombok.RequiredArgsConstructor;

import org.springframework.context.MessageSource;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@RequiredArgsConstructor
public final class FieldValidationExceptionHandler extends FieldErrorExceptionHandler
        implements ExceptionHandler<FieldValidationException> {
    /**
     * Set by the Lombok-generated constructor; ErrorControllerAdvice passes its own MessageSource
     * here.
     */
    private final MessageSource messageSource;

    @Override
    public Mono<GenesisException> handleException(FieldValidationException exception,
                                                  ServerWebExchange exchange) {
        return handleFieldErrors(exception.getFieldErrors(), this.messageSource, exchange);
    }
}
