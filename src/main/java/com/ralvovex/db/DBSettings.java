/*
 * Holds one mutable static flag, BYPASS_DB, shared process-wide.
 */
package com.ralvovex.db;

public class DBSettings {
	public static boolean BYPASS_DB= false;
}
