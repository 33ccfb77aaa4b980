/*
 * Holds a single key string, readable through getKey and never set here.
 */
package com.norrinia.conversation.data.model;

public class ConfigVisionResponse {
    private String key;

    public String getKey() {
        return key;
    }
}
