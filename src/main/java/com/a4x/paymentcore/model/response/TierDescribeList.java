/*
 * Holds one entry, not a list: a title, a description text, a url and an icon string.
 * VipServiceResponse.DataBean keeps a list of these, and every field may be null.
 */
package com.a4x.paymentcore.model.response;

import com.ai.addx.model.JsonBean;

public class TierDescribeList implements JsonBean {
    private String title;
    private String describe;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
