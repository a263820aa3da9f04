/*
 * Holds a result code and the list of menus. Its toString labels the output "Data" rather than
 * using the class name.
 */
package com.zalmevik.ms.fly2tv.bean;

import java.util.List;

public class HomeData {
    public int resultCode;
    public List<MenuList> menulist;

    public HomeData() {

    }

    @Override
    public String toString() {
        return "Data [resultCode=" + resultCode + ", menulist=" + menulist + "]";
    }

}
