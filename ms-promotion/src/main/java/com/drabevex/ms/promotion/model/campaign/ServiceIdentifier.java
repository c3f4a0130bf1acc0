/*
 * Pairs a line-of-business type with a service id. The constraints are checked only when Bean
 * Validation runs on an instance.
 */
package com.drabevex.ms.promotion.model.campaign;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
public class ServiceIdentifier {

    @NotBlank
    private String lineOfBusinessType;
    /**
     * NotNull still accepts an empty or blank serviceId, unlike the NotBlank rule above.
     */
    @NotNull
    private String serviceId;
}
