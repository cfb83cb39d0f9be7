package andrzej.pl.ajobs;

import andrzej.pl.ajobs.gui.MySQL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import server.Console;

/**
 * Starts the plug-in once on the stand-in server, with its default config, against the MariaDB that
 * .ci/run starts. Test players' names start with "Test"; their rows are removed before and after,
 * and the table too when the tests created it.
 */
public final class TestServer {
    public static final File FOLDER = new File("target/test-plugins");
    public static final MySQL DATABASE = new MySQL("localhost", "3306", "ajobs", "ajobs", "ajobs", "ajobs_");
    private static Console console;

    public static synchronized Console start() throws Exception {
        if (console == null) {
            boolean tableWasThere = DATABASE.tableExists(DATABASE.getTableName());
            if (tableWasThere) {
                deleteTestPlayers();
            }
            Files.deleteIfExists(new File(FOLDER, "AJobs/config.yml").toPath());
            console = new Console(FOLDER);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                if (tableWasThere) {
                    deleteTestPlayers();
                } else {
                    DATABASE.executeQuery("DROP TABLE " + DATABASE.escapeName(DATABASE.getTableName()));
                }
            }));
        }
        return console;
    }

    private static void deleteTestPlayers() {
        try (PreparedStatement delete = DATABASE.prepareStatement("DELETE FROM " + DATABASE.escapeName(DATABASE.getTableName())
                + " WHERE name LIKE ?", "Test%")) {
            delete.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the action prints and logs through the plug-in's logger, one line each, trimmed. */
    public static String capture(Runnable action) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capturing = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        Handler log = new Handler() {
            @Override
            public void publish(LogRecord record) {
                capturing.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        PrintStream out = System.out;
        Logger logger = Logger.getLogger("AJobs");
        System.setOut(capturing);
        logger.addHandler(log);
        try {
            action.run();
        } finally {
            System.setOut(out);
            logger.removeHandler(log);
        }
        return buffer.toString(StandardCharsets.UTF_8).strip();
    }

    /** Console actions, as typed at the stand-in server. */
    public static String run(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                console.handle(line);
            }
        });
    }
}
