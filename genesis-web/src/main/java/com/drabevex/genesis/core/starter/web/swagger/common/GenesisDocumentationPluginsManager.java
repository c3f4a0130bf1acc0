/*
 * Replaces springfox's plugin manager so that when a bean parameter is expanded into its
 * properties, the expansion plugins receive a GenesisParameterExpansionContext holding the
 * operation, the controller method parameter and the classmate field behind the property.
 * operation stores the current OperationContext in a thread-local for the length of springfox's
 * own run, and expandParameter reads it back. expandParameter therefore must run on the same
 * thread and during a call of operation. It tries each method parameter's type in turn, and the
 * first one that holds the property path decides; if none does, springfox's own context goes on
 * unchanged.
 */
package com.drabevex.genesis.core.starter.web.swagger.common;

import com.fasterxml.classmate.MemberResolver;
import com.fasterxml.classmate.ResolvedType;
import com.fasterxml.classmate.TypeResolver;
import com.fasterxml.classmate.members.ResolvedField;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Optional;

import springfox.documentation.service.Operation;
import springfox.documentation.service.Parameter;
import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.service.ParameterMetadataAccessor;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.spi.service.contexts.ParameterExpansionContext;
import springfox.documentation.spring.web.plugins.DocumentationPluginsManager;

/**
 * Springfox's plugin manager, handing the expanded-parameter plugins a
 * {@link GenesisParameterExpansionContext}: the operation being read (springfox expands the
 * parameters of an operation while its plugins run), the method parameter that is expanded and
 * the field behind the expanded parameter.
 */
public class GenesisDocumentationPluginsManager extends DocumentationPluginsManager {

	private static final ThreadLocal<OperationContext> CURRENT_OPERATION = new ThreadLocal<>();

	private final MemberResolver memberResolver = new MemberResolver(new TypeResolver());

	@Override
	public Operation operation(OperationContext operationContext) {
		CURRENT_OPERATION.set(operationContext);
		try {
			return super.operation(operationContext);
		} finally {
			// Removed in finally, so that after a failure, or on a thread reused for a later
			// operation, expandParameter never reads the context of an operation that has already
			// ended.
			CURRENT_OPERATION.remove();
		}
	}

	@Override
	public Parameter expandParameter(ParameterExpansionContext context) {
		final OperationContext operationContext = CURRENT_OPERATION.get();
		for (ResolvedMethodParameter methodParameter : operationContext.getParameters()) {
			// The parent name is glued straight to the field name before splitting on dots, for
			// example "address." plus "city" gives the path ["address", "city"], and "" plus
			// "status" gives ["status"].
			final ResolvedField field = findField(methodParameter.getParameterType(),
					(context.getParentName() + context.getFieldName()).split("\\."), 0);
			if (field != null) {
				// The first six arguments copy springfox's context; the last three are what the
				// Genesis plugins read.
				return super.expandParameter(new GenesisParameterExpansionContext(context.getDataTypeName(),
						context.getParentName(), context.getParameterType(), metadataOf(context), context.getDocumentationType(),
						context.getParameterBuilder(), operationContext, methodParameter, field));
			}
		}
		// Reached when the path matches no field of any parameter type, such as a parameter
		// springfox expands from a type this lookup cannot walk.
		return super.expandParameter(context);
	}

	/**
	 * The GenesisParameterExpansionContext constructor needs an accessor, so this one hands field
	 * type, field name and annotation lookup back to the original context; plugins then see the
	 * same metadata as with springfox's own context.
	 */
	private static ParameterMetadataAccessor metadataOf(ParameterExpansionContext context) {
		return new ParameterMetadataAccessor() {
			@Override
			public ResolvedType getFieldType() {
				return context.getFieldType();
			}

			@Override
			public String getFieldName() {
				return context.getFieldName();
			}

			@Override
			public <A extends Annotation> Optional<A> findAnnotation(Class<A> annotation) {
				return context.findAnnotation(annotation);
			}
		};
	}

	/**
	 * Follows the path of property names (parent names, then the field) from the type.
	 */
	private ResolvedField findField(ResolvedType type, String[] path, int index) {
		// Null filters make classmate resolve the type's member fields unfiltered; the first field
		// whose name equals the current path segment is taken.
		final ResolvedField field = Arrays.stream(memberResolver.resolve(type, null, null).getMemberFields())
				.filter(member -> member.getName().equals(path[index])).findFirst().orElse(null);
		// Stops with null as soon as a segment matches nothing, or with the field at the last
		// segment; for ["address", "city"] it finds address, then searches address's type for
		// city.
		return field == null || index == path.length - 1 ? field : findField(field.getType(), path, index + 1);
	}
}
