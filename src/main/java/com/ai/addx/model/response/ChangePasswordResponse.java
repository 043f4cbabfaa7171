package com.ai.addx.model.response;

import com.ai.addx.model.UserBean;

/** A password change gives a new session, so the user comes back with its new token. */
public class ChangePasswordResponse extends BaseResponse {
    private UserBean data;

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}
