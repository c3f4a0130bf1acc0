/*
 * Springfox expansion context that also carries the operation, the controller method parameter and
 * the resolved field. GenesisDocumentationPluginsManager builds it only after its path lookup has
 * found a field. Plugins read the extra parts through the Lombok getters;
 * GenesisBuilderPluginUtils.getAnnotation looks on the field first and then on the method
 * parameter.
 */
package com.drabevex.genesis.core.starter.web.swagger.common;

import com.fasterxml.classmate.members.ResolvedField;

import lombok.Getter;

import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ParameterMetadataAccessor;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.spi.service.contexts.ParameterExpansionContext;

/**
 * ParameterExpansionContext that also carries the operation, the method parameter being expanded
 * and the field behind the expanded parameter.
 */
@Getter
public class GenesisParameterExpansionContext extends ParameterExpansionContext {

	private final OperationContext operationContext;

	private final ResolvedMethodParameter resolvedMethodParameter;

	/**
	 * The field at the last segment of the parent-plus-field path, so for a nested property it
	 * belongs to the nested type, not to the parameter's own type.
	 */
	private final ResolvedField field;

	public GenesisParameterExpansionContext(String dataTypeName, String parentName, String parameterType,
			ParameterMetadataAccessor metadataAccessor, DocumentationType documentationType,
			ParameterBuilder parameterBuilder, OperationContext operationContext,
			ResolvedMethodParameter resolvedMethodParameter, ResolvedField field) {
		// The springfox arguments go to the parent unchanged, so its getters answer exactly as the
		// context they were copied from would.
		super(dataTypeName, parentName, parameterType, metadataAccessor, documentationType, parameterBuilder);
		this.operationContext = operationContext;
		this.resolvedMethodParameter = resolvedMethodParameter;
		this.field = field;
	}
}
