package com.a4x.player;

import com.a4x.player.internal.A4xStationState;

import java.io.Serializable;

import unnamed.LogFormatter;

/**
 * @Description   自定义参数 可以按需求添加
 */
public class A4xCommonEntity$CustomParam implements Serializable {

    public boolean verifyDormancyPlan;// 是否校验休眠计划

    public boolean isAPMode;//是否AP模式

    /**
     * Defaults to true; both reset methods copy it over whatever value the source holds.
     */
    public boolean needCheck4GVIPMode = true;   // 4G校验VIP周期性校验的功能

    public String resolution;//录像回放的分辨率

    public String targetId;//录像回放的轨道

    public boolean isBXStation;//是否白熊基站

    public A4xStationState.StationStateListener stationStateListener;

    public boolean useSurfaceRender = false;   // 为true为SurfaceView, false为TextureView

    /**
     * The boolean flags are always copied. resolution and the listener are copied only when
     * non-null, and targetId only when non-empty; otherwise the current values stay. isBXStation
     * is not copied here.
     */
    public void reset (A4xCommonEntity$CustomParam customParam){
        if (customParam == null) return;
        this.verifyDormancyPlan = customParam.verifyDormancyPlan;
        this.isAPMode = customParam.isAPMode;
        this.needCheck4GVIPMode = customParam.needCheck4GVIPMode;
        // 其它为空的就用默认值了
        if (customParam.resolution != null) {
            this.resolution = customParam.resolution;
        }

        if (!(customParam.targetId ==null || customParam.targetId.isEmpty())) {
            this.targetId = customParam.targetId;
        }
        if (customParam.stationStateListener != null) {
            this.stationStateListener = customParam.stationStateListener;
        }
    }

    /**
     * Works like reset, but also copies isBXStation, and accepts an empty targetId.
     */
    public void reset2 (A4xCommonEntity$CustomParam customParam){
        if (customParam == null) return;
        this.verifyDormancyPlan = customParam.verifyDormancyPlan;
        this.isAPMode = customParam.isAPMode;
        this.needCheck4GVIPMode = customParam.needCheck4GVIPMode;
        // 其它为空的就用默认值了
        if (customParam.resolution != null) {
            this.resolution = customParam.resolution;
        }

        this.isBXStation = customParam.isBXStation;
        if (customParam.targetId != null) {
            this.targetId = customParam.targetId;
        }
        if (customParam.stationStateListener != null) {
            this.stationStateListener = customParam.stationStateListener;
        }
    }

    @Override
    public String toString() {
        String desc = null;
        // resolution and targetId are added only when non-null. needCheck4GVIPMode, isAPMode's
        // siblings beyond these and the listener are not printed.
        desc = LogFormatter.appendLabeled("CustomParam:\n"+" verifyDormancyPlan:"+verifyDormancyPlan,"\n isAPMode:").append(isAPMode).toString();
        if (this.resolution != null){
            desc =LogFormatter.appendLabeled(desc,"\n resolution:").append(resolution).toString();
        }

        desc =LogFormatter.appendLabeled(desc,"\n isBXStation:").append(isBXStation).toString();

        if (this.targetId != null){
            desc =LogFormatter.appendLabeled(desc,"\n targetId:").append(targetId).toString();
        }

        return desc;
    }
}
