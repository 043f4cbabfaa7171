package com.ai.addx.model;

/** The phone's MagicPix levels for images and videos ("none", "weak", "strong", "unknown"). */
public class MagicPixBean implements JsonBean {
    private String image;
    private String video;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
