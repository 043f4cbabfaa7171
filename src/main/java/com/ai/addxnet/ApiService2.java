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

import httpapi.PostRequest;
import httpapi.RequestMarker;

import java.util.Map;

import retrofit2.Call;

public interface ApiService2 {

    /**
     * getSingleDevice and getUserConfig both take a SerialNoEntry.
     */
    @PostRequest("/device/selectsingledevice")
    Call<GetSingleDeviceResponse> getSingleDevice(
            @RequestMarker SerialNoEntry serialNoEntry
    );

    @PostRequest("/user/getFormOptions")
    Call<SettingOptionsResponse> querySettingOptions(
            @RequestMarker SNEntry snEntry
    );

    @PostRequest("/aiAssist/queryEventObjectSwitch")
    Call<AiEventResponse> queryAiEventInfo(
            @RequestMarker AiEventEntry aiEventEntry
    );

    @PostRequest("/device/queryMessageNotification/v1")
    Call<PersonDetectionResponse> loadPersonDetectionDetailInfo(
            @RequestMarker PersonDetectEntry personDetectEntry
    );

    @PostRequest("/device/getactivityzone")
    Call<ZoneGetResponse> getActivityZone(
            @RequestMarker ZoneGetEntry zoneGetEntry
    );

    @PostRequest("/device/getuserconfig")
    Call<UserConfigResponse> getUserConfig(
            @RequestMarker SerialNoEntry serialNoEntry
    );

    @PostRequest("/device/queryFoundDeviceInfo")
    Call<FindIconResponse> queryFoundDeviceInfo(
            @RequestMarker FindIconEntry findIconEntry
    );

    /**
     * Takes a free-form map, so the keys are not checked at compile time.
     */
    @PostRequest("/report/app/events")
    Call<BaseResponse> reportLocalEvent(
            @RequestMarker Map<String, Object> eventMap
    );
}
