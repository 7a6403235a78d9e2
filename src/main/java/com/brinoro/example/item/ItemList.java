/*
 * Holds one product's fields as the server's strings, plus the JSON element they were read from.
 * The four numbered attribute groups go into three parallel arrays indexed 0 to 3.
 * setCategoryAttributesN writes slot N-1, and getCategoryAttribute(i) reads slot i. The favourites
 * store saves the kept JSONObject, not these fields, so a saved product is read back through the
 * same parsing as a listing.
 */
package com.brinoro.example.item;

import org.json.JSONObject;

/**
 * One product of a listing, as the server sends it; json keeps the whole element so that a
 * favourite can be saved and read back like a listing.
 */
public class ItemList {
    /**
     * All values are kept as strings exactly as parsed, the price included; nothing here turns
     * them into numbers.
     */
    private String productName, productId, productPrice, productFeaturedImage, productRate, productText, storeCount;
    /**
     * Each array has a fixed length of 4, and index i holds the name, icon and value of attribute
     * i+1. An unset slot reads as null, and an index outside 0 to 3 in the getters throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] attributes = new String[4], attributeIcons = new String[4], attributeValues = new String[4];
    /**
     * The source element itself. saveFavourite appends it to the stored array, so a saved
     * favourite keeps every key a listing answer had.
     */
    private JSONObject json;

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    public String getProductPrice() { return productPrice; }
    public void setProductPrice(String productPrice) { this.productPrice = productPrice; }

    public void setProductFeaturedImage(String productFeaturedImage) { this.productFeaturedImage = productFeaturedImage; }
    public void setProductRate(String productRate) { this.productRate = productRate; }
    public void setProductText(String productText) { this.productText = productText; }
    public void setStoreCount(String storeCount) { this.storeCount = storeCount; }

    /** The name of attribute i (0 to 3). */
    public String getCategoryAttribute(int i) { return attributes[i]; }

    /** The value of attribute i (0 to 3). */
    public String getCategoryAttributeValue(int i) { return attributeValues[i]; }

    /**
     * Setter N writes index N-1, matching the 1-based key names such as category_attributes1 that
     * parseItems reads.
     */
    public void setCategoryAttributes1(String name) { attributes[0] = name; }
    public void setCategoryAttributes1Icon(String icon) { attributeIcons[0] = icon; }
    public void setCategoryAttributes1Value(String value) { attributeValues[0] = value; }
    public void setCategoryAttributes2(String name) { attributes[1] = name; }
    public void setCategoryAttributes2Icon(String icon) { attributeIcons[1] = icon; }
    public void setCategoryAttributes2Value(String value) { attributeValues[1] = value; }
    public void setCategoryAttributes3(String name) { attributes[2] = name; }
    public void setCategoryAttributes3Icon(String icon) { attributeIcons[2] = icon; }
    public void setCategoryAttributes3Value(String value) { attributeValues[2] = value; }
    public void setCategoryAttributes4(String name) { attributes[3] = name; }
    public void setCategoryAttributes4Icon(String icon) { attributeIcons[3] = icon; }
    public void setCategoryAttributes4Value(String value) { attributeValues[3] = value; }

    public JSONObject getJson() { return json; }
    public void setJson(JSONObject json) { this.json = json; }
}
