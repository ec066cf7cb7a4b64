/*
 * Converts between framed bytes and Packet objects for one channel. The current state chooses
 * which packet classes an incoming id can mean, and the protocol number chooses each packet's id
 * and field layout. PacketHandler sets both after the handshake; until then the state is HANDSHAKE
 * and the protocol is 0.
 */
package ru.mellalix.adcore.protocol.codec;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;

import java.util.Arrays;
import java.util.List;

import lombok.Setter;

import ru.mellalix.adcore.protocol.ConnectionState;
import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.packet.Packet;
import ru.mellalix.adcore.utils.PacketUtil;

@Setter
public class PacketCodec extends MessageToMessageCodec<ByteBuf, Packet> {

  private ConnectionState state = ConnectionState.HANDSHAKE;
  private int protocol;

  @Override
  protected void encode(ChannelHandlerContext ctx, Packet packet, List<Object> out) throws Exception {
    // The output is the varint id followed by the packet's fields; the length prefix is added
    // later by the prepender.
    PacketBuffer buffer = PacketUtil.createEmptyPacketBuffer();
    buffer.writeVarInt(getId(packet));
    packet.write(buffer, protocol);
    out.add(buffer.getBuffer());
  }

  @Override
  protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
    PacketBuffer buffer = new PacketBuffer(in);
    int id = buffer.readVarInt();
    // An id that no packet in the current state has produces no output, so that frame never
    // reaches the handler.
    for (Packet registered : state.getPackets()) {
      if (getId(registered) == id) {
        // A fresh instance per frame keeps the data that was read off the shared template; the
        // class needs an accessible no-arg constructor.
        Packet packet = registered.getClass().newInstance();
        packet.read(buffer, protocol);
        out.add(packet);
        return;
      }
    }
  }

  /**
   * Protocol 0, the value before any handshake, matches no ProtocolType, so decoding the handshake
   * itself uses the first entry.
   */
  private int getId(Packet packet) {
    // A client version that ProtocolType doesn't list takes the first entry.
    List<Protocol> protocols = packet.getProtocolList();
    return protocols.stream()
        .filter(entry -> Arrays.stream(entry.getTypes()).anyMatch(type -> type.getProtocol() == protocol))
        .findFirst().orElse(protocols.get(0)).getId();
  }
}
