/*
 * Adds nothing to LocationEntry; only its type sets it apart.
 */
package com.ai.addx.model.request;

public class UpdateLocationEntry extends LocationEntry {

}
