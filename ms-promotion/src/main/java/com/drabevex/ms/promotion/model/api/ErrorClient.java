/*
 * Error payload that carries the HTTP code and message as strings, an exception id and text, extra
 * info, and a list of DetailsErrorClient entries.
 */
package com.drabevex.ms.promotion.model.api;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ErrorClient {

    private String  httpCode;
    private String  httpMessage;
    private String  exceptionId;
    private String  exceptionText;
    private String  moreInfo;
    private List<DetailsErrorClient> exceptionDetails;
}
