/*
 * Registers four web-layer components as Spring beans, each tagged with a fixed precedence just
 * above Ordered.HIGHEST_PRECEDENCE so that Spring sorts them in a stable order relative to each
 * other. Two of them take collaborators from the context: the audit filter needs a Sender, and the
 * error advice needs a MessageSource and the Environment.
 */
package com.drabevex.genesis.core.starter.web.advice;

import com.drabevex.genesis.core.starter.web.advice.audit.AuditControllerAdvice;
import com.drabevex.genesis.core.starter.web.advice.error.ErrorControllerAdvice;
import com.drabevex.genesis.core.starter.web.advice.header.HeaderCopierAdvice;
import com.drabevex.genesis.core.starter.web.advice.json.JsonResponseAdvice;
import com.drabevex.genesis.core.support.service.Sender;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;

@Slf4j
@Configuration
public class AdviceConfiguration {

    /**
     * Lower values sort first, giving error (+1), audit (+2), header copier (+3), then JSON
     * response (+4); all of them sort after anything declared at HIGHEST_PRECEDENCE itself.
     */
    private static final int JSON_RESPONSE_ADVICE_ORDER = Ordered.HIGHEST_PRECEDENCE + 4;
    private static final int HEADER_COPIER_ADVICE_ORDER = Ordered.HIGHEST_PRECEDENCE + 3;
    private static final int AUDIT_CONTROLLER_ADVICE_ORDER = Ordered.HIGHEST_PRECEDENCE + 2;
    private static final int ERROR_CONTROLLER_ADVICE_ORDER = Ordered.HIGHEST_PRECEDENCE + 1;


    @Bean
    @Order(HEADER_COPIER_ADVICE_ORDER)
    HeaderCopierAdvice headerCopierAdvice() {
        log.info("Configuring Header Copier Advice");
        return new HeaderCopierAdvice();
    }

    @Bean
    @Order(AUDIT_CONTROLLER_ADVICE_ORDER)
    AuditControllerAdvice auditControllerAdvice(Sender sender) {
        log.debug("Configuring Audit Controller Advice");
        return new AuditControllerAdvice(sender);
    }

    @Bean
    @Order(ERROR_CONTROLLER_ADVICE_ORDER)
    ErrorControllerAdvice errorControllerAdvice(MessageSource messageSource, Environment env) {
        log.info("Configuring error handler for exceptions.");
        return new ErrorControllerAdvice(messageSource, env);
    }

    @Bean
    @Order(JSON_RESPONSE_ADVICE_ORDER)
    JsonResponseAdvice jsonResponseAdvice() {
        log.info("Configuring json response filter advice");
        return new JsonResponseAdvice();
    }



}
