/*
 * Wraps one server node string, passed on unchanged, null included.
 */
package com.ai.addx.model.request;

public class ServerNodeEntry extends BaseEntry {
    private String serverNode;

    public String getServerNode() {
        return serverNode;
    }

    public void setServerNode(String serverNode) {
        this.serverNode = serverNode;
    }
}
