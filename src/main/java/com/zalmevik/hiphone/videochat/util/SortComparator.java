/*
 * Orders Contact objects by their sort letters, keeping "☆" first and "&" last, for use with
 * standard sorting calls.
 */
package com.zalmevik.hiphone.videochat.util;

import com.zalmevik.videochat.base.bean.Contact;

import java.util.Comparator;

public class SortComparator implements Comparator<Contact> {

	@Override
	public int compare(Contact contact1, Contact contact2) {
        //升序
        //首先对字符进行升序的排列
        int sort = 1;
        // Equal letters give 0. Otherwise "☆" always sorts first and "&" always last, and any
        // other pair falls back to String.compareTo. For example, "☆" vs "A" gives -1 and "&" vs
        // "Z" gives 1.
        if (contact1.getSortLetters().equals(contact2.getSortLetters())) {
            sort = 0;
        } else if (contact2.getSortLetters().equals("☆")) {
            sort = 1;
        } else if (contact1.getSortLetters().equals("☆")) {
            sort = -1;
        } else if (contact2.getSortLetters().equals("&")) {
            sort = -1;
        } else if (contact1.getSortLetters().equals("&")) {
            sort = 1;
        } else {
            sort = contact1.getSortLetters().compareTo(contact2.getSortLetters());
        }
        return sort;
	}

}
