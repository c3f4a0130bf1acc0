/*
 * Serializable audit record whose fields are all text and are set one by one through Lombok
 * setters. The response decorator fills one from request headers and the service name, logs it and
 * passes it to a Sender.
 */
package com.drabevex.genesis.core.starter.web.advice.audit.core;

import com.drabevex.genesis.core.model.base.BaseObject;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.RecursiveToStringStyle;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@Getter
@Setter
public class AuditEvent extends BaseObject implements Serializable {
	
	private static final long serialVersionUID = -5422432445110847586L;
	private String serviceId;
	private String application;
	private String pid;
	private String user;
	private String datetime;
	private String serviceName;
	private String message;
	private String operationName;
	private String type;	
	private String messageId;
	private String domain;
	
	@Override
	public String toString() {
		// Reflection prints every field, null ones included, one per line, and recurses into any
		// nested objects, so a logged event shows all its values.
		return ReflectionToStringBuilder.toString(this, RecursiveToStringStyle.MULTI_LINE_STYLE);
	}
	
	
	
}
