/*
 * Fixed string constants read through getCode, including an Authorization header name and a Bearer
 * prefix.
 */
package com.drabevex.ms.promotion.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ConstEnum {

    UNSPECIFIED("Sin Especificar"),
    AUTH("Authorization"),
    /**
     * The trailing space lets a token be appended directly after the prefix.
     */
    BEARER("Bearer ");

    private final String code;

}
