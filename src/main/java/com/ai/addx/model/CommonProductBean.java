/*
 * Adds nothing to ProductBean; it only gives the same data a separate type.
 */
package com.ai.addx.model;

public class CommonProductBean extends ProductBean {

}
