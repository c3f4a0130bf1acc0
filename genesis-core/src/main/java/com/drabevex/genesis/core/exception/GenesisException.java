package com.drabevex.genesis.core.exception;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.drabevex.genesis.core.constants.ErrorCategory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Value;
import lombok.experimental.NonFinal;

import org.springframework.http.HttpHeaders;

import reactor.core.publisher.Mono;

/**
 * <p>
 * Excepcion especializada para mapear al contrato de error estandar de la compañia.
 * </p>
 *
 * <p>
 * GenesisError, es la definición de los errores de sistema, el cual es el responsable de capturar la informacion del
 * error y estructurarlo de tal forma que sea usado para la comunicacion entre los componentes del sistema.<br>
 * Esto nos permite manejar el error de la manera mas eficiente
 * </p>
 *
 */
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.NONE,
getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Value
@NonFinal
@ApiModel(value = "GenesisException", description = "Datos del error de sistema.")
public class GenesisException extends RuntimeException {

    /**
     * Serial
     */
    private static final long serialVersionUID = -379481031120180186L;

    /**
     * Identificador unico de la excepcion.
     */
    @JsonProperty
    @ApiModelProperty(value = "Identificador de la excepción", example = "SVC0001")
    private final String exceptionId;

    /**
     * El mensaje amigable que sera mostrado en la interface del usuario final
     */
    @JsonProperty
    @ApiModelProperty(value = "Descripcion del error de Sistema", example = "Error al llamar al servicio")
    private final String userMessage;

    /**
     * La descripcion del error para para uso tecnico (nivel 1)
     */
    @JsonProperty
    @ApiModelProperty(value = "Descripcion del error de Sistema", example = "Mensaje de error")
    private final String exceptionText;

    /**
     * URI donde se proporciona mas informacion del error.
     */
    @JsonProperty
    @ApiModelProperty(value = "URI donde se proporciona más información sobre la excepción",
    example = "https://help.example/2020")
    private final String moreInfo;

    /**
     * <p>
     * Listado de detalles del error. Esto es opcional.
     * </p>
     *
     * <p>
     * Si la excepcion resulta de una relanzada de excepcion, puede contener la lista de detalles de las excepciones de
     * niveles inferiores.
     * </p>
     *
     * <p>
     * Si es una aplicacion tipo microservicio/api rest o desea propagar estas excepciones de detalle, verifique lo
     * siguiente:
     * </p>
     *
     * <p>
     * Los detalles <strong>NO</strong> deben ser incluidos en el mensaje de la aplicacion (deben estar dentro de la
     * lista o como parte de properties)
     * </p>
     *
     * <p>
     * Controlar la propagacion de detalles de excepciones. El debe definir en la aplicacion la logica para remover los
     * detalles de excepcion si no quiere que se propaguen.
     * </p>
     */
    @JsonProperty
    @ApiModelProperty(value = "Lista de detalles del error")
    private final List<GenesisExceptionDetail> exceptionDetails;

    /**
     * Mapa de datos especiales para la aplicacion de destino. Puede ser extraido para constuir status HTTP, headers,
     * etc.
     */
    @JsonProperty
    @ApiModelProperty(value = "Lista de propiedades especiales.")
    private final Map<String, Serializable> properties;

    /**
     * Listado de cabeceras que se deben anadir a la respuesta HTTP.
     */
    @JsonIgnore
    private final HttpHeaders headers;

    /**
     * Tipificacion de las excepciones
     */
    @JsonIgnore
    private final ErrorCategory category;

    /**
     * Determina si la excepcion fue creada para resolver una causa.
     */
    @JsonIgnore
    private final boolean isResolved;

    /**
     * Constructor usado por Jakcson para deserializar.
     *
     * @param id
     *            de la excepcion
     * @param userMessage
     *            el mensaje amigable para el usuario final
     * @param exceptionText
     *            la descripcion
     * @param moreInfo
     *            link para mas informacion
     * @param exceptionDetails
     *            listado de detalles de excepcion
     * @param properties
     *            formadas de la excepcion
     */
    @JsonCreator
    private GenesisException(@JsonProperty(value = "exceptionId", required = true) final String id,
            @JsonProperty(value = "userMessage", required = true) final String userMessage,
            @JsonProperty(value = "exceptionText", required = true) final String exceptionText,
            @JsonProperty(value = "moreInfo", required = true) final String moreInfo,
            @JsonProperty(value = "exceptionDetails") final List<GenesisExceptionDetail> exceptionDetails,
            @JsonProperty(value = "properties") final Map<String, Serializable> properties) {
        // Used only by Jackson. There is no Throwable cause, the category is always UNEXPECTED,
        // and the result counts as resolved, because category and headers are not part of the
        // JSON.
        super();
        this.exceptionId = id;
        this.userMessage = userMessage;
        this.exceptionText = exceptionText;
        this.moreInfo = moreInfo;
        this.category = ErrorCategory.UNEXPECTED;
        // A missing list becomes an empty one. Collections.unmodifiableList wraps without copying,
        // so later additions to the source list still show through.
        this.exceptionDetails = Optional.ofNullable(exceptionDetails).map(Collections::unmodifiableList)
                .orElse(Collections.emptyList());
        // May stay null; NON_NULL then leaves the field out of the JSON.
        this.properties = properties;
        this.isResolved = true;
        this.headers = new HttpHeaders();
    }

    /**
     * Constructor a ser usado por la clase constructora {@link GenesisExceptionBuilder}
     */
    @Deprecated
    GenesisException(final String id, final String message, final String exceptionText, final String moreInfo,
            final ErrorCategory category, final List<GenesisExceptionDetail> exceptionDetails,
            final Map<String, Serializable> properties, final HttpHeaders headers, final Throwable cause,
            final boolean resolved) {
        // RuntimeException gets the user message, so getMessage() returns userMessage, not
        // exceptionText.
        super(message, cause);
        this.exceptionId = id;
        this.userMessage = message;
        this.exceptionText = exceptionText;
        this.moreInfo = moreInfo;
        this.category = category;
        this.exceptionDetails = Optional.ofNullable(exceptionDetails).map(Collections::unmodifiableList)
                .orElse(Collections.emptyList());
        this.properties = properties;
        // Never null, because mutate() reads headers.isEmpty() without a check.
        this.headers = headers == null ? new HttpHeaders() : headers;
        this.isResolved = resolved;
    }

    /**
     * Devuelve la lista de detalles de la causa y los detalles del error actual.
     *
     * @return lista de detalles
     */
    @JsonProperty("exceptionDetails")
    public List<GenesisExceptionDetail> getExceptionDetails() {
        // Own details come first, then the whole chain of the cause. For example, own [A], cause
        // [B], cause's cause [C] gives [A, B, C].
        if (getCause() instanceof GenesisException) {
            final List<GenesisExceptionDetail> details = ((GenesisException) getCause()).getExceptionDetails();
            final List<GenesisExceptionDetail> newDetails = new ArrayList<>();
            newDetails.addAll(exceptionDetails);
            newDetails.addAll(details);
            return Collections.unmodifiableList(newDetails);

        }

        // Without a Genesis cause this is the list set at construction.
        return exceptionDetails;
    }

    /**
     * Devuelve los detalles solo de esta excepcion excluyendo los detalles que puedan provenir de la excepcion causa.
     *
     * @return detalles de excepcion
     */
    public List<GenesisExceptionDetail> getUnresolvedExceptionDetails() {
        // build() copies these when this exception is a cause, so the cause's own chain is not
        // added twice.
        return exceptionDetails;
    }

    /**
     * Devuelve un {@link Mono} con la instancia actual.
     *
     * @return instancia actual.
     */
    public Mono<GenesisException> asMono() {
        // this is never null, so the Mono always emits exactly one element.
        return Mono.justOrEmpty(this);
    }

    /**
     * Recupera una instancia del constructor
     *
     * @return constructor de la excepcion
     */
    public static GenesisExceptionBuilder builder() {
        return new GenesisExceptionBuilder();
    }

    /**
     * Recupera una instancia del constructor con todos los datos de excepcion cargados.
     *
     * @return una instancia del constructor pre cargada con todos los datos de la excepcion
     */
    public GenesisExceptionBuilder mutate() {

        // A resolved exception becomes the cause itself, so build() later copies its own details
        // and uses its values as defaults. An unresolved one passes its original cause on, and its
        // details are copied below.
        final GenesisExceptionBuilder builder = builder().cause(isResolved() ? this : this.getCause())
                .category(getCategory()).exceptionId(getExceptionId()).userMessage(getUserMessage())
                .exceptionText(getExceptionText()).moreInfo(getMoreInfo());

        // properties can be null on the Jackson path.
        if (properties != null) {
            properties.forEach(builder::addProperty);
        }

        // Each value of a multi-valued header is added separately so no value is lost.
        if (!headers.isEmpty()) {
            headers.entrySet()
                    .forEach(entry -> entry.getValue().forEach(value -> builder.addHeader(entry.getKey(), value)));
        }

        // Makes build() keep a non-Genesis cause as the cause instead of turning it into a detail.
        builder.setMutated(true);

        if (isResolved()) {
            // The flag is cleared again if any detail is pushed later, including those build()
            // copies from the cause.
            builder.markAsResolved();
        } else {
            // The resolved state of each detail is kept. push() drops details whose code,
            // component and description are all blank.
            exceptionDetails.forEach(detail -> builder.addDetail(detail.isResolved()).withComponent(detail.getComponent())
                    .withCode(detail.getCode()).withDescription(detail.getDescription()).push());
        }

        return builder;
    }

}
