package com.drabevex.genesis.core.exception;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.utils.PropertyUtils;

import io.github.resilience4j.circuitbreaker.CallNotPermittedException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpHeaders;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Clase constructora de excepciones.
 *
 * Permite la contruccion de una excepcion mediante el patron builder
 *
 */
@NoArgsConstructor(access = AccessLevel.PACKAGE)
public final class GenesisExceptionBuilder {

    private String id;

    private ErrorCategory categoria;

    private String message;

    private String exceptionDesc;

    private String masInfo;

    private Throwable causa;

    /**
     * Handed to the built exception as is, without a copy. Details pushed after build() therefore
     * also appear in exceptions already built.
     */
    private LinkedList<GenesisExceptionDetail> genesisExceptionDetails = new LinkedList<>();

    /**
     * ConcurrentHashMap rejects null values; isValidForProperty keeps nulls out.
     */
    private Map<String, Serializable> properties = new ConcurrentHashMap<>();

    private HttpHeaders headers = new HttpHeaders();

    /**
     * Each hasNew flag chooses the builder's value over the default given to newGenesisException.
     * A blank or null argument leaves the flag and the previous value unchanged.
     */
    private boolean hasNewExceptionId = false;

    private boolean hasNewCategory = false;

    private boolean hasNewUserMessage = false;

    private boolean hasNewExceptionText = false;

    private boolean hasNewMoreInfo = false;

    private boolean hasNewProperty = false;

    private boolean hasNewHeader = false;

    private boolean mutated = false;

    private boolean isResolved = false;

    /**
     * Permite establecer que esta builder fue mutado.
     *
     * @param mutated
     *            valor
     */
    void setMutated(final boolean mutated) {
        this.mutated = mutated;
    }

    /**
     * Indica que la exception hereda de otra excepcion Genesis.
     * 
     * @return {@code true} si es mutada
     */
    public boolean isMutated() {
        return this.mutated;
    }

    /**
     * Establece la categoria de la excepcion
     * 
     * @param category
     *            la categotia a aplicar a la excepcion resultante
     * @return la intancia del buider
     */
    public GenesisExceptionBuilder category(final ErrorCategory category) {
        if (category != null) {
            this.hasNewCategory = true;
            this.categoria = category;
        }
        return this;
    }

    /**
     * Especifica la descripcion de la excepcion que se mostrara al usuario final
     *
     * @param description
     *            el mensaje
     * @return la instancia del constructor
     */
    public GenesisExceptionBuilder userMessage(final String description) {
        // Blank text is ignored, so a value once set cannot be cleared.
        if (StringUtils.isNotBlank(description)) {
            this.hasNewUserMessage = true;
            this.message = description;
        }
        return this;
    }

    /**
     * Especifica el mensaje de la excepcion.
     *
     * @param description
     *            el mensaje de la excepcion
     * @return la instancia del constructor
     */
    public GenesisExceptionBuilder exceptionText(final String description) {
        if (StringUtils.isNotBlank(description)) {
            this.hasNewExceptionText = true;
            this.exceptionDesc = description;
        }

        return this;
    }

    /**
     * Especifica el link donde se puede encontrar mas ayuda para el error
     *
     * @param moreInfo
     *            el link a la informacion del error
     * @return la instancia del constructor
     */
    public GenesisExceptionBuilder moreInfo(final String moreInfo) {
        if (StringUtils.isNotBlank(moreInfo)) {
            this.hasNewMoreInfo = true;
            this.masInfo = moreInfo;
        }

        return this;
    }

    /**
     * Permite establecer el identificador de la excepcion generada.
     *
     * @param exceptionId
     *            identificador de la excepcion
     *
     * @return la intancia del builder
     */
    public GenesisExceptionBuilder exceptionId(final String exceptionId) {
        if (StringUtils.isNotBlank(exceptionId)) {
            this.hasNewExceptionId = true;
            this.id = exceptionId;
        }

        return this;
    }

    /**
     * Incluye una cabecera HTTP por defecto para cuando la excepcion se convierte en una respuesta HTTP.
     *
     * Nota: No incluir cabeceras corporativas, ya que estas cabeceras deben ser heredadas desde la solicitud.
     *
     * @param key
     *            el nombre de la cabecera
     * @param value
     *            el valor de la cabecera
     * @return la instancia del builder
     */
    public GenesisExceptionBuilder addHeader(final String key, final String value) {
        // The key must be non-blank printable ASCII, or the call does nothing. Values for the same
        // key add up rather than replace.
        if (StringUtils.isNotBlank(key) && StringUtils.isAsciiPrintable(key)) {
            this.hasNewHeader = true;
            headers.add(key, value);
        }
        
        return this;
    }

    /**
     * Anade un mapa de propiedades que luego serian usadas por la aplicacion
     *
     * @param key
     *            la llave de la propiedad
     * @param value
     *            el valor de la propiedad
     * @return la instancia del builder
     */
    public GenesisExceptionBuilder addProperty(final String key, final Serializable value) {
        // Values that fail the checks are dropped without an error.
        if (StringUtils.isNotBlank(key) && StringUtils.isAsciiPrintable(key) && isValidForProperty(value)) {
            this.hasNewProperty = true;
            this.properties.put(key, value);
        }

        return this;
    }

    private static boolean isValidForProperty(final Object value) {
        // Only boxed primitives, character sequences, Date, Calendar and Instant values pass. Any
        // other Serializable is rejected.
        return value != null && (ClassUtils.isPrimitiveOrWrapper(value.getClass())
                || ClassUtils.isAssignable(value.getClass(), CharSequence.class)
                || ClassUtils.isAssignable(value.getClass(), Date.class)
                || ClassUtils.isAssignable(value.getClass(), Calendar.class)
                || ClassUtils.isAssignable(value.getClass(), Instant.class)
                || ClassUtils.isAssignable(value.getClass(), Timestamp.class));
    }

    /**
     * Especifica el citere origen de la excepcion. Esto sera usado para relanzar esta excepcion.
     *
     * @param cause
     *            la causa de la excepcion que se esta lanzando
     * @return la instancia del constructor
     */
    public GenesisExceptionBuilder cause(final Throwable cause) {
        // null is allowed and means no cause.
        this.causa = cause;
        return this;
    }

    /**
     * Añade un nuevo detalle a la excepcion.
     * 
     * NOTA: Operacion asociada a esta exception.
     *
     * @param detail
     *            info del error que sera anadida a la lista de detalles
     */
    private void addExceptionDetail(final GenesisExceptionDetail detail) {
        genesisExceptionDetails.addLast(detail);
        // Any pushed detail clears the resolved mark, so markAsResolved() only holds if no detail
        // is pushed after it.
        isResolved = false;
    }

    /**
     * Permite marcar la excepcion como resuelta.
     *
     * @return la instancia del builder
     */
    public GenesisExceptionBuilder markAsResolved() {
        this.isResolved = true;
        return this;
    }

    /**
     * add a new exception detail inicialisado con los valores por defecto.
     *
     * <p>
     *
     * @return la instancia del detalle del constructor
     */
    public GenesisExceptionDetailBuilder addDetail() {
        // Details added this way start unresolved.
        return addDetail(false);
    }

    /**
     * add a new exception detail
     *
     * <p>
     * <b>Mutabilidad</b>: Es la unica parte mutable de la excepcion.
     * </p>
     *
     * @param resolved indica si el detalle esta resuelto
     *
     * @return la instancia del detalle del constructor
     */
    public GenesisExceptionDetailBuilder addDetail(final boolean resolved) {
        return new GenesisExceptionDetailBuilder(this, resolved);
    }

    /**
     * Nueva excepcion Genesis.
     * 
     * @param exceptionId
     *            identificador de la excepcion
     * @param userMessage
     *            mensaje amigable del usuario
     * @param exceptionText
     *            descripción del texto de la excepción
     * @param moreInfo
     *            mas informacion sobre la excepcion
     * @param category
     *            categoria de la excepcion
     * @param properties
     *            properties de la excepcion
     * @param headers
     *            cabeceras de la excepcion
     * @return objeto de error de la excepcion
     */
    private GenesisException newGenesisException(final String exceptionId, final String userMessage,
            final String exceptionText, final String moreInfo, final ErrorCategory category,
            final Map<String, Serializable> properties, final HttpHeaders headers) {

        // Fields set on the builder win; otherwise the given defaults are used. The detail list is
        // always the builder's own. Properties and headers replace the defaults as a whole rather
        // than merge: a cause with property a plus an added b gives only b.
        return new GenesisException(hasNewExceptionId ? id : exceptionId,
                hasNewUserMessage ? message : userMessage,
                hasNewExceptionText ? exceptionDesc : exceptionText,
                hasNewMoreInfo ? masInfo : moreInfo, 
                hasNewCategory ? categoria : category, genesisExceptionDetails,
                hasNewProperty ? this.properties : properties,
                hasNewHeader ? this.headers : headers, 
                causa, isResolved);
    }

    /**
     * Crea una nueva instancia de la excepcion.
     *
     * <p>
     * Si una excepcion previa fue especificada, se puede crear una excepcion de Genesis con estos detalles. La
     * detalles especificos son omitidos.
     * </p>
     *
     * @return una nueva excepcion
     */
    public GenesisException build() {
        // There are three paths: a Genesis cause supplies the defaults, an open circuit returns a
        // fixed exception, and anything else falls back to UNEXPECTED.
        if (causa != null) {
            if (causa instanceof GenesisException) {
                final GenesisException genesisException = (GenesisException) causa;
                // These copied details go after any details already pushed on this builder.
                genesisException.getUnresolvedExceptionDetails().forEach(
                        detail -> addDetail(detail.isResolved()).withCode(detail.getCode())
                                .withComponent(detail.getComponent()).withDescription(detail.getDescription()).push());

                // The cause is dropped because its details are now held here, so
                // getExceptionDetails() does not list them twice.
                cause(null);

                // The id defaults to null, so the cause's exceptionId is lost unless exceptionId()
                // was called, as mutate() does.
                return newGenesisException(null, genesisException.getUserMessage(),
                        genesisException.getExceptionText(), genesisException.getMoreInfo(),
                        genesisException.getCategory(), genesisException.getProperties(), genesisException.getHeaders());

            } else {

                // Detectar que la excepcion actual, es un circuit breaker abierto
                if (causa instanceof CallNotPermittedException) {
                    // Everything set on this builder is discarded here.
                    return new GenesisCircuitBreakerException(causa);
                }

                // Otras excepciones: se agregan como detalle si el builder no fue mutado
                if (!isMutated()) {
                    // A resolved detail is added with a description such as "java.io.IOException :
                    // timeout", or only the class name when there is no message.
                    addDetail(true)
                            .withComponent(PropertyUtils.getApplicationCode())
                            .withDescription(
                                    causa.getClass().getName()
                                            .concat(Optional.ofNullable(causa.getMessage())
                                                    .map((suffix) -> " : ".concat(suffix)).orElse("")))
                            .push();
                    // Cleared so the cause shows up only as that detail. A mutated builder keeps
                    // it as the Throwable cause and adds no detail.
                    cause(null);
                }

            }
        }

        // This is also the path when no cause was given.
        return newGenesisException(null, ErrorCategory.UNEXPECTED.getUserMessage(),
                ErrorCategory.UNEXPECTED.getExceptionTextMessage(), ErrorCategory.UNEXPECTED.getMoreInfo(),
                ErrorCategory.UNEXPECTED, null, null);
    }

    /**
     * Construye una nueva excepcion y devuelve como {@link Mono}.
     *
     * @param <T>
     *            tipo impuesto
     * @return un Mono de error con una nueva excepcion.
     */
    public <T> Mono<T> buildAsMono() {
        // build() runs when this method is called, not on subscription.
        return Mono.error(this.build());
    }

    /**
     * Construye una nueva excepcion y devuelve como {@link Flux}.
     *
     * @param <T>
     *            tipo impuesto
     * @return un Flux de error con una nueva excepcion.
     */
    public <T> Flux<T> buildAsFlux() {
        return Flux.error(this.build());
    }

    public final static class GenesisExceptionDetailBuilder {

        private String code;

        private String component;

        private String description;

        private Boolean resolved;

        private GenesisExceptionBuilder builder;

        private GenesisExceptionDetailBuilder(final GenesisExceptionBuilder builder, final boolean resolved) {
            this.builder = builder;
            this.resolved = resolved;
        }

        /**
         * Establece el codigo del error.
         *
         * @param code
         *            el codigo del error
         * @return la instancia del detalle del constructor
         */
        public GenesisExceptionDetailBuilder withCode(final String code) {
            if (StringUtils.isNotBlank(code)) {
                this.code = code;
            }

            return this;
        }

        /**
         * Establece el componente donde ocurrio el error.
         *
         * @param component
         *            el origen del componente del error. puede ser expresado como
         *            (sistema/interface/clase/metodo/linea#)
         * @return la instancia del detalle del builder
         */
        public GenesisExceptionDetailBuilder withComponent(final String component) {
            if (StringUtils.isNotBlank(component)) {
                this.component = component;
            }

            return this;
        }

        /**
         * Proporciona una descripcion tecnica del error.
         * 
         * @param description
         *            la descripcion del error
         * @return la instancia del detalle del builder
         */
        public GenesisExceptionDetailBuilder withDescription(final String description) {
            if (StringUtils.isNotBlank(description)) {
                this.description = description;
            }

            return this;
        }

        /**
         * Crea un nuevo detalle de error y lo devuelve al constructor de la {@link GenesisExceptionBuilder}.
         *
         * NOTA: Operacion asociada a esta clase
         *
         * @return la instancia actual del constructor
         */
        public GenesisExceptionBuilder push() {
            // A detail with code, component and description all blank is discarded and leaves the
            // resolved mark as it was.
            if (StringUtils.isNotBlank(this.code) || StringUtils.isNotBlank(this.component)
                    || StringUtils.isNotBlank(this.description)) {
                builder.addExceptionDetail(
                        new GenesisExceptionDetail(this.code, this.component, this.description, resolved));
                // After a push the fields are reset, and resolved reverts to false. Reusing this
                // detail builder without new values therefore pushes nothing.
                this.code = "";
                this.component = "";
                this.description = "";
                this.resolved = false;
            }
            return this.builder;
        }
    }
}
