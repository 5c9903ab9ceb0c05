/*
 * Lets an entity class extend Model<Self> to get its own persistence. The constructor reads Self
 * from the generic superclass and, unless the model info cache already holds an entry for it,
 * registers one MyBatis statement per SQLMethod. Insert and select then run those statements
 * through a session obtained for the runtime class, using ids built in getMybatisId.
 */
package cn.ixlatia.me.core.model;

import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.enums.SQLMethod;
import cn.ixlatia.me.core.utils.MappedStatementUtil;
import cn.ixlatia.me.core.utils.ModelUtil;
import cn.ixlatia.me.core.utils.MybatisUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.apache.ibatis.session.SqlSession;

/**
 * 必须呈现继承关系，不然无法获取 T 的 class 对象
 */
public class Model<T extends Model> implements Serializable{

    private static final Class getCurrentClass() {
        return new Object(){
            public Class getClassForStatic() {
                return getClass();
            }
        }.getClassForStatic();
    }

    @SuppressWarnings("unchecked")
    private Class<T> getTClass(){
        // Reads the first type argument of the direct superclass, so class User extends
        // Model<User> gives User.class. A class whose direct superclass is not parameterized, such
        // as a subclass of User, fails the cast with ClassCastException.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Model(){
        // The cache is keyed by the hash code of T's class, so constructing a model whose T
        // already has an entry returns at once without registering anything.
        if (MEConfiguration.modelInfoCache.get(getTClass().hashCode()) != null) {
            return;
        }
        // 为每种 SQL 方法注册 mybatis 语句
        SQLMethod[] sqlMethods = SQLMethod.values();
        for (SQLMethod method : sqlMethods) {
            MappedStatementUtil.getMybatisStatement(method, ModelUtil.resolveModel(getClass()));
        }
    }

    public void insert(){
        SqlSession sqlSession = MybatisUtil.getSqlSession(getClass());
        // Passes this entity as the statement's parameter object; the row count returned by insert
        // is discarded.
        sqlSession.insert(getMybatisId(SQLMethod.INSERT), this);
    }

    public void select(){
        SqlSession sqlSession = MybatisUtil.getSqlSession(getClass());
        List<T> ts = sqlSession.selectList(getMybatisId(SQLMethod.SELECT_ALL));
        System.out.println(ts);
    }

    private String getMybatisId(SQLMethod sqlMethod) {
        // The id is the full class name, an underscore, then the method name, so a class
        // com.example.User gives "com.example.User_" followed by the method.
        return getClass().getName() + "_" + sqlMethod.getMethod();
    }
}
