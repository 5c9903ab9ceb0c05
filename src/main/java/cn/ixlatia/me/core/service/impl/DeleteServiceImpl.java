/*
 * Delete-only service that forwards each of its five delete calls unchanged to an injected
 * DeleteMapper and returns the mapper's result as is.
 */
package cn.ixlatia.me.core.service.impl;

import cn.ixlatia.me.core.mapper.DeleteMapper;
import cn.ixlatia.me.core.service.DeleteService;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class DeleteServiceImpl<M extends DeleteMapper<T>, T> implements DeleteService<T> {

    /**
     * Spring injects this after construction; until then it is null, so instances made with new
     * cannot delegate.
     */
    @Autowired
    protected M baseMapper;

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

    @Override
    public Integer deleteByFields(Map fields, String separator) {
        return baseMapper.deleteByFields(fields, separator);
    }

    @Override
    public Integer deleteByField(String fieldName, Serializable fieldValue) {
        return baseMapper.deleteByField(fieldName, fieldValue);
    }
}
