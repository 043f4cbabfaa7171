/*
 * Carries the user's service node name and its URL in a nested DataBean; data is null when the
 * response has none.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

/** The service node (region) the user belongs to. */
public class NodeInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        /**
         * A name for the node; this class does not check it against nodeUrl.
         */
        private String node;
        /**
         * Kept as a plain string, not parsed or checked here.
         */
        private String nodeUrl;

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getNodeUrl() {
            return nodeUrl;
        }

        public void setNodeUrl(String nodeUrl) {
            this.nodeUrl = nodeUrl;
        }
    }
}
