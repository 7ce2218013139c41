/*
 * One label and value pair, shown as one row of a statistics card.
 */
package com.wellaren.entity;

public class StatisticEntry {
	public String label;
	public String value;
}
