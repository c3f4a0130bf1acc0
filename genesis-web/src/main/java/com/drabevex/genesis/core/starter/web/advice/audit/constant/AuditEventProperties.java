/*
 * Holds string constants for audit code: attribute names and two fallback values. The private
 * constructor blocks instantiation.
 */
package com.drabevex.genesis.core.starter.web.advice.audit.constant;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class AuditEventProperties {

  public static final String REQUEST_ID = "request-id";
  public static final String START_DATE = "request-date";
  public static final String END_DATE = "end-date";
  public static final String SERVER_IP = "server-ip";
  public static final String HTTP_METHOD = "http-method";
  /**
   * The last two constants are values, not names.
   */
  public static final String DEFAULT_HTTP_METHOD = "GET";
  public static final String HEADER_DEFAULT_VALUE_IP = "0.0.0.0";

}
