/*
 * Holds one name and one value, set once in the constructor with no setters.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

/**
 * One name/value row of the CPU info list.
 */
public class Info {
    private String name;
    private String value;

    public Info(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
