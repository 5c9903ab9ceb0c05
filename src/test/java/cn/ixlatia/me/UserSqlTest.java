/*
 * Checks that SQL built by UserSql's listByPage, reached through a plain MyBatis provider
 * annotation, reads a freshly seeded user table and returns its rows as maps. The test recreates
 * the table with two rows, registers the mapper on a configuration from Db, then opens a session
 * and calls the mapper with page 1.
 */
package cn.ixlatia.me;

import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.service.UserSql;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A plain MyBatis mapper, with no @Lang, whose SQL comes from UserSql.
 */
public class UserSqlTest {

    public interface UserPageMapper {
        @SelectProvider(type = UserSql.class, method = "listByPage")
        List<Map<String, Object>> listByPage(Map<String, Object> params);
    }

    @Test
    public void listByPageReturnsTheUserRows() throws SQLException {
        Db.exec("DROP TABLE IF EXISTS `user`", "CREATE TABLE `user` (id BIGINT PRIMARY KEY, name VARCHAR(20))",
                "INSERT INTO `user` VALUES (1, 'Ann'), (2, 'Bob')");
        MEConfiguration configuration = Db.configuration(Db.URL);
        // The mapper is registered before the session is opened so that getMapper can find it.
        configuration.addMapper(UserPageMapper.class);
        try (SqlSession session = Db.session(configuration)) {
            List<Map<String, Object>> rows = session.getMapper(UserPageMapper.class).listByPage(Collections.singletonMap("page", 1));
            assertEquals(2, rows.size());
            // Reading index 1 as Bob assumes the rows come back in id order.
            assertEquals("Bob", rows.get(1).get("name"));
        }
    }
}
