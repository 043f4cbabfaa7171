package com.a4x.player;

/**
 * 分辨率
 */
public enum A4xCommonEntity$VideoResolution {

    /**
     * index is not the ordinal. AUTO is -1, so each index equals its ordinal minus one.
     */
    VIDEO_SIZE_AUTO(-1,"auto"), // 自适应，android底层使用的是这个
    VIDEO_SIZE_640x360(0,"640x360"),
    VIDEO_SIZE_640x480(1,"640x480"),
    VIDEO_SIZE_960x720(2,"960x720"),
    VIDEO_SIZE_1280x720(3,"1280x720"),
    VIDEO_SIZE_1280x960(4,"1280x960"),
    VIDEO_SIZE_1920x1080(5,"1920x1080"),
    VIDEO_SIZE_2048x1440(6,"2048x1440"), // 画质 2K
    VIDEO_SIZE_2048x1536(7,"2048x1536"),
    VIDEO_SIZE_2304x1296(8,"2304x1296"),
    VIDEO_SIZE_2560x1440(9,"2560x1440"),
    Video_SIZE_2960x1666(10,"2960x1666"),
    VIDEO_SIZE_3840x2160(11,"3840x2160"), // 画质 4K
    VIDEO_SIZE_7680x4320(12,"7680x4320"), // 画质 8K
    ;

    private int index;
    private String value;
    private A4xCommonEntity$VideoResolution(int index, String value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }

    /**
     * This changes the shared constant; after it, getValue(int) matches on the new index.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * This is an instance method, so it can be called on any constant. An unknown index falls back
     * to 1280x720, not AUTO.
     */
    public A4xCommonEntity$VideoResolution getValue(int index){

        for (A4xCommonEntity$VideoResolution resolution: A4xCommonEntity$VideoResolution.values()){
            if (resolution.index == index) {
                return resolution;
            }
        }
        return VIDEO_SIZE_1280x720;
    }
}
