/*
 * Turns a ServerWebInputException into a GenesisException Mono. It logs the exception, sets the
 * response status from ARGUMENT_MISMATCH, and builds the exception with that category's messages
 * plus a detail carrying the application code and the exception's reason. Unlike the
 * response-status handler, the category is the same for every input.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.utils.PropertyUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.ServerWebInputException;

import reactor.core.publisher.Mono;

@Slf4j
public final class ServerWebInputExceptionHandler implements ExceptionHandler<ServerWebInputException> {

    @Override
    public final Mono<GenesisException> handleException(final ServerWebInputException serverWebInputException,
                                                        final ServerWebExchange exchange) {
        log.error(serverWebInputException.getReason(), serverWebInputException);
        final ErrorCategory category = ErrorCategory.ARGUMENT_MISMATCH;
        // The status sent comes from the category, whatever status the exception itself carries.
        HttpStatus httpStatus = HttpStatus.valueOf(category.getHttpStatus());
        exchange.getResponse().setStatusCode(httpStatus);
        return GenesisException
            .builder()
            .userMessage(category.getUserMessage())
            .exceptionText(category.getExceptionTextMessage())
            .category(category)
            .addDetail(true)
            .withComponent(PropertyUtils.getApplicationCode())
            .withDescription(serverWebInputException.getReason())
            .push()
            .build()
            .asMono();
    }
}
