/*
 * Code and description pair. When validated, each must hold at least one non-whitespace character.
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
public class Status {

    @NotBlank
    private String code;
    @NotBlank
    private String description;
}
