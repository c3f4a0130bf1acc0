package com.drabevex.genesis.core.support.serialization;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

/**
 * Builds the ObjectMapper shared by Genesis: unknown properties are ignored, nulls are left out
 * and dates are written as ISO text.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class JacksonMapperFactory {

	public static Jackson2ObjectMapperBuilder builder() {
		return Jackson2ObjectMapperBuilder.json()
			.failOnUnknownProperties(false)
			.serializationInclusion(JsonInclude.Include.NON_NULL);
	}

	public static ObjectMapper newObjectMapper() {
		return builder().build();
	}
}
