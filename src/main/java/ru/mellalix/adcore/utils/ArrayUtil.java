/*
 * Helpers for printing arrays of any element type. `toString` picks the matching `Arrays.toString`
 * overload from the runtime class name. Both methods throw on a null argument.
 */
package ru.mellalix.adcore.utils;

import java.util.Arrays;

public class ArrayUtil {

  public static String toString(Object array) {
    switch (array.getClass().getSimpleName()) {
      case "byte[]":
        return Arrays.toString((byte[]) array);
      case "long[]":
        return Arrays.toString((long[]) array);
      case "float[]":
        return Arrays.toString((float[]) array);
      case "short[]":
        return Arrays.toString((short[]) array);
      case "double[]":
        return Arrays.toString((double[]) array);
      case "int[]":
        return Arrays.toString((int[]) array);
      case "char[]":
        return Arrays.toString((char[]) array);
      case "boolean[]":
        return Arrays.toString((boolean[]) array);
      default:
        // Object arrays, nested arrays included, land here: `int[][]` is named "int[][]" and casts
        // to `Object[]`. A non-array argument throws ClassCastException.
        return Arrays.toString((Object[]) array);
    }
  }

  public static boolean isArray(Object object) {
    return object.getClass().isArray();
  }
}
