/*
 * Acts on each decoded client packet after printing it to standard output. A handshake switches
 * the shared codec's protocol and state, a status request gets a status response, and a ping or
 * login start gets one reply, after which the connection closes. The PacketCodec it holds is the
 * same one in its pipeline, so changes made here decide how frames arriving afterward are decoded
 * and how replies are encoded.
 */
package ru.mellalix.adcore.protocol;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import lombok.RequiredArgsConstructor;

import ru.mellalix.adcore.AdCore;
import ru.mellalix.adcore.protocol.codec.PacketCodec;
import ru.mellalix.adcore.protocol.data.status.ServerStatusInfo;
import ru.mellalix.adcore.protocol.packet.Packet;
import ru.mellalix.adcore.protocol.packet.impl.client.handshake.ClientHandshakePacket;
import ru.mellalix.adcore.protocol.packet.impl.client.login.ClientLoginStartPacket;
import ru.mellalix.adcore.protocol.packet.impl.client.status.ClientStatusPingPacket;
import ru.mellalix.adcore.protocol.packet.impl.client.status.ClientStatusRequestPacket;
import ru.mellalix.adcore.protocol.packet.impl.server.login.ServerLoginSetCompressionPacket;
import ru.mellalix.adcore.protocol.packet.impl.server.status.ServerStatusPongPacket;
import ru.mellalix.adcore.protocol.packet.impl.server.status.ServerStatusResponsePacket;
import ru.mellalix.adcore.utils.ReflectionUtil;

@RequiredArgsConstructor
public class PacketHandler extends SimpleChannelInboundHandler<Packet> {

  private final PacketCodec codec;

  @Override
  protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
    System.out.println(ReflectionUtil.objectToString(packet));
    if (packet instanceof ClientHandshakePacket) {
      ClientHandshakePacket handshake = (ClientHandshakePacket) packet;
      codec.setProtocol(handshake.getProtocolVersion());
      // The lookup is by ordinal: nextState 1 gives STATUS and 2 gives LOGIN, and a value outside
      // 0 to 2 throws ArrayIndexOutOfBoundsException.
      codec.setState(ConnectionState.values()[handshake.getNextState()]);
    } else if (packet instanceof ClientStatusRequestPacket) {
      // ctx.writeAndFlush starts at this handler and moves toward the head, so the reply passes
      // through the codec's encode and then the length prepender.
      ctx.writeAndFlush(new ServerStatusResponsePacket(new ServerStatusInfo()));
    } else if (packet instanceof ClientStatusPingPacket) {
      // CLOSE closes the channel once the write completes, so the pong is sent before the
      // connection ends.
      ctx.writeAndFlush(new ServerStatusPongPacket(((ClientStatusPingPacket) packet).getTime()))
          .addListener(ChannelFutureListener.CLOSE);
    } else if (packet instanceof ClientLoginStartPacket) {
      // Needs an AdCore to have been constructed first, because the threshold is read through the
      // static instance.
      ctx.writeAndFlush(new ServerLoginSetCompressionPacket(
          AdCore.getInstance().getConfiguration().getCompressionThreshold()))
          .addListener(ChannelFutureListener.CLOSE);
    }
  }
}
