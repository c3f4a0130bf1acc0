package com.drabevex.genesis.core.starter.web.swagger.parameter;

import com.google.common.base.Optional;
import com.drabevex.genesis.core.starter.web.swagger.common.GenesisBuilderPluginUtils;
import com.drabevex.genesis.core.starter.web.swagger.common.GenesisParameterExpansionContext;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.ExpandedParameterBuilderPlugin;
import springfox.documentation.spi.service.contexts.ParameterExpansionContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * <p>
 * The Class GenesisExpandedParameterRequiredReader.
 * It is used to support springfox required parameter plugins.
 * </p>
 *
 */
@SuppressFBWarnings(value = "BC_UNCONFIRMED_CAST")
public class GenesisExpandedParameterRequiredReader implements ExpandedParameterBuilderPlugin {

	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ExpandedParameterBuilderPlugin#apply(springfox.documentation.spi.service.contexts.ParameterExpansionContext)
	 */
	@Override
	public void apply(ParameterExpansionContext context) {

		// The cast assumes the runtime context is the Genesis subclass, which also supplies the
		// resolved method parameter and the field.
		GenesisParameterExpansionContext genesisContext = (GenesisParameterExpansionContext) context;
		// This replaces whatever required flag earlier plugins set with the value computed below.
		genesisContext.getParameterBuilder().required(getAnnotatedRequired(genesisContext));
	}

	/**
	 * Checks if is required.
	 *
	 * @param context the context
	 * @return true, if is required
	 */
	private boolean isRequired(GenesisParameterExpansionContext context) {

		// A snapshot of the builder's state is used to read the required flag and the default
		// value set so far.
		Parameter parameter = context.getParameterBuilder().build();
		boolean missingDefaultValue = StringUtils.isBlank(parameter.getDefaultValue());

		// A non-blank default value makes the parameter not required, even when it is flagged
		// required.
		return parameter.isRequired() && missingDefaultValue;
	}

	/**
	 * Checks if is optional.
	 *
	 * @param context the context
	 * @return true if optional is found on the parameter
	 */
	private boolean isOptional(GenesisParameterExpansionContext context) {

		// Erased type names are compared, so only java.util.Optional counts. Guava's Optional does
		// not.
		String optionalClass = "java.util.Optional";
		String methodParameterClass = context.getResolvedMethodParameter().getParameterType().getErasedType().getName();
		String fieldParameterClass = context.getField().getType().getErasedType().getName();

		// If either the method parameter type or the field type is Optional, the parameter counts
		// as optional.
		return optionalClass.equals(methodParameterClass) || (optionalClass.equals(fieldParameterClass));
	}

	/**
	 * Should not be null.
	 *
	 * @param context the context
	 * @return true, if it have the NotNull field or parameter annotation
	 */
	private boolean shouldNotBeNull(GenesisParameterExpansionContext context) {

		Optional<NotNull> requiredObject = GenesisBuilderPluginUtils.getAnnotation(context, NotNull.class);
		return requiredObject.isPresent();
	}

	/**
	 * Gets the annotated required.
	 *
	 * @param context the context
	 * @return false value if optional
	 */
	private boolean getAnnotatedRequired(GenesisParameterExpansionContext context) {

		// Optional always wins. A field that is both Optional and @NotNull is reported not
		// required. A non-Optional field is required when it is flagged required with no default,
		// or when it carries @NotNull.
		return !isOptional(context) && (isRequired(context) || shouldNotBeNull(context));
	}

	/* (non-Javadoc)
	 * @see springfox.documentation.spi.service.ExpandedParameterBuilderPlugin#supports(springfox.documentation.spi.DocumentationType)
	 */
	@Override
	public boolean supports(DocumentationType documentationType) {

		return SwaggerPluginSupport.pluginDoesApply(documentationType);
	}
}
