/*
 * One error detail made of a code and a description string, held in ErrorClient.exceptionDetails.
 */
package com.drabevex.ms.promotion.model.api;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DetailsErrorClient {

    private String  code;
    private String  description;

}
