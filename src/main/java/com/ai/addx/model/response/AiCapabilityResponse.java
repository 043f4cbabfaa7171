package com.ai.addx.model.response;

import com.ai.addx.model.MagicPixBean;

/** The MagicPix levels that the cloud grants this phone (queryAiCapability). */
public class AiCapabilityResponse extends BaseResponse {
    private MagicPixBean data;

    public MagicPixBean getData() {
        return data;
    }

    public void setData(MagicPixBean data) {
        this.data = data;
    }
}
