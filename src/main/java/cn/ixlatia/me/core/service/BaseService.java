/*
 * Joins the delete, update, select and insert mapper contracts into one service type for entity T.
 */
package cn.ixlatia.me.core.service;

import cn.ixlatia.me.core.mapper.DeleteMapper;
import cn.ixlatia.me.core.mapper.InsertMapper;
import cn.ixlatia.me.core.mapper.SelectMapper;
import cn.ixlatia.me.core.mapper.UpdateMapper;

public interface BaseService<T> extends DeleteMapper<T>, UpdateMapper<T>, SelectMapper<T>, InsertMapper<T> {

}
