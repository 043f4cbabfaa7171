/*
 * Wraps an account's node settings in Data: the node name, its node URL, a tracking URL, a Zendesk
 * host, an app id and a client id. The data field is public and has a getter but no setter, so it
 * is filled by direct assignment or by reflection.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** The service node of an account and its hosts. */
public class NodeUrlResponse extends BaseResponse {
    /**
     * Public with no setter; code may read or assign it directly as well as through getData().
     */
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements JsonBean {
        private String node;
        private String nodeUrl;
        private String trackUrl;
        /**
         * The host of the support desk, kept separate from nodeUrl.
         */
        private String zendeskHost;
        private String appId;
        private String clientId;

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

        public String getTrackUrl() {
            return trackUrl;
        }

        public void setTrackUrl(String trackUrl) {
            this.trackUrl = trackUrl;
        }

        public String getZendeskHost() {
            return zendeskHost;
        }

        public void setZendeskHost(String zendeskHost) {
            this.zendeskHost = zendeskHost;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }
}
