/*
 * Checks the server's replies end to end without sockets. EmbeddedChannel runs ServerInitializer,
 * inbound frames are written in as raw bytes, and outbound frames are read back and parsed. Tests
 * whose replies depend on configuration first build an AdCore through configure, because the
 * server reads settings from the static instance.
 */
package ru.mellalix.adcore.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.channel.embedded.EmbeddedChannel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.mellalix.adcore.AdCore;
import ru.mellalix.adcore.configuration.ServerConfiguration;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;
import ru.mellalix.adcore.utils.PacketUtil;

/**
 * Plays the player's game: writes its packets as frames into the server's own channel setup.
 */
public class ConnectionTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Relies on Gson accepting unquoted names and single quotes; port is left at 0 because nothing
   * binds.
   */
  private static void configure(boolean detectVersion, String iconPath) {
    new AdCore(new Gson().fromJson("{detectVersion: " + detectVersion + ", versionName: 'AdCore',"
        + " versionProtocol: 754, minPlayers: 10, maxPlayers: 20, iconPath: '" + iconPath + "',"
        + " motdMessage: ['&aA', '&bB'], compressionThreshold: 64}", ServerConfiguration.class));
  }

  /**
   * Chooses the encoding by runtime type: String, Long and Short go to their writers, and anything
   * else must be an Integer, written as a varint.
   */
  private static void send(EmbeddedChannel channel, int id, Object... fields) {
    PacketBuffer body = PacketUtil.createEmptyPacketBuffer();
    body.writeVarInt(id);
    for (Object field : fields) {
      if (field instanceof String) {
        body.writeString((String) field);
      } else if (field instanceof Long) {
        body.writeLong((Long) field);
      } else if (field instanceof Short) {
        body.writeShort((Short) field);
      } else {
        body.writeVarInt((Integer) field);
      }
    }
    PacketBuffer frame = PacketUtil.createEmptyPacketBuffer();
    // The frame is the body's byte count as a varint followed by the body, the shape the frame
    // decoder expects.
    frame.writeVarInt(body.getBuffer().readableBytes());
    frame.getBuffer().writeBytes(body.getBuffer());
    channel.writeInbound(frame.getBuffer());
  }

  private static PacketBuffer receive(EmbeddedChannel channel, int id) {
    PacketBuffer reply = new PacketBuffer(channel.readOutbound());
    // The length varint is read first, so readableBytes then counts what remains; equal values
    // show the prefix matches the body.
    assertEquals(reply.readVarInt(), reply.getBuffer().readableBytes());
    assertEquals(id, reply.readVarInt());
    return reply;
  }

  private static EmbeddedChannel connect(int protocol, int nextState) {
    EmbeddedChannel channel = new EmbeddedChannel(new ServerInitializer());
    // Handshake with id 0; nextState 1 enters status and 2 enters login.
    send(channel, 0, protocol, "localhost", (short) 25565, nextState);
    return channel;
  }

  private static JsonObject status(int protocol) {
    EmbeddedChannel channel = connect(protocol, 1);
    send(channel, 0);
    // The status reply's only field is a string containing JSON.
    return JsonParser.parseString(receive(channel, 0).readString()).getAsJsonObject();
  }

  @Test
  public void statusSendsDetectedOrConfiguredVersion() {
    // missing.png never exists, so no favicon is expected.
    configure(true, "missing.png");
    JsonObject listed = status(47);
    assertEquals("{\"name\":\"1.8\",\"protocol\":47}", listed.get("version").toString());
    int online = listed.getAsJsonObject("players").get("online").getAsInt();
    assertTrue(online >= 10 && online <= 20);
    assertEquals(20, listed.getAsJsonObject("players").get("max").getAsInt());
    assertEquals("§aA\n§bB", listed.getAsJsonObject("description").get("text").getAsString());
    assertFalse(listed.has("favicon"));
    // With detection on, a listed protocol such as 47 gets its own version name, while 760, which
    // ProtocolType doesn't list, gets the configured name with the client's own number.
    assertEquals("{\"name\":\"AdCore\",\"protocol\":760}", status(760).get("version").toString());

    configure(false, "missing.png");
    // With detection off, the configured name and 754 are sent whatever protocol the client
    // reports.
    assertEquals("{\"name\":\"AdCore\",\"protocol\":754}", status(47).get("version").toString());
  }

  @Test
  public void faviconOnlyFromA64PixelSquareImage() throws Exception {
    File icon = folder.newFile("icon.png");
    configure(true, icon.getPath());
    // The image is written after configure, so the icon must be read when each status is built;
    // the 32-pixel rewrite below relies on this too.
    ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", icon);
    String favicon = status(47).get("favicon").getAsString();
    assertTrue(favicon.startsWith("data:image/png;base64,"));
    // The MIME decoder tolerates line breaks inside the Base64 text.
    byte[] png = Base64.getMimeDecoder().decode(favicon.substring("data:image/png;base64,".length()));
    assertEquals(64, ImageIO.read(new ByteArrayInputStream(png)).getWidth());

    ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB), "png", icon);
    assertFalse(status(47).has("favicon"));
  }

  @Test
  public void pingIsAnsweredWithItsTimeAndClosed() {
    EmbeddedChannel channel = connect(47, 1);
    // No configure call is needed, because the ping path never reads the configuration.
    send(channel, 1, 1234567890123L);
    assertEquals(1234567890123L, receive(channel, 1).readLong());
    // EmbeddedChannel completes writes immediately, so the CLOSE listener has already run.
    assertFalse(channel.isOpen());
  }

  @Test
  public void loginStartIsAnsweredWithTheConfiguredThresholdAndClosed() {
    configure(true, "missing.png");
    EmbeddedChannel channel = connect(47, 2);
    send(channel, 0, "Steve");
    // The set-compression reply is expected with id 3, carrying the threshold 64 as a varint.
    assertEquals(64, receive(channel, 3).readVarInt());
    assertFalse(channel.isOpen());
  }
}
