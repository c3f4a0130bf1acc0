/*
 * Default exception ids used by ErrorCategory: the client code for its 4xx categories and the
 * server code for its 5xx ones.
 */
package com.drabevex.genesis.core.constants;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class ExceptionId {

  public static final String DEFAULT_CLIENT = "SVC0001";
  public static final String DEFAULT_SERVER = "SVR1000";

}
