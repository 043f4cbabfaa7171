package com.ai.addx.model.response;

/** Whether the user is a test user (beta builds). */
public class TestUserResponse extends BaseResponse {
    public boolean data;

    public boolean getData() {
        return data;
    }
}
