/*
 * One menu entry with ids, a show type, a display template id, a name and its Content. toString
 * prints the Content through Content's own toString.
 */
package com.zalmevik.ms.fly2tv.bean;

public class MenuList {
    public int menuid;
    public int showtype;
    public String displaytemplateid;
    public String menuname;
    public Content content;

    public MenuList() {
    }

    @Override
    public String toString() {
        return "MenuList [menuid=" + menuid + ", showtype=" + showtype + ", displaytemplateid=" + displaytemplateid + ", menuname="
                + menuname + ", content=" + content + "]";
    }

}
