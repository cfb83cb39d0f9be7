/*
 * Exercises MySQL directly against the test database. TestServer.start has to run first, because
 * it enables the plug-in, whose instance MySQL needs for logging and whose onEnable creates the
 * ajobs_stats table that columnExists checks. The tests use their own MySQL object, so
 * disconnecting it leaves TestServer.DATABASE open.
 */
package andrzej.pl.ajobs.gui;

import static andrzej.pl.ajobs.TestServer.capture;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import andrzej.pl.ajobs.TestServer;

import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MySQLTest {
    static MySQL db;

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
        db = new MySQL("localhost", "3306", "ajobs", "ajobs", "ajobs", "ajobs_");
    }

    @Test
    void runsSelectsUpdatesAndPreparedStatements() throws Exception {
        assertNotNull(db.openConnection());
        assertTrue(db.isReady());
        // CREATE is not a SELECT, so executeQuery runs it as an update and returns null.
        assertNull(db.executeQuery("CREATE TABLE ajobs_sqltest (id INT)"));
        try {
            // The string "7" is bound into the INT column, and the database converts it.
            db.prepareStatement("INSERT INTO ajobs_sqltest VALUES (?)", "7").executeUpdate();
            // Leading spaces and lower case still count as an update, which turns 7 into 8.
            assertNull(db.executeQuery("  update ajobs_sqltest SET id = id + 1"));
            ResultSet rows = db.executeQuery("SELECT id FROM ajobs_sqltest");
            assertTrue(rows.next());
            assertEquals(8, rows.getInt(1));
            assertTrue(db.tableExists("ajobs_sqltest"));
            assertFalse(db.tableExists("ajobs_sqltest2"));
            // columnExists checks ajobs_stats, not ajobs_sqltest; miner is one of the columns that
            // onEnable creates.
            assertTrue(db.columnExists("miner"));
            assertFalse(db.columnExists("salary"));
        } finally {
            // Dropped even when an assertion fails, so the next run can create the table again.
            db.executeQuery("DROP TABLE ajobs_sqltest");
        }
        db.disconnect();
        // disconnect clears the flags, so isReady is false without asking the server.
        assertFalse(db.isReady());
    }

    @Test
    void queryTypeIsTheLeadingKeyword() {
        assertEquals(SqlDatabase.QueryType.INSERT, db.getQueryType("   insert INTO t VALUES (1)"));
        assertEquals(SqlDatabase.QueryType.DROP, db.getQueryType("Drop TABLE t"));
        // SHOW is classed as SELECT, so executeQuery would return its rows.
        assertEquals(SqlDatabase.QueryType.SELECT, db.getQueryType("SHOW TABLES"));
        assertEquals(SqlDatabase.QueryType.DO, db.getQueryType("DO 1"));
        assertEquals(SqlDatabase.QueryType.CALL, db.getQueryType("CALL p"));
    }

    @Test
    void namesAreCheckedAndEscaped() {
        assertTrue(db.isNameValid("ajobs_stats2"));
        assertFalse(db.isNameValid("stats; DROP"));
        assertFalse(db.isNameValid(""));
        assertEquals("`a``b`", db.escapeName("a`b"));
    }

    @Test
    void failuresAreReportedWithTheMessagesTexts() {
        // Nothing is expected to listen on port 1, so openConnection logs and returns null.
        MySQL unreachable = new MySQL("localhost", "1", "ajobs", "ajobs", "ajobs", "ajobs_");
        assertTrue(capture(() -> assertNull(unreachable.openConnection())).startsWith("[SEVERE] " + Messages.connectErrorMessage()));
        assertTrue(capture(() -> db.executeQuery("SELECT * FROM ajobs_missing")).startsWith("[SEVERE] " + Messages.queryErrorMessage()));
        MySQL noTable = new MySQL("localhost", "3306", "ajobs", "ajobs", "ajobs", "missing_");
        // With the prefix missing_ there is no missing_stats table, and the noTableMessage line is
        // the whole output.
        assertEquals("[SEVERE] " + Messages.noTableMessage(), capture(() -> assertFalse(noTable.columnExists("name"))));
    }
}
