/*
 * Pins the layout of objectToString after ANSI colour codes are stripped: the simple class name,
 * then each declared field as its name and value, each followed by a space.
 */
package ru.mellalix.adcore.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReflectionUtilTest {

  static class Parent {
    int inherited = 1;
  }

  static class Sample extends Parent {
    String name = "x";
    long time = 5L;
    int[] values = {1, 2, 3};
    Object missing;
    String empty = "";
  }

  @Test
  public void listsDeclaredFieldsByType() {
    String text = ReflectionUtil.objectToString(new Sample()).replaceAll("\u001b\\[[0-9;]*m", "");
    // inherited is absent, longs get an l suffix, arrays show their element type and length, and
    // an empty string prints as null, the same as a null field.
    assertEquals("Sample name: \"x\" time: 5l values: intArray(3): { [1, 2, 3] } missing: null empty: null ", text);
  }
}
