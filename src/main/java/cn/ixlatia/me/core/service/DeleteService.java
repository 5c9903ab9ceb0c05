/*
 * Service contract exposing only the delete operations inherited from DeleteMapper for T.
 */
package cn.ixlatia.me.core.service;

import cn.ixlatia.me.core.mapper.DeleteMapper;

public interface DeleteService<T> extends DeleteMapper<T> {
}
