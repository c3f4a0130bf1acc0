/*
 * Serves as the base for the hard and soft request-header models, with Lombok generating
 * accessors, equals, hashCode and toString. Jackson maps the request-date and request-id names to
 * these fields.
 */
package com.drabevex.genesis.core.model.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.drabevex.genesis.core.annotations.DateFormat;

import io.swagger.annotations.ApiParam;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractHttpHeadersRequest {

  @JsonProperty(value = "request-date")
  @ApiParam(name = "request-date", required = true, type = "Date", value = "Fecha de la petición")
  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
  @NotNull
  @DateFormat
  @Size(max = 29)
  private String requestDate;

  @JsonProperty(value = "request-id")
  @Size(max = 36)
  @NotNull
  @NotEmpty
  @ApiParam(name = "request-id", type = "string", required = true, example = "550e8400-e29b-41d4-a716-446655440000",
      value = "Este campo es un valor estandar ya existente y sera usado como identificador.")
  private String requestId;
}
