/*
 * Tests active-record models that extend Model: constructing one registers its statements, and
 * insert and select run them. Each test recreates its tables and calls Db.configuration to reset
 * the static caches before the first model is built. Further cases cover two models with the same
 * simple name on separate tables, an @Id field not named id, and the MESQLException from
 * constructing a model with no id field.
 */
package cn.ixlatia.me;

import cn.ixlatia.me.annotation.Model.Field.Id;
import cn.ixlatia.me.annotation.Model.Table;
import cn.ixlatia.me.core.MEConfiguration;
import cn.ixlatia.me.core.exception.MESQLException;
import cn.ixlatia.me.core.model.Model;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Active record through Model: its statements, insert() and select().
 */
public class ModelTest {

    public static class Book extends Model<Book> {
        public Long id;
        public String title;

        @Override
        public String toString() {
            return title;
        }
    }

    /** A second model named Book, on a table of its own. */
    public static class Shelf {
        @Table("ShelfBook")
        public static class Book extends Model<Book> {
            public Long id;
            public String title;
        }
    }

    public static class Card extends Model<Card> {
        @Id
        public Long code;
        public String title;
    }

    public static class Note extends Model<Note> {
        public String text;
    }

    @Test
    public void bookInsertsAndSelects() throws SQLException {
        Db.exec("DROP TABLE IF EXISTS Book", "CREATE TABLE Book (id BIGINT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(20))",
                "INSERT INTO Book (title) VALUES ('Old')");
        MEConfiguration configuration = Db.configuration(Db.URL);
        Book book = new Book();
        // Statement ids are the model's full class name plus a suffix such as _INSERT or
        // _SELECT_ALL.
        assertTrue(configuration.hasStatement(Book.class.getName() + "_INSERT"));
        assertTrue(configuration.hasStatement(Book.class.getName() + "_SELECT_ALL"));
        book.title = "New";
        book.insert();
        assertNotNull(book.id);
        assertEquals("New", Db.query("SELECT title FROM Book WHERE id = " + book.id));

        // select() prints its result rather than returning it, so System.out is captured and
        // restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            book.select();
        } finally {
            System.setOut(out);
        }
        // toString gives the title, so the printed list reads [Old, New].
        assertEquals("[Old, New]", printed.toString().trim());
    }

    @Test
    public void modelsOfOneSimpleNameKeepTheirOwnTables() throws SQLException {
        Db.exec("DROP TABLE IF EXISTS Book", "CREATE TABLE Book (id BIGINT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(20))",
                "DROP TABLE IF EXISTS ShelfBook", "CREATE TABLE ShelfBook (id BIGINT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(20))");
        // The returned configuration is unused; the call only clears the static state.
        Db.configuration(Db.URL);
        Book book = new Book();
        book.title = "book";
        book.insert();
        // Same simple name Book, but @Table sends its rows to ShelfBook.
        Shelf.Book shelfBook = new Shelf.Book();
        shelfBook.title = "shelf";
        shelfBook.insert();
        assertEquals("book", Db.query("SELECT title FROM Book"));
        assertEquals("shelf", Db.query("SELECT title FROM ShelfBook"));
    }

    @Test
    public void insertGivesBackAnIdNotNamedId() throws SQLException {
        Db.exec("DROP TABLE IF EXISTS Card", "CREATE TABLE Card (code BIGINT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(20))");
        Db.configuration(Db.URL);
        Card card = new Card();
        card.title = "card";
        card.insert();
        assertEquals("card", Db.query("SELECT title FROM Card WHERE code = " + card.code));
    }

    @Test(expected = MESQLException.class)
    public void modelWithoutIdFailsToConstruct() {
        Db.configuration(Db.URL);
        // Note has neither an @Id field nor a field named id.
        new Note();
    }
}
