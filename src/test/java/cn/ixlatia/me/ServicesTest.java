/*
 * Runs each service base class inside a Spring context, checking that its methods reach a
 * UserMapper built by MyBatis-Spring on an MEConfiguration. Context supplies a
 * SqlSessionFactoryBean built on a new MEConfiguration and a MapperFactoryBean for UserMapper. The
 * five empty service subclasses are registered as beans and get their mapper from the context. The
 * test inserts, counts, updates, selects and deletes through different services against one
 * recreated User table.
 */
package cn.ixlatia.me;

import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.service.impl.BaseServiceImpl;
import cn.ixlatia.me.core.service.impl.DeleteServiceImpl;
import cn.ixlatia.me.core.service.impl.InsertServiceImpl;
import cn.ixlatia.me.core.service.impl.SelectServiceImpl;
import cn.ixlatia.me.core.service.impl.UpdateServiceImpl;
import cn.ixlatia.me.user.User;
import cn.ixlatia.me.user.UserMapper;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.mapper.MapperFactoryBean;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import static org.junit.Assert.assertEquals;

/**
 * The service classes as Spring runs them, each autowired with a BaseMapper mapper.
 */
public class ServicesTest {

    public static class UserService extends BaseServiceImpl<UserMapper, User> {
    }

    public static class UserSelectService extends SelectServiceImpl<UserMapper, User> {
    }

    public static class UserInsertService extends InsertServiceImpl<UserMapper, User> {
    }

    public static class UserUpdateService extends UpdateServiceImpl<UserMapper, User> {
    }

    public static class UserDeleteService extends DeleteServiceImpl<UserMapper, User> {
    }

    @Configuration
    public static class Context {
        @Bean
        public SqlSessionFactoryBean sqlSessionFactory() {
            SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
            DataSource dataSource = new DriverManagerDataSource(Db.URL, "root", "");
            factory.setDataSource(dataSource);
            // MEConfiguration takes the place of the Configuration the factory bean would
            // otherwise create.
            factory.setConfiguration(new MEConfiguration());
            return factory;
        }

        @Bean
        public MapperFactoryBean<UserMapper> userMapper(SqlSessionFactory sqlSessionFactory) {
            // MapperFactoryBean adds UserMapper to the factory's configuration when it is missing
            // and exposes the mapper proxy as the bean.
            MapperFactoryBean<UserMapper> mapper = new MapperFactoryBean<>(UserMapper.class);
            mapper.setSqlSessionFactory(sqlSessionFactory);
            return mapper;
        }
    }

    @Test
    public void eachServiceCallsItsMapper() throws SQLException {
        Db.exec("DROP TABLE IF EXISTS `User`", "CREATE TABLE `User` (id BIGINT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20), age INT)");
        Db.configuration(Db.URL); // clears the static state that earlier tests left
        // try-with-resources closes the context and its beans at the end.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Context.class, UserService.class,
                UserSelectService.class, UserInsertService.class, UserUpdateService.class, UserDeleteService.class)) {
            User ann = new User("Ann", 20);
            // The insert gives ann its id, which the later update, select and delete use.
            context.getBean(UserInsertService.class).insert(ann);
            context.getBean(UserService.class).insert(new User("Bob", 30));
            // Ann and Bob, inserted through two different service beans, are counted together.
            assertEquals(2, (int) context.getBean(UserService.class).selectAllCount());
            ann.name = "Anna";
            context.getBean(UserUpdateService.class).updateById(ann);
            assertEquals("Anna", context.getBean(UserSelectService.class).selectById(ann.id).name);
            assertEquals(1, (int) context.getBean(UserDeleteService.class).deleteById(ann.id));
            // Only Bob is left, so the first row's name is Bob.
            assertEquals("Bob", Db.query("SELECT name FROM `User`"));
        }
    }
}
