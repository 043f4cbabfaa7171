package com.a4x.ai.common;

/** Picture layouts of the MagicPix algorithms; value is the code the native library takes. */
public enum AlgoImageFormat {
    RGB(0),
    YUV_I420(1);

    private final int value;

    AlgoImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
