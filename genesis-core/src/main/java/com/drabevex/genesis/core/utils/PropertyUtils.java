package com.drabevex.genesis.core.utils;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.springframework.core.env.PropertyResolver;

/**
 * Acceso estatico a la configuracion de la aplicacion. Hasta que DefaultCoreApplicationListener
 * fija el resolver, todo valor esta vacio.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class PropertyUtils {

    private static final String APPLICATION_CODE = "spring.application.name";

    private static final String DEFAULT_APPLICATION_CODE = "default-name";

    private static PropertyResolver resolver;

    public static void setResolver(final PropertyResolver propertyResolver) {
        resolver = propertyResolver;
    }

    public static Optional<String> getOptionalValue(final String key) {
        return Optional.ofNullable(resolver).map(r -> r.getProperty(key));
    }

    /**
     * Codigo de esta aplicacion (spring.application.name); nunca nulo.
     */
    public static String getApplicationCode() {
        return getOptionalValue(APPLICATION_CODE).orElse(DEFAULT_APPLICATION_CODE);
    }
}
