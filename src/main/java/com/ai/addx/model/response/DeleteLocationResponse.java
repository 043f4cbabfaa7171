package com.ai.addx.model.response;

public class DeleteLocationResponse extends BaseResponse {

}
