/*
 * EntityRef references one entity by id, href, name and description, with its price components.
 */
package com.drabevex.ms.promotion.model.promotion;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EntityRef {

    private String id;

    private String href;

    private String name;

    private String description;

    /**
     * Validation cascades into each price component.
     */
    @Valid
    private List<ComponentProdPrice> productPrice;
}
