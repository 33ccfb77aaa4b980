/*
 * Realm-stored item of a news list with a category, priority, display name, banner, package name
 * and link. Gson fills the fields by name, so the snake_case names must match the JSON keys.
 */
package com.norrinia.conversation.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An item of the server's news list (Gson), stored in Realm: a channel (category "Channel") or
 * an app, shown on the home banner in priority order.
 */
public class News extends RealmObject {

    /**
     * Primary key, so Realm keeps at most one stored item per id.
     */
    @PrimaryKey
    private int id;
    private String category;
    /**
     * A plain int that callers sort by; nothing here orders items.
     */
    private int priority;
    private String name_english;
    private String banner;
    /**
     * Stays null in the object when the reply has no such key.
     */
    private String package_name;
    private String link;

    public News() {
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public int getPriority() {
        return priority;
    }

    public String getName_english() {
        return name_english;
    }

    public String getBanner() {
        return banner;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getLink() {
        return link;
    }
}
