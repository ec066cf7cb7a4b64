/*
 * Plain holder that Gson fills from config.json by field name; keys absent from the JSON keep Java
 * defaults such as 0, false and null, and only getters are exposed.
 */
package ru.mellalix.adcore.configuration;

import java.util.List;

import lombok.Getter;

@Getter
public class ServerConfiguration {

  private int port;
  private boolean detectVersion;
  private String versionName;
  private int versionProtocol;
  private int minPlayers;
  private int maxPlayers;
  private String iconPath;
  private List<String> motdMessage;
  private int compressionThreshold;
}
