package com.drabevex.genesis.core.starter.web.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.reactive.EnableWebFluxSecurity;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.web.server.SecurityWebFilterChain;
import org.springframework.security.web.server.savedrequest.NoOpServerRequestCache;

@EnableWebFluxSecurity
@Configuration
public class SecurityConfiguration {

    /**
     * Turns off HTTP Basic, CSRF and the session request cache (which would open a web session, and
     * move the request to another thread, on every GET); every other ServerHttpSecurity default
     * stays as built.
     */
    @Bean
    SecurityWebFilterChain securityChain(ServerHttpSecurity security){
        return security.httpBasic().disable().csrf().disable()
                .requestCache().requestCache(NoOpServerRequestCache.getInstance()).and().build();
    }

}
