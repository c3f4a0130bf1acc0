/*
 * Turns the ErrorClient body of a 4xx reply into a failed Mono carrying a GenesisException with
 * one detail. errorWebClient serves GetClient and errorWcPromotion serves PostClient. Neither
 * method emits a value, only the error.
 */
package com.drabevex.ms.promotion.client;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.ms.promotion.enums.ConstEnum;
import com.drabevex.ms.promotion.model.api.ErrorClient;

import reactor.core.publisher.Mono;

public class ErrorWebClient {
	/**
	 * The category is always CONFLICT here, whatever the HTTP status was.
	 */
	public Mono<GenesisException> errorWebClient(ErrorClient errorCli){
		// Only the first detail is read. If the list is missing or empty, the UNSPECIFIED code fills
		// both code and description.
		String code = errorCli.getExceptionDetails() == null || errorCli.getExceptionDetails().isEmpty() ? ConstEnum.UNSPECIFIED.getCode() : errorCli.getExceptionDetails().get(0).getCode();
    	String des  = errorCli.getExceptionDetails() == null || errorCli.getExceptionDetails().isEmpty() ? ConstEnum.UNSPECIFIED.getCode() : errorCli.getExceptionDetails().get(0).getDescription();
    	return Mono.error(
    			GenesisException.builder()
    			.exceptionId(errorCli.getExceptionId())
    			.category(ErrorCategory.CONFLICT)
    			.addDetail()
    				.withCode(code)
    				.withDescription(des)
    				.push()
    			.build());
	}
	public Mono<GenesisException> errorWcPromotion(ErrorClient errorCli){
		// The exception text and more-info fields win over the HTTP code and message whenever they
		// are present.
		String code = errorCli.getExceptionText() == null ? errorCli.getHttpCode() : errorCli.getExceptionText();
		String des  = errorCli.getMoreInfo() == null ? errorCli.getHttpMessage() : errorCli.getMoreInfo();
		// Only a code equal to "401", ignoring case, gives UNAUTHORIZED. Example: exceptionText
		// null with httpCode "401" gives UNAUTHORIZED, while exceptionText "E01" with httpCode
		// "401" makes the code "E01" and so CONFLICT. A null code also falls to CONFLICT.
		ErrorCategory errorCategory = "401".equalsIgnoreCase(code) ? ErrorCategory.UNAUTHORIZED : ErrorCategory.CONFLICT;
    	return Mono.error(
    			GenesisException.builder()
    			.exceptionId(errorCli.getExceptionId())
    			.category(errorCategory)
    			.addDetail()
    				.withCode(code)
    				.withDescription(des)
    				.push()
    			.build());
	}
}
