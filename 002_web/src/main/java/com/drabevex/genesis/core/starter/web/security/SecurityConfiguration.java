package com.drabevex.genesis.core.starter.web.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;

@EnableWebFluxSecurity
@Configuration
public class SecurityConfiguration {

    /**
     * Turns off HTTP Basic and CSRF; every other ServerHttpSecurity default stays as built.
     */
    @Bean
    SecurityWebFilterChain securityChain(ServerHttpSecurity security){
        return security.httpBasic().disable().csrf().disable().build();
    }

}
