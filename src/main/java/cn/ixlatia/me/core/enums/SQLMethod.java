/*
 * Lists the generic delete, insert, select and update statements. Each constant pairs a method
 * key, a description and an SQL template with the language driver class that handles that kind of
 * statement. The templates mix parenthesised markers such as (${table}), (${fields}) and
 * (${WhereId}) with MyBatis's ${} text splicing, #{} parameter binding and dynamic XML tags.
 * Callers read these parts through the getters.
 */
package cn.ixlatia.me.core.enums;

import cn.ixlatia.me.core.languageDriver.DeleteLanguageDriver;
import cn.ixlatia.me.core.languageDriver.InsertLanguageDriver;
import cn.ixlatia.me.core.languageDriver.SelectLanguageDriver;
import cn.ixlatia.me.core.languageDriver.UpdateLanguageDriver;

public enum SQLMethod {
    /**
     * delete
     */
    DELETE_ALL("DELETE_ALL", "全部删除", "DELETE FROM `(${table})`", DeleteLanguageDriver.class),
    /**
     * DELETE_BY_ID and DELETE_BY_IDS have identical SQL and differ here only in method key and
     * description.
     */
    DELETE_BY_ID("DELETE_BY_ID", "根据id删除", "DELETE FROM `(${table})` (${WhereId})", DeleteLanguageDriver.class),
    DELETE_BY_IDS("DELETE_BY_IDS", "根据id集合删除", "DELETE FROM `(${table})` (${WhereId})", DeleteLanguageDriver.class),
    /**
     * <where> emits WHERE only when the loop produces text, and the trim strips a trailing and/or.
     * For example, with fields {a:1,b:2} and separator AND, the loop gives "a = ? AND b = ? AND",
     * which is trimmed to "a = ? AND b = ?". An empty map produces no WHERE clause at all.
     */
    DELETE_BY_FIELDS("DELETE_BY_FIELDS", "根据多属性集合删除", "DELETE FROM `(${table})` \n" +
            "<where>\n" +
            "<trim  suffixOverrides=\"and|or|AND|OR\">\n" +
            "<foreach collection=\"fields.keys\" item=\"key\" open=\"\" close=\"\" separator=\"\" >  \n" +
            "\t${key}  = #{fields[${key}]}  ${separator}\n" +
            "</foreach>  \n" +
            "</trim>\n" +
            "</where>", DeleteLanguageDriver.class),
    /**
     * fieldName is spliced in as raw SQL text, while fieldValue is bound as a parameter.
     */
    DELETE_BY_FIELD("DELETE_BY_FIELD", "根据属性集合删除 ，删除符合（fieldValue等于fieldName）条件的Row", "DELETE FROM `(${table})` WHERE ${fieldName} = #{fieldValue}", DeleteLanguageDriver.class),

    /**
     * insert
     */
    INSERT("INSERT", "插入一条记录", "INSERT INTO `(${table})`((${fields})) VALUES((${value}))", InsertLanguageDriver.class),
    /**
     * Uses the same method string "INSERT" as INSERT, so getMethod() alone cannot tell them apart.
     * The ${values} marker here has no surrounding parentheses.
     */
    INSERT_BATCH("INSERT", "插入多条记录", "INSERT INTO `(${table})`((${fields})) VALUES(${values})", InsertLanguageDriver.class),
    /**
     * Both loops walk fields.keys, so the column list and the #{} values line up. For example,
     * {a:1,b:2} gives (a,b) values (?,?).
     */
    INSERT_TO_MAP("INSERT_TO_MAP", "插入一条记录", "insert INTO `(${table})` \n" +
            "<foreach collection=\"fields.keys\" item=\"key\" open=\"(\" close=\")\" separator=\",\" >  \n" +
            "\t${key}  \n" +
            "</foreach>  \n" +
            "values   \n" +
            "<foreach collection=\"fields.keys\"  item=\"key\" open=\"(\" close=\")\" separator=\",\">  \n" +
            "\t#{fields[${key}]}  \n" +
            "</foreach>  ", InsertLanguageDriver.class),

    /**
     * select
     */
    SELECT_ALL("SELECT_ALL", "查询所有数据", "SELECT (${fields}) FROM `(${table})`;", SelectLanguageDriver.class),
    SELECT_ALL_TO_FIELDS("SELECT_ALL_TO_FIELDS", "查询所有数据，返回指定的列", "SELECT (${fieldNames}) FROM `(${table})`", SelectLanguageDriver.class),
    SELECT_ALL_COUNT("SELECT_ALL_COUNT", "查询总数量", "SELECT count(*) FROM `(${table})`", SelectLanguageDriver.class),
    /**
     * fieldName must be the database column name. The count is of rows where that column equals
     * fieldValue.
     */
    SELECT_BY_FIELD_COUNT("SELECT_BY_FIELD_COUNT", "根据属性名称获取数据数量，注意fieldName为数据库中的属性名，非model属性名", "SELECT count(*) FROM `(${table})` WHERE ${fieldName} = #{fieldValue}", SelectLanguageDriver.class),
    SELECT_BY_FIELD("SELECT_BY_FIELD", "根据属性名称获取数据，注意fieldName为数据库中的属性名，非model属性名，查询符合（fieldValue等于fieldName）条件的Row", "SELECT (${fields}) FROM `(${table})` WHERE ${fieldName} = #{fieldValue}", SelectLanguageDriver.class),
    /**
     * Uses the same where-building loop as DELETE_BY_FIELDS, including the rule that an empty map
     * means no WHERE clause.
     */
    SELECT_BY_FIELDS("SELECT_BY_FIELDS", "根据属性集合获取数据，注意fieldName为数据库中的属性名，非model属性名", "SELECT (${fields}) FROM `(${table})` \n" +
            "<where>\n" +
            "<trim  suffixOverrides=\"and|or|AND|OR\">\n" +
            "<foreach collection=\"fields.keys\" item=\"key\" open=\"\" close=\"\" separator=\"\" >  \n" +
            "\t${key}  = #{fields[${key}]}  ${separator}\n" +
            "</foreach>  \n" +
            "</trim>\n" +
            "</where>", SelectLanguageDriver.class),
    SELECT_BY_ID("SELECT_BY_ID", "根据id去获取数据，注意id属性默认为\"id\" ，" +
            "如果\"id\"为其他名称，请在属性上注解@cn.ixlatia.me.annotation.Model.Field.Id", "SELECT (${fields}) FROM `(${table})` (${WhereId})", SelectLanguageDriver.class),
    SELECT_BY_IDS("SELECT_BY_IDS", "根据id列表去获取数据,注意id属性默认为\"id\" ，" +
            "如果\"id\"为其他名称，请在属性上注解@cn.ixlatia.me.annotation.Model.Field.Id", "SELECT (${fields}) FROM `(${table})` (${WhereId})", SelectLanguageDriver.class),
    /**
     * The column name is spliced inside backticks, so it must be a bare identifier.
     */
    SELECT_ONE_FIELD_BY_ID("SELECT_ONE_FIELD_BY_ID", "根据id查询某个属性", "SELECT `${fieldName}` FROM `(${table})` (${WhereId})", SelectLanguageDriver.class),


    /**
     * update
     */
    UPDATE_BY_ID("UPDATE_BY_ID", "根据id更新数据库", "UPDATE `(${table})` (${set})  (${updateWhereId})", UpdateLanguageDriver.class),
    /**
     * Differs from UPDATE_BY_ID only in using (${updateFields}) instead of (${set}). Both use
     * (${updateWhereId}) rather than the (${WhereId}) marker used by selects and deletes.
     */
    UPDATE_FIELD_BY_ID("UPDATE_FIELD_BY_ID", "根据id更新字段集合到数据库", "UPDATE `(${table})` (${updateFields})  (${updateWhereId})", UpdateLanguageDriver.class);
    private final String method;
    private final String desc;
    private final String sql;
    /**
     * Typed as Class<?>, so the compiler does not check that it is a LanguageDriver.
     */
    private final Class<?> languageDriver;

    SQLMethod(String method, String desc, String sql, Class<?> languageDriver) {
        this.method = method;
        this.desc = desc;
        this.sql = sql;
        this.languageDriver = languageDriver;
    }


    public String getMethod() {
        return method;
    }

    public String getDesc() {
        return desc;
    }

    public String getSql() {
        return sql;
    }

    public Class<?> getLanguageDriver() {
        return languageDriver;
    }

}
