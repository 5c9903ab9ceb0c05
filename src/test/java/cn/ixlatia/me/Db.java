package cn.ixlatia.me;

import cn.ixlatia.me.core.MEConfiguration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * The local MariaDB of the tests; -Dme.jdbc.url points them at another one.
 */
public class Db {
    public static final String URL = System.getProperty("me.jdbc.url", "jdbc:mariadb://localhost:3306/test");

    /** A new configuration on the database, with the static state of earlier ones cleared. */
    public static MEConfiguration configuration(String url) {
        MEConfiguration.sqlSessionFactory = null;
        MEConfiguration.modelCache.clear();
        MEConfiguration.modelInfoCache.clear();
        MEConfiguration configuration = new MEConfiguration();
        configuration.setEnvironment(new Environment("test", new JdbcTransactionFactory(),
                new UnpooledDataSource("org.mariadb.jdbc.Driver", url, "root", "")));
        return configuration;
    }

    public static SqlSession session(MEConfiguration configuration) {
        return new SqlSessionFactoryBuilder().build(configuration).openSession(true);
    }

    public static void exec(String... sqls) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, "root", ""); Statement statement = connection.createStatement()) {
            for (String sql : sqls) {
                statement.execute(sql);
            }
        }
    }

    /** The first column of the first row, read on a connection of its own. */
    public static Object query(String sql) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL, "root", ""); ResultSet rs = connection.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
