/*
 * A request body holding only ReporLiveCommonEntry's fields; it declares none of its own.
 */
package com.ai.addx.model.request;

public class ReportWebSocketSuccessEntry extends ReporLiveCommonEntry {

}
