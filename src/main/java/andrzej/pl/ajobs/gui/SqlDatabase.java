/*
 * Base for SQL database back ends. It holds the table prefix and the connection state, and leaves
 * connecting, querying, statement preparation and schema checks to subclasses. The one piece of
 * logic it shares sorts a statement by its leading keyword.
 */
package andrzej.pl.ajobs.gui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public abstract class SqlDatabase {
    /**
     * Fixed at construction and exposed through getTablePrefix; subclasses can also read it
     * directly.
     */
    protected final String tablePrefix;

    protected boolean connected;
    protected Connection connection;

    public SqlDatabase(String prefix) {
        tablePrefix = prefix;
        // A new instance starts disconnected with no connection, and it is up to subclasses to set
        // both when they connect.
        connected = false;
        connection = null;
    }

    public String getTablePrefix() {
        return tablePrefix;
    }

    /**
     * Package-private, unlike the other abstract methods, so only a subclass in this package can
     * implement it.
     */
    abstract boolean isConnected();

    public abstract Connection getConnection();

    public abstract void disconnect();

    public abstract Connection openConnection();

    public abstract boolean isReady();

    public abstract ResultSet executeQuery(String query);

    public abstract PreparedStatement prepareStatement(String query);

    /**
     * Trims the query, then matches its start case-insensitively, so "  insert into t" gives
     * INSERT. Only the prefix is checked, so any text starting with "do" counts as DO. Anything
     * unmatched, such as "SHOW TABLES" or an empty string, falls back to SELECT, and a null query
     * throws on trim.
     */
    protected QueryType getQueryType(String query) {
        final String trimmedQuery = query.trim();
        // Each check compares exactly its keyword's length (6 for SELECT, 2 for DO), so a new
        // keyword needs a matching length. A query shorter than that fails the check.
        if (trimmedQuery.regionMatches(true, 0, "SELECT", 0, 6))
            return QueryType.SELECT;
        else if (trimmedQuery.regionMatches(true, 0, "INSERT", 0, 6))
            return QueryType.INSERT;
        else if (trimmedQuery.regionMatches(true, 0, "UPDATE", 0, 6))
            return QueryType.UPDATE;
        else if (trimmedQuery.regionMatches(true, 0, "DELETE", 0, 6))
            return QueryType.DELETE;
        else if (trimmedQuery.regionMatches(true, 0, "CREATE", 0, 6))
            return QueryType.CREATE;
        else if (trimmedQuery.regionMatches(true, 0, "ALTER", 0, 5))
            return QueryType.ALTER;
        else if (trimmedQuery.regionMatches(true, 0, "DROP", 0, 4))
            return QueryType.DROP;
        else if (trimmedQuery.regionMatches(true, 0, "TRUNCATE", 0, 8))
            return QueryType.TRUNCATE;
        else if (trimmedQuery.regionMatches(true, 0, "RENAME", 0, 6))
            return QueryType.RENAME;
        else if (trimmedQuery.regionMatches(true, 0, "DO", 0, 2))
            return QueryType.DO;
        else if (trimmedQuery.regionMatches(true, 0, "REPLACE", 0, 7))
            return QueryType.REPLACE;
        else if (trimmedQuery.regionMatches(true, 0, "LOAD", 0, 4))
            return QueryType.LOAD;
        else if (trimmedQuery.regionMatches(true, 0, "HANDLER", 0, 7))
            return QueryType.HANDLER;
        else if (trimmedQuery.regionMatches(true, 0, "CALL", 0, 4))
            return QueryType.CALL;
        else
            return QueryType.SELECT;
    }

    public abstract boolean tableExists(String tableName);

    public abstract boolean isNameValid(String name);

    public abstract boolean columnExists(String columnName);

    public abstract String escapeName(String name);

    /**
     * The statement kinds getQueryType reports; SELECT also serves as the result for unrecognised
     * text.
     */
    protected enum QueryType {
        SELECT,
        INSERT,
        UPDATE,
        DELETE,
        DO,
        REPLACE,
        LOAD,
        HANDLER,
        CALL,
        CREATE,
        ALTER,
        DROP,
        TRUNCATE,
        RENAME
    }

}
