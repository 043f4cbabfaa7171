/*
 * Callback for a request that returns a list of PreLocationResponse locations, or an error code
 * and message.
 */
package com.a4x.player;

import com.ai.addx.model.response.PreLocationResponse;

import java.util.List;

public interface ResponseCallback {
    public void onSuccess(int responseCode,List<PreLocationResponse.Data.Location> responseBody);

    public void onError(int errorCode, String msg);
}
