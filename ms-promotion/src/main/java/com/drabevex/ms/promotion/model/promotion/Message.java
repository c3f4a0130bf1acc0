/*
 * Message carries a code and its description as two getter-only strings without validation.
 */
package com.drabevex.ms.promotion.model.promotion;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Message {
    private String code;
    private String description;
}
