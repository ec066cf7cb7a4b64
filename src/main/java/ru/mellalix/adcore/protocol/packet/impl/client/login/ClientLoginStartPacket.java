/*
 * Login-state packet carrying one varint-prefixed name. Its id 0 doesn't clash with the handshake
 * or the status request, because the codec only searches the current state's packet list.
 */
package ru.mellalix.adcore.protocol.packet.impl.client.login;

import java.util.Collections;
import java.util.List;

import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.ProtocolType;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;
import ru.mellalix.adcore.protocol.packet.Packet;

public class ClientLoginStartPacket extends Packet {

  private String name;

  @Override
  public void write(PacketBuffer out, int protocol) throws Exception {
    out.writeString(this.name);
  }

  @Override
  public void read(PacketBuffer in, int protocol) throws Exception {
    this.name = in.readString();
  }

  @Override
  public List<Protocol> getProtocolList() {
    return Collections.singletonList(
        new Protocol(0, ProtocolType.values())
    );
  }
}
