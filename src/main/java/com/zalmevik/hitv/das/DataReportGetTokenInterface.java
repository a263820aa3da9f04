package com.zalmevik.hitv.das;

/**
 * Gives the data report client the current token.
 */
public interface DataReportGetTokenInterface {

    String getToken();
}
