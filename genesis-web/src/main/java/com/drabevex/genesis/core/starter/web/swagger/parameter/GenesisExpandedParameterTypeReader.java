/*
 * Reclassifies expanded parameters by the annotations on the controller method parameter they came
 * from. HttpHeadersMapping makes them header parameters and QueryParams makes them query
 * parameters. Parameters with neither annotation keep the type already set.
 */
package com.drabevex.genesis.core.starter.web.swagger.parameter;

import com.drabevex.genesis.core.annotations.HttpHeadersMapping;
import com.drabevex.genesis.core.starter.web.annotations.QueryParams;
import com.drabevex.genesis.core.starter.web.swagger.common.GenesisParameterExpansionContext;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ExpandedParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterExpansionContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * <p>
 * The Class GenesisExpandedParameterTypeReader.
 * It is used to support customized parameter extensions.
 * </p>
 *
 */
@SuppressFBWarnings(value = "BC_UNCONFIRMED_CAST")
public class GenesisExpandedParameterTypeReader implements ExpandedParameterBuilderPlugin {

	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ExpandedParameterBuilderPlugin#apply(springfox.documentation.spi.service.contexts.ParameterExpansionContext)
	 */
	@Override
	public void apply(ParameterExpansionContext parameterExpansionContext) {

		// The cast requires a GenesisParameterExpansionContext, since only it exposes the resolved
		// method parameter used below.
		GenesisParameterExpansionContext genesisContext = (GenesisParameterExpansionContext)parameterExpansionContext;

		if (genesisContext.getResolvedMethodParameter().hasParameterAnnotation(HttpHeadersMapping.class)){
			parameterExpansionContext.getParameterBuilder().parameterType("header");
		}

		// This check runs after the header check, so when both annotations are present, the query
		// call is the one made last.
		if (genesisContext.getResolvedMethodParameter().hasParameterAnnotation(QueryParams.class)){
			parameterExpansionContext.getParameterBuilder().parameterType("query");
		}
	}

	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ExpandedParameterBuilderPlugin#supports(springfox.documentation.spi.DocumentationType)
	 */
	@Override
	public boolean supports(DocumentationType documentationType) {

		// Only Swagger-supported documentation types use this plugin.
		return SwaggerPluginSupport.pluginDoesApply(documentationType);
	}
}
