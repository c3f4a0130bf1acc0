/*
 * Makes WebFlux read and write JSON through the context's ObjectMapper. Encoder and decoder beans
 * wrap that mapper, and a WebFluxConfigurer installs them as the default JSON codecs of the server
 * codec configurer. A Jackson2ObjectMapperBuilderCustomizer bean is also declared.
 */
package com.drabevex.genesis.core.starter.web.serialization;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.drabevex.genesis.core.support.serialization.JacksonMapperFactory;

import lombok.AllArgsConstructor;

import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.codec.ServerCodecConfigurer;
import org.springframework.http.codec.json.Jackson2JsonDecoder;
import org.springframework.http.codec.json.Jackson2JsonEncoder;
import org.springframework.web.reactive.config.WebFluxConfigurer;

@Configuration
public class JacksonMapperConfiguration {

    /**
     * The encoder and decoder wrap the shared ObjectMapper, so WebFlux JSON follows its settings.
     */
    @Bean
    Jackson2JsonEncoder jackson2JsonEncoder(ObjectMapper mapper){
        return new Jackson2JsonEncoder(mapper);
    }

    /**
     * Decoding side of the pair; it reads request JSON with the same mapper as the encoder.
     */
    @Bean
    Jackson2JsonDecoder jackson2JsonDecoder(ObjectMapper mapper){
        return new Jackson2JsonDecoder(mapper);
    }

    @Bean
    Jackson2ObjectMapperBuilderCustomizer objectMapperBuilder(){
        return customizer-> JacksonMapperFactory.builder();
    }

    /**
     * Takes the codec beans as parameters, so the exact instances built above are the ones
     * installed.
     */
    @Bean
    WebFluxConfigurer webFluxConfigurer(Jackson2JsonEncoder encoder, Jackson2JsonDecoder decoder){
        return new InnerWebFluxConfigurer(encoder, decoder);
    }

    /**
     * Registers the beans above as the default JSON codecs; without this, WebFlux keeps its own
     * Jackson codecs.
     */
    @AllArgsConstructor
    private static class InnerWebFluxConfigurer implements WebFluxConfigurer {

        /**
         * Held only to pass to the codec configurer when WebFlux calls it.
         */
        private final Jackson2JsonEncoder encoder;
        private final Jackson2JsonDecoder decoder;

        @Override
        public void configureHttpMessageCodecs(ServerCodecConfigurer configurer) {
            // Both codecs are replaced together, so request bodies are read and responses written
            // with the same mapper settings.
            configurer.defaultCodecs().jackson2JsonEncoder(encoder);
            configurer.defaultCodecs().jackson2JsonDecoder(decoder);
        }
    }
}
