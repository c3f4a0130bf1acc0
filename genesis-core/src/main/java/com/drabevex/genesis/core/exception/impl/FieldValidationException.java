/*
 * Wraps validation failures in an unchecked exception that holds either bean-validation constraint
 * violations or Spring field errors. Each constructor fills one collection and sets the other to
 * an immutable empty one, so the unused getter never returns null.
 */
package com.drabevex.genesis.core.exception.impl;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;

import lombok.Getter;

import org.springframework.validation.FieldError;

public class FieldValidationException extends RuntimeException {

  private static final long serialVersionUID = 4910136552930617043L;

  @Getter
  private final Set<ConstraintViolation<Object>> constraintViolations;

  @Getter
  private final List<FieldError> fieldErrors;

  /**
   * Uses the default message "Validation error".
   */
  public FieldValidationException(Set<ConstraintViolation<Object>> constraintViolations) {
    this("Validation error", constraintViolations);
  }

  public FieldValidationException(String message,
      Set<ConstraintViolation<Object>> constraintViolations) {
    super(message);
    this.constraintViolations = constraintViolations;
    this.fieldErrors = Collections.emptyList();
  }

  /**
   * Used when errors come from Spring binding rather than from a bean validator.
   */
  public FieldValidationException(String message, List<FieldError> fieldErrors) {
    super(message);
    this.constraintViolations = Collections.emptySet();
    this.fieldErrors = fieldErrors;
  }
}
