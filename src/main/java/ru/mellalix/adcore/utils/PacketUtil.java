/*
 * Wraps a fresh, growable, unpooled heap ByteBuf in a PacketBuffer.
 */
package ru.mellalix.adcore.utils;

import io.netty.buffer.Unpooled;

import ru.mellalix.adcore.protocol.codec.PacketBuffer;

public class PacketUtil {

  public static PacketBuffer createEmptyPacketBuffer() {
    return new PacketBuffer(Unpooled.buffer());
  }
}
