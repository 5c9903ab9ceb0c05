/*
 * Builds MyBatis dynamic SQL from SQL templates by replacing placeholder tokens such as
 * (${table}), (${fields}), (${value}) or (${WhereId}) with generated XML fragments. Each set
 * method scans the model's reflected fields and drops those excluded by annotations for the
 * current operation. It maps each remaining property to a backquoted column, taken from the @Field
 * value when present and otherwise from the property name. The operation is told apart by the hash
 * code of the language driver class passed as source. scriptFormat runs a fixed chain of
 * replacements and wraps the result in a script element, while setSet and setUpdateFields each
 * handle their own token outside that chain.
 */
package cn.ixlatia.me.core.utils;

import cn.ixlatia.me.annotation.Model.Field.Id;
import cn.ixlatia.me.annotation.Model.Field.UnDelete;
import cn.ixlatia.me.annotation.Model.Field.UnField;
import cn.ixlatia.me.annotation.Model.Field.UnInsert;
import cn.ixlatia.me.annotation.Model.Field.UnSelect;
import cn.ixlatia.me.annotation.Model.Field.UnUpdate;
import cn.ixlatia.me.annotation.Model.Table;
import cn.ixlatia.me.core.languageDriver.DeleteLanguageDriver;
import cn.ixlatia.me.core.languageDriver.InsertLanguageDriver;
import cn.ixlatia.me.core.languageDriver.SelectLanguageDriver;
import cn.ixlatia.me.core.languageDriver.UpdateLanguageDriver;
import cn.ixlatia.me.core.model.ModelInfo;
import cn.ixlatia.me.enums.IdAutoIncrementType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ScriptUtil {

    public static String setTable(Class<?> source, String script, Table table, Class<?> modelClass) {
        // 设置表名
        if (script.contains("(${table})")) {
            script = script.replace("(${table})", table != null ? table.value() : modelClass.getSimpleName());
        }
        return script;
    }

    public static String setFields(Class<?> source, String script, Field[] modelFields, boolean as) {
        // 设置字段
        if (script.contains("(${fields})")) {
            StringBuilder sb = new StringBuilder("<trim  suffixOverrides=\",\">");
            for (Field field : modelFields) {
                boolean unFieldFlag = false;
                boolean unInsertFlag = false;
                boolean unUpdateFlag = false;
                boolean unSelectFlag = false;
                boolean unDeleteFlag = false;
                boolean fieldFlag = false;
                cn.ixlatia.me.annotation.Model.Field.Field fieldTemp = field.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class);
                if (field.isAnnotationPresent(UnField.class)) {
                    unFieldFlag = true;
                }
                if (field.isAnnotationPresent(UnInsert.class)) {
                    unInsertFlag = true;
                }
                if (field.isAnnotationPresent(UnUpdate.class)) {
                    unUpdateFlag = true;
                }
                if (field.isAnnotationPresent(UnSelect.class)) {
                    unSelectFlag = true;
                }
                if (field.isAnnotationPresent(UnDelete.class)) {
                    unDeleteFlag = true;
                }
                if (fieldTemp != null) {
                    fieldFlag = true;
                }
                // The operation is identified by comparing the source class's hash code with each
                // driver class's hash code. UnField drops the field for every operation, while
                // UnInsert, UnUpdate, UnSelect and UnDelete drop it only for the matching driver.
                int sourceCode = source.hashCode();
                if (unFieldFlag || (unInsertFlag && sourceCode == InsertLanguageDriver.class.hashCode()) || (unUpdateFlag && sourceCode == UpdateLanguageDriver.class.hashCode()) || (unSelectFlag && sourceCode == SelectLanguageDriver.class.hashCode()) || (unDeleteFlag && sourceCode == DeleteLanguageDriver.class.hashCode())) {
                } else {
                    // For inserts the key column is left out when the database generates it: a
                    // field with @Id is skipped only if its type is AUTO_INCREMENT, and without
                    // @Id a field literally named id is skipped.
                    if (sourceCode == InsertLanguageDriver.class.hashCode() && (field.isAnnotationPresent(Id.class) ? field.getAnnotation(Id.class).idAutoIncrementType() == IdAutoIncrementType.AUTO_INCREMENT : field.getName().equals("id"))) {
                    } else  {
                        if (fieldFlag) {
                            if (as){
                                sb.append(String.format("`%s` as %s,", fieldTemp.value(), field.getName()));
                            }else {
                                sb.append(String.format("`%s`,", fieldTemp.value()));
                            }
                        } else {
                            if (as) {
                                sb.append(String.format("`%s` as %s,", field.getName(), field.getName()));
                            } else {
                                sb.append(String.format("`%s`,", field.getName()));
                            }
                        }
                    }
                }
            }
            sb.append("</trim>");
            // String.replace takes the StringBuilder as a CharSequence and substitutes every
            // occurrence of the token, not just the first.
            script = script.replace("(${fields})", sb);
        }

        // (${fieldNames}) is rendered at run time from a fieldNames map in the parameter, each
        // entry becoming key as value. Through ${} the names are inserted as text rather than
        // bound, and the whole block yields nothing when the parameter has no fieldNames key.
        if (script.contains("(${fieldNames})")) {
            StringBuilder sb = new StringBuilder();
            sb.append("<if test=\"_parameter.containsKey('fieldNames')\"> ");
            sb.append("<foreach collection=\"fieldNames\"  index=\"key\" item=\"value\" open=\"\" separator=\",\" close=\"\">" +
                    "${key} as ${value} " +
                    "</foreach>");
            sb.append("</if>");
            script = script.replace("(${fieldNames})", sb);
        }
        return script;
    }

    public static String setSet(Class<?> source, String script, Field[] modelFields) {
        // 设置字段
        if (script.contains("(${set})")) {
            StringBuilder sb = new StringBuilder("<set>");
            for (Field field : modelFields) {
                boolean unFieldFlag = false;
                boolean unUpdateFlag = false;
                boolean fieldFlag = false;
                boolean idFlag = false;
                cn.ixlatia.me.annotation.Model.Field.Field fieldTemp = field.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class);
                Id idFieldTemp = field.getAnnotation(Id.class);
                if (field.isAnnotationPresent(UnField.class)) {
                    unFieldFlag = true;
                }
                if (field.isAnnotationPresent(UnUpdate.class)) {
                    unUpdateFlag = true;
                }
                if (fieldTemp != null) {
                    fieldFlag = true;
                }
                if (idFieldTemp != null) {
                    idFlag = true;
                }
                int sourceCode = source.hashCode();
                if (unFieldFlag || (unUpdateFlag && sourceCode == UpdateLanguageDriver.class.hashCode()) || idFlag || field.getName().equals("id")) {
                } else {
                    if (fieldFlag) {
                        sb.append(String.format("`%s` = #{%s},", fieldTemp.value(), field.getName()));
                    } else {
                        sb.append(String.format("`%s` = #{%s},", field.getName(), field.getName()));
                    }
                }
            }
            sb.append("</set>");
            script = script.replace("(${set})", sb);
        }
        return script;
    }

    /**
     * Builds a set clause that writes only the properties named in a fieldNames collection. Inside
     * the foreach, one choose per eligible field compares the current item with the property name
     * and, on a match, emits the assignment bound to entity.property; for example, item 'age'
     * produces `age` = #{entity.age}. Exclusion rules are the same as in setSet.
     */
    public static String setUpdateFields(Class<?> source, String script, Field[] modelFields) {
        // 设置字段
        if (script.contains("(${updateFields})")) {
            StringBuilder sb = new StringBuilder("<set>");
            sb.append("<foreach item=\"item\" index=\"index\" collection=\"fieldNames\"  separator=\",\" >");
            for (Field modelField : modelFields) {
                boolean unFieldFlag = false;
                boolean unUpdateFlag = false;
                boolean fieldFlag = false;
                boolean idFlag = false;
                cn.ixlatia.me.annotation.Model.Field.Field fieldTemp = modelField.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class);
                Id idFieldTemp = modelField.getAnnotation(Id.class);
                if (modelField.isAnnotationPresent(UnField.class)) {
                    unFieldFlag = true;
                }
                if (modelField.isAnnotationPresent(UnUpdate.class)) {
                    unUpdateFlag = true;
                }
                if (fieldTemp != null) {
                    fieldFlag = true;
                }
                if (idFieldTemp != null) {
                    idFlag = true;
                }
                int sourceCode = source.hashCode();
                if (unFieldFlag || (unUpdateFlag && sourceCode == UpdateLanguageDriver.class.hashCode()) || idFlag || modelField.getName().equals("id")) {
                } else {
                    sb.append("<choose>");
                    if (fieldFlag) {
                        sb.append(String.format("<when test=\"item == '%s'\">`%s` = #{%s}</when>", modelField.getName(), fieldTemp.value(), "entity." + modelField.getName()));
                    } else {
                        sb.append(String.format("<when test=\"item == '%s'\">`%s` = #{%s}</when>", modelField.getName(), modelField.getName(), "entity." + modelField.getName()));
                    }
                    sb.append("</choose>");
                }
            }

            sb.append("</foreach>");
            sb.append("</set>");
            script = script.replace("(${updateFields})", sb);
        }
        return script;
    }

    /**
     * Expands (${value}) for a single-row insert or (${values}) for a batch. Single mode binds
     * each kept property as #{property}, while batch mode runs a foreach over entitys with one
     * parenthesised row per element, binding #{entity.property}. For fields name and age in batch
     * mode the result is a foreach around (#{entity.name},#{entity.age},) with the trim dropping
     * the final comma. The exclusion and auto-increment key rules match setFields, so values line
     * up with the columns (${fields}) produces for the same source.
     */
    public static String setValue(Class<?> source, String script, Field[] modelFields) {
        // 设置字段
        boolean isValue = false;
        boolean isValues = false;
        if (script.contains("(${value})")) {
            isValue = true;
        }
        if (script.contains("(${values})")) {
            isValues = true;
        }
        if (isValue || isValues) {
            StringBuilder sb = new StringBuilder();
            if (isValues) {
                sb.append("<foreach collection =\"entitys\" item=\"entity\" index= \"index\" separator =\",\">");
                sb.append("(");
            }
            sb.append("<trim  suffixOverrides=\",\">");
            for (Field field : modelFields) {
                boolean unFieldFlag = false;
                boolean unInsertFlag = false;
                boolean unUpdateFlag = false;
                boolean unSelectFlag = false;
                boolean unDeleteFlag = false;
                if (field.isAnnotationPresent(UnField.class)) {
                    unFieldFlag = true;
                }
                if (field.isAnnotationPresent(UnInsert.class)) {
                    unInsertFlag = true;
                }
                if (field.isAnnotationPresent(UnUpdate.class)) {
                    unUpdateFlag = true;
                }
                if (field.isAnnotationPresent(UnSelect.class)) {
                    unSelectFlag = true;
                }
                if (field.isAnnotationPresent(UnDelete.class)) {
                    unDeleteFlag = true;
                }
                int sourceCode = source.hashCode();
                if (unFieldFlag || (unInsertFlag && sourceCode == InsertLanguageDriver.class.hashCode()) || (unUpdateFlag && sourceCode == UpdateLanguageDriver.class.hashCode()) || (unSelectFlag && sourceCode == SelectLanguageDriver.class.hashCode()) || (unDeleteFlag && sourceCode == DeleteLanguageDriver.class.hashCode())) {
                } else {
                    if (sourceCode == InsertLanguageDriver.class.hashCode() && (field.isAnnotationPresent(Id.class) ? field.getAnnotation(Id.class).idAutoIncrementType() == IdAutoIncrementType.AUTO_INCREMENT : field.getName().equals("id"))) {
                    } else {
                        if (isValue) {
                            sb.append(String.format("%s,", "#{" + field.getName() + "}"));
                        } else {
                            sb.append(String.format("%s,", "#{entity." + field.getName() + "}"));
                        }
                    }
                }
            }
            sb.append("</trim>");
            if (isValues) {
                sb.append(")");
                sb.append("</foreach>");
            }
            script = script.replace(isValue ? "(${value})" : "(${values})", sb.toString());
        }
        return script;
    }

    public static String setWhereId(Class<?> source, String script, Field[] modelFields) {
        // 设置 where 条件
        if (script.contains("(${WhereId})")) {
            StringBuilder sb = new StringBuilder("<where>");
            Field idField = null;
            cn.ixlatia.me.annotation.Model.Field.Field idMEField = null;
            Map<Field, Map<Integer, Annotation>> fieldMap = getIdFieldAnnotationMap(modelFields);
            // The map holds at most one entry, so this loop only pulls out the @Id field and its
            // @Field annotation, which is null when the field has none.
            for (Field field : fieldMap.keySet()) {
                idMEField = (cn.ixlatia.me.annotation.Model.Field.Field) fieldMap.get(field).get(cn.ixlatia.me.annotation.Model.Field.Field.class.hashCode());
                idField = field;
            }

            // Only matters when no @Id field was found, since getDefaultIdField returns null
            // whenever idField is set.
            cn.ixlatia.me.annotation.Model.Field.Field idDefaultMEField = getDefaultIdField(idField, modelFields);


            sb.append("<if test=\"_parameter.containsKey('id')\"> ");

            if (idField != null) {
                sb.append(String.format(" `%s` = #{id} ", idMEField == null ? idField.getName() : idMEField.value()));
            } else {
                if (idDefaultMEField == null) {
                    sb.append(" `id` = #{id} ");
                }else {
                    sb.append(String.format(" `%s` = #{id} ", idDefaultMEField.value()));
                }
            }
            sb.append("</if>");
            sb.append("<if test=\"_parameter.containsKey('ids') and ids.size > 0 \"> ");

            if (idField != null) {
                if (idMEField == null) {
                    sb.append(String.format(" `%s` IN ", idField.getName()));
                }else {
                    sb.append(String.format(" `%s` IN ", idMEField.value()));
                }
            }else {
                if (idDefaultMEField == null) {
                    sb.append("`id` IN");
                }else {
                    sb.append(String.format(" `%s` IN ", idDefaultMEField.value()));
                }
            }
            sb.append("<foreach collection=\"ids\" item=\"id\" open=\"(\" separator=\",\" close=\")\"> #{id} </foreach>");
            sb.append("</if>");
            // An empty ids collection adds the always-false 1 = 2, so the statement matches no
            // rows instead of producing an empty IN list. The <= is written as &lt;= because the
            // script is parsed as XML.
            sb.append("<if test=\"_parameter.containsKey('ids') and ids.size &lt;= 0 \"> 1 = 2 </if>");
            sb.append("</where>");
            script = script.replace("(${WhereId})", sb.toString());
        }
        return script;
    }


    /**
     * Expands (${updateWhereId}) into a key condition that covers both parameter shapes. For a
     * HashMap parameter the key comes from an id entry or from entity.<property>; for any other
     * object it is read from that object's own key property. Column resolution follows setWhereId.
     */
    public static String setUpdateWhereId(Class<?> source, String script, Field[] modelFields) {
        // 设置 where 条件
        if (script.contains("(${updateWhereId})")) {
            StringBuilder sb = new StringBuilder("<where>");
            Field idField = null;
            cn.ixlatia.me.annotation.Model.Field.Field idMEField = null;
            cn.ixlatia.me.annotation.Model.Field.Field idDefaultMEField = null;
            Map<Field, Map<Integer, Annotation>> fieldMap = getIdFieldAnnotationMap(modelFields);
            for (Field field : fieldMap.keySet()) {
                idMEField = (cn.ixlatia.me.annotation.Model.Field.Field) fieldMap.get(field).get(cn.ixlatia.me.annotation.Model.Field.Field.class.hashCode());
                idField = field;
            }
            idDefaultMEField = getDefaultIdField(idField, modelFields);
            if (idField != null) {
                sb.append("<if test=\"_parameter instanceof java.util.HashMap\">");
                sb.append(String.format("<if test=\"_parameter.containsKey('id')\"> `%s` = #{id} </if>", idMEField == null ? idField.getName() : idMEField.value()));
                sb.append(String.format("<if test=\"_parameter.containsKey('entity')\"> `%s` = #{%s}  </if>", idMEField == null ? idField.getName() : idMEField.value(), "entity." + idField.getName()));
                sb.append("</if>");
                // For example, with @Id on property userId mapped by @Field("user_id"), a plain
                // entity argument yields `user_id` = #{userId}.
                sb.append(String.format("<if test=\"!(_parameter instanceof java.util.HashMap)\"> `%s` = #{%s} </if>", idMEField == null ? idField.getName() : idMEField.value(), idField.getName()));
            } else {
                sb.append("<if test=\"_parameter instanceof java.util.HashMap\">");
                if (idDefaultMEField == null) {
                    sb.append("<if test=\"_parameter.containsKey('id')\"> `id` = #{id}  </if>");
                    sb.append("<if test=\"_parameter.containsKey('entity')\"> `id` = #{entity.id}  </if>");
                }else {
                    sb.append(String.format("<if test=\"_parameter.containsKey('id')\">  `%s` = #{id}  </if>", idDefaultMEField.value()));
                    sb.append(String.format("<if test=\"_parameter.containsKey('entity')\">  `%s` = #{entity.id}  </if>", idDefaultMEField.value()));
                }
                sb.append("</if>");
                // Without an @Id field the non-map branch binds #{id}, so the value is read from
                // the parameter object's id property whatever column name is used.
                sb.append(String.format("<if test=\"!(_parameter instanceof java.util.HashMap)\"> `%s` = #{id} </if>", idDefaultMEField == null ? "id" : idDefaultMEField.value()));
            }
            sb.append("</where>");
            script = script.replace("(${updateWhereId})", sb.toString());
        }
        return script;
    }
    private static Map<Field,Map<Integer, Annotation>> getIdFieldAnnotationMap(Field[] modelFields) {
        Map<Integer, Annotation> annotationMap = new HashMap<>();
        Map<Field, Map<Integer, Annotation>> fieldMap = new HashMap<>();
        for (Field field : modelFields) {
            if (field.getAnnotation(Id.class) != null) {
                annotationMap.put(Id.class.hashCode(), field.getAnnotation(Id.class));
                annotationMap.put(cn.ixlatia.me.annotation.Model.Field.Field.class.hashCode(), field.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class));
                fieldMap.put(field, annotationMap);
                return fieldMap;
            }
        }
        return fieldMap;
    }

    private static cn.ixlatia.me.annotation.Model.Field.Field getDefaultIdField(Field idField, Field[] modelFields) {
        if (idField == null) {
            for (Field field : modelFields) {
                if (field.getName().equals("id")) {
                    return field.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class);
                }
            }
        }
        return null;
    }

    /**
     *  script格式化
     */
    public static String scriptFormat(String sql, ModelInfo modelInfo, Class<?> source) {
        // The script wrapper makes MyBatis parse the dynamic tags the placeholders expand into,
        // such as trim, foreach, set, where and if.
        StringBuilder stringBuilder = new StringBuilder("<script>");
        Class<?> modelClass = modelInfo.getModelClass();
        try {
            Field[] fields = modelInfo.getModelFields();
            Table table = modelClass.getAnnotation(Table.class);
            sql = setTable(source, sql, table, modelClass);
            // Inserts list plain column names, since an insert column list takes no aliases; every
            // other operation aliases columns to property names for result mapping.
            if (source.hashCode() == InsertLanguageDriver.class.hashCode()) {
                sql = setFields(source, sql, fields,false);
            }else {
                sql = setFields(source, sql, fields,true);
            }
            // Each step returns the script unchanged when its token is absent, so one template may
            // contain any mix of these tokens.
            sql = setValue(source, sql, fields);
            sql = setWhereId(source, sql, fields);
            sql = setUpdateWhereId(source, sql,  fields);
           stringBuilder.append(sql);
            stringBuilder.append("</script>");
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
