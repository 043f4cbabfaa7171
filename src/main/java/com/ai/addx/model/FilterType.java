package com.ai.addx.model;

/** The groups of the library filter. */
public enum FilterType {
    DEVICE, VIDEO_TAG, VIDEO_TAG_CAR, VIDEO_TAG_PACKAGE, OTHER;
}
