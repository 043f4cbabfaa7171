package com.ai.addx.model.request;

/** Row kinds of the vehicle lists. */
public class ItemTypes {

    public static final int DATA = 1;
    public static final int TAB = 2;
    public static final int NO_DATA = 3;
}
