/*
 * Turns a ResponseStatusException into a GenesisException Mono for the error response, after
 * logging it and setting the HTTP status on the exchange. A 404 maps to RESOURCE_NOT_FOUND with a
 * message naming the request path. Every other status maps to UNEXPECTED and keeps the exception's
 * reason as the description.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.utils.PropertyUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Slf4j
public final class ResponseStatusExceptionHandler implements ExceptionHandler<ResponseStatusException> {

    @Override
    public final Mono<GenesisException> handleException(final ResponseStatusException responseStatusException,
                                                        final ServerWebExchange exchange) {
        log.error(responseStatusException.getReason(), responseStatusException);
        // The status sent comes from the chosen category, not from the exception, so a 405, for
        // example, is sent with whatever status UNEXPECTED carries.
        final ErrorCategory category = responseStatusException.getStatus() == HttpStatus.NOT_FOUND
            ? ErrorCategory.RESOURCE_NOT_FOUND
            : ErrorCategory.UNEXPECTED;
        // getRawPath keeps percent-encoding, so a request for /items/a%20b yields "Resource
        // '/items/a%20b' not found."
        final String description = responseStatusException.getStatus() == HttpStatus.NOT_FOUND
            ? "Resource '" + exchange.getRequest().getURI().getRawPath() + "' not found."
            : responseStatusException.getReason();
        // HttpStatus.valueOf throws IllegalArgumentException if the category's code matches no
        // HttpStatus constant.
        HttpStatus httpStatus = HttpStatus.valueOf(category.getHttpStatus());
        exchange.getResponse().setStatusCode(httpStatus);
        return GenesisException
            .builder()
            .userMessage(category.getUserMessage())
            .exceptionText(category.getExceptionTextMessage())
            .category(category)
            .addDetail(true)
            .withComponent(PropertyUtils.getApplicationCode())
            .withDescription(description)
            .push()
            .build()
            .asMono();
    }
}
