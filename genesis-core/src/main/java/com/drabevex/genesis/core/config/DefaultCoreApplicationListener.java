/*
 * Passes the refreshed context's Spring Environment to PropertyUtils.setResolver on every
 * ContextRefreshedEvent; ErrorCategory reads its message properties through PropertyUtils.
 */
package com.drabevex.genesis.core.config;

import com.drabevex.genesis.core.utils.PropertyUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

@Slf4j
public class DefaultCoreApplicationListener implements ApplicationListener<ContextRefreshedEvent> {

  @Override
  public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
    // A context can be refreshed more than once, and each refresh sets the resolver again.
    PropertyUtils.setResolver(contextRefreshedEvent.getApplicationContext().getEnvironment());
  }
}
