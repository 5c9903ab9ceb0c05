/*
 * Builds a ModelInfo for a model class from its fields, annotations, id field, id column, id
 * generation type and table name, with defaults where annotations are absent. Results are stored
 * in MEConfiguration.modelInfoCache keyed by the class's hashCode and returned from there on later
 * calls.
 */
package cn.ixlatia.me.core.utils;

import cn.ixlatia.me.annotation.Model.Field.Id;
import cn.ixlatia.me.annotation.Model.Table;
import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.exception.MESQLException;
import cn.ixlatia.me.core.model.ModelInfo;
import cn.ixlatia.me.enums.IdAutoIncrementType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Map;

public class ModelUtil {

    public static ModelInfo resolveModel (Class<?> modelClass) {
        // The cache is written only after a build succeeds, so a failed build is tried again on
        // the next call.
        if (MEConfiguration.modelInfoCache.get(modelClass.hashCode()) != null) {
            return MEConfiguration.modelInfoCache.get(modelClass.hashCode());
        }
        ModelInfo modelInfo = null;
        try {
            modelInfo = new ModelInfo();
            Field[] modelFields = MapperUtil.getModelField(modelClass);
            Map<Field, Annotation[]> fieldAnnotationsMap = MapperUtil.getFiledAnnotationArray(modelFields);
            Table tableAnni = modelClass.getAnnotation(Table.class);
            Field idField = getIdProperty(modelFields);
            if (idField == null) { throw new MESQLException("id column not find"); }
            Id idAnnotation = idField.getAnnotation(Id.class);
            cn.ixlatia.me.annotation.Model.Field.Field fieldAnni = idField.getAnnotation(cn.ixlatia.me.annotation.Model.Field.Field.class);
            modelInfo.setModelFields(modelFields);
            modelInfo.setFieldAnnotationsMap(fieldAnnotationsMap);
            modelInfo.setIdProperty(idField.getName());
            // Without a Field annotation the column is the field name, e.g. field userId maps to
            // column userId.
            modelInfo.setIdColumn(fieldAnni!=null?fieldAnni.value():idField.getName());
            // When the id was picked by its name rather than by @Id, this falls back to
            // AUTO_INCREMENT.
            modelInfo.setIdAutoIncrementType(idAnnotation!=null?idAnnotation.idAutoIncrementType(): IdAutoIncrementType.AUTO_INCREMENT);
            modelInfo.setModelClass(modelClass);
            modelInfo.setModelAnnotation(modelClass.getAnnotations());
            modelInfo.setTableName(tableAnni!=null?tableAnni.value():modelClass.getSimpleName());
        } catch (MESQLException e) {
            throw e;
        } catch (Exception e) {
            throw new MESQLException(e);
        }
        MEConfiguration.modelInfoCache.put(modelClass.hashCode(), modelInfo);
        return modelInfo;
    }

    public static Field getIdProperty(Field[] modelFields) {
        if (modelFields == null) {
            return null;
        }
        for (Field field : modelFields) {
            if (field.isAnnotationPresent(Id.class))
                return field;
        }
        for (Field field : modelFields) {
            if (field.getName().equals("id"))
                return field;
        }

        return null;
    }
}
