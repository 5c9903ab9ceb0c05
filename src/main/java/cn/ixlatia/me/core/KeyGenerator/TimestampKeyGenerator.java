/*
 * Before an insert, stamps the current time into the parameter's keyProperty via MyBatis's
 * MetaObject. It stamps whole seconds by default and epoch milliseconds when the flag is set.
 * Nothing is read back after execution.
 */
package cn.ixlatia.me.core.KeyGenerator;

import java.sql.Statement;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;

/**
 * 数据添加时间戳
 */
public class TimestampKeyGenerator implements KeyGenerator {
    String keyProperty;
    /**
     * False by default, so the one-argument constructor yields seconds.
     */
    boolean millisecond = false;

    public TimestampKeyGenerator(String keyProperty) {
        this.keyProperty = keyProperty;
    }

    public TimestampKeyGenerator(String keyProperty, boolean millisecond) {
        this.keyProperty = keyProperty;
        this.millisecond = millisecond;
    }

    @Override
    public void processBefore(Executor executor, MappedStatement mappedStatement, Statement statement, Object parameter) {
        Configuration configuration = mappedStatement.getConfiguration();
        MetaObject metaParam = configuration.newMetaObject(parameter);
        if (millisecond) {
            // The value set is a long, so the target property must accept a Long.
            metaParam.setValue(keyProperty, System.currentTimeMillis());
        } else {
            // Integer division truncates, e.g. 12345678 ms becomes 12345 seconds.
            metaParam.setValue(keyProperty, System.currentTimeMillis() / 1000);
        }
    }

    @Override
    public void processAfter(Executor executor, MappedStatement mappedStatement, Statement statement, Object parameter) {
    }
}
