package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Envelope of every cloud answer: result 0 means success, a negative result is an error code and msg
 * says why. Subclasses add their own data.
 */
public class BaseResponse implements JsonBean {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{result=" + result + ", msg='" + msg + "'}";
    }
}
