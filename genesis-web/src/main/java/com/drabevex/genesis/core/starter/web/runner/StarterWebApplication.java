package com.drabevex.genesis.core.starter.web.runner;

/**
 * Base class of the applications built on the Genesis web starter. The starter's configuration
 * is registered as a Spring Boot auto-configuration, so extending this class is all a service
 * needs.
 */
public abstract class StarterWebApplication {
}
