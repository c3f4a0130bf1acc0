/*
 * Rebuilds a GenesisException before it is returned. Blank fields come from its category, its
 * properties and headers are copied, and each unresolved detail is re-added as resolved. Component
 * and description can be overridden by Environment properties keyed by the detail code. The
 * rebuilt exception is logged on subscribe and sets the response status from its category.
 */
package com.drabevex.genesis.core.starter.web.advice.error.handlers;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.exception.GenesisExceptionBuilder;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Slf4j
public final class GenesisExceptionHandler implements ExceptionHandler<GenesisException> {

	/**
	 * Prefixes that are joined with a detail code to form override property names; for code E42
	 * the component key is aplication.genesis.error.component.E42.
	 */
	private static final String PROPERTY_COMPONENT = "aplication.genesis.error.component.";
	private static final String PROPERTY_DESCRIPTION = "aplication.genesis.error.description.";
	
	private Environment context;

	public GenesisExceptionHandler(Environment context) {
		this.context = context;

	}

	@Override
	public final Mono<GenesisException> handleException(GenesisException baseException, ServerWebExchange exchange) {
		return completeExceptionDetails(baseException)
				.doOnSubscribe(subs -> log.error(baseException.getMessage(), baseException))
				.doOnSuccess(ex -> exchange.getResponse().setStatusCode(HttpStatus.valueOf(ex.getCategory().getHttpStatus())));
	}

	/**
	 * Only unresolved details are carried over, each pushed as resolved; details already resolved
	 * on the original are not copied. This runs when handleException is called, not on subscribe.
	 */
	private Mono<GenesisException> completeExceptionDetails(final GenesisException exception) {
		final var builder = prepareBuilder(exception);
		exception.getUnresolvedExceptionDetails().forEach(detail -> builder.addDetail(true)
				.withCode(detail.getCode())
				.withComponent(Objects.isNull(this.context.getProperty(PROPERTY_COMPONENT+detail.getCode())) ? detail.getComponent()
						: this.context.getProperty(PROPERTY_COMPONENT+detail.getCode()))
				.withDescription(Objects.isNull(this.context.getProperty(PROPERTY_DESCRIPTION+detail.getCode())) ? detail.getDescription()
						:this.context.getProperty(PROPERTY_DESCRIPTION+detail.getCode()))
				.push());
		return builder.markAsResolved().build().asMono();
	}

	private GenesisExceptionBuilder prepareBuilder(final GenesisException exception) {
		// The new exception takes the original's cause, not the original itself. A null category
		// becomes UNEXPECTED, and its values fill any blank id, user message, text or more info.
		final var builder = GenesisException.builder().cause(exception.getCause());
		final var category = Optional.ofNullable(exception.getCategory()).orElse(ErrorCategory.UNEXPECTED);
		builder.category(category)
				.exceptionId(StringUtils.isNotBlank(exception.getExceptionId()) ? exception.getExceptionId()
						: category.getExceptionId())
				.userMessage(StringUtils.isNotBlank(exception.getUserMessage()) ? exception.getUserMessage()
						: category.getUserMessage())
				.exceptionText(StringUtils.isNotBlank(exception.getExceptionText()) ? exception.getExceptionText()
						: category.getExceptionTextMessage())
				.moreInfo(StringUtils.isNotBlank(exception.getMoreInfo()) ? exception.getMoreInfo()
						: category.getMoreInfo());

		final Map<String, Serializable> properties = exception.getProperties();
		if (properties != null && !properties.isEmpty()) {
			properties.forEach(builder::addProperty);
		}

		// Each value of a multi-valued header is added on its own, so all the values survive the
		// copy.
		final HttpHeaders headers = exception.getHeaders();
		if (headers != null && !headers.isEmpty()) {
			headers.entrySet()
					.forEach(entry -> {
						for (final String value : entry.getValue()) {
							builder.addHeader(entry.getKey(), value);
						}
					});
		}
		return builder;
	}

}
