/*
 * Service contract exposing only the query operations inherited from SelectMapper for T.
 */
package cn.ixlatia.me.core.service;

import cn.ixlatia.me.core.mapper.SelectMapper;

public interface SelectService<T> extends SelectMapper<T> {

}
