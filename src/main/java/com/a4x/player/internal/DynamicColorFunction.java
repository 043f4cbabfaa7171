/*
 * Maps an integer kind to one of thirty conversions behind a single untyped Function, so one class
 * can serve many call sites. The kind is fixed at construction and chosen on each apply by a
 * switch. Kind 0 formats a map entry as text and kind 1 reads a window's decor view height. Kind 2
 * converts a Double through DynamicColor, and every other kind passes a DynamicScheme to a
 * MaterialDynamicColors static accessor.
 */
package com.a4x.player.internal;

import android.view.Window;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.Map;
import java.util.function.Function;

/**
 * Raw Function type, so apply casts its argument per kind, and a wrong argument type fails with
 * ClassCastException at the cast.
 */
public final class DynamicColorFunction implements Function {
  /**
   * Selector for the switch in apply; values 0 to 28 pick a specific case, and any other value,
   * negatives included, falls to the default accessor.
   */
  public final int colorKind;


  public DynamicColorFunction(int i) {
    colorKind = i;
  }

  @Override
  public final Object apply(Object obj) {
    switch (colorKind) {
      case 0:
        // Renders key=value, with null shown as null and an empty string as two quote marks.
        // Entries (a,null), (b,"") and (c,5) give a=null, b="" and c=5.
        Map.Entry entry = (Map.Entry) obj;
        String key = (String) entry.getKey();
        Object value = entry.getValue();
        return key + "=" + (value == null ? "null"
                                          : (value instanceof String && ((String) value).isEmpty() ? "\"\""
                                                                                                   : value.toString()));
      case 1:
        // Boxed pixel height of the window's decor view, which is 0 before that view has been laid
        // out.
        return Integer.valueOf(((Window) obj).getDecorView().getHeight());
      case 2:
        return DynamicColor.dzees_1765941990_o0oOO((Double) obj);
      case 3:
        return MaterialDynamicColors.dzees_1765941990_o00oOOO0((DynamicScheme) obj);
      case 4:
        return MaterialDynamicColors.dzees_1765941990_o00o00oo((DynamicScheme) obj);
      case 5:
        return MaterialDynamicColors.dzees_1765941990_o00oOOo0((DynamicScheme) obj);
      case 6:
        return MaterialDynamicColors.dzees_1765941990_o00Oo((DynamicScheme) obj);
      case 7:
        return MaterialDynamicColors.dzees_1765941990_0o00oO0Oo((DynamicScheme) obj);
      case 8:
        return MaterialDynamicColors.dzees_1765941990_o00Oo0Oo((DynamicScheme) obj);
      case 9:
        return MaterialDynamicColors.dzees_1765941990_o00o00o0((DynamicScheme) obj);
      case 10:
        return MaterialDynamicColors.dzees_1765941990_o00oOoo0((DynamicScheme) obj);
      case 11:
        return MaterialDynamicColors.dzees_1765941990_o00Oo0o0((DynamicScheme) obj);
      case 12:
        return MaterialDynamicColors.dzees_1765941990_o00OoooO((DynamicScheme) obj);
      case 13:
        return MaterialDynamicColors.dzees_1765941990_o00o00((DynamicScheme) obj);
      case 14:
        return MaterialDynamicColors.dzees_1765941990_o00o0OO0((DynamicScheme) obj);
      case 15:
        return MaterialDynamicColors.dzees_1765941990_o00o0O0O((DynamicScheme) obj);
      case 16:
        return MaterialDynamicColors.dzees_1765941990_o00oO00o((DynamicScheme) obj);
      case 17:
        return MaterialDynamicColors.dzees_1765941990_0o00o0o0((DynamicScheme) obj);
      case 18:
        return MaterialDynamicColors.dzees_1765941990_o00oo0OO((DynamicScheme) obj);
      case 19:
        return MaterialDynamicColors.dzees_1765941990_o00ooOoo((DynamicScheme) obj);
      case 20:
        return MaterialDynamicColors.dzees_1765941990_o0O0o((DynamicScheme) obj);
      case 21:
        return MaterialDynamicColors.dzees_1765941990_0o00oO0o0((DynamicScheme) obj);
      case 22:
        return MaterialDynamicColors.dzees_1765941990_0o00oOo0((DynamicScheme) obj);
      case 23:
        return MaterialDynamicColors.dzees_1765941990_0o00oOO00((DynamicScheme) obj);
      case 24:
        return MaterialDynamicColors.dzees_1765941990_o00oOoOo((DynamicScheme) obj);
      case 25:
        return MaterialDynamicColors.dzees_1765941990_o00oo0oO((DynamicScheme) obj);
      case 26:
        return MaterialDynamicColors.dzees_1765941990_o00OoO((DynamicScheme) obj);
      case 27:
        return MaterialDynamicColors.dzees_1765941990_o00oOoOO((DynamicScheme) obj);
      case 28:
        return MaterialDynamicColors.dzees_1765941990_o00o00o((DynamicScheme) obj);
      default:
        return MaterialDynamicColors.dzees_1765941990_o00o((DynamicScheme) obj);
    }
  }
}
