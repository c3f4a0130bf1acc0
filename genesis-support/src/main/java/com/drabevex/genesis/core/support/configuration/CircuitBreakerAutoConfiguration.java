/*
 * Defines the resilience4j circuit breaker named genesis.default that ApiClientAutoConfiguration
 * injects by qualifier. Four properties with defaults set the window size, the half-open call
 * count, the failure threshold and the open-state wait, and a private helper turns them into a
 * CircuitBreakerConfig.
 */
package com.drabevex.genesis.core.support.configuration;

import io.github.resilience4j.circuitbreaker.CircuitBreaker;
import io.github.resilience4j.circuitbreaker.CircuitBreakerConfig;

import java.time.Duration;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Slf4j
@Configuration
@RefreshScope
public class CircuitBreakerAutoConfiguration {

	private static final String PROPERTY_BASE_PATH = "${application.circuit-breaker.genesis.default.";

	/**
	 * Skipped when the context already holds a bean named genesis.default, so an application can
	 * supply its own breaker under that name.
	 */
	@Bean(name = "genesis.default")
	@ConditionalOnMissingBean(name = "genesis.default")
	CircuitBreaker defaultGenesisCircuitBreaker(@Value(PROPERTY_BASE_PATH + "ringBufferSizeInClosedState:30}") final int ringBufferSizeInClosedState,
								@Value(PROPERTY_BASE_PATH + "ringBufferSizeInHalfOpenState:10}") final int ringBufferSizeInHalfOpenState,
								@Value(PROPERTY_BASE_PATH + "failureRateThreshold:50}") final long failureRateThreshold,
								@Value(PROPERTY_BASE_PATH + "waitDurationInOpenState:10000}") final long waitDurationInOpenState) {
		log.info("Configuring custom Genesis Circuit Breaker genesis.default");
		return CircuitBreaker.of("genesis.default", //
			circuitBreakerConfig(ringBufferSizeInClosedState, ringBufferSizeInHalfOpenState, failureRateThreshold, waitDurationInOpenState));

	}

	private CircuitBreakerConfig circuitBreakerConfig(final int ringBufferSizeInClosedState,
										final int ringBufferSizeInHalfOpenState,
										final long failureRateThreshold,
										final long waitDurationInOpenState) {

		return CircuitBreakerConfig.custom() //
			.slidingWindow(ringBufferSizeInClosedState, ringBufferSizeInClosedState, CircuitBreakerConfig.SlidingWindowType.COUNT_BASED) //
			.permittedNumberOfCallsInHalfOpenState(ringBufferSizeInHalfOpenState) //
			.failureRateThreshold(failureRateThreshold) //
			.waitDurationInOpenState(Duration.ofMillis(waitDurationInOpenState)) //
			.build();
	}
}
