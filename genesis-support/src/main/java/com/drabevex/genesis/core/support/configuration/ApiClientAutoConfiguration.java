/*
 * Builds the audit HTTP client and the Sender that uses it. The OkHttpClient.Builder injected
 * through the constructor comes from OkHttpClientAutoConfiguration, which this class is ordered
 * after, so the client carries its audit-header, logging and exception interceptors and any TLS
 * setup. auditServiceClient combines that builder with timeouts and a base URL read from
 * properties, the genesis.default circuit breaker and a response predicate, and GenesisHttpClient
 * turns them into a proxy of AuditServiceClient that sender then wraps.
 */
package com.drabevex.genesis.core.support.configuration;

import com.drabevex.genesis.core.support.service.Sender;
import com.drabevex.genesis.core.support.service.proxy.AuditServiceClient;
import com.drabevex.genesis.core.support.utils.GenesisHttpClient;

import io.github.resilience4j.circuitbreaker.CircuitBreaker;

import java.util.function.Predicate;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;

import retrofit2.Response;

/**
 * Spring Java Configuration that enables the use of HTTP clients with circuit breaker.
 *
 */
@Slf4j
@Configuration
@AutoConfigureAfter(OkHttpClientAutoConfiguration.class)
@RequiredArgsConstructor
public class ApiClientAutoConfiguration {

	// The OkHttpClient.Builder that comes from the OkHttpClientAutoConfiguration class.
	private final OkHttpClient.Builder builder;

	/**
	 * Evaluates to false only for status 500 and 503 and to true for every other code, so a 404
	 * gives true while a 503 gives false; GenesisHttpClient receives it as the response predicate.
	 */
	private static final Predicate<Response> RESPONSE_PREDICATE = response ->
		response.code() != HttpStatus.INTERNAL_SERVER_ERROR.value() &&
			response.code() != HttpStatus.SERVICE_UNAVAILABLE.value();

	/**
	 * Creates the default {@link AuditServiceClient}.
	 */
	@RefreshScope
	@Bean
	AuditServiceClient auditServiceClient(@Value("${application.http-client.genesis.support.audit-v1.base-url:http://localhost:8080/}") final String auditApiBaseUrl,
								  @Value("${application.http-client.genesis.support.audit-v1.connect-timeout:300}") final long connectTimeout,
								  @Value("${application.http-client.genesis.support.audit-v1.read-timeout:1200}") final long readTimeout,
								  @Value("${application.http-client.genesis.support.audit-v1.write-timeout:700}") final long writeTimeout,
								  @Qualifier("genesis.default") final CircuitBreaker circuitBreaker) {
		log.info("Configuring custom Genesis AuditServiceClient.");
		// The timeouts default to 300, 1200 and 700 when their properties are unset and are passed
		// on unconverted; because the bean is refresh-scoped, it is rebuilt with the current
		// property values after the scope is refreshed.
		return GenesisHttpClient.builder() //
			.connectTimeout(connectTimeout) //
			.readTimeout(readTimeout) //
			.writeTimeout(writeTimeout) //
			.baseUrl(auditApiBaseUrl) //
			.circuitBreaker(circuitBreaker) //
			.responsePredicate(RESPONSE_PREDICATE) //
			.clientBuilder(builder) //
			.buildProxy(AuditServiceClient.class);
	}

	/**
	 * Creates the audit {@link Sender} on the {@link AuditServiceClient}.
	 */
	@Bean
	Sender sender(final AuditServiceClient auditServiceClient) {
		// Receives the AuditServiceClient bean defined above, so audit calls pass through the same
		// interceptors and circuit breaker.
		return new Sender(auditServiceClient);
	}
}
