/*
 * Walks a mapper interface's public methods, inherited ones included, and hands the SQL text of
 * every method with @Lang to the language driver that @Lang names. Before each call it fills
 * MEConfiguration's static now* fields with the mapper, the method, the element return type, the
 * parameter type and the driver, so they describe the method being processed during
 * createSqlSource. The first @Lang method also creates a shared MapperBuilderAssistant whose
 * namespace is the mapper's name. When any @Lang method was seen, the mapper is marked as a loaded
 * resource before super.addMapper runs; a mapper without @Lang goes straight through normal
 * MyBatis registration.
 */
package cn.ixlatia.me.ibatis.binding;

import cn.ixlatia.me.core.MEConfiguration;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Lang;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.binding.MapperMethod.ParamMap;
import org.apache.ibatis.binding.MapperRegistry;
import org.apache.ibatis.builder.MapperBuilderAssistant;
import org.apache.ibatis.reflection.TypeParameterResolver;

/**
 * 注册 mapper 时，由 @Lang 指定的 languageDriver 生成并注册每个方法的语句
 */
public class MEMapperRegistry extends MapperRegistry {

    private final MEConfiguration meConfiguration;

    public MEMapperRegistry(MEConfiguration meConfiguration) {
        super(meConfiguration);
        this.meConfiguration = meConfiguration;
    }

    @Override
    public <T> void addMapper(Class<T> type) {
        boolean hasLang = false;
        for (Method method : type.getMethods()) {
            Lang lang = method.getAnnotation(Lang.class);
            if (lang == null) {
                continue;
            }
            if (!hasLang) {
                hasLang = true;
                // The resource name turns dots into slashes: cn.ixlatia.me.user.UserMapper becomes
                // "cn/ixlatia/me/user/UserMapper.java (best guess)".
                MEConfiguration.mapperBuilderAssistant = new MapperBuilderAssistant(meConfiguration, type.getName().replace('.', '/') + ".java (best guess)");
                MEConfiguration.mapperBuilderAssistant.setCurrentNamespace(type.getName());
            }
            MEConfiguration.nowMapper = type;
            MEConfiguration.nowMethod = method;
            MEConfiguration.nowReturnType = getReturnType(method, type);
            // One parameter passes its own type; zero or several give ParamMap, the map MyBatis
            // builds for multi-argument calls.
            MEConfiguration.nowParameterType = method.getParameterCount() == 1 ? method.getParameterTypes()[0] : ParamMap.class;
            MEConfiguration.nowLanguageDriver = meConfiguration.getLanguageDriver(lang.value());
            // The SqlSource returned here is discarded.
            MEConfiguration.nowLanguageDriver.createSqlSource(meConfiguration, getScript(method), MEConfiguration.nowParameterType);
        }
        // 语句已注册，MyBatis 不再解析这个 mapper 的注解
        if (hasLang) {
            // The key is type.toString(), e.g. "interface cn.ixlatia.me.user.UserMapper".
            meConfiguration.addLoadedResource(type.toString());
        }
        super.addMapper(type);
    }

    /**
     * 集合返回其元素类型
     */
    private static Class<?> getReturnType(Method method, Class<?> type) {
        // Type variables are resolved against the mapper, so a generic method inherited by a typed
        // mapper interface yields the concrete class.
        Type returnType = TypeParameterResolver.resolveReturnType(method, type);
        if (returnType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) returnType;
            Class<?> rawType = (Class<?>) parameterizedType.getRawType();
            // Generic non-collections give their raw class: Map<String, Object> gives Map.
            if (!Collection.class.isAssignableFrom(rawType)) {
                return rawType;
            }
            // Collections give their first type argument, raw if it is generic too: List<User>
            // gives User, List<Map<String, Object>> gives Map.
            returnType = parameterizedType.getActualTypeArguments()[0];
            if (returnType instanceof ParameterizedType) {
                returnType = ((ParameterizedType) returnType).getRawType();
            }
        }
        // Plain classes such as Integer are returned unchanged.
        return (Class<?>) returnType;
    }

    /**
     * Takes the first of Select, Insert, Update or Delete found and only the first string of its
     * value array; with none of them the result is null.
     */
    private static String getScript(Method method) {
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof Select) {
                return ((Select) annotation).value()[0];
            } else if (annotation instanceof Insert) {
                return ((Insert) annotation).value()[0];
            } else if (annotation instanceof Update) {
                return ((Update) annotation).value()[0];
            } else if (annotation instanceof Delete) {
                return ((Delete) annotation).value()[0];
            }
        }
        return null;
    }
}
