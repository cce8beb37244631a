/*
 * Holds shared constants: the names that handlers are registered under in a Netty pipeline, and
 * the lower and upper bounds for connection idle time.
 */
package com.valdanix.das;

public class NettyConst {
    /*
    处理连接空闲的handler names
     */
    public static final String IDLE_STATE_HANDLER_NAME = "idleStateHandler";

    /*
    日志handlerNames
     */
    public static final String LOG_HANDLER_NAME = "logHandler";

    /*
    处理收到的数据的handler names
     */
    public static final String INBOUND_MSG_HANDLER_NAME = "inboundMsgHandler";

    public static final String DATA_SAVE_HANDLER_NAME = "dataSaveHandler";

    /*
    定义最小空闲时间
     */
    public static final int MIN_IDLETIME = 30;

    /*
    定义最大空闲时间
     */
    public static final int MAX_IDLETIME = 3600;
}
