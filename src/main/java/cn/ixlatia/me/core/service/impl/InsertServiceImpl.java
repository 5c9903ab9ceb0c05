/*
 * Insert-only service whose three methods forward their arguments unchanged to an injected
 * InsertMapper and return its result.
 */
package cn.ixlatia.me.core.service.impl;

import cn.ixlatia.me.core.mapper.InsertMapper;
import cn.ixlatia.me.core.service.InsertService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class InsertServiceImpl<M extends InsertMapper<T>, T> implements InsertService<T> {


    /**
     * Spring injects this after construction; it stays null outside the container.
     */
    @Autowired
    protected M baseMapper;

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
}
