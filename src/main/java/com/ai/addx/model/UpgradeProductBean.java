/*
 * A subtype of ProductBean that adds no fields or methods; only its type differs.
 */
package com.ai.addx.model;

public class UpgradeProductBean extends ProductBean {

}
