/*
 * Keeps one public static, non-final string that any class can read or replace.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

public class Utils {

	 public static String interStitial = "ca-app-pub-0000000000000000/0000000000";
}
