/*
 * Plain row type for UserMapper, with public id, name and age fields.
 */
package cn.ixlatia.me.user;

public class User {
    public Long id;
    public String name;
    public Integer age;

    public User() {
    }

    public User(String name, Integer age) {
        this.name = name;
        this.age = age;
    }
}
