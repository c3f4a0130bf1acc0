/*
 * Shared base that turns a list of Spring FieldErrors into one GenesisException with a resolved
 * detail per field. Each detail's description is localized through a MessageSource. Subclasses
 * pass in the field errors and the message source. Lookups run asynchronously, each under a
 * timeout, and the response status is set once all of them finish.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.exception.GenesisExceptionBuilder;
import com.drabevex.genesis.core.utils.PropertyUtils;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.MessageSource;
import org.springframework.http.HttpStatus;
import org.springframework.validation.FieldError;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Slf4j
public abstract class FieldErrorExceptionHandler {
    protected Mono<GenesisException> handleFieldErrors(final List<FieldError> errorList,
                                                       final MessageSource messageSource,
                                                       final ServerWebExchange exchange) {
        // Lookup timeout in milliseconds, read from the property and 500 when unset; a non-numeric
        // value makes parseLong throw.
        final var timeout = Duration.ofMillis(Long.parseLong(PropertyUtils.getOptionalValue(
                        "application.genesis.resource-bundle.timeout-on-find")
                .orElse("500")));

        final var locale = exchange.getLocaleContext().getLocale();

        final var category = filterErrorCategory(errorList);

        final var builder = GenesisException.builder()
                .exceptionId(category.getExceptionId())
                .userMessage(category.getUserMessage())
                .exceptionText(category.getExceptionTextMessage())
                .moreInfo(category.getMoreInfo());

        // Each lookup runs on Schedulers.single() and pushes its detail onto the one shared
        // builder. The collected list is therefore discarded, and builder.build() returns the
        // exception holding all the details. An empty list adds no detail.
        return Flux.fromIterable(errorList)
                .flatMapSequential(fieldError ->
                        findMessage(fieldError, builder, messageSource, locale, timeout)
                                .subscribeOn(Schedulers.single())
                                .flux())
                .collectList()
                .doOnSuccess(e ->
                        exchange.getResponse().setStatusCode(HttpStatus.valueOf(category.getHttpStatus()))
                )
                .map(builders -> builder.build());
    }

    /**
     * Example: field name, code NotBlank, object user and default message "must not be blank" give
     * defaultCode name.NotBlank, specificCode user.name.NotBlank and fallback text "name must not
     * be blank".
     */
    private Mono<GenesisExceptionBuilder> findMessage(
            final FieldError fieldError,
            final GenesisExceptionBuilder builder,
            final MessageSource messageSource,
            final Locale locale,
            final Duration timeout) {
        final var defaultCode = fieldError.getField() + "." + fieldError.getCode();
        final var defaultMessage = Optional.ofNullable(fieldError.getDefaultMessage())
                .map(msg -> fieldError.getField().concat(" ").concat(msg))
                .orElse(fieldError.getField());
        final var specificCode = fieldError.getObjectName() + "." + defaultCode;
        // The specific code is tried with a null default; when the source returns null,
        // fromCallable completes empty and switchIfEmpty tries the default code with the fallback
        // text. A null MessageSource, a lookup error or a timeout also end in the fallback text.
        return Mono.justOrEmpty(messageSource)
                .doOnSubscribe(subs -> log.trace("Finding message with code -> {}", specificCode))
                .flatMap(source -> Mono.fromCallable(
                                () -> messageSource.getMessage(specificCode, fieldError.getArguments(), null, locale)
                        )
                        .switchIfEmpty(Mono.fromCallable(
                                () -> messageSource.getMessage(defaultCode, fieldError.getArguments(), defaultMessage,
                                        locale)
                        ))
                        .timeout(timeout)
                        .doOnError(ex -> log.error("Error finding from field error -> {}", ex.getMessage()))
                        .onErrorReturn(defaultMessage))
                .defaultIfEmpty(defaultMessage)
                .map(message -> builder
                        .addDetail(true)
                        .withComponent(PropertyUtils.getApplicationCode())
                        .withDescription(Optional.ofNullable(message).orElse(defaultMessage))
                        .push());
    }

    /**
     * Always INVALID_REQUEST, whatever the list holds.
     */
    private ErrorCategory filterErrorCategory(final List<FieldError> errorList) {
        return ErrorCategory.INVALID_REQUEST;
    }
}
