/*
 * Update-only service that forwards its two update calls unchanged to an injected UpdateMapper and
 * returns the mapper's result.
 */
package cn.ixlatia.me.core.service.impl;

import cn.ixlatia.me.core.mapper.UpdateMapper;
import cn.ixlatia.me.core.service.UpdateService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class UpdateServiceImpl<M extends UpdateMapper<T>, T> implements UpdateService<T> {

    @Autowired
    protected M baseMapper;

    @Override
    public Integer updateById(T t) {
        return baseMapper.updateById(t);
    }

    /**
     * fieldNames is passed on as given, without checks for null or empty.
     */
    @Override
    public Integer updateFieldById(T t, List<String> fieldNames) {
        return baseMapper.updateFieldById(t, fieldNames);
    }
}
