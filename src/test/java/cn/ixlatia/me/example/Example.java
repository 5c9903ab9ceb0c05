/*
 * Runs a mapper that extends BaseMapper and an entity that extends Model against a MariaDB
 * database, whose URL is read from the me.jdbc.url system property. main first recreates the Fruit
 * and Note tables over a raw JDBC connection. It then builds an MEConfiguration with an unpooled
 * data source, registers FruitMapper, and runs insert, select, update and delete calls in one
 * session. Last, a Note is inserted and selected through its own Model methods, with no mapper
 * registered for it here.
 */
package cn.ixlatia.me.example;

import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.mapper.BaseMapper;
import cn.ixlatia.me.core.model.Model;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * The README's example: a BaseMapper mapper and a Model on the local MariaDB (-Dme.jdbc.url for another).
 */
public class Example {

    public static class Fruit {
        public Long id;
        public String name;
        public Integer price;

        public Fruit() {
        }

        /**
         * id stays null, which leaves its value to the table's AUTO_INCREMENT column.
         */
        public Fruit(String name, Integer price) {
            this.name = name;
            this.price = price;
        }

        @Override
        public String toString() {
            return "Fruit{id=" + id + ", name=" + name + ", price=" + price + "}";
        }
    }

    public interface FruitMapper extends BaseMapper<Fruit> {
    }

    public static class Note extends Model<Note> {
        public Long id;
        public String text;

        @Override
        public String toString() {
            return "Note{id=" + id + ", text=" + text + "}";
        }
    }

    public static void main(String[] args) throws Exception {
        String url = System.getProperty("me.jdbc.url", "jdbc:mariadb://localhost:3306/test");
        // This connection and statement are closed before MyBatis opens its own connections
        // through the data source.
        try (Connection connection = DriverManager.getConnection(url, "root", ""); Statement statement = connection.createStatement()) {
            // CREATE OR REPLACE drops any earlier table, so each run starts with empty tables and
            // ids restarting from 1.
            statement.execute("CREATE OR REPLACE TABLE Fruit (id BIGINT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20), price INT)");
            statement.execute("CREATE OR REPLACE TABLE Note (id BIGINT AUTO_INCREMENT PRIMARY KEY, text VARCHAR(50))");
        }
        MEConfiguration configuration = new MEConfiguration();
        configuration.setEnvironment(new Environment("example", new JdbcTransactionFactory(),
                new UnpooledDataSource("org.mariadb.jdbc.Driver", url, "root", "")));
        configuration.addMapper(FruitMapper.class);

        // openSession(true) turns on auto-commit, so each write is committed as it runs and no
        // session.commit() is needed.
        try (SqlSession session = new SqlSessionFactoryBuilder().build(configuration).openSession(true)) {
            FruitMapper mapper = session.getMapper(FruitMapper.class);
            System.out.println("inserted: " + mapper.insertBatch(Arrays.asList(new Fruit("apple", 3), new Fruit("pear", 4), new Fruit("plum", 5))));
            System.out.println("selectAll: " + mapper.selectAll());
            // Exactly one row is named pear, so a single-result lookup fits here.
            Fruit pear = mapper.selectByFieldTheOne("name", "pear");
            pear.price = 6;
            // The price changed in memory is written by updateById, and selectById then reads the
            // row back to show the new value.
            System.out.println("updated: " + mapper.updateById(pear) + " -> " + mapper.selectById(pear.id));
            // Deleting by name removes plum, so the final selectAll should list only apple and
            // pear.
            System.out.println("deleted: " + mapper.deleteByField("name", "plum"));
            System.out.println("selectAll: " + mapper.selectAll());
        }

        // Note has no mapper in this configuration, so insert and select are called on the object
        // through Model.
        Note note = new Note();
        note.text = "hello";
        note.insert();
        System.out.println("Note inserted: " + note);
        System.out.print("Note select: ");
        note.select();
    }
}
