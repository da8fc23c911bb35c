/*
 * Exercises the repository end to end against an in-memory H2 database in MySQL mode, using
 * MySqlGrammar and an inline mapper. Before each test, the person table is dropped, recreated and
 * filled with four people aged 20 to 50. Each test then checks saves, lookups, condition queries,
 * deletes and missing ids against those rows.
 */
package org.cg.rooster.core;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.data.domain.Persistable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class JdbcDataRepositoryTest {
    /**
     * The component named getId gives the accessor getId() that Persistable requires.
     */
    record Person(Long getId, int age, String tag) implements Persistable<Long> {
        public boolean isNew() {
            return false;
        }
    }

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
     * outlives each statement.
     */
    private final DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:t;MODE=MySQL;DB_CLOSE_DELAY=-1");
    /**
     * age is mapped as a fixed column and tag as a dynamic one, so both maps end up in the same
     * INSERT.
     */
    private final JdbcDataRepository<Person, Long> repository = new JdbcDataRepository<>(dataSource, new TableDefinition("person", "id"), new RowColumnMapper<>() {
        public Person mapRow(ResultSet rs, int rowNum) throws SQLException {
            return new Person(rs.getLong("id"), rs.getInt("age"), rs.getString("tag"));
        }

        public Map<String, Object> mapColumns(Person person) {
            return Map.of("id", person.getId(), "age", person.age());
        }

        public Map<String, Object> mapDynamicColumns(Person person) {
            return Map.of("tag", person.tag());
        }
    }, new MySqlGrammar());
    private final Person a = new Person(1L, 20, "a"), b = new Person(2L, 30, "b"), c = new Person(3L, 40, "c"), d = new Person(4L, 50, "d");

    @Before
    public void setUp() {
        new JdbcTemplate(dataSource).execute("DROP TABLE IF EXISTS person; CREATE TABLE person(id BIGINT PRIMARY KEY, age INT, tag VARCHAR(9))");
        repository.save(List.of(a, b, c, d));
    }

    @Test
    public void eachJob() {
        assertEquals(List.of(a, b, c, d), repository.findAll());
        assertEquals(4, repository.count());
        Person changed = new Person(2L, 60, "e");
        // Id 2 already exists, so the upsert replaces its age and tag.
        assertEquals(changed, repository.save(changed));
        assertTrue(repository.exists(2L));
        assertEquals(changed, repository.get(2L));
        assertEquals(List.of(changed, c), repository.find(List.of(2L, 3L)));
        QueryBuilder oldestFirst = QueryBuilder.newBuilder().sort(Sort.by(Sort.Direction.DESC, "age")).limit(1);
        assertEquals(List.of(c), repository.find(List.of(1L, 3L), oldestFirst.build()));
        List<Condition> conditions = List.of(new Condition("age", () -> ">", 20), new Condition("age", () -> "<", 60));
        // After the update the ages are 20, 60, 40 and 50; only 40 and 50 fall strictly between 20
        // and 60, and sorting oldest first with limit 1 leaves the person aged 50.
        assertEquals(List.of(d), repository.find(oldestFirst.conditions(conditions).build()));
        assertTrue(repository.delete(1L));
        assertTrue(repository.delete(List.of(2L, 3L)));
        assertEquals(List.of(d), repository.findAll());
    }

    @Test
    public void missingId() {
        assertFalse(repository.exists(9L));
        assertNull(repository.get(9L));
        assertFalse(repository.delete(9L));
        // False because id 9 misses, although id 1 is still deleted.
        assertFalse(repository.delete(List.of(1L, 9L)));
    }

    @Test
    public void limitOutOfRangeThrows() {
        // Expects QueryBuilder to reject limits of 0 and 5001.
        assertThrows(IllegalArgumentException.class, () -> QueryBuilder.newBuilder().limit(0));
        assertThrows(IllegalArgumentException.class, () -> QueryBuilder.newBuilder().limit(5001));
    }
}
