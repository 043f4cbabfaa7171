/*
 * Builds a small hierarchy on Sim4GCardInfo, which holds a SIM's iccid and an Integer simStatus.
 * Data adds the APN settings apn, mcc and mnc and is the type the data field uses. Result2 extends
 * Data without additions. Card and Sim4GCard extend Sim4GCardInfo with nothing added, so they
 * carry only iccid and simStatus.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** A 4G SIM card and the APN the camera needs for it. simStatus 0 active; 14 unknown. */
public class Sim4GCardResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Sim4GCardInfo implements JsonBean {
        private String iccid;
        /**
         * An Integer, so an absent status reads as null rather than 0. Comparing it to a status
         * number needs a null check first, since unboxing null throws.
         */
        private Integer simStatus;

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public Integer getSimStatus() {
            return simStatus;
        }

        public void setSimStatus(Integer simStatus) {
            this.simStatus = simStatus;
        }
    }

    public static class Data extends Sim4GCardInfo {
        private String apn;
        private String mcc;
        private String mnc;

        public String getApn() {
            return apn;
        }

        public void setApn(String apn) {
            this.apn = apn;
        }

        public String getMcc() {
            return mcc;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public String getMnc() {
            return mnc;
        }

        public void setMnc(String mnc) {
            this.mnc = mnc;
        }
    }

    public static class Card extends Sim4GCardInfo {

    }

    public static class Sim4GCard extends Sim4GCardInfo {

    }

    public static class Result2 extends Data {

    }
}
