/*
 * Runs a Netty TCP server on the port read from config.json, and ServerInitializer sets up each
 * accepted connection. main parses the file with Gson, and the constructor stores the result and
 * publishes this object as the static instance that other code reads the configuration through.
 * start blocks the calling thread until the listening channel closes, and then releases the event
 * loop threads.
 */
package ru.mellalix.adcore;

import com.google.gson.Gson;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;

import lombok.Getter;

import ru.mellalix.adcore.configuration.ServerConfiguration;
import ru.mellalix.adcore.protocol.ServerInitializer;

public class AdCore {

  @Getter
  private static AdCore instance;

  @Getter
  private final ServerConfiguration configuration;

  public AdCore(ServerConfiguration configuration) {
    // The newest AdCore replaces any earlier one, so getInstance always returns the configuration
    // passed most recently.
    instance = this;
    this.configuration = configuration;
  }

  public static void main(String[] args) throws Exception {
    try (Reader reader = Files.newBufferedReader(Paths.get("config.json"))) {
      new AdCore(new Gson().fromJson(reader, ServerConfiguration.class)).start();
    }
  }

  public void start() throws InterruptedException {
    // group(group) with a single argument makes this one group both accept connections and run
    // their I/O.
    EventLoopGroup group = new NioEventLoopGroup();
    try {
      // The first sync throws if the port can't be bound; the second sync waits until the server
      // channel closes, and finally shuts the group down on either path.
      new ServerBootstrap()
          .group(group)
          .channel(NioServerSocketChannel.class)
          .childHandler(new ServerInitializer())
          .bind(configuration.getPort()).sync()
          .channel().closeFuture().sync();
    } finally {
      group.shutdownGracefully();
    }
  }
}
