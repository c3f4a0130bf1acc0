/*
 * Registers HttpHeaderArgumentResolver with WebFlux in two steps. One bean builds the resolver
 * around the context's ObjectMapper. A second bean returns a WebFluxConfigurer whose
 * argument-resolver callback adds that same instance, so annotated controller parameters are
 * filled from request headers.
 */
package com.drabevex.genesis.core.starter.web.resolver;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.config.WebFluxConfigurer;
import org.springframework.web.reactive.result.method.annotation.ArgumentResolverConfigurer;

@Configuration
public class ArgumentResolverConfiguration {
    /**
     * Uses the application ObjectMapper bean to turn header maps into annotated parameter types.
     */
    @Bean
    HttpHeaderArgumentResolver httpHeaderArgumentResolver (ObjectMapper objectMapper) {
        return new HttpHeaderArgumentResolver(objectMapper);
    }

    /**
     * Adds the resolver to WebFlux's argument resolvers.
     */
    @Bean
    WebFluxConfigurer httpHeaderArgumentResolverConfigurer(HttpHeaderArgumentResolver httpHeaderArgumentResolver) {
        // The resolver arrives as a bean parameter, so the registered instance is the one wired
        // with the mapper.
        return new WebFluxConfigurer() {
            @Override
            public void configureArgumentResolvers(ArgumentResolverConfigurer configurer) {
                configurer.addCustomResolver(httpHeaderArgumentResolver);
            }
        };
    }
}
