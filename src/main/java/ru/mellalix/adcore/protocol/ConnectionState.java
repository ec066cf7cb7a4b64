/*
 * Lists the states a connection passes through and, for each state, the client packets the codec
 * is allowed to decode while in it.
 */
package ru.mellalix.adcore.protocol;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Getter;

import ru.mellalix.adcore.protocol.packet.Packet;
import ru.mellalix.adcore.utils.ReflectionUtil;

/**
 * The ordinal is the handshake's next state, and the name the package of the state's client
 * packets.
 */
public enum ConnectionState {
  HANDSHAKE,
  STATUS,
  LOGIN;

  /**
   * Built once per constant when the enum initialises; for example LOGIN scans the ...client.login
   * package. Each entry is a Packet instance the codec uses as a template, and null entries are
   * dropped.
   */
  @Getter
  private final List<? extends Packet> packets = ReflectionUtil.getClasses(
      "ru.mellalix.adcore.protocol.packet.impl.client." + name().toLowerCase(), Packet.class)
      .stream().filter(Objects::nonNull).collect(Collectors.toList());
}
