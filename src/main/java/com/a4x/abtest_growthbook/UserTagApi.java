/*
 * Declares one request to the /api/userTag path that takes a BaseEntry and delivers its reply as
 * an rx Observable of BucketResponseModel.
 */
package com.a4x.abtest_growthbook;

import com.ai.addx.model.request.BaseEntry;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserTagApi {
    @POST("/api/userTag")
    Observable<BucketResponseModel> getBucketParam(@Body BaseEntry baseEntry);
}
