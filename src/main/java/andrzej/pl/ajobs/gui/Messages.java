/*
 * Fixed error texts for database failures; the first three end with a colon and space, ready for a
 * detail to be appended.
 */
package andrzej.pl.ajobs.gui;

public class Messages {

    public static String queryErrorMessage() {
        return "Couldn't execute MySQL statement: ";
    }

    public static String closeErrorMessage() {
        return "Failed to close MySQL connection: ";
    }

    public static String connectErrorMessage() {
        return "Unable to retreive MYSQL connection: ";
    }

    public static String noTableMessage() {
        return "Database Error: No Table Found";
    }
}
