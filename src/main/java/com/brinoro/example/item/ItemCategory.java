package com.brinoro.example.item;

/**
 * A category, sub-category or drawer entry; the type tells what a tap on it opens.
 */
public class ItemCategory {
    private final String id, name, type;

    public ItemCategory(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getType() { return type; }
}
