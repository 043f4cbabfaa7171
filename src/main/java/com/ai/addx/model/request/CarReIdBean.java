/*
 * Data holder for one vehicle entry in a list: its label id and name, a marked flag, a cover
 * image, and its pictures as a list of ImageBean, plus textName and categoryIndex. Unlike the
 * request bodies around it, it implements JsonBean directly and carries none of BaseEntry's common
 * fields.
 */
package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;
import java.util.List;

/**
 * A vehicle the AI recognises again (known or not), with its pictures. type is the list row kind (ItemTypes).
 */
public class CarReIdBean implements JsonBean {
    private String labelId;
    private String labelName;
    /**
     * It starts as false rather than null, so getMarked returns false until it is set;
     * setMarked(null) can still make it null.
     */
    private Boolean marked = false;
    private String coverImageUrl;
    /**
     * This stays null until setImages is called, and the setter stores the caller's list as it is.
     */
    private List<ImageBean> images;
    /**
     * Defaults to ItemTypes.DATA (1); set it to ItemTypes.TAB (2) or ItemTypes.NO_DATA (3) for the
     * other row kinds.
     */
    private int type = ItemTypes.DATA;
    private String textName;
    private int categoryIndex;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public Boolean getMarked() {
        return marked;
    }

    public void setMarked(Boolean marked) {
        this.marked = marked;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }
}
