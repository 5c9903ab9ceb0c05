/*
 * Builds and registers the delete statement for the mapper method currently being parsed. It reads
 * the mapper class and method from static MEConfiguration fields, so those must be set before
 * MyBatis calls createSqlSource. The model class behind the mapper supplies its fields and @Table,
 * which fill in the column list, the id condition and the table name in turn. The result is parsed
 * as XML dynamic SQL and stored as a delete MappedStatement.
 */
package cn.ixlatia.me.core.langDriver;

import cn.ixlatia.me.annotation.Model.Table;
import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.enums.SQLMethod;
import cn.ixlatia.me.core.exception.MESQLException;
import cn.ixlatia.me.core.utils.MapperUtil;
import cn.ixlatia.me.core.utils.MybatisUtil;
import cn.ixlatia.me.core.utils.ScriptUtil;

import java.lang.reflect.Field;

import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.scripting.LanguageDriver;
import org.apache.ibatis.scripting.xmltags.XMLLanguageDriver;
import org.apache.ibatis.session.Configuration;

public class DeleteLangDriver extends XMLLanguageDriver implements LanguageDriver {
    @Override
    public SqlSource createSqlSource(Configuration configuration, String script, Class<?> parameterType) {

        try {
            // A script naming an SQLMethod constant is swapped for that constant's SQL; any other
            // text makes valueOf throw and is kept as written.
            script = SQLMethod.valueOf(script).getSql();
        } catch (Exception e) {
        }

        StringBuilder stringBuilder = new StringBuilder("<script>");
        Class<?> mapperClass = MEConfiguration.nowMapper;

        try {

            Class<?> modelClass = MapperUtil.getModelClass(mapperClass);
            Field[] modelFields = MapperUtil.getModelField(modelClass);

            Table table = modelClass.getAnnotation(Table.class);

            script = ScriptUtil.setFields(this.getClass(), script, modelFields, true);

            script = ScriptUtil.setWhereId(this.getClass(), script, modelFields);

            script = ScriptUtil.setTable(this.getClass(), script, table, modelClass);


        } catch (ClassNotFoundException e) {
            throw new MESQLException(e);
        }

        stringBuilder.append(script);
        stringBuilder.append("</script>");


        SqlSource sqlSource = super.createSqlSource(configuration, stringBuilder.toString(), parameterType);
        MybatisUtil.addDeleteMappedStatement(mapperClass.getName() + "." + MEConfiguration.nowMethod.getName(), sqlSource);
        return null;
    }
}
