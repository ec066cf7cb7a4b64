/*
 * Turns `&` colour codes into `§` and converts text to and from BungeeCord chat components.
 */
package ru.mellalix.adcore.utils;

import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.chat.ComponentSerializer;

public class MessageUtil {
  public static String format(List<String> stringList) {
    // List lines are joined with newlines before conversion.
    return format(String.join("\n", stringList));
  }

  public static String format(String message) {
    // Every `&` is replaced, including literal ones; in a regex `&` has no special meaning.
    return message.replaceAll("&", "§");
  }

  public static BaseComponent[] toBaseComponent(String message) {
    return new ComponentBuilder(format(message)).create();
  }

  public static String toJson(BaseComponent[] message) {
    return ComponentSerializer.toString(message);
  }
}
