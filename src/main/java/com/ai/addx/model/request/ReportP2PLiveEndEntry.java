/*
 * Adds nothing to ReporLiveCommonEntry; only its type sets this report apart from the others.
 */
package com.ai.addx.model.request;

public class ReportP2PLiveEndEntry extends ReporLiveCommonEntry {

}
