/*
 * Status-state packet with id 1 holding one long timestamp, which PacketHandler sends back
 * unchanged in a pong before closing the connection.
 */
package ru.mellalix.adcore.protocol.packet.impl.client.status;

import java.util.Collections;
import java.util.List;

import lombok.Getter;

import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.ProtocolType;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;
import ru.mellalix.adcore.protocol.packet.Packet;

public class ClientStatusPingPacket extends Packet {

  @Getter
  private long time;

  @Override
  public void write(PacketBuffer out, int protocol) throws Exception {
    out.writeLong(this.time);
  }

  @Override
  public void read(PacketBuffer in, int protocol) throws Exception {
    // ByteBuf reads 8 bytes big-endian, so the value matches a client that wrote it with
    // writeLong.
    this.time = in.readLong();
  }

  @Override
  public List<Protocol> getProtocolList() {
    return Collections.singletonList(
        new Protocol(1, ProtocolType.values())
    );
  }
}
