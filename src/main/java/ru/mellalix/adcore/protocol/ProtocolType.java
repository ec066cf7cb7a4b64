/*
 * Known client versions, each with its protocol number, which PacketCodec compares against the
 * handshake's protocolVersion, and a version string.
 */
package ru.mellalix.adcore.protocol;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ProtocolType {
  V1_8(47, "1.8"),
  V1_9_4(110, "1.9.4"),
  V1_10_2(210, "1.10.2"),
  V1_11_2(316, "1.11.2"),
  V1_12_2(340, "1.12.2"),
  V1_13_2(404, "1.13.2"),
  V1_14_4(498, "1.14.4"),
  V1_15_2(578, "1.15.2"),
  V1_16_5(754, "1.16.5");

  private final int protocol;
  private final String prefix;
}
