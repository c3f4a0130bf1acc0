/*
 * Maps each error category to an HTTP status code, a default exception id and a property key under
 * application.genesis.error-code. The user message, exception text and more-info strings are
 * looked up through PropertyUtils.getOptionalValue on every call, not cached. Each falls back to a
 * fixed placeholder text when the lookup comes back empty. The 4xx categories carry
 * ExceptionId.DEFAULT_CLIENT and the 5xx ones DEFAULT_SERVER.
 */
package com.drabevex.genesis.core.constants;

import com.drabevex.genesis.core.utils.PropertyUtils;

import java.util.Optional;

import org.springframework.http.HttpStatus;

public enum ErrorCategory {

  /** Invalid request: HttpStatus.BAD_REQUEST (400) */
  INVALID_REQUEST("invalid-request", HttpStatus.BAD_REQUEST.value(), ExceptionId.DEFAULT_CLIENT),
  /** The argument does not match the expected type: HttpStatus.BAD_REQUEST (400) */
  ARGUMENT_MISMATCH("argument-mismatch", HttpStatus.BAD_REQUEST.value(), ExceptionId.DEFAULT_CLIENT),
  /** Invalid Header: HttpStatus.BAD_REQUEST (400) */
  INVALID_HEADER("invalid-header", HttpStatus.BAD_REQUEST.value(), ExceptionId.DEFAULT_CLIENT),
  /** Unauthorized: HttpStatus.UNAUTHORIZED (401) */
  UNAUTHORIZED("unauthorized", HttpStatus.UNAUTHORIZED.value(), ExceptionId.DEFAULT_CLIENT),
  /** Forbidden: HttpStatus.FORBIDDEN (403) */
  FORBIDDEN("forbidden", HttpStatus.FORBIDDEN.value(), ExceptionId.DEFAULT_CLIENT),
  /** Resource not Found: HttpStatus.NOT_FOUND (404) */
  RESOURCE_NOT_FOUND("resource-not-found", HttpStatus.NOT_FOUND.value(), ExceptionId.DEFAULT_CLIENT),
  /** Conflict: HttpStatus.CONFLICT (409) */
  CONFLICT("conflict", HttpStatus.CONFLICT.value(), ExceptionId.DEFAULT_CLIENT),
  /** Precondition failed: HttpStatus.PRECONDITION_FAILED (412) */
  PRECONDITION_FAILED("precondition-failed", HttpStatus.PRECONDITION_FAILED.value(), ExceptionId.DEFAULT_CLIENT),
  /** External error: HttpStatus.INTERNAL_SERVER_ERROR (500) */
  EXTERNAL_ERROR("external-error", HttpStatus.INTERNAL_SERVER_ERROR.value(), ExceptionId.DEFAULT_SERVER),
  /** Host not found: HttpStatus.INTERNAL_SERVER_ERROR (500) */
  HOST_NOT_FOUND("host-not-found", HttpStatus.INTERNAL_SERVER_ERROR.value(), ExceptionId.DEFAULT_SERVER),
  /** Unexpected Error: HttpStatus.INTERNAL_SERVER_ERROR (500) */
  UNEXPECTED("unexpected", HttpStatus.INTERNAL_SERVER_ERROR.value(), ExceptionId.DEFAULT_SERVER),
  /** Not implemented: HttpStatus.NOT_IMPLEMENTED (501) */
  NOT_IMPLEMENTED("not-implemented", HttpStatus.NOT_IMPLEMENTED.value(), ExceptionId.DEFAULT_SERVER),
  /** Service unavailable: HttpStatus.SERVICE_UNAVAILABLE (503) */
  SERVICE_UNAVAILABLE("service-unavailable", HttpStatus.SERVICE_UNAVAILABLE.value(), ExceptionId.DEFAULT_SERVER),
  /** External timeout: HttpStatus.SERVICE_UNAVAILABLE (503) */
  EXTERNAL_TIMEOUT("external-timeout", HttpStatus.SERVICE_UNAVAILABLE.value(), ExceptionId.DEFAULT_SERVER);

  /**
   * Shared fallback for all three text getters when the property is empty.
   */
  private static final String DEFAULT_DESCRIPTION = "Sin descripcion configurada.";
  /**
   * The constructor puts this in front of each constant's short name to build its full property
   * base.
   */
  private static final String PROPERTY_PREFIX = "application.genesis.error-code.";

  /**
   * The three suffix builders share the same pattern, for example INVALID_REQUEST gives
   * application.genesis.error-code.invalid-request.userMessage.
   */
  private static String userMessageProperty(String property) {
    StringBuilder builder = new StringBuilder(property);
    return builder.append(".userMessage").toString();
  }

  private static String exceptionTextMessageProperty(String property) {
    StringBuilder builder = new StringBuilder(property);
    return builder.append(".exceptionText").toString();
  }

  private static String moreInfoProperty(String property) {
    StringBuilder builder = new StringBuilder(property);
    return builder.append(".moreInfo").toString();
  }

  private static String defaultDescription() {
    return DEFAULT_DESCRIPTION;
  }

  /**
   * Used only when a constant's exception id is null.
   */
  private static String defaultExceptionId() {
    return ExceptionId.DEFAULT_SERVER;
  }

  /**
   * Full prefixed key, such as application.genesis.error-code.conflict, to which the getters
   * append their suffix.
   */
  private String property;
  private String exceptionId;
  private int httpStatus;

  ErrorCategory(String property, int httpStatus, String exceptionId) {
    // The prefix is added once here, so the suffix helpers only append.
    this.property = PROPERTY_PREFIX.concat(property);
    this.httpStatus = httpStatus;
    this.exceptionId = exceptionId;
  }

  public int getHttpStatus() {
    return httpStatus;
  }

  /**
   * Builds the .userMessage key and returns the configured value, or DEFAULT_DESCRIPTION if
   * PropertyUtils finds none.
   */
  public String getUserMessage() {
    return PropertyUtils.getOptionalValue(userMessageProperty(this.property))
                        .orElse(defaultDescription());
  }

  /**
   * Same lookup as getUserMessage with the .exceptionText suffix.
   */
  public String getExceptionTextMessage() {
    return PropertyUtils.getOptionalValue(exceptionTextMessageProperty(this.property))
                        .orElse(defaultDescription());
  }

  /**
   * Same lookup with the .moreInfo suffix.
   */
  public String getMoreInfo() {
    return PropertyUtils.getOptionalValue(moreInfoProperty(this.property))
                        .orElse(defaultDescription());
  }

  /**
   * Every constant above passes a non-null ExceptionId code, so the server default is reached only
   * for a null id.
   */
  public String getExceptionId() {
    return Optional.ofNullable(exceptionId).orElse(defaultExceptionId());
  }

}
