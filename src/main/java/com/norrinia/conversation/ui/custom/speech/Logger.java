/*
 * Gives static error, info and debug methods that forward to one lazily created instance. Each
 * method writes only if the current level lets that severity through, and writing goes to a
 * LogWriter, by default LogcatWriter.
 */
package com.norrinia.conversation.ui.custom.speech;

public class Logger {

    public interface LogWriter {
        void error(String obj, String message, Throwable throwable);
        void error(String obj, String message);
        void info(String obj, String message);
        void debug(String obj, String message);
    }

    public enum LogLevel {
        DEBUG,
        INFO,
        ERROR,
        OFF
    }

    /**
     * Holder class: the JVM creates the instance on the first static call and does so only once,
     * even across threads.
     */
    private static class InstanceHolder {
        private static final Logger instance = new Logger();
    }

    public static void error(String obj, String message, Throwable throwable) {
        // Relies on the enum order: the level passes if it is DEBUG, INFO or ERROR. With OFF, the
        // last constant, every check fails.
        if (InstanceHolder.instance.level.compareTo(LogLevel.ERROR) <= 0) {
            InstanceHolder.instance.writer.error(obj, message, throwable);
        }
    }

    public static void error(String obj, String message) {
        if (InstanceHolder.instance.level.compareTo(LogLevel.ERROR) <= 0) {
            InstanceHolder.instance.writer.error(obj, message);
        }
    }

    public static void info(String obj, String message) {
        if (InstanceHolder.instance.level.compareTo(LogLevel.INFO) <= 0) {
            InstanceHolder.instance.writer.info(obj, message);
        }
    }

    public static void debug(String obj, String message) {
        if (InstanceHolder.instance.level.compareTo(LogLevel.DEBUG) <= 0) {
            InstanceHolder.instance.writer.debug(obj, message);
        }
    }


    private LogLevel level;
    private LogWriter writer;


    private Logger() {
        // Starts at OFF, so no output is written until the level changes.
        level = LogLevel.OFF;
        writer = new LogcatWriter();
    }

}
