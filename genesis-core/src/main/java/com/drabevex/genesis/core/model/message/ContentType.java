package com.drabevex.genesis.core.model.message;

/**
 * Enumerates all content types
 */
public enum ContentType {
  
  /**
   * Not defined content
   */
  NONE(0),
  /**
   * Positional file
   */
  POSITIONAL(1),
  /**
   * JSON string
   */
  JSON(2),
  /**
   * XML
   */
  XML(3);

  private int value;

  private ContentType(int value) {
    this.value = value;
  }

  /**
   * Get content type by value
   * @param value Numeric value
   * @return Type
   */
  public static ContentType valueOf(int value) {

    // Codes are matched explicitly, not by ordinal, so a new constant needs its own case here. Any
    // other number, such as 4 or -1, throws instead of returning null.
    switch (value) {
      case 0:
        return NONE;
      case 1:
        return POSITIONAL;
      case 2:
        return JSON;
      case 3:
        return XML;
      default:
        throw new UnsupportedOperationException(String.format("Value %s is not supported", value));
    }
  }

  /**
   * Get value of enum.
   * @return Value
   */
  public int getValue() {
    return value;
  }
}
