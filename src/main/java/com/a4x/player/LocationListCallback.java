package com.a4x.player;

import com.ai.addx.model.response.PreLocationResponse;

import java.util.List;

/**
 * Delivers a camera's preset positions, or an error code and message.
 */
public interface LocationListCallback {
    void onSuccess(int code, List<PreLocationResponse.PointData.PreLocationPoint> list);

    void onError(int code, String msg);
}
