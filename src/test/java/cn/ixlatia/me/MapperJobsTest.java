/*
 * Exercises the generated CRUD statements of UserMapper on a User table recreated before every
 * test. setUp registers the mapper on a fresh configuration through open, which also keeps the
 * session so tearDown can close it. seed inserts Ann (20), Bob (30) and Cy (30) and keeps them in
 * fields whose generated ids serve as expected values. The tests cover the insert, select, update
 * and delete variants, and the last one repeats registration through package scanning.
 */
package cn.ixlatia.me;

import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.user.User;
import cn.ixlatia.me.user.UserMapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.ibatis.session.SqlSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The CRUD statements of a mapper that extends BaseMapper, on the table named by the model's class.
 */
public class MapperJobsTest {
    /**
     * open replaces it; tearDown closes whichever session is current.
     */
    private SqlSession session;
    private UserMapper mapper;
    private User ann;
    private User bob;
    private User cy;

    @Before
    public void setUp() throws SQLException {
        Db.exec("DROP TABLE IF EXISTS `User`", "CREATE TABLE `User` (id BIGINT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20), age INT)");
        mapper = open(configuration -> configuration.addMapper(UserMapper.class));
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * register decides how UserMapper is added, so the package-scan test reuses the same setup
     * path.
     */
    private UserMapper open(Consumer<MEConfiguration> register) {
        MEConfiguration configuration = Db.configuration(Db.URL);
        register.accept(configuration);
        session = Db.session(configuration);
        return session.getMapper(UserMapper.class);
    }

    private void seed() {
        // The assignments inside the list keep each user in a field, and insert fills in its id.
        for (User user : Arrays.asList(ann = new User("Ann", 20), bob = new User("Bob", 30), cy = new User("Cy", 30))) {
            mapper.insert(user);
        }
    }

    /**
     * Keys are User property names.
     */
    private static Map<String, Object> fields(String name, Integer age) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", name);
        fields.put("age", age);
        return fields;
    }

    private static List<Serializable> ids(User... users) {
        List<Serializable> ids = new ArrayList<>();
        for (User user : users) {
            ids.add(user.id);
        }
        return ids;
    }

    @Test
    public void insert() throws SQLException {
        User dan = new User("Dan", 20);
        assertEquals(1, (int) mapper.insert(dan));
        assertNotNull(dan.id);
        // insertBatch returns the row count, 2 here; insertToMap returns 1 for its single map.
        assertEquals(2, (int) mapper.insertBatch(Arrays.asList(new User("Eve", 30), new User("Fay", 30))));
        assertEquals(1, (int) mapper.insertToMap(fields("Gus", 40)));
        // Dan, Eve, Fay and Gus make 4; MariaDB hands count(*) back as a Long, hence 4L.
        assertEquals(4L, Db.query("SELECT count(*) FROM `User`"));
        assertEquals("Dan", Db.query("SELECT name FROM `User` WHERE id = " + dan.id));
        assertEquals(40, Db.query("SELECT age FROM `User` WHERE name = 'Gus'"));
    }

    @Test
    public void select() {
        seed();
        assertEquals(3, mapper.selectAll().size());
        assertEquals("Ann", mapper.selectAll().get(0).name);
        // The map renames property name to the key "who" in each result map.
        List<Map> renamed = mapper.selectAllToFields(Collections.singletonMap("name", "who"));
        assertEquals("Ann", renamed.get(0).get("who"));
        assertEquals(3, (int) mapper.selectAllCount());
        // Bob and Cy are both 30, hence 2.
        assertEquals(2, (int) mapper.selectByFieldCount("age", 30));
        assertEquals(2, mapper.selectByField("age", 30).size());
        assertEquals(bob.id, mapper.selectByFieldTheOne("name", "Bob").id);
        // With "and" nobody is both Ann and 30; with "or" Ann matches by name and Bob and Cy by
        // age, giving 3.
        assertEquals(0, mapper.selectByFields(fields("Ann", 30), "and").size());
        assertEquals(3, mapper.selectByFields(fields("Ann", 30), "or").size());
        assertEquals(cy.id, mapper.selectByFieldsTheOne(fields("Cy", 30), "and").id);
        // With "or" only Ann matches either name Ann or age 20.
        assertEquals(ann.id, mapper.selectByFieldsTheOne(fields("Ann", 20), "or").id);
        assertEquals("Bob", mapper.selectById(bob.id).name);
        assertEquals(2, mapper.selectByIds(ids(ann, cy)).size());
        // An empty id list yields an empty result.
        assertTrue(mapper.selectByIds(ids()).isEmpty());
        assertEquals("Ann", mapper.selectOneFieldByIdToString("name", ann.id));
        assertEquals(Integer.valueOf(20), mapper.selectOneFieldByIdToInt("age", ann.id));
        assertEquals(ann.id, mapper.selectOneFieldByIdToLong("id", ann.id));
        // Bob's age 30 read as BigDecimal must equal new BigDecimal(30).
        assertEquals(new BigDecimal(30), mapper.selectOneFieldByIdToBigDecimal("age", bob.id));
    }

    @Test
    public void update() {
        seed();
        ann.name = "Anna";
        assertEquals(1, (int) mapper.updateById(ann));
        assertEquals("Anna", mapper.selectById(ann.id).name);
        assertEquals("Bob", mapper.selectById(bob.id).name);
        bob.name = "Bobby";
        bob.age = 99;
        // Only name is written, so the 99 set on the entity is not stored and age stays 30.
        assertEquals(1, (int) mapper.updateFieldById(bob, Collections.singletonList("name")));
        User stored = mapper.selectById(bob.id);
        assertEquals("Bobby", stored.name);
        assertEquals(Integer.valueOf(30), stored.age);
        assertEquals("Cy", mapper.selectById(cy.id).name);
    }

    @Test
    public void delete() {
        seed();
        assertEquals(1, (int) mapper.deleteById(ann.id));
        assertEquals(1, (int) mapper.deleteByIds(ids(bob)));
        assertEquals(1, (int) mapper.deleteByField("name", "Cy"));
        // The first three deletes emptied the table; seed adds three new rows.
        seed();
        assertEquals(0, (int) mapper.deleteByFields(fields("Ann", 30), "and"));
        // With "or", Ann matches by age 20 and Bob by name, leaving Cy alone for deleteAll.
        assertEquals(2, (int) mapper.deleteByFields(fields("Bob", 20), "or"));
        assertEquals(1, (int) mapper.deleteAll());
        assertEquals(0, (int) mapper.selectAllCount());
    }

    @Test
    public void addMappersOfAPackage() {
        // Closes the setUp session before open replaces it.
        session.close();
        mapper = open(configuration -> configuration.addMappers("cn.ixlatia.me.user"));
        mapper.insert(new User("Ann", 20));
        assertEquals("Ann", mapper.selectByFieldTheOne("age", 20).name);
    }
}
