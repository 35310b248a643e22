/*
 * Plain data holder for one item; favorite is 1 when marked.
 */
package com.jalvibex.monngon.model;

public class Item {
    public int favorite;
    public int id;
    public String thumb;
    public String description;
    public String title;
    public String search;
}
