package com.drabevex.genesis.core.starter.web.advice.audit.handler;

import com.drabevex.genesis.core.starter.web.advice.audit.core.AuditEvent;

/**
 * Trazadora de la información del Audit
 */
public interface AuditEventHandler<T extends AuditEvent>{
	
	/**
	 * Called with one built event. Where it is recorded is up to each implementation.
	 */
	public void record(T auditEvent);
	
}
