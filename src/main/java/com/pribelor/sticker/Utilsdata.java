/*
 * This value is read only when a bitmap is set, so a change affects only stickers set afterwards.
 */
package com.pribelor.sticker;

public class Utilsdata {
	/**
	 * A new sticker starts as wide as its view's width divided by this.
	 */
	public static int scalet = 6;
}
