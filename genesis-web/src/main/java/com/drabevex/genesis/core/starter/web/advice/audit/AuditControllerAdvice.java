/*
 * Web filter that audits each reactive exchange. It swaps the response for an
 * AuditServerHttpResponseDecorator built from the original response, the request, the Sender and
 * the service name, then continues the chain with that mutated exchange.
 */
package com.drabevex.genesis.core.starter.web.advice.audit;

import com.drabevex.genesis.core.starter.web.advice.audit.support.web.reactive.AuditServerHttpResponseDecorator;
import com.drabevex.genesis.core.support.service.Sender;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

@Slf4j
@Configuration
public class AuditControllerAdvice implements WebFilter {

  private Sender sender;

  /**
   * Falls back to default-name when spring.application.name is not set.
   */
  @Value("${spring.application.name:default-name}")
  private String serviceName;

  public AuditControllerAdvice(Sender sender) {
    this.sender = sender;
  }

  @Override
  public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
    // doFinally logs the trace line whether the chain completes, errors or is cancelled.
    return chain
        .filter(exchange
            .mutate()
            .response(new AuditServerHttpResponseDecorator(
                exchange.getResponse(), exchange.getRequest(), this.sender, this.serviceName))
            .build())
        .doFinally(s -> log.trace("<##> Finish Auditing Filter"));
  }

}
