package com.drabevex.genesis.core.starter.web.swagger.parameter;

import com.google.common.base.Optional;
import com.drabevex.genesis.core.starter.web.swagger.common.GenesisBuilderPluginUtils;

import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;

import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterContext;
import springfox.documentation.spring.web.DescriptionResolver;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * <p>
 * The Class GenesisParameterDescriptionConfigurator.
 * It is used to get description for a property when no property description is specified.
 * </p>
 *
 */
@AllArgsConstructor
public class GenesisParameterDescriptionConfigurator implements ParameterBuilderPlugin{

	/** The description resolver. */
	private final DescriptionResolver descriptions;

	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ParameterBuilderPlugin#apply(springfox.documentation.spi.service.contexts.ParameterContext)
	 */
	@Override
	public void apply(ParameterContext context) {

		Parameter parameter = context.parameterBuilder().build();

		if (!hasDescription(context, parameter)) {

			String paramType = parameter.getParamType();
			String paramName = parameter.getName();
			String key = GenesisBuilderPluginUtils.getGroupKey(context.getOperationContext());
			// Starting empty means parameter types other than query, path and body get no
			// description, because the blank check below skips them.
			String newDescription = "";

			if (paramType.equalsIgnoreCase("query")) {

				newDescription = getDefaultQueryParamDescription(key, paramName);

			} else if (paramType.equalsIgnoreCase("path")){

				newDescription = getDefaultPathParamDescription(key, paramName);

			} else if (paramType.equalsIgnoreCase("body")){

				newDescription = getDefaultBodyParamDescription(key);
			}

			if (StringUtils.isNotBlank(newDescription)) {
				// The chosen text is resolved once more, so placeholders inside it expand.
				// Non-blank descriptions are only added when none existed, never overwritten.
				context.parameterBuilder().description(descriptions.resolve(newDescription));
			}
		}
	}

	/**
	 * Checks for a description in the API doc annotation or parameter description
	 *
	 * @param context the context
	 * @param parameter the parameter
	 * @return true, if description is found
	 */
	private boolean hasDescription(ParameterContext context, Parameter parameter) {

		Optional<ApiParam> apiParam = Optional.fromJavaUtil(context.resolvedMethodParameter().findAnnotation(ApiParam.class));
		String configuredDescription = apiParam.isPresent() ? apiParam.get().value() : null;

		// A non-blank @ApiParam value always counts. A builder description equal to the parameter
		// name, for example "id" for "id", counts as missing.
		return StringUtils.isNotBlank(configuredDescription) ||
				(StringUtils.isNotBlank(parameter.getDescription()) && !parameter.getDescription().equals(parameter.getName()));
	}

	/**
	 * Gets the default body param description.
	 *
	 * @param key the group key
	 * @return the default body param description
	 */
	private String getDefaultBodyParamDescription(String key) {

		// No "${}" is added here, because resolveDescriptionFromProperty adds it. For key "orders"
		// the lookup is "${orders.payload.description}".
		String property = String.format("%s.payload.description", key);
		// This fixed text is the body description whenever the payload property is not defined.
		String defaultDescription = "Entrada del Servicio";

		return resolveDescriptionFromProperty(property).or(defaultDescription);
	}

	/**
	 * Gets the default query param description.
	 *
	 * @param key the group key
	 * @param name the parameter name
	 * @return the default query param description
	 */
	private String getDefaultQueryParamDescription(String key, String name) {

		String property = String.format("%s.param.%s.description", key, name);
		String defaultDescription = String.format("Query Param %s", name);

		return resolveDescriptionFromProperty(property).or(defaultDescription);
	}

	/**
	 * Gets the default path param description.
	 *
	 * @param key the group key
	 * @param name the parameter name
	 * @return the default path param description
	 */
	private String getDefaultPathParamDescription(String key, String name) {

		// Path and query parameters read the same property key, so one property describes a name
		// wherever it appears.
		String property = String.format("%s.param.%s.description", key, name);
		String defaultDescription = String.format("Path %s", name);

		return resolveDescriptionFromProperty(property).or(defaultDescription);
	}

	/**
	 * Resolve description from property.
	 *
	 * @param property the property
	 * @return the optional
	 */
	private Optional<String> resolveDescriptionFromProperty(String property) {

		// For property "orders.param.id.description" this resolves
		// "${orders.param.id.description}".
		String propertyToResolve = String.format("${%s}", property);
		String resolvedDescription = descriptions.resolve(propertyToResolve);

		// A blank result, or the placeholder returned unchanged, means the property is undefined.
		// In that case the result is absent and the caller falls back to its default.
		return StringUtils.isNotBlank(resolvedDescription) && !resolvedDescription.equals(propertyToResolve)
				? Optional.of(resolvedDescription) : Optional.absent();

	}
	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ParameterBuilderPlugin#supports(springfox.documentation.spi.DocumentationType)
	 */
	@Override
	public boolean supports(DocumentationType documentationType) {

		return SwaggerPluginSupport.pluginDoesApply(documentationType);
	}
}
