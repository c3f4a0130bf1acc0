/*
 * Typed contact entry with a type and a value. Both must be non-blank, so null, empty or
 * whitespace-only strings fail validation.
 */
package com.drabevex.ms.promotion.model.campaign;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class ContactMediumType {
    @NotBlank
    private String type;
    @NotBlank
    private String value;
}
