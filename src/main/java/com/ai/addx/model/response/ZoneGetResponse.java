/*
 * Carries a ZoneBean list two levels down, as getData().getList(); either step may be null, and an
 * empty list differs from a missing one.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.ZoneBean;
import java.util.List;

public class ZoneGetResponse extends BaseResponse {
    private ZoneData data;

    public ZoneData getData() {
        return data;
    }

    public void setData(ZoneData data) {
        this.data = data;
    }

    public static class ZoneData implements JsonBean {
        private List<ZoneBean> list;

        public List<ZoneBean> getList() {
            return list;
        }

        public void setList(List<ZoneBean> list) {
            this.list = list;
        }
    }
}
