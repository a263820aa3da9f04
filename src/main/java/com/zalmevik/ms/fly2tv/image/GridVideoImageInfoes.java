/*
 * Pairs a media file path with its type code for one preview cell.
 */
package com.zalmevik.ms.fly2tv.image;

public class GridVideoImageInfoes {
    public String urlPath;
    public int type;

}
