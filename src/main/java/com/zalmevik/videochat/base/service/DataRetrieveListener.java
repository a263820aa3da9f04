package com.zalmevik.videochat.base.service;

/**
 * errNum 0 means success; any other value means failure.
 */
public interface DataRetrieveListener {
	
	/**
	 * 数据检索完成后的回调
	 * @param errNum 错误码 0：成功后的回调，非0失败的回调
	 * @param object json 转换为的对象
	 */
	void dataRetrieved(int errNum, Object object);

}
