package com.ai.addx.model.response;

import com.ai.addx.model.ZoneBean;
import java.util.List;
import java.util.Map;

/** All activity zones of the user's cameras, per serial number. */
public class UserAllAZResponse extends BaseResponse {
    private Map<String, List<ZoneBean>> data;

    public Map<String, List<ZoneBean>> getData() {
        return data;
    }

    public void setData(Map<String, List<ZoneBean>> data) {
        this.data = data;
    }
}
