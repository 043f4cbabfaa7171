/*
 * Carries an untyped payload as a map from key to object, so callers must cast each value to the
 * type they expect.
 */
package com.ai.addx.model.response;

import java.util.Map;

public class DynimicResponse extends BaseResponse {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
