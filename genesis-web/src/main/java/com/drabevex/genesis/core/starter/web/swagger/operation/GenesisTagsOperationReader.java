/*
 * Appends the tags configured under "<groupKey>.tags" to each operation's existing tags. The
 * property is read as a String array, blank entries are dropped, and the result is merged after
 * the current tags. The merged set then replaces the builder's tags.
 */
package com.drabevex.genesis.core.starter.web.swagger.operation;

import com.drabevex.genesis.core.starter.web.swagger.common.GenesisBuilderPluginUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;

import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.OperationBuilderPlugin;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

@RequiredArgsConstructor
public class GenesisTagsOperationReader implements OperationBuilderPlugin {

    private final Environment environment;

    @Override
    public void apply(final OperationContext context) {
        final String property = String.format("%s.tags", GenesisBuilderPluginUtils.getGroupKey(context));
        // A missing property gives an empty array, so the operation's original tags are written
        // back unchanged.
        final String[] configuredTags = environment.getProperty(property, String[].class, new String[0]);

        final Set<String> initialTags = context.operationBuilder().build().getTags();
        // These tags go into an unordered set, so their configured order is not kept.
        final Set<String> additionalTags = Arrays.stream(configuredTags)
            .filter(StringUtils::isNotBlank)
            .collect(Collectors.toSet());

        // With existing tags {"users"} and configured ["admin", "", "users"], the result is
        // {"users", "admin"}: existing tags come first and duplicates collapse.
        final Set<String> finalTags = new LinkedHashSet<>();
        finalTags.addAll(initialTags);
        finalTags.addAll(additionalTags);

        context.operationBuilder().tags(finalTags);
    }

    @Override
    public boolean supports(final DocumentationType documentationType) {
        return SwaggerPluginSupport.pluginDoesApply(documentationType);
    }
}
