/*
 * Wraps the MyBatis Log of a class in a new Logger per call.
 */
package cn.ixlatia.me.logging;

import org.apache.ibatis.logging.LogFactory;

public class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(LogFactory.getLog(clazz));
    }
}
