package com.zalmevik.videochat.base.bean;

import java.util.List;

/**
 * Reply of /v1/contacts_query: the account's contacts and their update time.
 */
public class QueryContactsReply extends BaseInfo {
    private List<Contact> contacts;
    private long update_time;

    public List<Contact> getContacts() {
        return contacts;
    }

    public long getUpdate_time() {
        return update_time;
    }
}
