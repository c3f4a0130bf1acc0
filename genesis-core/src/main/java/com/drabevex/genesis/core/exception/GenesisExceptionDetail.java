package com.drabevex.genesis.core.exception;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Value;

/**
 * Detalle de un error: codigo, componente que lo origino y descripcion tecnica.
 *
 * <p>
 * Se lee y escribe como JSON {code, component, description}; la marca resolved no viaja.
 * </p>
 */
@Value
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@ApiModel(value = "GenesisExceptionDetail", description = "Detalle del error de sistema.")
public class GenesisExceptionDetail implements Serializable {

    private static final long serialVersionUID = 5530911410468126727L;

    @JsonProperty
    @ApiModelProperty(value = "Codigo del error", example = "E01")
    private final String code;

    @JsonProperty
    @ApiModelProperty(value = "Componente donde ocurrio el error")
    private final String component;

    @JsonProperty
    @ApiModelProperty(value = "Descripcion del error")
    private final String description;

    /**
     * Indica si el detalle ya esta resuelto (no necesita completarse).
     */
    @JsonIgnore
    private final boolean resolved;

    /**
     * Crea un detalle resuelto.
     */
    @JsonCreator
    public GenesisExceptionDetail(@JsonProperty("code") final String code,
            @JsonProperty("component") final String component,
            @JsonProperty("description") final String description) {
        this(code, component, description, true);
    }

    public GenesisExceptionDetail(final String code, final String component, final String description,
            final Boolean resolved) {
        this.code = code;
        this.component = component;
        this.description = description;
        this.resolved = Boolean.TRUE.equals(resolved);
    }
}
