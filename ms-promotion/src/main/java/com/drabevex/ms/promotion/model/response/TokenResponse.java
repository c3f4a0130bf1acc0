/*
 * Holds a token and its generation date, both as plain strings, built through Lombok's builder or
 * constructors.
 */
package com.drabevex.ms.promotion.model.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Builder
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class TokenResponse {

	private String token;
	private String generateDate;

}
