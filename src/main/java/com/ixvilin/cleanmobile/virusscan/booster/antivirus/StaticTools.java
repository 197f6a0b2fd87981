/*
 * Provides a literal placeholder substitution helper; String.replace treats token as plain text,
 * not as a regular expression, so special characters match as written.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

public class StaticTools
{
    /** Returns text with every occurrence of token replaced by value. */
    public static String fillParams(String text, String token, String value)
    {
        return text.replace(token, value);
    }
}
