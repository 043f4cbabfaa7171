package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/** An answer of the bird service; data is a BirdModel or a list of them. */
public class ResponseModel implements JsonBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
