/*
 * Declares one request to the /api/userTag path that takes a BaseEntry and delivers its reply as
 * an rx Observable of BucketResponseModel.
 */
package com.a4x.abtest_growthbook;

import com.ai.addx.model.request.BaseEntry;

import http.RequestPath;
import http.RequestMarker;

import rx.Observable;

public interface UserTagApi {
    @RequestPath("/api/userTag")
    Observable<BucketResponseModel> getBucketParam(@RequestMarker BaseEntry baseEntry);
}
