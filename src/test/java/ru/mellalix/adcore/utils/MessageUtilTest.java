/*
 * Pins MessageUtil's output. Lines are joined with a newline and every '&', even one before a
 * space, becomes '§', and a component serialises to a JSON object holding only its text.
 */
package ru.mellalix.adcore.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class MessageUtilTest {

  @Test
  public void formatsLinesAndColourCodesIntoComponentJson() {
    assertEquals("§aA § B\n§7C", MessageUtil.format(Arrays.asList("&aA & B", "&7C")));
    assertEquals("{\"text\":\"§cHi\"}", MessageUtil.toJson(MessageUtil.toBaseComponent("&cHi")));
  }
}
