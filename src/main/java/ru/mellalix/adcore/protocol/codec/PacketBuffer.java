/*
 * Wraps a Netty ByteBuf with the encodings packets use: variable-length ints, varint-prefixed
 * UTF-8 strings, and big-endian longs and shorts. Every read and write advances the wrapped
 * buffer's indices.
 */
package ru.mellalix.adcore.protocol.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import lombok.Getter;

public class PacketBuffer {

  @Getter
  private final ByteBuf buffer;

  public PacketBuffer(ByteBuf buffer) {
    this.buffer = buffer;
  }

  /**
   * Each byte carries seven bits, lowest group first, and a set high bit means more bytes follow.
   * For example, bytes 0xAC 0x02 give 44 + (2 << 7) = 300.
   */
  public int readVarInt() {
    int value = 0;
    int shift = 0;
    byte part;
    do {
      part = buffer.readByte();
      value |= (part & 0x7F) << shift;
      shift += 7;
    } while ((part & 0x80) != 0);
    return value;
  }

  /**
   * The unsigned shift makes negative values terminate: -1 is written as four 0xFF bytes followed
   * by 0x0F.
   */
  public void writeVarInt(int value) {
    while ((value & ~0x7F) != 0) {
      buffer.writeByte(value & 0x7F | 0x80);
      value >>>= 7;
    }
    buffer.writeByte(value);
  }

  /**
   * The prefix counts UTF-8 bytes, not chars, matching writeString.
   */
  public String readString() {
    return buffer.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
  }

  public void writeString(String value) {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    writeVarInt(bytes.length);
    buffer.writeBytes(bytes);
  }

  public long readLong() {
    return buffer.readLong();
  }

  public void writeLong(long value) {
    buffer.writeLong(value);
  }

  /**
   * Returns 0 to 65535, so a value of 65535 written by writeShort (which keeps the low 16 bits)
   * reads back as 65535.
   */
  public int readUnsignedShort() {
    return buffer.readUnsignedShort();
  }

  public void writeShort(int value) {
    buffer.writeShort(value);
  }
}
