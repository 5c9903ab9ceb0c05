/*
 * Inherits all BaseMapper operations for User and declares none of its own.
 */
package cn.ixlatia.me.user;

import cn.ixlatia.me.core.mapper.BaseMapper;

public interface UserMapper extends BaseMapper<User> {
}
