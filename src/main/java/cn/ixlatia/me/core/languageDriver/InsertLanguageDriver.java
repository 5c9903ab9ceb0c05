/*
 * Builds the insert statement for the mapper method currently being processed and registers it
 * with key generation settings chosen from the model's id field. ScriptUtil fills the table,
 * column list and values into the script. For the SELECTKEY type, a separate sequence query is
 * registered and wrapped in a SelectKeyGenerator. The compiled SqlSource goes to MybatisUtil
 * together with the generator instead of being returned.
 */
package cn.ixlatia.me.core.languageDriver;

import cn.ixlatia.me.annotation.Model.Field.Id;
import cn.ixlatia.me.annotation.Model.Table;
import cn.ixlatia.me.core.KeyGenerator.SnowFlakeIdKeyGenerator;
import cn.ixlatia.me.core.KeyGenerator.TimestampKeyGenerator;
import cn.ixlatia.me.core.KeyGenerator.UUIDKeyGenerator;
import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.enums.SQLMethod;
import cn.ixlatia.me.core.exception.MESQLException;
import cn.ixlatia.me.core.utils.MapperUtil;
import cn.ixlatia.me.core.utils.ModelUtil;
import cn.ixlatia.me.core.utils.MybatisUtil;
import cn.ixlatia.me.core.utils.ScriptUtil;
import cn.ixlatia.me.enums.IdAutoIncrementType;

import java.lang.reflect.Field;

import org.apache.ibatis.executor.keygen.Jdbc3KeyGenerator;
import org.apache.ibatis.executor.keygen.KeyGenerator;
import org.apache.ibatis.executor.keygen.NoKeyGenerator;
import org.apache.ibatis.executor.keygen.SelectKeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultSetType;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.mapping.StatementType;
import org.apache.ibatis.scripting.LanguageDriver;
import org.apache.ibatis.scripting.xmltags.XMLLanguageDriver;
import org.apache.ibatis.session.Configuration;

/**
 * 生成插入model的sql
 *
 */
public class InsertLanguageDriver extends XMLLanguageDriver implements LanguageDriver {
    @Override
    public SqlSource createSqlSource(Configuration configuration, String script, Class<?> parameterType) {
        // Script text that is not a SQLMethod constant name makes valueOf throw; the exception is
        // swallowed and the text is used as written.
        try {
            script = SQLMethod.valueOf(script).getSql();
        } catch (Exception e) {
        }
        // The XML language driver only parses dynamic tags when the text starts with a script
        // element, hence the wrapping.
        StringBuilder stringBuilder = new StringBuilder("<script>");
        Class<?> mapperClass = MEConfiguration.nowMapper;
        Class<?> modelClass = null;
        Field[] modelFields = null;
        IdAutoIncrementType idAutoIncrementType = IdAutoIncrementType.AUTO_INCREMENT;
        KeyGenerator keyGenerator=null;
        String keyProperty=null;
        String keyColumn=null;
        try {
            modelClass = MapperUtil.getModelClass(mapperClass);
            modelFields = MapperUtil.getModelField(modelClass);
            Table table = modelClass.getAnnotation(Table.class);

            //插入
            script = ScriptUtil.setTable(this.getClass(), script, table, modelClass);
            script = ScriptUtil.setFields(this.getClass(), script, modelFields, false);
            script = ScriptUtil.setValue(this.getClass(), script, modelFields);
        } catch (ClassNotFoundException e) {
            throw new MESQLException(e);
        }
        stringBuilder.append(script);
        stringBuilder.append("</script>");

        //设置主键生成方式
        Field idField = ModelUtil.getIdProperty(modelFields);
        // With no id field, no keys are generated, and keyProperty and keyColumn are passed on as
        // null.
        if (idField==null) {
            keyGenerator=new NoKeyGenerator();
        } else {
            Id idAnnotation = idField.getAnnotation(Id.class);
            cn.ixlatia.me.annotation.Model.Field.Field annotation = idField.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class);
            keyProperty= idField.getName();
            // The column comes from the Field annotation's value when present, else from the Java
            // field name; for example, a field userId annotated with value "user_id" gives
            // keyProperty userId and keyColumn user_id.
            keyColumn=annotation==null?idField.getName(): annotation.value();
            // Without an Id annotation, keyGenerator stays null.
            if (idAnnotation != null) {
                idAutoIncrementType = idAnnotation.idAutoIncrementType();
                switch (idAutoIncrementType){
                    // INPUT does no key handling, so the id comes from the model as set.
                    // AUTO_INCREMENT reads database-generated keys back through JDBC. UUID,
                    // TIMESTAMP and SNOWFLAKEID use this project's generators bound to the id
                    // property.
                    case INPUT:keyGenerator=NoKeyGenerator.INSTANCE;break;
                    case AUTO_INCREMENT:keyGenerator = Jdbc3KeyGenerator.INSTANCE;break;
                    case UUID: keyGenerator=new UUIDKeyGenerator(keyProperty);break;
                    case SELECTKEY:
                        // The key query draws from the sequence <table>_<id column>_SEQ; its ${table}
                        // placeholder is filled with the model's table name before it is registered.
                        String statementStr="SELECT (${table})_" + keyColumn + "_SEQ.NEXTVAL AS id FROM DUAL";
                        Table table = modelClass.getAnnotation(Table.class);
                        statementStr= ScriptUtil.setTable(this.getClass(),statementStr,table,modelClass);

                        // The key query is compiled by NoLanguageDriver with the current method's
                        // parameter type and yields the id field's type.
                        keyGenerator= this.handleSelectKeyAnnotation(mapperClass.getName() + "." + MEConfiguration.nowMethod.getName(), MEConfiguration.nowParameterType, new NoLanguageDriver(), configuration, idField.getType(), keyProperty, keyColumn,statementStr);
                        break;
                    case TIMESTAMP:keyGenerator=new TimestampKeyGenerator(keyProperty);break;
                    // As the last case it needs no break; a type matched by no case leaves
                    // keyGenerator null.
                    case SNOWFLAKEID:keyGenerator=new SnowFlakeIdKeyGenerator(keyProperty);
                }
            }
        }
        SqlSource sqlSource = super.createSqlSource(configuration, stringBuilder.toString(), parameterType);
        // The statement id is the mapper's class name plus the method name, e.g.
        // com.example.UserMapper.insert; registration happens here, and the method returns null.
        MybatisUtil.addInsertMappedStatement(mapperClass.getName() + "." + MEConfiguration.nowMethod.getName(),sqlSource,keyGenerator,keyProperty,keyColumn,modelClass);
        return null;
    }

    /**
     * Registers a SELECT statement running statementStr under baseStatementId plus "!selectKey"
     * and returns a SelectKeyGenerator for it. The key query runs before the insert, is neither
     * cached nor flushes caches, and itself generates no keys.
     */
    private KeyGenerator handleSelectKeyAnnotation(String baseStatementId, Class<?> parameterTypeClass, LanguageDriver languageDriver, Configuration configuration, Class<?> resultTypeClass, String keyProperty, String keyColumn,String statementStr) {
        String id = baseStatementId + "!selectKey";
        boolean executeBefore = true;
        String[] statements={statementStr};
        StatementType statementType = StatementType.PREPARED;
        boolean useCache = false;
        KeyGenerator keyGenerator = NoKeyGenerator.INSTANCE;
        Integer fetchSize = null;
        Integer timeout = null;
        boolean flushCache = false;
        String parameterMap = null;
        String resultMap = null;
        ResultSetType resultSetTypeEnum = null;

        SqlSource sqlSource = buildSqlSourceFromStrings(statements, parameterTypeClass, languageDriver,configuration);
        SqlCommandType sqlCommandType = SqlCommandType.SELECT;

        MEConfiguration.mapperBuilderAssistant.addMappedStatement(id, sqlSource, statementType, sqlCommandType, fetchSize, timeout, parameterMap,
                parameterTypeClass, resultMap, resultTypeClass, resultSetTypeEnum, flushCache, useCache, false,keyGenerator, keyProperty,
                keyColumn, null, languageDriver, null);

        // addMappedStatement stores the statement under the id resolved against the current
        // namespace, so the same resolution is applied before looking it up.
        id = MEConfiguration.mapperBuilderAssistant.applyCurrentNamespace(id, false);

        // false skips building pending incomplete statements, so the just-added statement is
        // fetched directly.
        MappedStatement keyStatement = configuration.getMappedStatement(id, false);
        SelectKeyGenerator answer = new SelectKeyGenerator(keyStatement, executeBefore);
        configuration.addKeyGenerator(id, answer);
        return answer;
    }

    /**
     * Joins the fragments with single spaces, trims the trailing space and compiles the result
     * with the given driver; for "a" and "b" the text is "a b".
     */
    private SqlSource buildSqlSourceFromStrings(String[] strings, Class<?> parameterTypeClass, LanguageDriver languageDriver,Configuration configuration) {
        final StringBuilder sql = new StringBuilder();
        for (String fragment : strings) {
            sql.append(fragment);
            sql.append(" ");
        }
        return languageDriver.createSqlSource(configuration, sql.toString().trim(), parameterTypeClass);
    }

}
