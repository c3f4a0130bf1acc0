/*
 * Describes a message handed to a broker: addressing, payload, ContentType, identifiers and
 * free-form metadata. Jackson omits null or empty fields, including an empty metadata map.
 */
package com.drabevex.genesis.core.model.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.drabevex.genesis.core.model.base.BaseObject;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Class that wraps all properties to send message.
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BrokeredMessage extends BaseObject {

  private static final long serialVersionUID = -481324280530192926L;

  private String component;
  private String source;
  private String target;
  private String sendTo;
  private String replyTo;
  /**
   * The payload is untyped, and contentType tells the receiver how to read it.
   */
  private Object content;
  private ContentType contentType;
  private String messageId;
  private String correlationId;
  private Map<String,Object> metadata;
  
}
