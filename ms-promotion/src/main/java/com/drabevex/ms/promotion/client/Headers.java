/*
 * Builds the header map for campaign calls: an authorization entry built from the token plus one
 * client key-value pair from configuration.
 */
package com.drabevex.ms.promotion.client;

import com.drabevex.ms.promotion.config.ApplicationProperties;
import com.drabevex.ms.promotion.enums.ConstEnum;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Headers {
	@Autowired
	private ApplicationProperties appProp;
	
	public Map<String, String> headersCampaign(String token){
		Map<String, String> headers = new HashMap<>();
		// The value is BEARER's code followed directly by the token; no separator is added here,
		// so any space must come from that code.
		headers.put(ConstEnum.AUTH.getCode(), ConstEnum.BEARER.getCode()+token);
		headers.put(appProp.getCampaignKeyClient(),appProp.getCampaignValueClient());
		return headers;
	}
}
