/*
 * Declares eight Retrofit POST endpoints for device, settings, AI event, notification, zone, user
 * config and found-device queries, plus app event reporting. Each method sends its argument as the
 * request body. It returns a Call that has not run yet, so nothing is sent until the caller runs
 * execute() or enqueue().
 */
package com.ai.addxnet;

import com.ai.addx.model.request.AiEventEntry;
import com.ai.addx.model.request.FindIconEntry;
import com.ai.addx.model.request.PersonDetectEntry;
import com.ai.addx.model.request.SNEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.response.AiEventResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.FindIconResponse;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.PersonDetectionResponse;
import com.ai.addx.model.response.SettingOptionsResponse;
import com.ai.addx.model.response.UserConfigResponse;
import com.ai.addx.model.response.ZoneGetResponse;

import retrofit2.http.POST;
import retrofit2.http.Body;

import java.util.Map;

import retrofit2.Call;

public interface ApiService2 {

    /**
     * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path segment the base URL carries.
     */
    @POST("/device/selectsingledevice")
    Call<GetSingleDeviceResponse> getSingleDevice(
            @Body SerialNoEntry serialNoEntry
    );

    @POST("/user/getFormOptions")
    Call<SettingOptionsResponse> querySettingOptions(
            @Body SNEntry snEntry
    );

    @POST("/aiAssist/queryEventObjectSwitch")
    Call<AiEventResponse> queryAiEventInfo(
            @Body AiEventEntry aiEventEntry
    );

    @POST("/device/queryMessageNotification/v1")
    Call<PersonDetectionResponse> loadPersonDetectionDetailInfo(
            @Body PersonDetectEntry personDetectEntry
    );

    @POST("/device/getactivityzone")
    Call<ZoneGetResponse> getActivityZone(
            @Body ZoneGetEntry zoneGetEntry
    );

    @POST("/device/getuserconfig")
    Call<UserConfigResponse> getUserConfig(
            @Body SerialNoEntry serialNoEntry
    );

    @POST("/device/queryFoundDeviceInfo")
    Call<FindIconResponse> queryFoundDeviceInfo(
            @Body FindIconEntry findIconEntry
    );

    /**
     * The body is a free-form map, so its keys and value types are not checked here and go to the
     * converter as given.
     */
    @POST("/report/app/events")
    Call<BaseResponse> reportLocalEvent(
            @Body Map<String, Object> eventMap
    );
}
