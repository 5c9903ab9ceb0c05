package cn.ixlatia.me.core.utils;

import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.enums.SQLMethod;
import cn.ixlatia.me.core.exception.MESQLException;
import cn.ixlatia.me.core.languageDriver.DeleteLanguageDriver;
import cn.ixlatia.me.core.languageDriver.InsertLanguageDriver;
import cn.ixlatia.me.core.languageDriver.SelectLanguageDriver;
import cn.ixlatia.me.core.languageDriver.UpdateLanguageDriver;
import cn.ixlatia.me.core.model.ModelInfo;
import cn.ixlatia.me.logging.Logger;
import cn.ixlatia.me.logging.LoggerFactory;

import org.apache.ibatis.executor.keygen.Jdbc3KeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlSource;

public class MappedStatementUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(MappedStatementUtil.class);
    /**
     * Registers one MyBatis statement per model and SQL method, and returns its id. The id is the
     * model's full class name plus the method, as in "com.example.User_SELECT_BY_ID", and it keys
     * the cache.
     */
    public static String getMybatisStatement(SQLMethod sqlMethod, ModelInfo modelInfo) {
        Class<?> modelClass = modelInfo.getModelClass();
        String id = modelClass.getName() + "_" + sqlMethod.getMethod();
        // A cached id means the SQL was already parsed and registered, so later calls skip
        // straight to the id.
        if (MEConfiguration.modelCache.containsKey(id)) {
            return id;
        }
        String sql = sqlMethod.getSql();
        sql = ScriptUtil.scriptFormat(sql, modelInfo, sqlMethod.getLanguageDriver());
        if (sql == null) {
            throw new MESQLException("Model SQL解析错误：" + sql);
        }
        SqlSource sqlSource = MEConfiguration.meConfiguration.getDefaultScriptingLanguageInstance().createSqlSource(MEConfiguration.meConfiguration, sql, modelClass);
        MappedStatement mappedStatement = null;
        // The language driver decides the kind of statement. Insert statements use JDBC generated
        // keys written back to the model's id property and column.
        if (sqlMethod.getLanguageDriver().hashCode() == DeleteLanguageDriver.class.hashCode()) {
            mappedStatement = MybatisUtil.addDeleteMappedStatement(id, sqlSource);
        } else if (sqlMethod.getLanguageDriver().hashCode() == InsertLanguageDriver.class.hashCode()) {
            mappedStatement = MybatisUtil.addInsertMappedStatement(id, sqlSource, new Jdbc3KeyGenerator(), modelInfo.getIdProperty(), modelInfo.getIdColumn(), modelClass);
        } else if (sqlMethod.getLanguageDriver().hashCode() == SelectLanguageDriver.class.hashCode()) {
            mappedStatement = MybatisUtil.addSelectMappedStatement(id, sqlSource, modelClass);
        } else if (sqlMethod.getLanguageDriver().hashCode() == UpdateLanguageDriver.class.hashCode()) {
            mappedStatement = MybatisUtil.addUpdateMappedStatement(id, sqlSource, modelClass);
        }
        // Caching after registration keeps the SQL from being built and registered again for the
        // same id.
        MEConfiguration.modelCache.put(id, mappedStatement);
        return id;
    }
}
