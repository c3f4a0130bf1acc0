package com.drabevex.genesis.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.drabevex.genesis.core.model.base.AbstractHttpHeadersRequest;

/**
 * Class that wraps all headers received from the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HttpHeadersRequest extends AbstractHttpHeadersRequest {

}
