package com.drabevex.genesis.core.exception;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.utils.PropertyUtils;

import java.util.Collections;

/**
 * Excepci√≥n cuando se ha abierto un circuito.
 *
 */
public class GenesisCircuitBreakerException extends GenesisException {

    /**
     * Serial
     */
    private static final long serialVersionUID = -6189491133935788080L;

    /**
     * Prepara el objeto con los valores indicados.
     * 
     * @param cause
     *            que causa la excepcion, no puede ser nulo
     */
    GenesisCircuitBreakerException(final Throwable cause) {
        // cause must not be null, since its message is read here. The single detail has no code,
        // carries the application code as component and is built resolved.
        super(ErrorCategory.SERVICE_UNAVAILABLE.getExceptionId(), ErrorCategory.SERVICE_UNAVAILABLE.getUserMessage(),
                ErrorCategory.SERVICE_UNAVAILABLE.getExceptionTextMessage(),
                ErrorCategory.SERVICE_UNAVAILABLE.getMoreInfo(), ErrorCategory.SERVICE_UNAVAILABLE,
                Collections.singletonList(
                        new GenesisExceptionDetail(null, PropertyUtils.getApplicationCode(), cause.getMessage())),
                null, null, cause, true);
    }
}
