/*
 * Builds the pipeline of each new channel: varint length framing for both directions, then a
 * PacketCodec that turns frames into packets and back, then a PacketHandler given that same codec.
 */
package ru.mellalix.adcore.protocol;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import ru.mellalix.adcore.protocol.codec.PacketCodec;

public class ServerInitializer extends ChannelInitializer<Channel> {

  @Override
  protected void initChannel(Channel channel) {
    // A new codec per channel keeps each connection's state and protocol separate.
    PacketCodec codec = new PacketCodec();
    // The codec must sit before the handler, because replies written through the handler's context
    // only reach handlers nearer the head.
    channel.pipeline().addLast(
        new ProtobufVarint32FrameDecoder(),
        new ProtobufVarint32LengthFieldPrepender(),
        codec,
        new PacketHandler(codec));
  }
}
