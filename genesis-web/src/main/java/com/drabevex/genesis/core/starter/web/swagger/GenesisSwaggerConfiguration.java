/*
 * Registers the springfox Docket and the Genesis operation, model and parameter plugins as beans.
 * Several of them receive the Environment or springfox's DescriptionResolver, so the texts they
 * add can be read from configuration.
 */
package com.drabevex.genesis.core.starter.web.swagger;

import com.drabevex.genesis.core.starter.web.swagger.common.GenesisDocumentationPluginsManager;
import com.drabevex.genesis.core.starter.web.swagger.operation.GenesisDefaultOperationConfigurator;
import com.drabevex.genesis.core.starter.web.swagger.operation.GenesisDefaultResponseMessagesBuilder;
import com.drabevex.genesis.core.starter.web.swagger.operation.GenesisModelPropertyBuilder;
import com.drabevex.genesis.core.starter.web.swagger.operation.GenesisTagsOperationReader;
import com.drabevex.genesis.core.starter.web.swagger.parameter.GenesisExpandedParameterDescriptionConfigurator;
import com.drabevex.genesis.core.starter.web.swagger.parameter.GenesisExpandedParameterRequiredReader;
import com.drabevex.genesis.core.starter.web.swagger.parameter.GenesisExpandedParameterTypeReader;
import com.drabevex.genesis.core.starter.web.swagger.parameter.GenesisParameterDescriptionConfigurator;

import com.drabevex.genesis.core.exception.GenesisException;
import com.fasterxml.classmate.TypeResolver;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.DescriptionResolver;
import springfox.documentation.spring.web.plugins.Docket;

/**
 * Declares the Genesis springfox plugins. Springfox's own default responses are turned off, so an
 * operation without declared responses only carries 200 OK and gets the configured defaults; the
 * GenesisException model they refer to is added, and a Mono or Flux is documented as its content.
 * Springfox's plugin manager is replaced by one that hands the expanded-parameter plugins a
 * GenesisParameterExpansionContext.
 */
@Slf4j
@Configuration
public class GenesisSwaggerConfiguration {

    /**
     * An application that defines its own Docket replaces this one entirely, and then none of the
     * three settings below apply.
     */
    @Bean
    @ConditionalOnMissingBean
    Docket genesisDocket() {
        // genericModelSubstitutes documents Mono<T> and Flux<T> as T. additionalModels registers
        // the GenesisException model even when no operation returns it, because the default
        // responses refer to it.
        return new Docket(DocumentationType.SWAGGER_2).useDefaultResponseMessages(false)
            .genericModelSubstitutes(Mono.class, Flux.class)
            .additionalModels(new TypeResolver().resolve(GenesisException.class));
    }

    @Bean
    GenesisDefaultOperationConfigurator genesisDefaultOperationConfigurator(Environment environment) {
        return new GenesisDefaultOperationConfigurator(environment);
    }

    /**
     * Spring splits the comma-separated property into the array, so "200,404" gives two codes;
     * without the property the seven listed codes are used.
     */
    @Bean
    GenesisDefaultResponseMessagesBuilder genesisDefaultResponseMessagesBuilder(Environment environment,
            @Value("${application.swagger.default-response-codes:200,400,401,404,409,500,503}") String[] codes) {
        // The cast to Object makes the array one log argument instead of being spread as varargs
        // across the placeholders.
        log.info("Configuring Genesis swagger default responses {}", (Object) codes);
        return new GenesisDefaultResponseMessagesBuilder(environment, codes);
    }

    @Bean
    GenesisTagsOperationReader genesisTagsOperationReader(Environment environment) {
        return new GenesisTagsOperationReader(environment);
    }

    @Bean
    GenesisModelPropertyBuilder genesisModelPropertyBuilder() {
        return new GenesisModelPropertyBuilder();
    }

    /**
     * DescriptionResolver is springfox's bean that resolves property placeholders in description
     * texts.
     */
    @Bean
    GenesisParameterDescriptionConfigurator genesisParameterDescriptionConfigurator(DescriptionResolver descriptions) {
        return new GenesisParameterDescriptionConfigurator(descriptions);
    }

    @Bean
    @Primary
    GenesisDocumentationPluginsManager genesisDocumentationPluginsManager() {
        return new GenesisDocumentationPluginsManager();
    }

    /**
     * The three expanded-parameter plugins from here down get the Genesis expansion context only
     * when they are called through the primary manager above.
     */
    @Bean
    GenesisExpandedParameterTypeReader genesisExpandedParameterTypeReader() {
        return new GenesisExpandedParameterTypeReader();
    }

    @Bean
    GenesisExpandedParameterRequiredReader genesisExpandedParameterRequiredReader() {
        return new GenesisExpandedParameterRequiredReader();
    }

    /**
     * Like the plain parameter configurator, it resolves descriptions through DescriptionResolver.
     */
    @Bean
    GenesisExpandedParameterDescriptionConfigurator genesisExpandedParameterDescriptionConfigurator(
            DescriptionResolver descriptions) {
        return new GenesisExpandedParameterDescriptionConfigurator(descriptions);
    }
}
