package com.drabevex.genesis.core.starter.web.swagger.common;

import com.google.common.base.Optional;

import java.lang.annotation.Annotation;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import springfox.documentation.spi.service.contexts.OperationContext;

/**
 * Utilidades comunes de los plugins de springfox de Genesis.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class GenesisBuilderPluginUtils {

	private static final String GROUP_PREFIX = "application.swagger";

	/**
	 * Prefijo de las propiedades de una operacion: application.swagger.{nombre del metodo}.
	 */
	public static String getGroupKey(OperationContext context) {
		return String.format("%s.%s", GROUP_PREFIX, context.getName());
	}

	/**
	 * Busca la anotacion en el campo expandido y, si no esta, en el parametro del metodo.
	 */
	public static <A extends Annotation> Optional<A> getAnnotation(GenesisParameterExpansionContext context,
			Class<A> annotationType) {
		A annotation = context.getField().getAnnotations().get(annotationType);
		if (annotation == null) {
			annotation = context.getResolvedMethodParameter().findAnnotation(annotationType).orElse(null);
		}
		return Optional.fromNullable(annotation);
	}
}
