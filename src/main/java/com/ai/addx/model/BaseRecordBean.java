package com.ai.addx.model;

/** What the library's records have in common: the thumbnail may be brightened with MagicPix. */
public class BaseRecordBean implements JsonBean {
    private boolean isSupportMagicPix;
    private boolean magicPixEnable;

    public boolean isSupportMagicPix() {
        return isSupportMagicPix;
    }

    public void setSupportMagicPix(boolean isSupportMagicPix) {
        this.isSupportMagicPix = isSupportMagicPix;
    }

    public boolean isMagicPixEnable() {
        return magicPixEnable;
    }

    public boolean getMagicPixEnable() {
        return magicPixEnable;
    }

    public void setMagicPixEnable(boolean magicPixEnable) {
        this.magicPixEnable = magicPixEnable;
    }
}
