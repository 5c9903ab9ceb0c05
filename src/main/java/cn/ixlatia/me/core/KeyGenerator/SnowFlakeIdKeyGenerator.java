/*
 * Before an insert runs, writes the next id from SnowFlakeIdUtil into the parameter's property
 * named by keyProperty. MyBatis calls processBefore before the statement executes, so the id is
 * already in place when the SQL binds its values; processAfter does nothing.
 */
package cn.ixlatia.me.core.KeyGenerator;

import cn.ixlatia.me.extendUtils.SnowFlakeIdUtil;

import java.sql.Statement;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;

public class SnowFlakeIdKeyGenerator implements KeyGenerator {

    String keyProperty;

    public SnowFlakeIdKeyGenerator(String keyProperty) {
        this.keyProperty = keyProperty;
    }

    @Override
    public void processBefore(Executor executor, MappedStatement mappedStatement, Statement statement, Object parameter) {
        Configuration configuration = mappedStatement.getConfiguration();
        MetaObject metaParam = configuration.newMetaObject(parameter);
        // MetaObject resolves keyProperty on a bean or a map alike, so the same generator serves
        // both parameter kinds.
        metaParam.setValue(keyProperty, SnowFlakeIdUtil.get().nextId());
    }

    @Override
    public void processAfter(Executor executor, MappedStatement mappedStatement, Statement statement, Object parameter) {

    }
}
