/*
 * National identification of a customer, made of a type and a number. Both are non-blank, so null,
 * empty and whitespace-only values are rejected whenever validation runs.
 */
package com.drabevex.ms.promotion.model.campaign;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class CustomerIdentification {
    @NotBlank
    private String nationalIdType;
    @NotBlank
    private String nationalId;
}
