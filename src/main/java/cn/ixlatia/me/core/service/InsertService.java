/*
 * Service contract exposing only the insert operations inherited from InsertMapper for T.
 */
package cn.ixlatia.me.core.service;

import cn.ixlatia.me.core.mapper.InsertMapper;

public interface InsertService<T> extends InsertMapper<T> {


}
