/*
 * Carries a single long, `time`, that `write` puts out and `read` takes back in the same encoding.
 * Its `getProtocolList` registers it under the value 1 for every ProtocolType constant.
 */
package ru.mellalix.adcore.protocol.packet.impl.server.status;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.ProtocolType;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;
import ru.mellalix.adcore.protocol.packet.Packet;

@NoArgsConstructor
public class ServerStatusPongPacket extends Packet {

  @Getter
  private long time;

  public ServerStatusPongPacket(long time) {
    this.time = time;
  }

  @Override
  public void write(PacketBuffer out, int protocol) throws Exception {
    out.writeLong(time);
  }

  @Override
  public void read(PacketBuffer in, int protocol) throws Exception {
    this.time = in.readLong();
  }

  @Override
  public List<Protocol> getProtocolList() {
    return Collections.singletonList(
        new Protocol(1, ProtocolType.values())
    );
  }
}
