/*
 * Typed key-value bag over one HashMap; each setter boxes and stores, each getter casts back.
 * Getters don't convert between types, so a value stored with setLong and read through getInteger
 * throws ClassCastException.
 */
package com.a4x.player;

import java.util.HashMap;
import java.util.Map;

public final class ParamMap {
    private HashMap<String, Object> values = new HashMap<>();

    public final boolean containsKey(String key) {
        return this.values.containsKey(key);
    }

    /**
     * A missing key makes the unboxing throw NullPointerException, and a value of another type
     * throws ClassCastException; the same holds for getInteger and getLong.
     */
    public final float getFloat(String key) {
        return ((Float) this.values.get(key)).floatValue();
    }

    public final void setFloat(String key, float value) {
        this.values.put(key, Float.valueOf(value));
    }

    public final int getInteger(String key) {
        return ((Integer) this.values.get(key)).intValue();
    }

    public final void setInteger(String key, int value) {
        this.values.put(key, Integer.valueOf(value));
    }

    public final long getLong(String key) {
        return ((Long) this.values.get(key)).longValue();
    }

    public final void setLong(String key, long value) {
        this.values.put(key, Long.valueOf(value));
    }

    /**
     * Returns the live backing map, not a copy; writes through it bypass the typed setters.
     */
    public Map<String, Object> getMap() {
        return values;
    }

    /**
     * Reference getters return null for a missing key instead of throwing.
     */
    public final String getString(String key) {
        return (String) this.values.get(key);
    }

    public final void setString(String key, String value) {
        this.values.put(key, value);
    }

    public final byte[] getByteArray(String key) {
        return (byte[]) this.values.get(key);
    }

    public final void setByteArray(String key, byte[] value) {
        Map map = this.values;
        map.put(key, value);
    }

    public final String[] getStringArray(String key) {
        return (String[]) this.values.get(key);
    }

    public final void setStringArray(String key, String[] value) {
        this.values.put(key, value);
    }

    public final int[] getIntegerArray(String key) {
        return (int[]) this.values.get(key);
    }

    public final void setIntegerArray(String key, int[] value) {
        Map map = this.values;
        map.put(key, value);
    }

    /**
     * Falls back to defaultValue for a missing key or a non-Integer value; for example, a stored
     * Long 5 gives defaultValue.
     */
    public final int getInteger(String key, int defaultValue) {
        try {
            return getInteger(key);
        } catch (NullPointerException | ClassCastException e) {
            return defaultValue;
        }
    }
}
