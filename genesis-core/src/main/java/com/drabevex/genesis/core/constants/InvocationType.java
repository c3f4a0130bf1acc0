/*
 * Transport kinds an invocation can use, each with a lowercase, hyphenated label exposed by
 * getType.
 */
package com.drabevex.genesis.core.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum InvocationType {

  HTTP("http"),
  HTTP2("http2"),
  KAFKA("kafka"),
  SOCKET_TCP("socket-tcp"),
  SOCKET_UDP("socket-udp");

  private String type;

}
