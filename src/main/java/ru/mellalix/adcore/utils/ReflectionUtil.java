/*
 * Two reflection helpers. `getClasses` scans a package prefix and creates an instance of each
 * subtype it finds. `objectToString` renders an object's declared fields as one line of
 * ANSI-coloured text for a console.
 */
package ru.mellalix.adcore.utils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.reflections.Reflections;

public class ReflectionUtil {
  public static <T> List<? extends T> getClasses(String prefix, Class<T> classType) {
    // Each subtype is built through its no-argument constructor. A type that cannot be built, such
    // as an abstract class, prints its stack trace and leaves null in the list, so callers must
    // skip nulls.
    return new Reflections(prefix)
        .getSubTypesOf(classType)
        .stream().map(c -> {
          try {
            return c.newInstance();
          } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
          }
        }).collect(Collectors.toList());
  }

  public static String objectToString(Object o) {
    if (o == null) {
      return "\u001b[31mnull";
    }
    // The header is the simple class name in bold yellow, followed by one entry per field.
    StringBuilder text = new StringBuilder("\u001b[33;1m" + o.getClass().getSimpleName() + "\u001b[0m" + "\u001b[33m" + " ");

    // `getDeclaredFields` covers only this class's own fields, static ones included, and not
    // inherited ones.
    Arrays.stream(o.getClass().getDeclaredFields()).forEach(field -> {
      try {
        field.setAccessible(true);
        Object value = field.get(o);
        text.append("\u001b[33m").append(field.getName()).append("\u001b[37m").append(": ").append("\u001b[33m");
        // A value whose `toString` is empty is printed as red "null", the same as an actual null.
        if (value == null || value.toString().isEmpty()) {
          text.append("\u001b[31m").append("null ").append("\u001b[33m");
        } else {
          String type = value.getClass().getSimpleName();
          if (ArrayUtil.isArray(value)) {
            // The array type name gets "Array" in place of "[]". For example, an int[] holding 1
            // and 2 becomes "intArray(2): { [1, 2] }", with colour codes between the parts.
            text.append(type.replace("[]", "Array"))
                .append("(").append("\u001b[0m").append(Array.getLength(value)).append("\u001b[33m").append("): { ")
                .append("\u001b[34m").append(ArrayUtil.toString(value)).append("\u001b[33m")
                .append(" }");
          } else {
            // `field.get` boxes primitives, so the switch matches wrapper names. Numeric types get
            // suffixes such as f, d, b, s and l, while Character and other types fall through to
            // default.
            switch (type) {
              case "Integer":
              case "Boolean":
                text.append("\u001b[32;1m").append(value).append("\u001b[33m");
                break;
              case "Float":
                text.append("\u001b[32;1m").append(value).append("\u001b[0m").append("f").append("\u001b[33m");
                break;
              case "Double":
                text.append("\u001b[32;1m").append(value).append("\u001b[0m").append("d").append("\u001b[33m");
                break;
              case "Byte":
                text.append("\u001b[32;1m").append(value).append("\u001b[0m").append("b").append("\u001b[33m");
                break;
              case "Short":
                text.append("\u001b[32;1m").append(value).append("\u001b[0m").append("s").append("\u001b[33m");
                break;
              case "Long":
                text.append("\u001b[32;1m").append(value).append("\u001b[0m").append("l").append("\u001b[33m");
                break;
              case "String":
                text.append("\"").append("\u001b[32;1m").append(value).append("\u001b[33m").append("\"");
                break;
              default:
                // Other values show their type in parentheses, then their `toString` in magenta.
                text.append("(").append(type).append("): ").append("\u001b[35m").append(value).append("\u001b[33m");
                break;
            }
          }
          // A trailing space separates this field from the next; the null branch adds its own.
          text.append(" ");
        }
      } catch (IllegalAccessException e) {
        // A field that cannot be read is replaced by the object's class name and hash on a red
        // background, and the loop moves on.
        text.append("\u001b[41m").append(o.getClass().getName()).append("@")
            .append(Integer.toHexString(o.hashCode())).append(" (").append(e).append(") ").append("\u001b[33m");
      }
    });
    // The final reset keeps the colours from leaking into later console output.
    return text + "\u001b[0m";
  }
}
