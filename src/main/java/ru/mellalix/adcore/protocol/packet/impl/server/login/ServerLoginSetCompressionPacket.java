/*
 * Carries one VarInt, `threshold`, which `write` sends and `read` fills back in the same form, so
 * the two methods mirror each other.
 */
package ru.mellalix.adcore.protocol.packet.impl.server.login;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.ProtocolType;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;
import ru.mellalix.adcore.protocol.packet.Packet;

@NoArgsConstructor
public class ServerLoginSetCompressionPacket extends Packet {

  @Getter
  private int threshold;

  public ServerLoginSetCompressionPacket(int threshold) {
    this.threshold = threshold;
  }

  @Override
  public void write(PacketBuffer out, int protocol) throws Exception {
    out.writeVarInt(this.threshold);
  }

  @Override
  public void read(PacketBuffer in, int protocol) throws Exception {
    this.threshold = in.readVarInt();
  }

  @Override
  public List<Protocol> getProtocolList() {
    // Registers the packet under the value 3 for every ProtocolType constant at once, so it is not
    // limited to particular client versions.
    return Collections.singletonList(
        new Protocol(3, ProtocolType.values())
    );
  }
}
