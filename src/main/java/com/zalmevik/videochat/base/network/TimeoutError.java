package com.zalmevik.videochat.base.network;

/**
 * 表明有一个暂时性的错误在执行请求时发生超时.*/
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {}
