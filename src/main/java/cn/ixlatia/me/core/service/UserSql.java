/*
 * Returns a fixed query selecting all user rows; params is printed, not used.
 */
package cn.ixlatia.me.core.service;

import java.util.Map;

public class UserSql {

    public static String listByPage(final Map params) {
        System.out.println(params);
        StringBuffer sb = new StringBuffer("select * from `user`");
        return sb.toString();
    }

}
