/*
 * Before an insert, writes a fresh random UUID string into the parameter's keyProperty through
 * MyBatis's MetaObject. Each call produces a new value, so every inserted row gets its own key.
 * Whether hyphens are kept depends on one flag. processAfter does nothing.
 */
package cn.ixlatia.me.core.KeyGenerator;

import java.sql.Statement;
import java.util.UUID;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;

/**
 * 数据添加UUID值
 */
public class UUIDKeyGenerator implements KeyGenerator {

    String keyProperty;
    /**
     * True by default: keep the standard 36-character hyphenated form.
     */
    boolean underline = true;

    public UUIDKeyGenerator(String keyProperty) {
        this.keyProperty = keyProperty;
    }

    public UUIDKeyGenerator(String keyProperty, boolean underline) {
        this.keyProperty = keyProperty;
        this.underline = underline;
    }

    @Override
    public void processBefore(Executor executor, MappedStatement mappedStatement, Statement statement, Object parameter) {
        Configuration configuration = mappedStatement.getConfiguration();
        MetaObject metaParam = configuration.newMetaObject(parameter);
        if (underline) {
            metaParam.setValue(keyProperty, UUID.randomUUID().toString());
        } else {
            // Removing the four hyphens leaves a 32-character hexadecimal string.
            metaParam.setValue(keyProperty, UUID.randomUUID().toString().replace("-", ""));
        }
    }

    @Override
    public void processAfter(Executor executor, MappedStatement mappedStatement, Statement statement, Object parameter) {
    }
}
