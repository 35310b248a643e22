/*
 * Plain data holder for a category: id, display title, thumbnail asset name.
 */
package com.jalvibex.monngon.model;

public class Category {
    public int id;
    public String title;
    public String thumb;

}
