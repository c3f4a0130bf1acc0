/*
 * String keys and status values for structured log entries; it holds only constants and no logic.
 */
package com.drabevex.genesis.core.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class LoggingConstants {

  /**
   * Status values, kept apart from the key names below.
   */
  public static final String ERROR_STATUS = "ERROR";
  public static final String SUCCESS_STATUS = "SUCCESS";

  public static final String INVOCATION_TYPE = "invocation-type";
  public static final String INTERNAL_REQUEST_ID = "internal-request-id";
  public static final String INVOCATION_STARTED = "invocation-started";
  public static final String STATUS = "status";
  public static final String HTTP_STATUS_CODE = "http-status-code";
  public static final String HTTP_STATUS_NAME = "http-status-name";
  /**
   * Same text as HttpHeadersKey.CALLER_NAME, so a log key and a request header share the name
   * caller-name.
   */
  public static final String CALLER_NAME = "caller-name";
  public static final String FRAMEWORK_VERSION = "framework-version";
  public static final String INCOMING_URI = "incoming-uri";
  public static final String INCOMING_METHOD = "incoming-method";
  public static final String EXECUTOR_HOSTNAME = "executor-hostname";
  public static final String ACTIVE_THREADS = "active-threads";
  public static final String USED_MEMORY = "used-memory";
  public static final String FREE_MEMORY = "free-memory";
  /**
   * Named MAX_MEMORY but the key text is available-system-memory, which is what log entries show.
   */
  public static final String MAX_MEMORY = "available-system-memory";
  public static final String TOTAL_MEMORY = "total-memory";

}
