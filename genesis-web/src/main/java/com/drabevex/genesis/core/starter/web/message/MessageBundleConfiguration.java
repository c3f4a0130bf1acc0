/*
 * Builds the application's message source from properties. messageSource reads the properties,
 * with their defaults, and passes them to buildPaths. buildPaths returns the ordered list of
 * bundle basenames that the reloadable source then searches. For each active profile it lists two
 * bundles under the config server URL, one named after the starter and one after the application,
 * and it adds the classpath bundle last as the fallback.
 */
package com.drabevex.genesis.core.starter.web.message;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

@Slf4j
@Configuration
public class MessageBundleConfiguration {


    /**
     * Refresh scope rebuilds this source on context refresh, so changed paths or encoding apply.
     */
    @RefreshScope
    @Bean
    MessageSource messageSource(
            @Value("${spring.cloud.config.uri:file://.}") String configServerUrl,
            @Value("${spring.cloud.config.name:no-name}") String applicationName,
            @Value("${spring.profiles.active:dev}") String profiles,
            @Value("${application.genesis.resource-bundle.starter-name:application}") String starterName,
            @Value("${application.genesis.resource-bundle.default-label:master}") String label,
            @Value("${application.genesis.resource-bundle.default-suffix:messages}") String defaultSuffix,
            @Value("${application.genesis.resource-bundle.static-path:classpath:i18n/messages}") String staticPath,
            @Value("${application.genesis.resource-bundle.default-encoding:UTF-8}") String defaultEncoding) {

        ReloadableResourceBundleMessageSource msgSource = new ReloadableResourceBundleMessageSource();

        // Basenames are tried in list order and the first bundle that holds a code wins, so
        // profile bundles override the static classpath bundle.
        msgSource.setBasenames(buildPaths(configServerUrl, applicationName, profiles,
                starterName, label, defaultSuffix, staticPath));
        // Charset used to read every bundle file, since no per-file encodings are set here.
        msgSource.setDefaultEncoding(defaultEncoding);
        return msgSource;
    }

    private String[] buildPaths(final String configServerUrl, final String applicationName, final String profiles,
                                final String starterName, final String label, final String defaultSuffix,
                                final String staticPath){
        List<String> searchPaths = new ArrayList<>();
        // Adjacent commas give no empty profile, but spaces stay in the names. Profile order sets
        // lookup order, so "dev,qa" puts the dev bundles before the qa ones.
        for(String profile : StringUtils.split(profiles,",")) {
            String serverPath = new StringBuilder(configServerUrl)
                    .append('/').append(starterName).append('/').append(profile).append('/').append(label).append('/').toString();
            searchPaths.add(new StringBuilder(serverPath).append(starterName).append('-').append(profile).append('-').append(defaultSuffix).toString());
            searchPaths.add(new StringBuilder(serverPath).append(applicationName).append('-').append(profile).append('-').append(defaultSuffix).toString());
        }
        searchPaths.add(staticPath);
        log.info("Configuring message bundle, Paths founds --> {}", searchPaths);
        return searchPaths.toArray(new String[0]);
    }
}
