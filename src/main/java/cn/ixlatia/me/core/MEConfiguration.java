/*
 * A MyBatis Configuration that sends all mapper registration and lookup to its own
 * MEMapperRegistry instead of the base registry. It also holds process-wide static state: the
 * latest constructed instance, a session factory, a builder assistant, two caches, and "now"
 * fields that describe the mapper currently being processed. The constructor publishes itself into
 * meConfiguration. addMapper records the interface in nowMapper before registering it, so code
 * that runs during registration can see which mapper it is working on. Because this state is
 * static, every instance shares it.
 */
package cn.ixlatia.me.core;

import cn.ixlatia.me.core.model.ModelInfo;
import cn.ixlatia.me.ibatis.binding.MEMapperRegistry;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.binding.MapperRegistry;
import org.apache.ibatis.builder.MapperBuilderAssistant;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.scripting.LanguageDriver;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public class MEConfiguration extends Configuration {
    /**
     * These static holders are shared by every instance; only meConfiguration is assigned in this
     * class.
     */
    public static SqlSessionFactory sqlSessionFactory;
    public static MapperBuilderAssistant mapperBuilderAssistant;
    /**
     * Refers to whichever instance was constructed most recently.
     */
    public static MEConfiguration meConfiguration;

    /**
     * 模型操作缓存
     */
    public static Map<String, MappedStatement> modelCache = new HashMap<>();

    /**
     * 模型信息缓存
     */
    public static Map<Integer, ModelInfo> modelInfoCache = new HashMap<>();

    /**
     * The overrides below read from and write to this registry, so mappers added through this
     * class are found only here.
     */
    public final MEMapperRegistry mapperRegistry = new MEMapperRegistry(this);

    /**
     * Exposes the base class's protected set of parsed resources directly, not as a copy.
     */
    public Set<String> getLoadedResources() {
        return super.loadedResources;
    }

    /**
     * Static "current mapper" context for registration. Within this class only nowMapper is set,
     * in addMapper. It keeps the last registered type after registration finishes.
     */
    public static Class<?> nowMapper;
    public static Method nowMethod;
    public static Class<?> nowReturnType;
    public static Class<?> nowParameterType;
    public static LanguageDriver nowLanguageDriver;


    public MEConfiguration() {
        // Publishing the instance lets static code reach the active configuration.
        meConfiguration = this;
    }

    @Override
    public String toString() {
        // The listed fields are the base configuration's own, plus this class's mapperRegistry in
        // place of the base one.
        return "MEConfiguration{" +
                "environment=" + environment +
                ", safeRowBoundsEnabled=" + safeRowBoundsEnabled +
                ", safeResultHandlerEnabled=" + safeResultHandlerEnabled +
                ", mapUnderscoreToCamelCase=" + mapUnderscoreToCamelCase +
                ", aggressiveLazyLoading=" + aggressiveLazyLoading +
                ", multipleResultSetsEnabled=" + multipleResultSetsEnabled +
                ", useGeneratedKeys=" + useGeneratedKeys +
                ", useColumnLabel=" + useColumnLabel +
                ", cacheEnabled=" + cacheEnabled +
                ", callSettersOnNulls=" + callSettersOnNulls +
                ", useActualParamName=" + useActualParamName +
                ", returnInstanceForEmptyRow=" + returnInstanceForEmptyRow +
                ", logPrefix='" + logPrefix + '\'' +
                ", logImpl=" + logImpl +
                ", vfsImpl=" + vfsImpl +
                ", localCacheScope=" + localCacheScope +
                ", jdbcTypeForNull=" + jdbcTypeForNull +
                ", lazyLoadTriggerMethods=" + lazyLoadTriggerMethods +
                ", defaultStatementTimeout=" + defaultStatementTimeout +
                ", defaultFetchSize=" + defaultFetchSize +
                ", defaultExecutorType=" + defaultExecutorType +
                ", autoMappingBehavior=" + autoMappingBehavior +
                ", autoMappingUnknownColumnBehavior=" + autoMappingUnknownColumnBehavior +
                ", variables=" + variables +
                ", reflectorFactory=" + reflectorFactory +
                ", objectFactory=" + objectFactory +
                ", objectWrapperFactory=" + objectWrapperFactory +
                ", lazyLoadingEnabled=" + lazyLoadingEnabled +
                ", proxyFactory=" + proxyFactory +
                ", databaseId='" + databaseId + '\'' +
                ", configurationFactory=" + configurationFactory +
                ", mapperRegistry=" + mapperRegistry +
                ", interceptorChain=" + interceptorChain +
                ", typeHandlerRegistry=" + typeHandlerRegistry +
                ", typeAliasRegistry=" + typeAliasRegistry +
                ", languageRegistry=" + languageRegistry +
                ", mappedStatements=" + mappedStatements +
                ", caches=" + caches +
                ", resultMaps=" + resultMaps +
                ", parameterMaps=" + parameterMaps +
                ", keyGenerators=" + keyGenerators +
                ", loadedResources=" + loadedResources +
                ", sqlFragments=" + sqlFragments +
                ", incompleteStatements=" + incompleteStatements +
                ", incompleteCacheRefs=" + incompleteCacheRefs +
                ", incompleteResultMaps=" + incompleteResultMaps +
                ", incompleteMethods=" + incompleteMethods +
                ", cacheRefMap=" + cacheRefMap +
                '}';
    }

    @Override
    public <T> T getMapper(Class<T> type, SqlSession sqlSession) {
        // Lookup goes through MEMapperRegistry so that it matches where addMapper stored the type.
        return mapperRegistry.getMapper(type, sqlSession);
    }

    @Override
    public boolean hasMapper(Class<?> type) {
        return mapperRegistry.hasMapper(type);
    }

    public void addMappers(String packageName, Class<?> superType) {
        // Scans the package for mapper types assignable to superType and registers them through
        // MEMapperRegistry.
        mapperRegistry.addMappers(packageName, superType);
    }

    @Override
    public void addMappers(String packageName) {
        mapperRegistry.addMappers(packageName);
    }

    @Override
    public <T> void addMapper(Class<T> type) {
        // Set before registering so that code triggered by the registry during parsing can read
        // the interface being added.
        nowMapper = type;
        mapperRegistry.addMapper(type);
    }

    @Override
    public MapperRegistry getMapperRegistry() {
        // Callers receive the registry that actually holds the mappers.
        return mapperRegistry;
    }
}
