/*
 * Holds one menu entry's icon drawable resource id and title for MenuAdapter.
 */
package com.jalvibex.monngon.model;

public class MenuItem2 {

    public int iconRes;
    public String title;


    public MenuItem2(int id, int iconRes, String title) {

        this.iconRes = iconRes;
        this.title = title;
    }
}
