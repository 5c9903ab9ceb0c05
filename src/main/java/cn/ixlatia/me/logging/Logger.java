package cn.ixlatia.me.logging;

import org.apache.ibatis.logging.Log;

/**
 * 日志，由 MyBatis 的 LogFactory 提供
 */
public class Logger {
    private final Log log;

    Logger(Log log) {
        this.log = log;
    }
}
