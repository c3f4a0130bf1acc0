/*
 * Boots the promotion service as a reactive Spring Boot application with WebFlux and Swagger 2
 * documentation enabled, extending StarterWebApplication.
 */
package com.drabevex.ms.promotion;

import com.drabevex.genesis.core.starter.web.runner.StarterWebApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.reactive.config.EnableWebFlux;

import springfox.documentation.swagger2.annotations.EnableSwagger2WebFlux;

@EnableWebFlux
@SpringBootApplication
@EnableSwagger2WebFlux
public class PromotionApplication extends StarterWebApplication {
    public static void main(String[] args) {
        // Spring Boot reads this class's annotations to drive scanning and auto-configuration.
        SpringApplication.run(PromotionApplication.class, args);
    }

}
