/*
 * Holds the reflected description of one model class: its table name, its fields and their
 * annotations, its class-level annotations, the id property and column, the id generation type and
 * the class itself. It is a mutable bean filled through setters, and apart from the annotation
 * lookup and toString it computes nothing.
 */
package cn.ixlatia.me.core.model;

import cn.ixlatia.me.enums.IdAutoIncrementType;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

public class ModelInfo implements Serializable{
    private String tableName;
    private Field[] modelFields;
    private Map<Field, Annotation[]> fieldAnnotationsMap;
    private Map<Field, String> fieldAnniNameMap;
    private Annotation[] modelAnnotation;
    private String idProperty;
    private String idColumn;
    /**
     * Defaults to AUTO_INCREMENT until a setter replaces it; every other field stays null until
     * set.
     */
    private IdAutoIncrementType idAutoIncrementType = IdAutoIncrementType.AUTO_INCREMENT;
    private Class<?> modelClass;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it are seen by this object.
     */
    public Field[] getModelFields() {
        return modelFields;
    }

    public void setModelFields(Field[] modelFields) {
        this.modelFields = modelFields;
    }

    public Map<Field, Annotation[]> getFieldAnnotationsMap() {
        return fieldAnnotationsMap;
    }

    public void setFieldAnnotationsMap(Map<Field, Annotation[]> fieldAnnotationsMap) {
        this.fieldAnnotationsMap = fieldAnnotationsMap;
    }

    public String getIdProperty() {
        return idProperty;
    }

    public void setIdProperty(String idProperty) {
        this.idProperty = idProperty;
    }

    public String getIdColumn() {
        return idColumn;
    }

    public void setIdColumn(String idColumn) {
        this.idColumn = idColumn;
    }

    public IdAutoIncrementType getIdAutoIncrementType() {
        return idAutoIncrementType;
    }

    public void setIdAutoIncrementType(IdAutoIncrementType idAutoIncrementType) {
        this.idAutoIncrementType = idAutoIncrementType;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public void setModelClass(Class<?> modelClass) {
        this.modelClass = modelClass;
    }

    public Annotation[] getModelAnnotation() {
        return modelAnnotation;
    }

    public void setModelAnnotation(Annotation[] modelAnnotation) {
        this.modelAnnotation = modelAnnotation;
    }

    @Deprecated
    public Map<Field, String> getFieldAnniNameMap() {
        return fieldAnniNameMap;
    }

    @Deprecated
    public void setFieldAnniNameMap(Map<Field, String> fieldAnniNameMap) {
        this.fieldAnniNameMap = fieldAnniNameMap;
    }

    /**
     * Returns the first class-level annotation whose type has the same hash code as type, or null
     * if none does. Class does not override hashCode, so this compares the identity hashes of the
     * Class objects. modelAnnotation must be set first, because looping over a null array throws
     * NullPointerException.
     */
    public Annotation getAnnotation(Class<?> type){
        for (Annotation annotation : modelAnnotation) {
            if(annotation.annotationType().hashCode() == type.hashCode()){
                return annotation;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the two arrays element by element, while the maps rely on their
        // own toString.
        return "ModelInfo{" +
                "tableName='" + tableName + '\'' +
                ", modelFields=" + Arrays.toString(modelFields) +
                ", fieldAnnotationsMap=" + fieldAnnotationsMap +
                ", fieldAnniNameMap=" + fieldAnniNameMap +
                ", modelAnnotation=" + Arrays.toString(modelAnnotation) +
                ", idProperty='" + idProperty + '\'' +
                ", idColumn='" + idColumn + '\'' +
                ", idAutoIncrementType=" + idAutoIncrementType +
                ", modelClass=" + modelClass +
                '}';
    }
}
