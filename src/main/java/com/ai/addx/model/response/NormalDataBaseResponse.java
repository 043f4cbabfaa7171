package com.ai.addx.model.response;

/** An answer whose data is a single flag. */
public class NormalDataBaseResponse extends BaseResponse {
    public boolean data;

    public boolean getData() {
        return data;
    }
}
