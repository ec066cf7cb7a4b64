/*
 * Base for every packet. read and write give its field layout for a protocol number, and
 * getProtocolList gives its id per version, which PacketCodec uses in both directions.
 */
package ru.mellalix.adcore.protocol.packet;

import java.util.List;

import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;

public abstract class Packet {

  public abstract void write(PacketBuffer out, int protocol) throws Exception;

  public abstract void read(PacketBuffer in, int protocol) throws Exception;

  public abstract List<Protocol> getProtocolList();
}
