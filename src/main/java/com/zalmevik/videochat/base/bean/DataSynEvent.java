/*
 * Empty class with no fields or methods.
 */
package com.zalmevik.videochat.base.bean;

public class DataSynEvent {
}
