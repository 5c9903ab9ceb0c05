/*
 * Builds and registers the insert statement for the mapper method currently being parsed, together
 * with the key generator that fills the model's id. The SQL is completed from the model class's
 * table, fields and values and then parsed as XML dynamic SQL. The id field and its @Id setting
 * choose the KeyGenerator. For the sequence case, handleSelectKeyAnnotation first registers a
 * separate SELECT statement that runs before the insert. Both statements are keyed by mapper class
 * name plus method name, read from static MEConfiguration fields that must be set before this
 * driver is called.
 */
package cn.ixlatia.me.core.langDriver;

import cn.ixlatia.me.annotation.Model.Field.Id;
import cn.ixlatia.me.annotation.Model.Table;
import cn.ixlatia.me.core.KeyGenerator.SnowFlakeIdKeyGenerator;
import cn.ixlatia.me.core.KeyGenerator.TimestampKeyGenerator;
import cn.ixlatia.me.core.KeyGenerator.UUIDKeyGenerator;
import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.enums.SQLMethod;
import cn.ixlatia.me.core.exception.MESQLException;
import cn.ixlatia.me.core.languageDriver.NoLanguageDriver;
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

public class InsertLangDriver extends XMLLanguageDriver implements LanguageDriver {
    @Override
    public SqlSource createSqlSource(Configuration configuration, String script, Class<?> parameterType) {
        try {
            // Unknown names make valueOf throw, so a literal script passes through unchanged.
            script = SQLMethod.valueOf(script).getSql();
        } catch (Exception e) {
        }

        StringBuilder stringBuilder = new StringBuilder("<script>");
        Class<?> mapperClass = MEConfiguration.nowMapper;
        Class<?> modelClass = null;
        Field[] modelFields = null;
        IdAutoIncrementType idAutoIncrementType = IdAutoIncrementType.AUTO_INCREMENT;

        KeyGenerator keyGenerator = null;
        String keyProperty = null;
        String keyColumn = null;


        try {
            modelClass = MapperUtil.getModelClass(mapperClass);
            modelFields = MapperUtil.getModelField(modelClass);
            Table table = modelClass.getAnnotation(Table.class);

            script = ScriptUtil.setTable(this.getClass(), script, table, modelClass);
            // The false flag passed here differs from the true passed by the select and delete
            // drivers.
            script = ScriptUtil.setFields(this.getClass(), script, modelFields, false);
            script = ScriptUtil.setValue(this.getClass(), script, modelFields);
        } catch (ClassNotFoundException e) {
            throw new MESQLException(e);
        }

        stringBuilder.append(script);
        stringBuilder.append("</script>");

        Field idField = ModelUtil.getIdProperty(modelFields);

        // With no id field there is nothing to generate, so keyProperty and keyColumn stay null.
        if (idField == null) {
            keyGenerator = new NoKeyGenerator();
        } else {
            Id idAnnotation = idField.getAnnotation(Id.class);//获取主键注解
            cn.ixlatia.me.annotation.Model.Field.Field fieldAnnotation = idField.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class);
            keyProperty = idField.getName();
            // The column name comes from the model's Field annotation when present: for a property
            // userId annotated with Field("user_id") the key column is user_id, otherwise it is
            // userId.
            keyColumn = fieldAnnotation == null ? idField.getName() : fieldAnnotation.value();
            // If the id field has no @Id annotation, keyGenerator stays null while keyProperty and
            // keyColumn are still passed on below.
            if (idAnnotation != null) {
                idAutoIncrementType = idAnnotation.idAutoIncrementType();
                switch (idAutoIncrementType) {
                    //用户输入
                    case INPUT:
                        keyGenerator = NoKeyGenerator.INSTANCE;
                        break;
                    case AUTO_INCREMENT:
                        // MyBatis reads the key from the JDBC generated keys after the insert and
                        // writes it to keyProperty.
                        keyGenerator = Jdbc3KeyGenerator.INSTANCE;
                        break;
                    case UUID:
                        keyGenerator = new UUIDKeyGenerator(keyProperty);
                        break;
                    case SELECTKEY:
                        // The sequence name is table_column_SEQ: if setTable fills in user and the
                        // key column is id, this becomes SELECT user_id_SEQ.NEXTVAL AS id FROM
                        // DUAL. The alias is id whatever the key column is.
                        String statementStr = "SELECT (${table})_" + keyColumn + "_SEQ.NEXTVAL AS id FROM DUAL";
                        Table table = modelClass.getAnnotation(Table.class);
                        statementStr = ScriptUtil.setTable(this.getClass(), statementStr, table, modelClass);
                        // NoLanguageDriver is passed, so the sequence query is built by that
                        // driver rather than by this class's script building.
                        keyGenerator = handleSelectKeyAnnotation(
                                mapperClass.getName() + "." + MEConfiguration.nowMethod.getName(),
                                MEConfiguration.nowParameterType
                                , new NoLanguageDriver()
                                , configuration
                                , idField.getType()
                                , keyProperty
                                , keyColumn
                                , statementStr
                        );
                        break;
                    case TIMESTAMP:
                        keyGenerator = new TimestampKeyGenerator(keyProperty);
                        break;
                    case SNOWFLAKEID:
                        keyGenerator = new SnowFlakeIdKeyGenerator(keyProperty);
                        break;
                }
            }
        }


        SqlSource sqlSource = super.createSqlSource(configuration, stringBuilder.toString(), parameterType);
        // The key generator, key property and key column travel with the statement; any of them
        // can be null here.
        MybatisUtil.addInsertMappedStatement(mapperClass.getName() + "." + MEConfiguration.nowMethod.getName(), sqlSource, keyGenerator, keyProperty, keyColumn, modelClass);
        return null;
    }


    /**
     * Registers a SELECT statement that fetches the next key and wraps it in a SelectKeyGenerator.
     * The statement is prepared and uncached, does not flush the cache, and uses the id field's
     * type as its result type, with keyProperty and keyColumn as its key mapping.
     */
    private KeyGenerator handleSelectKeyAnnotation(String baseStatementId
            , Class<?> parameterTypeClass
            , LanguageDriver languageDriver
            , Configuration configuration
            , Class<?> resultTypeClass
            , String keyProperty
            , String keyColumn
            , String statement
    ) {

        // Suffixing the insert's id gives the key query its own statement id in the same
        // namespace.
        String id = baseStatementId + "!selectKey";
        String[] statements = new String[]{statement};
        StatementType statementType = StatementType.PREPARED;
        ResultSetType resultSetTypeEnum = null;
        Integer fetchSize = null;
        Integer timeout = null;
        boolean flushCache = false;
        boolean useCache = false;
        String resultMap = null;


        String parameterMap = null;
        SqlSource sqlSource = buildSqlSourceFromStrings(statements, parameterTypeClass, languageDriver, configuration);
        SqlCommandType sqlCommandType = SqlCommandType.SELECT;
        KeyGenerator keyGenerator = NoKeyGenerator.INSTANCE;

        // True makes the key query run before the insert, so the id is already set on the
        // parameter when the insert binds it.
        boolean executeBefore = true;


        MEConfiguration.mapperBuilderAssistant.addMappedStatement(id, sqlSource, statementType, sqlCommandType, fetchSize, timeout,
                parameterMap, parameterTypeClass, resultMap, resultTypeClass, resultSetTypeEnum, flushCache, useCache, false,
                keyGenerator, keyProperty, keyColumn, null, languageDriver, null);

        // Resolves the id the same way the assistant qualified it on registration, so the lookup
        // below finds that statement.
        id = MEConfiguration.mapperBuilderAssistant.applyCurrentNamespace(id, false);


        MappedStatement keyStatement = configuration.getMappedStatement(id, false);
        SelectKeyGenerator answer = new SelectKeyGenerator(keyStatement, executeBefore);
        configuration.addKeyGenerator(id, answer);
        return answer;
    }

    /**
     * Joins the fragments with single spaces and trims the ends; ["a", "b"] gives "a b", and the
     * single fragment used here is just trimmed.
     */
    private SqlSource buildSqlSourceFromStrings(String[] strings,
                                                Class<?> parameterTypeClass, LanguageDriver languageDriver, Configuration configuration) {
        final StringBuilder sql = new StringBuilder();
        for (String fragment : strings) {
            sql.append(fragment);
            sql.append(" ");
        }
        return languageDriver.createSqlSource(configuration, sql.toString().trim(),
                parameterTypeClass);
    }
}
