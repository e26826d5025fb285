/*
 * Adds an exhibition's text to the fields that Store already maps.
 */
package com.telrovik.model;

/**
 * An exhibition comes in the same "stores" reply as a Store and adds its text.
 */
public class Exhibition extends Store {
    private String content;

    public String getContent() {
        return content;
    }
}
