/*
 * Binds settings under application.genesis.audit into a mutable bean. @RefreshScope rebuilds it on
 * a context refresh, so later reads see changed values.
 */
package com.drabevex.genesis.core.starter.web.advice.audit;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;

@Data
@RefreshScope
@ConfigurationProperties(prefix = "application.genesis.audit")
public class AuditConfigurationProperties {

    /**
     * The lists start empty, so absent keys give empty lists rather than null.
     */
    private List<String> headersToTransfer = new ArrayList<>();
    private List<AuditEndpoint> endpoints = new ArrayList<>();
    private List<String> words = new ArrayList<>();
    /**
     * pad has no default and stays null when unset.
     */
    private String pad;

    @Data
    public static class AuditEndpoint {

        private String path;
        /**
         * methods has no default and is null for an endpoint that omits it.
         */
        private List<String> methods;
    }

}
