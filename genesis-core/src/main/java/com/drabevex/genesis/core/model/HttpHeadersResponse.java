/*
 * Holds header values sent back to the client, which Jackson writes under hyphenated names. Null
 * fields are left out of the output, and unknown properties are ignored on reading.
 */
package com.drabevex.genesis.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.drabevex.genesis.core.model.base.BaseObject;

import lombok.Getter;
import lombok.Setter;

/**
 * Class that wraps all headers for response to the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HttpHeadersResponse extends BaseObject {

  private static final long serialVersionUID = -7410942252188723814L;

  /**
   * Lombok generates the accessors for each field, and toString comes from BaseObject's reflective
   * builder.
   */
  @Getter
  @Setter
  @JsonProperty(value = "request-id")
  private String requestId;

  @Getter
  @Setter
  @JsonProperty(value = "opn-nro-host")
  private String opnNroHost;

  @Getter
  @Setter
  @JsonProperty(value = "error-type")
  private String errorType;

}
