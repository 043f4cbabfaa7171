/*
 * Adds no fields or methods; everything it holds comes from BaseResponse.
 */
package com.ai.addx.model.response;

public class ZoneUpdateResponse extends BaseResponse {

}
