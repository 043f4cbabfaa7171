/*
 * Carries, inside a nested Data object, an int flag encry and a String publicKey. Callers reach
 * both through getData first, so a null data means neither value is available. encry defaults to 0
 * and publicKey to null when never set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

public class PasswordEncryptResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements JsonBean {
        /** 1 when the password must be sent encrypted. */
        private int encry;
        private String publicKey;

        public int getEncry() {
            return encry;
        }

        public void setEncry(int encry) {
            this.encry = encry;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }
}
