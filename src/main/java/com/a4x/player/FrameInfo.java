/*
 * Plain mutable holder for a single frame's rotation value.
 */
package com.a4x.player;

public final class FrameInfo {
    public int rotation;
}
