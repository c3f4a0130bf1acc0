package com.drabevex.genesis.core.starter.web.aspect;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

/**
 * Configuration class that declares the bean for the {@link ValidatorAspect}.
 *
 * @see ValidatorAspect
 */
@Slf4j
@EnableAspectJAutoProxy
@Configuration
public class AspectConfiguration {

    /**
     * Constructs the {@link ValidatorAspect} with an instance of {@link LocalValidatorFactoryBean}.
     *
     * @param localValidatorFactoryBean Javax validator bean (from JSR-303) used to validate the input parameters.
     * @return A {@link ValidatorAspect} component configured with {@code localValidatorFactoryBean}.
     */
    @Bean
    ValidatorAspect validatorAspect(final LocalValidatorFactoryBean localValidatorFactoryBean) {
        log.info("Configuring validator aspect for input parameters.");
        // The returned aspect only advises other beans because @EnableAspectJAutoProxy on this
        // class turns on proxying.
        return new ValidatorAspect(localValidatorFactoryBean);
    }
}
