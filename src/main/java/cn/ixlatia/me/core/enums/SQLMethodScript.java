/*
 * Holds SQL text templates as string constants, several of them MyBatis dynamic SQL built from
 * <where>, <trim> and <foreach>. Parenthesised markers such as (${table}), (${fields}),
 * (${WhereId}) and (${set}) are the kind the language drivers pass through ScriptUtil set* calls
 * to be filled in while the statement is built. A #{...} expression stays a bound parameter when
 * the statement runs. SOURCE retention affects only uses of the annotation; the fields themselves
 * are ordinary compile-time constants of the interface.
 */
package cn.ixlatia.me.core.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SQLMethodScript {

    public static final String DELETE_ALL ="DELETE FROM `(${table})`" ;
    /**
     * Each key of the fields map becomes "key = #{fields[key]} separator", and trim then drops one
     * trailing and/or. For keys name and age with separator "and", the body is "name = ... and age
     * = ... and", trimmed so it ends at the age condition. An empty map yields no WHERE clause at
     * all.
     */
    public static final String DELETE_BY_FIELDS ="DELETE FROM `(${table})` \n" +
            "<where>\n" +
            "<trim  suffixOverrides=\"and|or|AND|OR\">\n" +
            "<foreach collection=\"fields.keys\" item=\"key\" open=\"\" close=\"\" separator=\"\" >  \n" +
            "\t${key}  = #{fields[${key}]}  ${separator}\n" +
            "</foreach>  \n" +
            "</trim>\n" +
            "</where>";
    public static final String DELETE_BY_FIELD ="DELETE FROM `(${table})` WHERE ${fieldName} = #{fieldValue}";

    /**
     * Text is identical to DELETE_BY_ID.
     */
    public static final String DELETE_BY_IDS ="DELETE FROM `(${table})` (${WhereId})";

    public static final String DELETE_BY_ID ="DELETE FROM `(${table})` (${WhereId})";

    public static final String SELECT_ALL ="SELECT (${fields}) FROM `(${table})`";

    public static final String SELECT_ALL_TO_FIELDS="SELECT (${fieldNames}) FROM `(${table})`";

    public static final String SELECT_ALL_COUNT = "SELECT count(*) FROM `(${table})`";

    public static final String SELECT_BY_FIELD_COUNT = "SELECT count(*) FROM `(${table})` WHERE ${fieldName} = #{fieldValue}";

    public static final String SELECT_BY_FIELD = "SELECT (${fields}) FROM `(${table})` WHERE ${fieldName} = #{fieldValue}";

    /**
     * Builds the filter the same way as DELETE_BY_FIELDS, so an empty fields map also selects
     * without any WHERE.
     */
    public static final String SELECT_BY_FIELDS = "SELECT (${fields}) FROM `(${table})` \n" +
            "<where>\n" +
            "<trim  suffixOverrides=\"and|or|AND|OR\">\n" +
            "<foreach collection=\"fields.keys\" item=\"key\" open=\"\" close=\"\" separator=\"\" >  \n" +
            "\t${key}  = #{fields[${key}]}  ${separator}\n" +
            "</foreach>  \n" +
            "</trim>\n" +
            "</where>";
    /**
     * 根据指定fieldName返回字段
     */
    public static final String SELECT_ONE_FIELD_BY_ID ="SELECT `${fieldName}` FROM `(${table})` (${WhereId})" ;

    public static final String SELECT_BY_IDS ="SELECT (${fields}) FROM `(${table})` (${WhereId})";
    /**
     * 根据id查找
     */
    public static final String SELECT_BY_ID ="SELECT (${fields}) FROM `(${table})` (${WhereId})";
    /**
     * fields 是 map 类型
     */
    public static final String INSERT_TO_MAP ="insert INTO `(${table})` \n" +
            "<foreach collection=\"fields.keys\" item=\"key\" open=\"(\" close=\")\" separator=\",\" >  \n" +
            "\t${key}  \n" +
            "</foreach>  \n" +
            "values   \n" +
            "<foreach collection=\"fields.keys\"  item=\"key\" open=\"(\" close=\")\" separator=\",\">  \n" +
            "\t#{fields[${key}]}  \n" +
            "</foreach>  ;" ;
    /**
     * fields ：Field 类型
     * table：来自@Table(table) 如果 table 没有则是 class 名称
     * value： 就是 model 里的字段
     */
    public static final String INSERT ="INSERT INTO `(${table})`((${fields})) VALUES((${value}));" ;

    public static final String UPDATE_BY_ID ="UPDATE `(${table})` (${set})  (${updateWhereId})";

}
