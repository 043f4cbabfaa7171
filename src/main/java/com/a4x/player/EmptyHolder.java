/*
 * Final class with no members; it carries no state or behaviour.
 */
package com.a4x.player;

public final class EmptyHolder {
}
