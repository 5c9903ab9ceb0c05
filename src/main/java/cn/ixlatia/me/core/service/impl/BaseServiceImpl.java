/*
 * Implements the full BaseService for one entity type by passing every call straight to a
 * Spring-injected mapper. Each method forwards its arguments unchanged to the same-named mapper
 * method and returns that method's result as is. Null handling, empty lists, errors and what the
 * Integer results mean are therefore all decided by the mapper. No validation, caching or state is
 * added beyond the single mapper field, which must be injected before any method is called.
 * Subclasses choose the mapper and entity types through M and T.
 */
package cn.ixlatia.me.core.service.impl;

import cn.ixlatia.me.core.mapper.BaseMapper;
import cn.ixlatia.me.core.service.BaseService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * M is bound to a BaseMapper of the same T, so one mapper must provide the delete, insert, select
 * and update methods for that entity.
 */
public class BaseServiceImpl<M extends BaseMapper<T>, T> implements BaseService<T> {

    /**
     * Spring fills this by field injection after construction. An instance made with new, or code
     * running in a constructor, sees null, and any delegating call then throws
     * NullPointerException. Because it is protected, subclasses can also call mapper methods
     * directly.
     */
    @Autowired
    protected M baseMapper;

    /**
     * Delegates with no condition or confirmation check added here; callers get the mapper's
     * Integer unchanged.
     */
    @Override
    public Integer deleteAll() {
        return baseMapper.deleteAll();
    }

    @Override
    public Integer deleteById(Serializable id) {
        return baseMapper.deleteById(id);
    }

    @Override
    public Integer deleteByIds(List<Serializable> id) {
        return baseMapper.deleteByIds(id);
    }

    /**
     * The fields map and separator are not inspected; how conditions are built from them is
     * defined entirely by the mapper.
     */
    @Override
    public Integer deleteByFields(Map fields, String separator) {
        return baseMapper.deleteByFields(fields, separator);
    }

    @Override
    public Integer deleteByField(String fieldName, Serializable fieldValue) {
        return baseMapper.deleteByField(fieldName, fieldValue);
    }

    /**
     * The insert methods pass the entity, list or raw column map through without any null or
     * emptiness check at this level.
     */
    @Override
    public Integer insert(T t) {
        return baseMapper.insert(t);
    }

    @Override
    public Integer insertBatch(List<T> entitys) {
        return baseMapper.insertBatch(entitys);
    }

    @Override
    public Integer insertToMap(Map fields) {
        return baseMapper.insertToMap(fields);
    }

    /**
     * Query results, including empty lists or null single rows, reach the caller exactly as the
     * mapper returns them.
     */
    @Override
    public List<T> selectAll() {
        return baseMapper.selectAll();
    }

    @Override
    public List<Map> selectAllToFields(Map<String, String> fieldNames) {
        return baseMapper.selectAllToFields(fieldNames);
    }

    @Override
    public Integer selectAllCount() {
        return baseMapper.selectAllCount();
    }

    @Override
    public Integer selectByFieldCount(String fieldName, Serializable fieldValue) {
        return baseMapper.selectByFieldCount(fieldName, fieldValue);
    }

    @Override
    public List<T> selectByField(String fieldName, Serializable fieldValue) {
        return baseMapper.selectByField(fieldName, fieldValue);
    }

    /**
     * The TheOne variants return a single T rather than a List; behaviour when several rows match
     * is left to the mapper.
     */
    @Override
    public T selectByFieldTheOne(String fieldName, Serializable fieldValue) {
        return baseMapper.selectByFieldTheOne(fieldName, fieldValue);
    }

    @Override
    public List<T> selectByFields(Map fields, String separator) {
        return baseMapper.selectByFields(fields, separator);
    }

    @Override
    public T selectByFieldsTheOne(Map fields, String separator) {
        return baseMapper.selectByFieldsTheOne(fields, separator);
    }

    @Override
    public T selectById(Serializable id) {
        return baseMapper.selectById(id);
    }

    @Override
    public List<T> selectByIds(List<Serializable> ids) {
        return baseMapper.selectByIds(ids);
    }

    /**
     * The selectOneFieldById family differs only in its Java return type; each passes the field
     * name and id through, and any conversion to that type happens in the mapper.
     */
    @Override
    public String selectOneFieldByIdToString(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToString(fieldName, id);
    }

    @Override
    public Integer selectOneFieldByIdToInt(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToInt(fieldName, id);
    }

    @Override
    public Long selectOneFieldByIdToLong(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToLong(fieldName, id);
    }

    @Override
    public BigInteger selectOneFieldByIdToBigInteger(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToBigInteger(fieldName, id);
    }

    @Override
    public BigDecimal selectOneFieldByIdToBigDecimal(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToBigDecimal(fieldName, id);
    }

    @Override
    public Time selectOneFieldByIdToTime(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToTime(fieldName, id);
    }

    @Override
    public Timestamp selectOneFieldByIdToTimestamp(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToTimestamp(fieldName, id);
    }

    @Override
    public Date selectOneFieldByIdToDate(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToDate(fieldName, id);
    }

    @Override
    public Double selectOneFieldByIdToDouble(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToDouble(fieldName, id);
    }

    @Override
    public Float selectOneFieldByIdToFloat(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToFloat(fieldName, id);
    }

    @Override
    public Boolean selectOneFieldByIdToBool(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToBool(fieldName, id);
    }

    @Override
    public Byte selectOneFieldByIdToByte(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToByte(fieldName, id);
    }

    @Override
    public Object selectOneFieldByIdToObject(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToObject(fieldName, id);
    }

    @Override
    public Integer updateById(T t) {
        return baseMapper.updateById(t);
    }

    /**
     * fieldNames is forwarded as given, so its contents, order and empty-list handling are up to
     * the mapper.
     */
    @Override
    public Integer updateFieldById(T t, List<String> fieldNames) {
        return baseMapper.updateFieldById(t, fieldNames);
    }

}
