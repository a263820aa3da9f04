package com.zalmevik.ms.interfaces.base;

/**
 * Key and pointer commands for the connected TV. Each call returns a boolean result.
 */
public interface KeyInterface {

    /**
     * 发送Key命令;
     * 
     * @param Key_code_long
     *            发送的信息字符串;
     * @param Key_mode
     *            发送信息的组合模式;
     */
    public boolean sendCmd(String Key_code_long, int Key_mode);
    
    /**
     * 发送鼠标移动坐标;
     * 
     * @param xCoord
     *            X坐标;
     * @param yCoord
     *            Y坐标;
     */
    public boolean sendMoveCmd(int xCoord, int yCoord);

}
