/*
 * Fills in a springfox operation's summary from the property "<groupKey>.summary". It does this
 * only when the operation has no summary, or has a default one equal to its HTTP method name.
 * apply builds a snapshot of the operation, and configureSummary reads it together with the
 * @ApiOperation annotation. If a non-blank @ApiOperation value exists, a summary equal to the
 * method name is not treated as a default.
 */
package com.drabevex.genesis.core.starter.web.swagger.operation;

import com.google.common.base.Optional;
import com.drabevex.genesis.core.starter.web.swagger.common.GenesisBuilderPluginUtils;

import io.swagger.annotations.ApiOperation;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;

import springfox.documentation.service.Operation;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.OperationBuilderPlugin;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

@RequiredArgsConstructor
public class GenesisDefaultOperationConfigurator implements OperationBuilderPlugin {

    private final Environment environment;

    @Override
    public void apply(OperationContext context) {
        // The built Operation is only read; any change is written back through
        // context.operationBuilder().
        Operation operation = context.operationBuilder().build();
        configureSummary(context, operation);
    }

    private void configureSummary(OperationContext context, Operation operation) {
        Optional<ApiOperation> apiOperation = Optional.fromJavaUtil(context.findAnnotation(ApiOperation.class));
        final boolean existsDefinedSummary = apiOperation.isPresent()
            && StringUtils.isNotBlank(apiOperation.get().value());
        // A summary of "get" on a GET operation counts as a default, because the comparison with
        // the HTTP method ignores case.
        final boolean hasDefaultSummary = !existsDefinedSummary
            && StringUtils.isNotBlank(operation.getSummary())
            && operation.getSummary().equalsIgnoreCase(operation.getMethod().toString());

        // Agregue el summary de acuerdo a lo definido en el properties a todas las operations que se encuentren vacias
        // o que solo tengan el summary por defecto.
        if (StringUtils.isBlank(operation.getSummary()) || hasDefaultSummary) {
            // If the property is missing or blank, the existing summary is left as it is.
            final String newSummary = environment
                .getProperty(String.format("%s.summary", GenesisBuilderPluginUtils.getGroupKey(context)));
            if (StringUtils.isNotBlank(newSummary)) {
                context.operationBuilder().summary(newSummary);
            }
        }
    }

    @Override
    public boolean supports(DocumentationType documentationType) {
        // The plugin only applies to documentation types accepted by SwaggerPluginSupport.
        return SwaggerPluginSupport.pluginDoesApply(documentationType);
    }
}
