package com.valdanix.das.core;

/**
 * 数据接收服务器
 *
 */
public interface IServer {
    /* 开启服务并监听来自终端的消息 */
    public void start();

    /* 停止服务 */
    public void stop();

    /* 重启服务 */
    public void restart();

    /* 检查服务状态 */
    public boolean isRunning();
}
