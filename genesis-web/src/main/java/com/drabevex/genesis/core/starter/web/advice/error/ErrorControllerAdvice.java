/*
 * Turns an exception raised while serving a reactive request into a JSON error response. A handler
 * chosen by exception type maps it to a GenesisException and sets the HTTP status. The result then
 * gets catalog texts from CatalogSender, has blank fields filled from its ErrorCategory, and gets
 * a service-trace detail naming this application. It is then written to the response together with
 * its headers. Each step receives the previous step's Mono, so nothing runs until the framework
 * subscribes to the Mono that handle returns.
 */
package com.drabevex.genesis.core.starter.web.advice.error;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisCircuitBreakerException;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.exception.impl.FieldValidationException;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.AnyExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.CallNotPermittedExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.ExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.FieldValidationExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.GenesisCircuitBreakerExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.GenesisExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.ResponseStatusExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.ServerWebInputExceptionHandler;
import com.drabevex.genesis.core.starter.web.advice.error.handlers.WebExchangeBindExceptionHandler;
import com.drabevex.genesis.core.starter.web.client.catalog.CatalogSender;
import com.drabevex.genesis.core.support.serialization.JacksonMapperFactory;
import com.drabevex.genesis.core.utils.PropertyUtils;

import io.github.resilience4j.circuitbreaker.CallNotPermittedException;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.MediaType;
import org.springframework.http.server.reactive.ServerHttpResponse;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebExchangeBindException;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.ServerWebInputException;
import org.springframework.web.server.WebExceptionHandler;

import reactor.core.publisher.Mono;

/**
 * Highest precedence puts this handler ahead of other WebExceptionHandler beans, so it gets the
 * first chance to write the error response.
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class ErrorControllerAdvice implements WebExceptionHandler {

    /**
     * Keyed by exception class. The order of the put calls matters, because the fallback lookup
     * takes the first entry, in registration order, whose class the exception is an instance of.
     */
    private final Map<Class, ExceptionHandler> exceptionHandlers;

    private final ObjectMapper objectMapper = JacksonMapperFactory.newObjectMapper();

    @Autowired
    private CatalogSender catalogSender;

    /**
     * The MessageSource is shared by the two field-error handlers to localize field messages. The
     * Environment goes to the single GenesisExceptionHandler for per-code overrides.
     */
    public ErrorControllerAdvice(final MessageSource messageSource, final Environment environment) {
        final GenesisExceptionHandler genesisExceptionHandler = new GenesisExceptionHandler(environment);
        this.exceptionHandlers = ImmutableMap.<Class, ExceptionHandler>builder()
                .put(GenesisCircuitBreakerException.class, new GenesisCircuitBreakerExceptionHandler())
                .put(GenesisException.class, genesisExceptionHandler)
                .put(CallNotPermittedException.class, new CallNotPermittedExceptionHandler())
                .put(WebExchangeBindException.class, new WebExchangeBindExceptionHandler(messageSource))
                .put(FieldValidationException.class, new FieldValidationExceptionHandler(messageSource))
                .put(ServerWebInputException.class, new ServerWebInputExceptionHandler())
                .put(ResponseStatusException.class, new ResponseStatusExceptionHandler())
                .build();
    }

    /**
     * An exact class match wins first. Otherwise a subclass of a registered type takes the first
     * matching entry, and an exception unrelated to every key falls to a new AnyExceptionHandler.
     */
    private ExceptionHandler<Throwable> resolveMoreSpecificHandler(final Throwable throwable) {
        final var specificHandler = this.exceptionHandlers.get(throwable.getClass());
        if (specificHandler != null) {
            return specificHandler;
        }
        return this.exceptionHandlers.entrySet().stream()
                .filter(entry -> entry.getKey().isInstance(throwable))
                .findFirst()
                .map(Map.Entry::getValue)
                .orElse(new AnyExceptionHandler());
    }

    @Override
    public Mono<Void> handle(final ServerWebExchange serverWebExchange, final Throwable throwable) {
        // Each map wraps the previous Mono instead of unwrapping it: getCatalog yields a Mono of
        // the merged exception, and the later steps take and return that inner Mono. Only the
        // final flatMap subscribes to it, through the response write.
        return resolveMoreSpecificHandler(throwable)
                .handleException(throwable, serverWebExchange)
                .map(this::getCatalog)
                .map(this::resolveEmptyValues)
                .map(this::printServiceTrace)
                .flatMap(e -> writeObjectIntoServerHttpResponse(serverWebExchange, e));
    }

    /**
     * A null category counts as UNEXPECTED. A blank exceptionId, moreInfo or exceptionText is
     * replaced by the category's value, and the chosen id and moreInfo are also sent as error-code
     * and error-type headers. A non-blank user message is not touched.
     */
    private Mono<GenesisException> resolveEmptyValues(final Mono<GenesisException> genesisException) {
        return genesisException.map(ge -> {
            final var builder = ge.mutate();

            final var category = Optional.ofNullable(ge.getCategory()).orElse(ErrorCategory.UNEXPECTED);

            final var exceptionId = StringUtils.isNotBlank(ge.getExceptionId())
                    ? ge.getExceptionId()
                    : category.getExceptionId();

            builder.exceptionId(exceptionId)
                    .addHeader("error-code", exceptionId);

            final var moreInfo = StringUtils.isNotBlank(ge.getMoreInfo())
                    ? ge.getMoreInfo()
                    : category.getMoreInfo();

            builder.moreInfo(moreInfo)
                    .addHeader("error-type", moreInfo);

            final var exceptionText = StringUtils.isNotBlank(ge.getExceptionText())
                    ? ge.getExceptionText()
                    : category.getExceptionTextMessage();

            builder.exceptionText(exceptionText);

            if (StringUtils.isBlank(ge.getUserMessage())) {
                builder.userMessage(category.getUserMessage());
            }

            return builder.build();
        });
    }

    /**
     * Looks the exception up by its id, or by UNEXPECTED's id when the id is null; a blank but
     * non-null id is sent as is. A catalog hit overwrites the id, user message, text and more info
     * on a builder taken from the original. If the catalog Mono completes empty, map never runs
     * and the result is empty, so the later steps and the response write are skipped.
     */
    public Mono<GenesisException> getCatalog(final GenesisException genesisException) {
        final var builder = genesisException.mutate();

        return this.catalogSender.getCatalog(
                genesisException.getExceptionId() != null
                        ? genesisException.getExceptionId()
                        : ErrorCategory.UNEXPECTED.getExceptionId())
                .map(ge -> {
                    if (ge != null) {
                        builder.exceptionId(ge.getExceptionId());
                        builder.userMessage(ge.getUserMessage());
                        builder.exceptionText(ge.getExceptionText());
                        builder.moreInfo(ge.getMoreInfo());
                    }

                    return builder.build();
                });
    }

    /**
     * Makes the first detail name this application. With no details, a resolved application-code
     * detail is appended. With a blank first component, the exception is rebuilt with that
     * component set to the application code. If the first component names another application, the
     * application-code detail is appended; if it already names this one, ge passes through
     * unchanged.
     */
    private Mono<GenesisException> printServiceTrace(final Mono<GenesisException> genesisException) {
        return genesisException.map(ge -> {
            final var details = ge.getExceptionDetails();

            if (details.isEmpty()) {
                return modifyGenesisExceptionWithAppCode().apply(ge);
            }

            if (StringUtils.isBlank(details.get(0).getComponent())) {
                // Only these four fields, the properties, the headers and the details are copied
                // into the fresh builder; category and cause are not set on it.
                final var builder = GenesisException.builder()
                        .exceptionId(ge.getExceptionId())
                        .moreInfo(ge.getMoreInfo())
                        .userMessage(ge.getUserMessage())
                        .exceptionText(ge.getExceptionText());

                if (ge.getProperties() != null) {
                    ge.getProperties().forEach(builder::addProperty);
                }

                if (ge.getHeaders() != null) {
                    ge.getHeaders().entrySet().forEach(entry -> {
                        for (final String value : entry.getValue()) {
                            builder.addHeader(entry.getKey(), value);
                        }
                    });
                }

                // Example: details [(blank component, code E1), (component X)] with application
                // code APP become [(APP, E1), (X)], each keeping its own resolved flag.
                final var detail = details.get(0);
                builder.addDetail(detail.isResolved())
                        .withComponent(PropertyUtils.getApplicationCode())
                        .withCode(detail.getCode())
                        .withDescription(detail.getDescription())
                        .push();

                details.stream()
                        .skip(1)
                        .forEach(d -> builder.addDetail(d.isResolved())
                                .withComponent(d.getComponent())
                                .withCode(d.getCode())
                                .withDescription(d.getDescription())
                                .push());

                return builder.build();
            } else if (!(PropertyUtils.getApplicationCode().equals(details.get(0).getComponent()))) {
                return modifyGenesisExceptionWithAppCode().apply(ge);
            }

            return ge;
        });
    }

    /**
     * Appends a resolved detail carrying only the application code, then marks the whole exception
     * resolved.
     */
    private Function<GenesisException, GenesisException> modifyGenesisExceptionWithAppCode() {
        return genesisException -> {
            return genesisException.mutate()
                    .addDetail(true)
                    .withComponent(PropertyUtils.getApplicationCode())
                    .push()
                    .markAsResolved()
                    .build();
        };
    }

    /**
     * Serializes the exception to UTF-8 JSON and writes it as the body. The inner map yields a
     * Mono of the write, which flatMap unwraps.
     */
    private Mono<Void> writeObjectIntoServerHttpResponse(final ServerWebExchange serverWebExchange,
            final Mono<GenesisException> genesisException) {
        return genesisException.map(ge -> {
            final ServerHttpResponse response = serverWebExchange.getResponse();
            final String json = convertObjectToJson(ge);
            final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            final DataBuffer dataBuffer = response.bufferFactory().wrap(bytes);

            // Headers must be set before writeWith commits the response. JSON is the content type
            // only when none was set, and the exception's headers are added alongside existing
            // ones, not in place of them.
            if (response.getHeaders().getContentType() == null) {
                response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
            }

            if (ge.getHeaders() != null) {
                response.getHeaders().addAll(ge.getHeaders());
            }

            return response.writeWith(Mono.just(dataBuffer));
        }).flatMap(s -> s);
    }

    /**
     * A serialization failure is rethrown unchecked; because it is thrown inside the map in
     * writeObjectIntoServerHttpResponse, the returned Mono ends in an error.
     */
    private String convertObjectToJson(final Object object) {
        try {
            return this.objectMapper.writeValueAsString(object);
        } catch (final JsonProcessingException ex) {
            throw new RuntimeException(ex);
        }
    }
}
