package andrzej.pl.ajobs.gui;

import andrzej.pl.ajobs.main.JobListener;

/**
 * Colour codes for menu titles, item names and messages, translated as JobListener.colorize does so
 * that the built menus match what onMenuClick compares.
 */
public class ColorFormatter {

    public static String colorize(String string) {
        return JobListener.colorize(string);
    }
}
