/*
 * Holds six animator resource IDs as static int fields whose values rise by one down the list; the
 * private constructor keeps other classes from creating instances.
 */
package com.a4x.flutter_network_plugin;

public final class R$animator {
    public static int fragment_close_enter = 2130837514;

    public static int fragment_close_exit = 2130837515;

    public static int fragment_fade_enter = 2130837516;

    public static int fragment_fade_exit = 2130837517;

    public static int fragment_open_enter = 2130837518;

    public static int fragment_open_exit = 2130837519;

    private R$animator() {
    }
}
