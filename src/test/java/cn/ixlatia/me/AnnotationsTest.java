/*
 * Checks against a live database that the model annotations shape the generated statements. @Table
 * and @Field map Person to table person and to columns pid and full_name, and @Id on code receives
 * the generated key. Each leave-out annotation keeps its field out of its own kind of statement.
 * The test recreates the table, registers PersonMapper on a fresh configuration, then runs insert,
 * select, both update forms, a map update, select by ids and delete.
 */
package cn.ixlatia.me;

import cn.ixlatia.me.annotation.Model.Field.Field;
import cn.ixlatia.me.annotation.Model.Field.Id;
import cn.ixlatia.me.annotation.Model.Field.UnField;
import cn.ixlatia.me.annotation.Model.Field.UnInsert;
import cn.ixlatia.me.annotation.Model.Field.UnSelect;
import cn.ixlatia.me.annotation.Model.Field.UnUpdate;
import cn.ixlatia.me.annotation.Model.Table;
import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.mapper.BaseMapper;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The table, column and leave-out annotations, and an @Id on a field not named id.
 */
public class AnnotationsTest {

    @Table("person")
    public static class Person {
        @Id
        @Field("pid")
        public Long code;
        @Field("full_name")
        public String name;
        @UnField
        public String note;
        @UnInsert
        public String created;
        @UnSelect
        public String secret;
        @UnUpdate
        public Integer level;
    }

    public interface PersonMapper extends BaseMapper<Person> {
    }

    @Test
    public void annotationsShapeEveryStatement() throws SQLException {
        // created defaults to 'db', so reading 'db' after the insert shows that @UnInsert left out
        // the caller's "caller".
        Db.exec("DROP TABLE IF EXISTS person", "CREATE TABLE person (pid BIGINT AUTO_INCREMENT PRIMARY KEY, full_name VARCHAR(20),"
                + " created VARCHAR(20) DEFAULT 'db', secret VARCHAR(20), level INT)");
        MEConfiguration configuration = Db.configuration(Db.URL);
        configuration.addMapper(PersonMapper.class);
        SqlSession session = Db.session(configuration);
        PersonMapper mapper = session.getMapper(PersonMapper.class);

        Person person = new Person();
        person.name = "Ann";
        person.note = "not a column";
        person.created = "caller";
        person.secret = "s";
        person.level = 1;
        // note is @UnField and has no column, so the insert succeeding shows it was not sent.
        mapper.insert(person);
        assertNotNull(person.code);
        assertEquals("db", Db.query("SELECT created FROM person WHERE pid = " + person.code));
        assertEquals("s", Db.query("SELECT secret FROM person WHERE pid = " + person.code));

        Person stored = mapper.selectById(person.code);
        assertEquals("Ann", stored.name);
        assertEquals("db", stored.created);
        // secret was stored as "s" above but is @UnSelect, so it reads back null.
        assertNull(stored.secret);
        assertNull(stored.note);

        person.name = "Bob";
        person.level = 9;
        // level becomes 9 only on the entity; the check after updateFieldById shows the stored
        // value is still 1.
        assertEquals(1, (int) mapper.updateById(person));
        assertEquals("Bob", mapper.selectById(person.code).name);
        person.name = "Cy";
        // Field names are property names: "name" reaches full_name, while the listed "level" stays
        // 1 because it is @UnUpdate.
        assertEquals(1, (int) mapper.updateFieldById(person, Arrays.asList("name", "level")));
        stored = mapper.selectById(person.code);
        assertEquals("Cy", stored.name);
        assertEquals(Integer.valueOf(1), stored.level);

        Map<String, Object> byMap = new HashMap<>();
        byMap.put("id", person.code);
        byMap.put("name", "Di");
        // The raw BaseMapper cast lets a Map pass where a Person is expected; the map keys the row
        // by "id" even though Person's key property is code.
        assertEquals(1, (int) ((BaseMapper) mapper).updateById(byMap));
        assertEquals("Di", mapper.selectById(person.code).name);

        assertEquals(1, mapper.selectByIds(Collections.singletonList(person.code)).size());
        assertEquals(1, (int) mapper.deleteById(person.code));
        session.close();
    }
}
