/*
 * Reflection helpers for mappers and models: they read the type arguments a mapper interface
 * passes to BaseMapper, list a model's own fields, and collect class and field annotations.
 * ModelUtil.resolveModel builds its ModelInfo from getModelField and getFiledAnnotationArray,
 * while getMapperClass finds a registered mapper by matching it against the most recently loaded
 * resource.
 */
package cn.ixlatia.me.core.utils;

import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.mapper.BaseMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.binding.MapperRegistry;
import org.apache.ibatis.mapping.ResultMap;

public class MapperUtil {

    /**
     * Returns the BaseMapper type arguments in declaration order, each cast to Class, or null when
     * no directly declared interface has BaseMapper as its raw type.
     */
    public static Class<?>[] getMapperGenerics(Class<?> mapperClass) {
        Type[] types = mapperClass.getGenericInterfaces();
        for (Type type : types) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            if (BaseMapper.class != parameterizedType.getRawType()) {
                continue;
            }
            Type[] actualType = parameterizedType.getActualTypeArguments();
            Class<?>[] generics = new Class<?>[actualType.length];
            for (int i = 0; i < actualType.length; i++) {
                generics[i] = (Class<?>) actualType[i];
            }
            return generics;
        }
        return null;
    }

    /**
     * getDeclaredFields skips inherited fields, and serialVersionUID is dropped too: a class
     * declaring id, name and serialVersionUID gives [id, name].
     */
    public static Field[] getModelField(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        Field[] declaredFields = modelClass.getDeclaredFields();
        for (Field field  : declaredFields)
        {
            if("serialVersionUID".equals(field.getName())){
                continue;
            }
            fields.add(field);
        }
        return fields.toArray(new Field[]{});
    }

    public static ResultMap getResultMap(Collection<ResultMap> resultMaps, Class<?> modelClass) {
        for (ResultMap resultMap : resultMaps) {
            // The first result map in collection order whose type is exactly the model class and
            // whose id has no hyphen wins.
            if (modelClass == resultMap.getType() && !resultMap.getId().contains("-")) {
                return resultMap;
            }
        }
        return null;
    }

    public static Class<?> getModelClass(Class<?> mapperClass) throws ClassNotFoundException {
        // Only the first declared interface and its first type argument are read, and the class is
        // loaded by name, so an unknown name throws ClassNotFoundException.
        String modelClassName =((ParameterizedType)(mapperClass.getGenericInterfaces()[0])).getActualTypeArguments()[0].getTypeName();
        return Class.forName(modelClassName);
    }

    public static Class<?> getMapperClass(MEConfiguration meConfiguration) {
        Object[] loadedResources = meConfiguration.getLoadedResources().toArray();
        // The mapper to find is assumed to be the last entry of the loaded resources set.
        String iMapperClassStr = loadedResources[loadedResources.length - 1].toString();
        MapperRegistry mapperRegistry = meConfiguration.getMapperRegistry();
        Collection<Class<?>> classes = mapperRegistry.getMappers();
        for (Class<?> aClass : classes) {
            // Class.toString() on an interface gives "interface " plus its full name, so the
            // resource string must have that form to match.
            if(aClass.toString().equals(iMapperClassStr)){
                return aClass;
            }
        }
        return null;
    }

    public static Annotation[] getAnnotations(Class<?> modelClass) {
        return modelClass.getAnnotations();
    }

    @Deprecated
    public static Annotation getAnnotation(Class<?> modelClass, Class<?> type) {
        Annotation[] annotations = modelClass.getAnnotations();
        for (Annotation annotation : annotations) {
            // The annotation type and the requested class match when their hashCode values are
            // equal.
            if (annotation.annotationType().hashCode() == type.hashCode()) {
                return annotation;
            }
        }
        return null;
    }

    public static Map<Field, Annotation[]> getFiledAnnotationArray(Field[] fields) {
        Map<Field, Annotation[]> fieldAnnotationMap = new HashMap<>();
        for (Field field : fields) {
            Annotation[] annotations = field.getAnnotations();
            // Every field gets an entry, an empty array when it carries no annotations.
            fieldAnnotationMap.put(field, annotations);
        }
        return fieldAnnotationMap;
    }

    public static Map<Field, Annotation> getFiledAnnotation(Field[] fields, Class<?> type) {
        Map<Field, Annotation> fieldAnnotationMap = new HashMap<>();
        for (Field field : fields) {
            Annotation[] annotations = field.getAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation.annotationType().hashCode() == type.hashCode()) {
                    fieldAnnotationMap.put(field, annotation);
                    // Only the first matching annotation per field is kept, and fields without one
                    // are left out of the map.
                    break;
                }
            }
        }
        return fieldAnnotationMap;
    }
}
