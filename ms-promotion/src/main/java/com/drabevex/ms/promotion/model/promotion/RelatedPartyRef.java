/*
 * Reference to a related party with its id, link, name, role and national identification, read
 * only through getters.
 */
package com.drabevex.ms.promotion.model.promotion;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RelatedPartyRef {
	
	private String id;
	
	private String href;
	
	private String name;
	
	private String role;
	
	/**
	 * The JSON keys spell ID in capitals, unlike the Java fields and getters.
	 */
	@JsonProperty("nationalIDType")
	private String nationalIdType;
	
	@JsonProperty("nationalID")
	private String nationalId;

}
