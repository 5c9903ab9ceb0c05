/*
 * Service contract exposing only the update operations inherited from UpdateMapper for T.
 */
package cn.ixlatia.me.core.service;

import cn.ixlatia.me.core.mapper.UpdateMapper;

public interface UpdateService<T> extends UpdateMapper<T> {
}
