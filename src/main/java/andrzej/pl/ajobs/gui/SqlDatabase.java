package andrzej.pl.ajobs.gui;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Base for SQL backends. Subclasses provide connection handling, query execution and name checks,
 * and all tables share tablePrefix.
 */
public abstract class SqlDatabase {
    protected final String tablePrefix;

    protected boolean connected;
    protected Connection connection;

    /**
     * Starts disconnected, with connection null until a subclass assigns one.
     */
    public SqlDatabase(String prefix) {
        tablePrefix = prefix;
        connected = false;
        connection = null;
    }

    public String getTablePrefix() {
        return tablePrefix;
    }

    abstract boolean isConnected();

    public abstract Connection getConnection();

    public abstract void disconnect();

    public abstract Connection openConnection();

    public abstract boolean isReady();

    public abstract ResultSet executeQuery(String query);

    public abstract PreparedStatement prepareStatement(String query);

    /**
     * Classifies a query by its leading keyword after trimming, ignoring case. Only the prefix is
     * compared, so "SELECTX" counts as SELECT and "DOUBLE" counts as DO. Anything unrecognized is
     * treated as SELECT.
     */
    protected QueryType getQueryType(String query) {
        final String trimmedQuery = query.trim();
        // Each check reads exactly its keyword's length (6 for SELECT, 2 for DO), so a new keyword
        // needs a matching substring length.
        if (trimmedQuery.substring(0, 6).equalsIgnoreCase("SELECT"))
            return QueryType.SELECT;
        else if (trimmedQuery.substring(0, 6).equalsIgnoreCase("INSERT"))
            return QueryType.INSERT;
        else if (trimmedQuery.substring(0, 6).equalsIgnoreCase("UPDATE"))
            return QueryType.UPDATE;
        else if (trimmedQuery.substring(0, 6).equalsIgnoreCase("DELETE"))
            return QueryType.DELETE;
        else if (trimmedQuery.substring(0, 6).equalsIgnoreCase("CREATE"))
            return QueryType.CREATE;
        else if (trimmedQuery.substring(0, 5).equalsIgnoreCase("ALTER"))
            return QueryType.ALTER;
        else if (trimmedQuery.substring(0, 4).equalsIgnoreCase("DROP"))
            return QueryType.DROP;
        else if (trimmedQuery.substring(0, 8).equalsIgnoreCase("TRUNCATE"))
            return QueryType.TRUNCATE;
        else if (trimmedQuery.substring(0, 6).equalsIgnoreCase("RENAME"))
            return QueryType.RENAME;
        else if (trimmedQuery.substring(0, 2).equalsIgnoreCase("DO"))
            return QueryType.DO;
        else if (trimmedQuery.substring(0, 7).equalsIgnoreCase("REPLACE"))
            return QueryType.REPLACE;
        else if (trimmedQuery.substring(0, 4).equalsIgnoreCase("LOAD"))
            return QueryType.LOAD;
        else if (trimmedQuery.substring(0, 7).equalsIgnoreCase("HANDLER"))
            return QueryType.HANDLER;
        else if (trimmedQuery.substring(0, 4).equalsIgnoreCase("CALL"))
            return QueryType.CALL;
        else
            return QueryType.SELECT;
    }

    public abstract boolean tableExists(String tableName);

    public abstract boolean isNameValid(String name);

    public abstract boolean columnExists(String columnName);

    public abstract String escapeName(String name);

    /**
     * Values getQueryType can return. Their order here does not affect classification.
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
