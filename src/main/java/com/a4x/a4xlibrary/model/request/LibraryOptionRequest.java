package com.a4x.a4xlibrary.model.request;

import com.ai.addx.model.request.BaseEntry;

/** Asks for what the library can be filtered by, for the cloud or the SD cards. */
public class LibraryOptionRequest extends BaseEntry {
    private boolean isFromSDCard;

    public LibraryOptionRequest() {
    }

    public LibraryOptionRequest(boolean isFromSDCard) {
        this.isFromSDCard = isFromSDCard;
    }

    public boolean isFromSDCard() {
        return isFromSDCard;
    }

    public void setFromSDCard(boolean isFromSDCard) {
        this.isFromSDCard = isFromSDCard;
    }
}
