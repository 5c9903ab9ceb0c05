/*
 * Read-only counterpart of the query half of BaseServiceImpl. Each method passes its arguments
 * unchanged to the same-named method of an injected SelectMapper and returns that result directly.
 * Empty results, nulls, errors and type conversion for the single-field reads are all decided by
 * the mapper. No state is kept apart from the mapper reference. It exposes no delete, insert or
 * update methods, since M only needs to be a SelectMapper.
 */
package cn.ixlatia.me.core.service.impl;

import cn.ixlatia.me.core.mapper.SelectMapper;
import cn.ixlatia.me.core.service.SelectService;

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
 * M only has to implement SelectMapper<T>, so a mapper without write methods can be bound here.
 */
public class SelectServiceImpl<M extends SelectMapper<T>, T> implements SelectService<T> {

    /**
     * Set by Spring field injection, so it is null in instances created with new. It is protected,
     * which lets subclasses reach it directly.
     */
    @Autowired
    protected M baseMapper;

    /**
     * Returns the mapper's list as is; no paging or filtering is applied here.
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

    /**
     * The count comes straight from the mapper; a null field name or value is passed on unchecked.
     */
    @Override
    public Integer selectByFieldCount(String fieldName, Serializable fieldValue) {
        return baseMapper.selectByFieldCount(fieldName, fieldValue);
    }

    @Override
    public List<T> selectByField(String fieldName, Serializable fieldValue) {
        return baseMapper.selectByField(fieldName, fieldValue);
    }

    /**
     * Single-result form of selectByField; what happens when several rows match is decided by the
     * mapper.
     */
    @Override
    public T selectByFieldTheOne(String fieldName, Serializable fieldValue) {
        return baseMapper.selectByFieldTheOne(fieldName, fieldValue);
    }

    /**
     * The separator string is handed through untouched; this class does not interpret it or the
     * fields map.
     */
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
     * The typed single-field readers below differ only in declared return type. Each forwards the
     * field name and id, leaving conversion and missing-row handling to the mapper.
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

    /**
     * Untyped variant: the caller must cast the returned Object itself.
     */
    @Override
    public Object selectOneFieldByIdToObject(String fieldName, Serializable id) {
        return baseMapper.selectOneFieldByIdToObject(fieldName, id);
    }
}
