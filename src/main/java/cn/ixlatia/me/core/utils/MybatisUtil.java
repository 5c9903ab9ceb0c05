/*
 * Builds MyBatis MappedStatements for select, insert, update and delete, registers each on the
 * static MEConfiguration.meConfiguration, and opens auto-commit sessions on it. Each public add
 * method starts from builder, which binds the id, SqlSource and command type, then adds its own
 * settings. It then passes the builder to addMappedStatement, which builds, registers and returns
 * the statement. getSqlSession builds the session factory on its first call and keeps it in a
 * static field for every later call.
 */
package cn.ixlatia.me.core.utils;

import cn.ixlatia.me.core.MEConfiguration;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.ibatis.executor.keygen.Jdbc3KeyGenerator;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * 向 MEConfiguration.meConfiguration 注册 MappedStatement
 */
public class MybatisUtil {

    public static MappedStatement addSelectMappedStatement(String id, SqlSource sqlSource, Class<?> resultType) {
        // The result map has no explicit mappings, so columns are matched to resultType by MyBatis
        // auto-mapping; its id is the statement id plus "-Inline", e.g. "x" gives "x-Inline".
        ResultMap resultMap = new ResultMap.Builder(MEConfiguration.meConfiguration, id + "-Inline", resultType, new ArrayList<>()).build();
        return addMappedStatement(builder(id, sqlSource, SqlCommandType.SELECT).resultMaps(Collections.singletonList(resultMap)));
    }

    /**
     * 没有主键生成器时（没有 @Id 的 id 属性）按 AUTO_INCREMENT 处理
     */
    public static MappedStatement addInsertMappedStatement(String id, SqlSource sqlSource, KeyGenerator keyGenerator, String keyProperty, String keyColumn, Class<?> modelClass) {
        // Jdbc3KeyGenerator copies the keys JDBC reports as generated into keyProperty on the
        // parameter object.
        return addMappedStatement(builder(id, sqlSource, SqlCommandType.INSERT)
                .keyGenerator(keyGenerator == null ? Jdbc3KeyGenerator.INSTANCE : keyGenerator)
                .keyProperty(keyProperty)
                .keyColumn(keyColumn));
    }

    public static MappedStatement addUpdateMappedStatement(String id, SqlSource sqlSource, Class<?> modelClass) {
        return addMappedStatement(builder(id, sqlSource, SqlCommandType.UPDATE));
    }

    public static MappedStatement addDeleteMappedStatement(String id, SqlSource sqlSource) {
        return addMappedStatement(builder(id, sqlSource, SqlCommandType.DELETE));
    }

    /**
     * 每条语句自动提交
     */
    public static SqlSession getSqlSession(Class<?> modelClass) {
        // The factory is built only while the static field is null; later calls reuse it, so it
        // stays tied to this configuration object.
        if (MEConfiguration.sqlSessionFactory == null) {
            MEConfiguration.sqlSessionFactory = new SqlSessionFactoryBuilder().build(MEConfiguration.meConfiguration);
        }
        return MEConfiguration.sqlSessionFactory.openSession(true);
    }

    private static MappedStatement.Builder builder(String id, SqlSource sqlSource, SqlCommandType sqlCommandType) {
        return new MappedStatement.Builder(MEConfiguration.meConfiguration, id, sqlSource, sqlCommandType);
    }

    /**
     * The statement is registered and also returned so callers can use it directly.
     */
    private static MappedStatement addMappedStatement(MappedStatement.Builder builder) {
        MappedStatement mappedStatement = builder.build();
        MEConfiguration.meConfiguration.addMappedStatement(mappedStatement);
        return mappedStatement;
    }
}
