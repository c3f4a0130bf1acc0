package com.drabevex.genesis.core.starter.web.swagger.operation;

import com.fasterxml.classmate.ResolvedType;
import com.google.common.base.Optional;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.genesis.core.starter.web.swagger.common.GenesisBuilderPluginUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import io.swagger.annotations.ApiResponses;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.core.env.Environment;

import springfox.documentation.builders.ResponseMessageBuilder;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.Operation;
import springfox.documentation.service.ResponseMessage;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.OperationBuilderPlugin;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * Creates a set of default response from Swagger2
 */
@SuppressFBWarnings("EI_EXPOSE_REP2")
@RequiredArgsConstructor
public class GenesisDefaultResponseMessagesBuilder implements OperationBuilderPlugin {

    private final Environment environment;
    /**
     * Each entry must parse as an integer, or building the responses throws NumberFormatException.
     */
    private final String[] swaggerDefaultCodes;

    @Override
    public void apply(OperationContext context) {
        final Operation operation = context.operationBuilder().build();
        // Declared or inferred responses are never replaced, only the bare default.
        if (hasDefaultResponse(context, operation)) {
            context.operationBuilder().responseMessages(buildDefaultResponses(context));
        }
    }

    /**
     * check if the controller has not defined the operations responses
     *
     * @param context   the context of the operation
     * @param operation the current operation
     * @return true if swagger only find the 200 OK response, otherwise false
     */
    private boolean hasDefaultResponse(final OperationContext context, final Operation operation) {

        // Verifique si existe una anotación que deba ser evaluada.
        final Optional<ApiResponses> responsesOptional = Optional.fromJavaUtil(context.findAnnotation(ApiResponses.class));
        final boolean existsDefinedResponses = responsesOptional.isPresent()
            && Objects.nonNull(responsesOptional.get().value())
            && responsesOptional.get().value().length > 0;

        // Verifique también los errores que swagger logra identificar por sus propios medios a través del
        // tipo de retorno del método, a propósito de las librerías de utilidad que se incorporan, para
        // así no sobreescribirlos.
        final List<ResponseMessage> actualApiResponses = operation.getResponseMessages().stream().collect(Collectors.toList());
        // True only with no non-empty @ApiResponses and exactly one response, 200 "OK". An empty
        // @ApiResponses({}) counts as undefined.
        return !existsDefinedResponses && actualApiResponses.size() == 1
            && (actualApiResponses.get(0).getCode() == 200 && actualApiResponses.get(0).getMessage().equals("OK"));
    }


    /**
     * Obtiene el mensaje para el codigo desde las propiedades, el formato esperado es group.{code}.message o
     * application.swagger.{code}.message
     *
     * @param context the context of the operation
     * @return a set of response messages
     */
    private Set<ResponseMessage> buildDefaultResponses(final OperationContext context) {

        // A HashSet, so the resulting responses follow no particular order of the configured
        // codes.
        final Set<ResponseMessage> defaultResponses = new HashSet<>();

        for (final String statusCode : swaggerDefaultCodes) {
            // The group message wins over "application.swagger". The fallback lookup runs even
            // when unused, and both missing leaves the message null.
            final String message = java.util.Optional
                .ofNullable(getResponseMessage(GenesisBuilderPluginUtils.getGroupKey(context), statusCode))
                .orElse(getResponseMessage("application.swagger", statusCode));

            // Resolved through the alternate type rules, so the modelled 200 type matches what the
            // success body is documented as.
            final ResolvedType returnType = context.alternateFor(context.getReturnType());
            // Solo se modela el objeto de respuesta, en caso de éxito. En el resto de los casos existe una
            // modelación genérica que solo considera el mensaje.
            final String responseClass = statusCode.equals("200")
                ? returnType.getErasedType().getSimpleName()
                : GenesisException.class.getSimpleName();

            final ResponseMessage responseMessage = new ResponseMessageBuilder().code(Integer.parseInt(statusCode))
                .message(message)
                .responseModel(new ModelRef(responseClass))
                .build();

            defaultResponses.add(responseMessage);
        }
        return defaultResponses;
    }

    /**
     * Obtiene el mensaje por defecto para generar el codigo HTTP para el servicio REST.
     *
     * @param key  la llave mediante la cual se debe buscar el mensaje
     * @param code el codigo HTTP
     * @return el mensaje configurado, o null si no existe
     */
    private String getResponseMessage(final String key, final String code) {
        // E.g. key "application.swagger" and code "404" read "application.swagger.404.message".
        return environment.getProperty(String.format("%s.%s.message", key, code));
    }

    @Override
    public boolean supports(DocumentationType documentationType) {
        return SwaggerPluginSupport.pluginDoesApply(documentationType);
    }
}
