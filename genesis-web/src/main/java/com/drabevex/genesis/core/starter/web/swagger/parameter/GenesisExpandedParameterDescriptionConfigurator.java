/*
 * Fills in a description for expanded query parameters that have none. apply builds the parameter
 * as it stands, and only when its description is blank and its type is query does it derive a
 * group key from the operation and look up a configured description for that parameter. If no
 * configured description exists, it uses a generated default. The chosen text is passed through
 * the resolver once more before being set on the builder. supports enables the plugin for the
 * documentation types Swagger plugins accept.
 */
package com.drabevex.genesis.core.starter.web.swagger.parameter;

import com.drabevex.genesis.core.starter.web.swagger.common.GenesisBuilderPluginUtils;
import com.drabevex.genesis.core.starter.web.swagger.common.GenesisParameterExpansionContext;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;

import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ExpandedParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterExpansionContext;
import springfox.documentation.spring.web.DescriptionResolver;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * <p>
 * The Class GenesisExpandedParameterDescriptionConfigurator.
 * It is used to get description for a property when no property description is specified.
 * </p>
 *
 */
@SuppressFBWarnings(value = "BC_UNCONFIRMED_CAST")
@AllArgsConstructor
public class GenesisExpandedParameterDescriptionConfigurator implements ExpandedParameterBuilderPlugin{

	/** The description resolver. */
	private final DescriptionResolver descriptions;

	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ExpandedParameterBuilderPlugin#apply(springfox.documentation.spi.service.contexts.ParameterExpansionContext)
	 */
	@Override
	public void apply(ParameterExpansionContext context) {

		// Building a snapshot lets the current description and type be read without changing the
		// builder.
		Parameter parameter =  context.getParameterBuilder().build();
		boolean hasDescription = StringUtils.isNotBlank(parameter.getDescription());

		// Parameters of any other type, or with a non-blank description already, are left
		// unchanged.
		if (!hasDescription && parameter.getParamType().equalsIgnoreCase("query")) {

			// The cast requires that the context passed in is a GenesisParameterExpansionContext;
			// any other context type throws ClassCastException here.
			GenesisParameterExpansionContext genesisContext = (GenesisParameterExpansionContext)context;
			String key = GenesisBuilderPluginUtils.getGroupKey(genesisContext.getOperationContext());
			String newDescription = getDefaultQueryParamDescription(key, parameter.getName());

			if (StringUtils.isNotBlank(newDescription)) {
				context.getParameterBuilder().description(descriptions.resolve(newDescription));
			}
		}
	}

	/**
	 * Gets the default query param description.
	 *
	 * @param key the group key
	 * @param name the parameter name
	 * @return the default query param description
	 */
	private String getDefaultQueryParamDescription(String key, String name) {

		// The placeholder follows a key.param.name.description pattern; with key orders and name
		// page it reads ${orders.param.page.description}.
		String property = String.format("${%s.param.%s.description}", key, name);
		String defaultDescription = String.format("Query Param %s", name);
		String resolvedDescription = descriptions.resolve(property);

		// A blank result, or the placeholder text returned unchanged, counts as unresolved. In the
		// example above, that case falls back to Query Param page.
		if (StringUtils.isNotBlank(resolvedDescription) && !property.equals(resolvedDescription)){
			return resolvedDescription;
		}else{
			return defaultDescription;
		}
	}

	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ExpandedParameterBuilderPlugin#supports(springfox.documentation.spi.DocumentationType)
	 */
	@Override
	public boolean supports(DocumentationType documentationType) {

		return SwaggerPluginSupport.pluginDoesApply(documentationType);
	}
}
