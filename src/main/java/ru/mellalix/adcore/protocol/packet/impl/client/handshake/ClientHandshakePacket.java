/*
 * First packet a client sends, with id 0 for every listed version; PacketHandler takes
 * protocolVersion and nextState from it to reconfigure the codec for the rest of the connection.
 */
package ru.mellalix.adcore.protocol.packet.impl.client.handshake;

import java.util.Collections;
import java.util.List;

import lombok.Getter;

import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.ProtocolType;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;
import ru.mellalix.adcore.protocol.packet.Packet;

public class ClientHandshakePacket extends Packet {

  @Getter
  private int protocolVersion;

  private String serverAddress;

  private int serverPort;

  @Getter
  private int nextState;

  @Override
  public void write(PacketBuffer out, int protocol) throws Exception {
    out.writeVarInt(this.protocolVersion);
    out.writeString(this.serverAddress);
    out.writeShort(this.serverPort);
    out.writeVarInt(this.nextState);
  }

  /**
   * Fields must be read in wire order: varint version, string address, unsigned short port, varint
   * next state. write keeps the same order so the two mirror each other.
   */
  @Override
  public void read(PacketBuffer in, int protocol) throws Exception {
    this.protocolVersion = in.readVarInt();
    this.serverAddress = in.readString();
    // Because the read is unsigned, ports above 32767 that were written as a short come back as
    // positive values.
    this.serverPort = in.readUnsignedShort();
    this.nextState = in.readVarInt();
  }

  @Override
  public List<Protocol> getProtocolList() {
    return Collections.singletonList(
        new Protocol(0, ProtocolType.values())
    );
  }
}
