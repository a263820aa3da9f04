/*
 * Stand-in for the TV transport SDK's receive callback (com.zalmevik.hs_demo_control, not served by any
 * registry): what Interface_transport_64k reports from the TV link.
 */
package com.zalmevik.hs_demo_control;

public interface Hs_Protocol_Interface {

    /** The link broke; 507 when the TV closed it or it failed. */
    void notify_recv_exception(String exceptinfo, int errnum);

    /** One message from the TV; direction is 0 (TV to phone). */
    void notify_recv_svrinfo(String svrInfo, int direction);
}
