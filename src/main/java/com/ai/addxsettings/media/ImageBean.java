package com.ai.addxsettings.media;

/** A picture of the phone's media store. */
public class ImageBean extends MediaBean {
}
