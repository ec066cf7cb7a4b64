/*
 * Pairs one packet id with the protocol versions in which the packet uses that id;
 * PacketCodec.getId picks the entry that matches the client.
 */
package ru.mellalix.adcore.protocol;

import lombok.Getter;

@Getter
public class Protocol {

  private final int id;
  private final ProtocolType[] types;

  public Protocol(int id, ProtocolType... types) {
    this.id = id;
    this.types = types;
  }
}
