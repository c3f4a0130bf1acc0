package com.drabevex.genesis.core.model;

/**
 * Base class of all request received from the client.
 */
public class Request {

}
