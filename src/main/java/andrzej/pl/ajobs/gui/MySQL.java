/*
 * Connects to MySQL or MariaDB over JDBC and runs the plug-in's SQL on one shared connection kept
 * in the connection and connected fields inherited from SqlDatabase. getConnection reuses that
 * connection while isReady finds it answering, and otherwise reopens it through openConnection;
 * executeQuery, both prepareStatement overloads and exists all go through it. tableExists and
 * columnExists look in information_schema within the schema named in the URL. Errors are logged
 * rather than thrown, except by the varargs prepareStatement, so most callers see null or false on
 * failure.
 */
package andrzej.pl.ajobs.gui;

import andrzej.pl.ajobs.main.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * MySQL/MariaDB backend over JDBC. The plug-in keeps its players in one table, the prefix followed
 * by "stats". Failures are logged with the Messages texts followed by the cause.
 */
public class MySQL extends SqlDatabase {
    private final String url;
    private final String user;
    private final String password;

    public MySQL(String hostname, String port, String database, String user, String password, String prefix) {
        super(prefix);
        this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;
        this.user = user;
        this.password = password;
    }

    /**
     * With the prefix "ajobs_" this is "ajobs_stats", the table that onEnable creates and that
     * columnExists checks.
     */
    public String getTableName() {
        return tablePrefix + "stats";
    }

    /**
     * Reaches the logger through Main.getInstance(), so it works only after onEnable has set the
     * instance.
     */
    private static void log(String message) {
        Main.getInstance().getLogger().severe(message);
    }

    @Override
    boolean isConnected() {
        // Checks only the local state; whether the server still answers is left to isReady.
        return connected && connection != null;
    }

    /** The open connection, or a new one when it was closed or lost. */
    @Override
    public Connection getConnection() {
        // Gives null when reopening fails, because openConnection then logs and returns null.
        return isReady() ? connection : openConnection();
    }

    @Override
    public void disconnect() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            log(Messages.closeErrorMessage() + e.getMessage());
        }
        // The fields are cleared even when close fails, so the next getConnection opens a new
        // connection.
        connection = null;
        connected = false;
    }

    /** Connects, or logs why not and returns null. */
    @Override
    public Connection openConnection() {
        try {
            connection = DriverManager.getConnection(url, user, password);
            connected = true;
        } catch (SQLException e) {
            log(Messages.connectErrorMessage() + e.getMessage());
            // Both fields are reset on failure, so isConnected and isReady report false and the
            // caller gets null.
            connection = null;
            connected = false;
        }
        return connection;
    }

    @Override
    public boolean isReady() {
        try {
            // isValid waits at most two seconds for the server; a closed or lost connection gives
            // false, and so does an SQLException.
            return isConnected() && connection.isValid(2);
        } catch (SQLException e) {
            return false;
        }
    }

    /** A SELECT returns its rows; any other statement runs as an update and returns null. */
    @Override
    public ResultSet executeQuery(String query) {
        try {
            Statement statement = getConnection().createStatement();
            // A SELECT's statement must stay open while the caller reads the rows;
            // closeOnCompletion closes it once the caller closes the ResultSet.
            if (getQueryType(query) == QueryType.SELECT) {
                statement.closeOnCompletion();
                return statement.executeQuery(query);
            }
            // Any other statement is closed right after its update, so null means either a
            // finished update or a failure that was logged.
            try (statement) {
                statement.executeUpdate(query);
            }
        } catch (SQLException e) {
            log(Messages.queryErrorMessage() + e.getMessage());
        }
        return null;
    }

    @Override
    public PreparedStatement prepareStatement(String query) {
        try {
            // On failure this logs and returns null instead of throwing; Main and the tests reach
            // it through the varargs overload below.
            return getConnection().prepareStatement(query);
        } catch (SQLException e) {
            log(Messages.queryErrorMessage() + e.getMessage());
            return null;
        }
    }

    /** A prepared statement with the values set in order. */
    public PreparedStatement prepareStatement(String query, String... values) throws SQLException {
        PreparedStatement statement = prepareStatement(query);
        for (int i = 0; i < values.length; i++) {
            // JDBC counts parameters from 1, so values[0] fills the first "?"; each value is bound
            // as a string, such as "7" into an INT column in the tests.
            statement.setString(i + 1, values[i]);
        }
        return statement;
    }

    private boolean exists(String query, String... values) {
        try (PreparedStatement statement = prepareStatement(query, values)) {
            // True when the query gives at least one row; closing the statement also closes its
            // ResultSet.
            return statement.executeQuery().next();
        } catch (SQLException e) {
            log(Messages.queryErrorMessage() + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean tableExists(String tableName) {
        // DATABASE() is the schema chosen in the URL, so a table of that name in another schema is
        // not found.
        return exists("SELECT 1 FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = ?", tableName);
    }

    /** Whether the plug-in's table has the column. */
    @Override
    public boolean columnExists(String columnName) {
        // A missing table is logged with noTableMessage alone and is then reported as a missing
        // column.
        if (!tableExists(getTableName())) {
            log(Messages.noTableMessage());
            return false;
        }
        return exists("SELECT 1 FROM information_schema.columns WHERE table_schema = DATABASE() AND table_name = ? AND column_name = ?",
                getTableName(), columnName);
    }

    /** Letters, digits and underscores only. */
    @Override
    public boolean isNameValid(String name) {
        // matches needs the whole name to fit, so "stats; DROP" fails, and so does the empty
        // string, because + needs at least one character.
        return name.matches("[A-Za-z0-9_]+");
    }

    @Override
    public String escapeName(String name) {
        // Any backtick inside is doubled before wrapping, so a`b becomes `a``b`.
        return "`" + name.replace("`", "``") + "`";
    }
}
