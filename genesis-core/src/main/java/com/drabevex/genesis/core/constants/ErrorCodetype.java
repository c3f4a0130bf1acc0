/*
 * Two error kinds, technical and functional, each with a display key read through the Lombok
 * getter getKey.
 */
package com.drabevex.genesis.core.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ErrorCodetype {

  TECHNICAL_ERROR("Technical"),
  FUNCTIONAL_ERROR("Functional");
  
  private final String key;
  
}
