/*
 * Passes null to allowEmptyValue on every springfox model property builder. It does so for each
 * property, but only for documentation types that SwaggerPluginSupport accepts.
 */
package com.drabevex.genesis.core.starter.web.swagger.operation;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.schema.ModelPropertyBuilderPlugin;
import springfox.documentation.spi.schema.contexts.ModelPropertyContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

public class GenesisModelPropertyBuilder implements ModelPropertyBuilderPlugin {

    @Override
    public void apply(ModelPropertyContext modelPropertyContext) {
        modelPropertyContext.getBuilder().allowEmptyValue(null);
    }

    @Override
    public boolean supports(DocumentationType documentationType) {
        return SwaggerPluginSupport.pluginDoesApply(documentationType);
    }
}
