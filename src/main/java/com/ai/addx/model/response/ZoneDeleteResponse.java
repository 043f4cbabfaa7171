/*
 * Declares no members, so it carries only what BaseResponse carries.
 */
package com.ai.addx.model.response;

public class ZoneDeleteResponse extends BaseResponse {

}
