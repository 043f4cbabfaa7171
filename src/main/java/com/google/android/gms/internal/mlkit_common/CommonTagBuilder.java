package com.google.android.gms.internal.mlkit_common;

/**
 * Builds the protobuf tag property of one report field (see encoding.ConfigBuilder).
 */
public final class CommonTagBuilder {

    private int tag;

    // Sets the field's tag number
    public CommonTagBuilder zza(int tag) {
        this.tag = tag;
        return this;
    }

    // The finished property
    public Tag zzb() {
        return new Tag(tag);
    }

    /** The protobuf tag of a field. */
    public static final class Tag {
        public final int tag;

        Tag(int tag) {
            this.tag = tag;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Tag && ((Tag) o).tag == tag;
        }

        @Override
        public int hashCode() {
            return tag;
        }

        @Override
        public String toString() {
            return "Tag(" + tag + ")";
        }
    }
}
