/*
 * Reactive REST endpoints under /customer/promotion/v1. The two promotion operations pass the
 * request body straight to PromotionService and return its Mono unchanged, so any validation,
 * lookup and error mapping happen there. A third, GET endpoint publishes a plain text message to a
 * Kafka topic through KafkaMessageProducer, but only after checking the topic against the list
 * held by ApplicationProperties. The three collaborators are field-injected by Spring, so the
 * class has no constructor dependencies.
 */
package com.drabevex.ms.promotion.expose;

import com.drabevex.genesis.core.constants.ErrorCategory;
import com.drabevex.genesis.core.exception.GenesisException;
import com.drabevex.ms.promotion.business.PromotionService;
import com.drabevex.ms.promotion.config.ApplicationProperties;
import com.drabevex.ms.promotion.kafka.KafkaMessageProducer;
import com.drabevex.ms.promotion.model.promotion.Message;
import com.drabevex.ms.promotion.model.request.PromotionRequest;
import com.drabevex.ms.promotion.model.request.PromotionUpdateRequest;
import com.drabevex.ms.promotion.model.response.PromotionCustomerResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RequestMapping("/customer/promotion/v1")
@RestController
@Api(tags = "customer")
public class PromotionController {

    @Autowired
    private PromotionService promotionService;

    @Autowired
    private KafkaMessageProducer kafkaMessageProducer;

    @Autowired
    private ApplicationProperties applicationProperties;

    /**
     * The JSON body is bound to PromotionRequest, and the Mono the service returns is what gets
     * serialized back as the response.
     */
    @PostMapping(value="/retrieveCustomerPromotions")
    @ApiOperation(value = "Recupera las promciones asignadas a un cliente")
    public Mono<PromotionCustomerResponse> retrieveCustomerPromotions(@RequestBody PromotionRequest promotionRequest){
        return promotionService.retrieveCustomerPromotions(promotionRequest);
    }

    @PutMapping(value="/updateCustomerPromotions")
    @ApiOperation(value = "Actualiza la promocion asignada al cliente")
    public Mono<Message> updateCustomerPromotions(@RequestBody PromotionUpdateRequest promotionUpdateRequest){
        return promotionService.updateCustomerPromotions(promotionUpdateRequest);
    }

  /**
   * The topic defaults to quickstart-events when it is omitted, but that default still has to
   * appear in the configured list. The message parameter is required, so Spring rejects a call
   * that leaves it out.
   */
  @GetMapping("/kafka/add")
    public void addTopic(@RequestParam(name = "topic", defaultValue = "quickstart-events") String topic,
                           @RequestParam(name = "message") String message) {
        // Solo se publica en los topicos configurados en ms.kafka.topics.
        if (!applicationProperties.getKafkaTopics().contains(topic)) {
            // For example, topic=orders with no orders entry in the configured list throws
            // FORBIDDEN with the detail "Topico no permitido: orders", and nothing is sent.
            throw GenesisException.builder().category(ErrorCategory.FORBIDDEN)
                    .addDetail().withDescription("Topico no permitido: " + topic).push().build();
        }
        // Returns no body, so the caller learns of a failure only if sendMessage throws.
        kafkaMessageProducer.sendMessage(topic, message);
    }
}
