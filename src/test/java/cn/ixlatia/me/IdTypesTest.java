/*
 * Covers each IdAutoIncrementType by inserting entities into a table created fresh for that
 * strategy, then checking both the id left on the entity and the row stored under it. The model
 * classes carry no @Table, and the tests create each table under the model's simple class name.
 * mapper() recreates that table with the id column type the strategy needs, builds a fresh
 * configuration and returns a mapper on an auto-commit session. One test drives SnowFlakeIdUtil
 * directly, and the SELECTKEY test runs on an Oracle-mode connection against a sequence.
 */
package cn.ixlatia.me;

import cn.ixlatia.me.annotation.Model.Field.Id;
import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.mapper.BaseMapper;
import cn.ixlatia.me.enums.IdAutoIncrementType;
import cn.ixlatia.me.extendUtils.SnowFlakeIdUtil;

import java.sql.SQLException;

import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each id type of InsertLanguageDriver: the entity gets its id and the row is stored under it.
 */
public class IdTypesTest {

    public static class AutoRow {
        @Id
        public Long id;
        public String title;
    }

    public static class InputRow {
        @Id(idAutoIncrementType = IdAutoIncrementType.INPUT)
        public Long id;
        public String title;
    }

    public static class UuidRow {
        @Id(idAutoIncrementType = IdAutoIncrementType.UUID)
        public String id;
        public String title;
    }

    public static class TimestampRow {
        @Id(idAutoIncrementType = IdAutoIncrementType.TIMESTAMP)
        public Long id;
        public String title;
    }

    public static class SnowRow {
        @Id(idAutoIncrementType = IdAutoIncrementType.SNOWFLAKEID)
        public Long id;
        public String title;
    }

    public static class Node {
        @Id(idAutoIncrementType = IdAutoIncrementType.SELECTKEY)
        public Long id;
        public String title;
    }

    public interface AutoRowMapper extends BaseMapper<AutoRow> {
    }

    public interface InputRowMapper extends BaseMapper<InputRow> {
    }

    public interface UuidRowMapper extends BaseMapper<UuidRow> {
    }

    public interface TimestampRowMapper extends BaseMapper<TimestampRow> {
    }

    public interface SnowRowMapper extends BaseMapper<SnowRow> {
    }

    public interface NodeMapper extends BaseMapper<Node> {
    }

    /**
     * idType supplies the id column's type together with any AUTO_INCREMENT; backticks quote the
     * table name.
     */
    private static <M> M mapper(Class<M> type, String table, String idType, String url) throws SQLException {
        Db.exec("DROP TABLE IF EXISTS `" + table + "`", "CREATE TABLE `" + table + "` (id " + idType + " PRIMARY KEY, title VARCHAR(20))");
        MEConfiguration configuration = Db.configuration(url);
        configuration.addMapper(type);
        SqlSession session = Db.session(configuration);
        return session.getMapper(type);
    }

    private static String titleOf(String table, Object id) throws SQLException {
        // The id is quoted so one query serves numeric ids and UUID strings.
        return (String) Db.query("SELECT title FROM `" + table + "` WHERE id = '" + id + "'");
    }

    @Test
    public void autoIncrement() throws SQLException {
        AutoRow row = new AutoRow();
        row.title = "auto";
        // The value comes only from the column's AUTO_INCREMENT and must be copied back into
        // row.id.
        mapper(AutoRowMapper.class, "AutoRow", "BIGINT AUTO_INCREMENT", Db.URL).insert(row);
        assertNotNull(row.id);
        assertEquals("auto", titleOf("AutoRow", row.id));
    }

    @Test
    public void input() throws SQLException {
        InputRow row = new InputRow();
        row.id = 42L;
        row.title = "input";
        // INPUT stores the caller's id unchanged, 42 here.
        mapper(InputRowMapper.class, "InputRow", "BIGINT", Db.URL).insert(row);
        assertEquals("input", titleOf("InputRow", 42));
    }

    @Test
    public void uuid() throws SQLException {
        UuidRow row = new UuidRow();
        row.title = "uuid";
        mapper(UuidRowMapper.class, "UuidRow", "VARCHAR(36)", Db.URL).insert(row);
        // 36 is the length of a canonical hyphenated UUID string.
        assertEquals(36, row.id.length());
        assertEquals("uuid", titleOf("UuidRow", row.id));
    }

    @Test
    public void timestamp() throws SQLException {
        TimestampRow row = new TimestampRow();
        row.title = "time";
        // TIMESTAMP ids are in seconds, so before is taken in seconds and the id may be 1 higher
        // if the second turns.
        long before = System.currentTimeMillis() / 1000;
        mapper(TimestampRowMapper.class, "TimestampRow", "BIGINT", Db.URL).insert(row);
        assertEquals(before, row.id, 1);
        assertEquals("time", titleOf("TimestampRow", row.id));
    }

    @Test
    public void snowflakeId() throws SQLException {
        SnowRowMapper mapper = mapper(SnowRowMapper.class, "SnowRow", "BIGINT", Db.URL);
        SnowRow first = new SnowRow();
        SnowRow second = new SnowRow();
        first.title = "first";
        second.title = "second";
        mapper.insert(first);
        mapper.insert(second);
        // Both ids come from one shared generator, so the second must differ.
        assertNotEquals(first.id, second.id);
        assertEquals("first", titleOf("SnowRow", first.id));
        assertEquals("second", titleOf("SnowRow", second.id));
    }

    @Test
    public void snowflakeIdsRisePastTheSequenceOfOneMillisecond() {
        long last = 0;
        // 20000 ids exceed the 4096 that one millisecond's sequence holds, so the run crosses into
        // borrowed or later milliseconds and the ids must still rise.
        for (int i = 0; i < 20000; i++) {
            long id = SnowFlakeIdUtil.get().nextId();
            assertTrue(id > last);
            last = id;
        }
    }

    /**
     * The key statement is Oracle SQL: on MariaDB it runs under sql_mode ORACLE. Each table draws from its own
     * sequence, also while the table is empty or holds several rows.
     */
    @Test
    public void selectKey() throws SQLException {
        // sessionVariables is joined with "&" if the URL already has a query string, else with
        // "?".
        String oracleUrl = Db.URL + (Db.URL.contains("?") ? "&" : "?") + "sessionVariables=sql_mode=ORACLE";
        NodeMapper mapper = mapper(NodeMapper.class, "Node", "BIGINT", oracleUrl);
        // The three inserts expect 100, 101 and 102 in turn from this sequence.
        Db.exec("CREATE OR REPLACE SEQUENCE Node_id_SEQ START WITH 100");
        for (long id = 100; id < 103; id++) {
            Node node = new Node();
            node.title = "keyed" + id;
            mapper.insert(node);
            assertEquals(Long.valueOf(id), node.id);
            assertEquals("keyed" + id, titleOf("Node", id));
        }
    }
}
