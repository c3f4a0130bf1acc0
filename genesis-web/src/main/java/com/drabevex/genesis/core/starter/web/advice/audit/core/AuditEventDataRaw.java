/*
 * Serializable holder for the raw data of one HTTP exchange: headers, query parameters and bodies
 * as text, the URI, and a list of exception texts. Every field except the list starts null until a
 * setter fills it.
 */
package com.drabevex.genesis.core.starter.web.advice.audit.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.RecursiveToStringStyle;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@Getter
@Setter
public class AuditEventDataRaw implements Serializable {
	private static final long serialVersionUID = 8879252445033166100L;
	
	private Map<String, String> requestHeaders;
	private String request;
	
	private Map<String, String> responseHeaders;
	private String response;
	
	private Map<String, String> queryParams;	
	private String uri;
	
	/**
	 * Starts as an empty list, so callers can add exception texts through the getter without first
	 * setting a list.
	 */
	private List<String> exceptions = new ArrayList<>();
	
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this, RecursiveToStringStyle.MULTI_LINE_STYLE);
	}
	
}
