/*
 * KeyValue holds one extra-data entry as a string pair.
 */
package com.drabevex.ms.promotion.model.promotion;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class KeyValue {

    /**
     * Both key and value must be non-blank when validated.
     */
    @NotBlank
    private String key;

    @NotBlank
    private String value;

}
