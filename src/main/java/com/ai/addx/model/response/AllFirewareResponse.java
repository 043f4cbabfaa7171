/*
 * Response that lists firmware builds, each a FirmwareBean with a version string and a URL. The
 * list sits one level down, inside the DataBean object under data.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import java.util.List;

/** The firmwares a camera may be set to (test builds). */
public class AllFirewareResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private List<FirmwareBean> list;

        public List<FirmwareBean> getList() {
            return list;
        }

        public void setList(List<FirmwareBean> list) {
            this.list = list;
        }

        public static class FirmwareBean implements JsonBean {
            /**
             * The version is plain text; nothing here parses or orders it, so any comparison
             * between versions has to be done elsewhere.
             */
            private String version;
            private String url;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
