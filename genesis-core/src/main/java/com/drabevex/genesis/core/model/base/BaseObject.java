/*
 * Serves as the root for serializable models whose toString lists every field by reflection in
 * short-prefix style, e.g. HttpHeadersResponse[requestId=...,opnNroHost=...,errorType=...].
 */
package com.drabevex.genesis.core.model.base;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@Data
public abstract class BaseObject implements Serializable, Cloneable {

  private static final long serialVersionUID = 244930211255618110L;

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }
}
