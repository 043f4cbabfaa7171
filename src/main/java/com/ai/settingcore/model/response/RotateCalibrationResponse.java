/*
 * Wraps a BaseResponse around a Data object that holds a single Boolean, calibrationFinished.
 */
package com.ai.settingcore.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

public class RotateCalibrationResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /**
         * A Boolean, so it may be null; Boolean.TRUE.equals(getCalibrationFinished()) treats null
         * as not finished without an unboxing NullPointerException.
         */
        private Boolean calibrationFinished;

        public Boolean getCalibrationFinished() {
            return calibrationFinished;
        }

        public void setCalibrationFinished(Boolean calibrationFinished) {
            this.calibrationFinished = calibrationFinished;
        }
    }
}
