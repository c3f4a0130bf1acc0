/*
 * Gathers the web starter's configuration classes behind one entry point, so registering this
 * single class brings all of them into the Spring context. The class body is empty and all
 * behaviour comes from @Import, which registers each listed class as a bean source. CatalogSender
 * is imported alongside the configuration classes and becomes a bean the same way.
 */
package com.drabevex.genesis.core.starter.web;

import com.drabevex.genesis.core.starter.web.advice.AdviceConfiguration;
import com.drabevex.genesis.core.starter.web.aspect.AspectConfiguration;
import com.drabevex.genesis.core.starter.web.client.catalog.CatalogSender;
import com.drabevex.genesis.core.starter.web.message.MessageBundleConfiguration;
import com.drabevex.genesis.core.starter.web.path.PathConfiguration;
import com.drabevex.genesis.core.starter.web.resolver.ArgumentResolverConfiguration;
import com.drabevex.genesis.core.starter.web.security.SecurityConfiguration;
import com.drabevex.genesis.core.starter.web.serialization.JacksonMapperConfiguration;
import com.drabevex.genesis.core.starter.web.swagger.GenesisSwaggerConfiguration;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({
  // Each class listed here reaches every application using the starter, even where component
  // scanning would not find its package, so adding or removing one changes them all.
  JacksonMapperConfiguration.class,
  AdviceConfiguration.class,
  AspectConfiguration.class,
  MessageBundleConfiguration.class,
  ArgumentResolverConfiguration.class,
  SecurityConfiguration.class,
  GenesisSwaggerConfiguration.class,
  PathConfiguration.class,
  CatalogSender.class
})
public class GenesisWebAutoConfiguration {}
