/*
 * Builds the status JSON on each `write` from the global AdCore configuration. It fills a version
 * block, a player block with a random online count, an optional favicon read from disk and a
 * description built from the MOTD lines, then writes the whole object as one string. `read`
 * consumes nothing, so it only fits the sending side.
 */
package ru.mellalix.adcore.protocol.packet.impl.server.status;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.base64.Base64;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import lombok.Getter;
import lombok.NoArgsConstructor;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.chat.ComponentSerializer;

import org.apache.commons.lang3.Validate;

import ru.mellalix.adcore.AdCore;
import ru.mellalix.adcore.configuration.ServerConfiguration;
import ru.mellalix.adcore.protocol.Protocol;
import ru.mellalix.adcore.protocol.ProtocolType;
import ru.mellalix.adcore.protocol.codec.PacketBuffer;
import ru.mellalix.adcore.protocol.data.status.ServerStatusInfo;
import ru.mellalix.adcore.protocol.packet.Packet;
import ru.mellalix.adcore.utils.MessageUtil;

@NoArgsConstructor
public class ServerStatusResponsePacket extends Packet {

  @Getter
  private ServerStatusInfo info;

  public ServerStatusResponsePacket(ServerStatusInfo info) {
    this.info = info;
  }

  @Override
  public void write(PacketBuffer out, int protocol) throws Exception {
    ServerConfiguration config = AdCore.getInstance().getConfiguration();

    JsonObject obj = new JsonObject();

    JsonObject ver = new JsonObject();
    // With detection on, the name is the prefix of the first ProtocolType whose protocol equals
    // the client's number; if none matches, the configured version name is used instead.
    String verName = config.isDetectVersion() ?
        Arrays.stream(ProtocolType.values()).filter(protocolType -> protocolType.getProtocol() == protocol).findFirst().map(ProtocolType::getPrefix).orElseGet(config::getVersionName)
        : config.getVersionName();
    ver.addProperty("name", verName);
    // With detection on, the client's own protocol number is sent back.
    int versionProtocol = config.isDetectVersion() ? protocol : config.getVersionProtocol();
    ver.addProperty("protocol", versionProtocol);

    JsonObject players = new JsonObject();
    players.addProperty("max", config.getMaxPlayers());
    // The upper bound of `nextInt` is exclusive, so the +1 makes the maximum reachable: min 10 and
    // max 20 give 10 through 20. If min is greater than max, `nextInt` throws.
    int online = ThreadLocalRandom.current().nextInt(config.getMinPlayers(), config.getMaxPlayers() + 1);
    players.addProperty("online", online);

    obj.add("version", ver);
    obj.add("players", players);

    File iconFile = new File(config.getIconPath());
    // With no icon file at the configured path, the favicon key is left out.
    if (iconFile.isFile()) {
      ByteBuf buffer = Unpooled.buffer();
      // A missing image, an unreadable image or one not 64x64 throws here, and the catch drops
      // only the favicon, so the rest of the response is still sent.
      try {
        BufferedImage image = ImageIO.read(iconFile);
        Validate.validState(image.getWidth() == 64, "Must be 64 pixels wide");
        Validate.validState(image.getHeight() == 64, "Must be 64 pixels high");
        ImageIO.write(image, "PNG", new ByteBufOutputStream(buffer));
        ByteBuf encoded = Base64.encode(buffer);
        obj.addProperty("favicon", "data:image/png;base64,"
            + encoded.toString(StandardCharsets.UTF_8));
        encoded.release();
      } catch (Exception ignored) {
      } finally {
        // Releases the raw PNG buffer in `finally`, so it is freed whether encoding succeeds or
        // fails.
        buffer.release();
      }
    }

    // The MOTD is turned from `&` to `§` codes, built into components, serialized and parsed back,
    // so that "description" is nested as a JSON object and not as a quoted string.
    obj.add("description", new Gson().fromJson(ComponentSerializer.toString(
        new ComponentBuilder(MessageUtil.format(config.getMotdMessage())).create()), JsonElement.class));

    out.writeString(obj.toString());
  }

  @Override
  public void read(PacketBuffer in, int protocol) throws Exception {
  }

  @Override
  public List<Protocol> getProtocolList() {
    return Collections.singletonList(
        new Protocol(0, ProtocolType.values())
    );
  }
}
