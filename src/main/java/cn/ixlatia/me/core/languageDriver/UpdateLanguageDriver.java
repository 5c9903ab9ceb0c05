/*
 * Builds the update statement for the mapper method currently being processed and registers it
 * under the mapper class name plus the method name. The mapper and method are read from static
 * fields on MEConfiguration, so they must be set before MyBatis calls this driver. ScriptUtil
 * fills the table, id condition, set clause and updated fields into the script in that order, each
 * call taking the previous result.
 */
package cn.ixlatia.me.core.languageDriver;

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

public class UpdateLanguageDriver extends XMLLanguageDriver implements LanguageDriver {
    @Override
    public SqlSource createSqlSource(Configuration configuration, String script, Class<?> parameterType) {
        try {
            // A SQLMethod constant name is swapped for its SQL; other text throws inside valueOf
            // and is used unchanged.
            script = SQLMethod.valueOf(script).getSql();
        } catch (Exception e) {
        }

        StringBuilder stringBuilder = new StringBuilder("<script>");
        Class<?> mapperClass=MEConfiguration.nowMapper;
        Class<?> modelClass=null;
        try {
            modelClass = MapperUtil.getModelClass(mapperClass);
            Field[] modelFields = MapperUtil.getModelField(modelClass);
            Table table = modelClass.getAnnotation(Table.class);
            //更新
            script=ScriptUtil.setTable(this.getClass(),script,table,modelClass);
            script=ScriptUtil.setUpdateWhereId(this.getClass(),script,modelFields);
            script=ScriptUtil.setSet(this.getClass(),script,modelFields);
            script=ScriptUtil.setUpdateFields(this.getClass(),script,modelFields);
        } catch (ClassNotFoundException e) {
            throw new MESQLException(e);
        }
        stringBuilder.append(script);
        stringBuilder.append("</script>");
        SqlSource sqlSource = super.createSqlSource(configuration, stringBuilder.toString(), parameterType);
        // The SqlSource goes to MybatisUtil with the model class instead of being returned, so the
        // method itself returns null.
        MybatisUtil.addUpdateMappedStatement(mapperClass.getName() + "." + MEConfiguration.nowMethod.getName(), sqlSource,modelClass);
        return null;
    }
}
