/*
 * Static facade over one shared LogPrinter. Most static methods forward straight to defaultLogger,
 * while tag and withoutTrace hand out separate clones configured on their own. Clones come from
 * cloneLogger. When cloning fails, the shared instance is returned instead, so a caller may get
 * the untagged shared printer.
 */
package app.lib.util;

/**
 * 日志工具类，调用委托给默认的 LogPrinter
 */
public class Logger {

    /**
     * Every forwarding method uses this instance, and it is also the prototype for clones, so
     * changing its settings affects both.
     */
    public static final LogPrinter defaultLogger = new LogPrinter();

    /**
     * Read only by isEnabled and written only by setEnabled. None of the forwarding methods here
     * check it.
     */
    public static boolean enabled = true;

    /**
     * Clones the default, sets its method count to -1 and applies the tag. If cloning fails, the
     * default is returned without the tag.
     */
    public static LogPrinter tag(Object tag) {
        LogPrinter logger = cloneLogger();
        if (logger != null) {
            logger.setMethodCount(-1);
            logger.tag(tag);
            return logger;
        } else {
            return defaultLogger;
        }
    }

    /**
     * Unlike the clone paths, this starts from a fresh LogPrinter, so it inherits none of
     * defaultLogger's settings.
     */
    public static LogPrinter newLogger() {
        LogPrinter logger = new LogPrinter();
        logger.setMethodCount(-1);
        return logger;
    }

    public static LogPrinter getLogger() {
        return defaultLogger;
    }

    public static void debug(Throwable throwable, String msg) {
        defaultLogger.debug(throwable, msg);
    }

    /**
     * Repeats the method-count and reset steps that cloneLogger has already done, so the result is
     * the same as a plain clone.
     */
    public static LogPrinter withoutTrace() {
        final LogPrinter logger = cloneLogger();
        if (logger != null) {
            logger.setMethodCount(-1);
            logger.reset();
            return logger;
        } else {
            return defaultLogger;
        }
    }

    public static void wtf(String message) {
        defaultLogger.wtf(message);
    }

    public static void json(String json) {
        defaultLogger.json(json);
    }

    public static void warn(String msg) {
        defaultLogger.warn(msg);
    }

    public static void debug(String msg, Object... args) {
        defaultLogger.debug(msg, args);
    }

    public static void wtf(Throwable throwable, String msg) {
        defaultLogger.wtf(msg, throwable);
    }

    public static void info(String msg) {
        defaultLogger.info(msg);
    }

    public static void warn(Throwable throwable, String msg) {
        defaultLogger.warn(throwable, msg);
    }

    /**
     * Returns null when cloning throws CloneNotSupportedException. The exception is only printed
     * to stderr, so every caller must handle the null.
     */
    public static LogPrinter cloneLogger() {
        try {
            LogPrinter logPrinter = (LogPrinter) defaultLogger.clone();
            logPrinter.setMethodCount(-1);
            logPrinter.reset();
            return logPrinter;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void debug(String msg) {
        defaultLogger.debug(msg);
    }

    public static void wtf(String message, Object... args) {
        defaultLogger.wtf(message, args);
    }

    public static void info(Throwable throwable, String msg) {
        defaultLogger.info(throwable, msg);
    }

    public static void warn(String msg, Object... args) {
        defaultLogger.warn(msg, args);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String msg, Object... args) {
        defaultLogger.info(msg, args);
    }

    public static void error(String msg) {
        defaultLogger.error(msg);
    }

    public static void error(Throwable throwable, String msg) {
        defaultLogger.error(throwable, msg);
    }

    public static void error(String thMessage, Object... args) {
        defaultLogger.error(thMessage, args);
    }

    public static void verbose(String msg) {
        defaultLogger.verbose(msg);
    }

    public static void verbose(Throwable throwable, String msg) {
        defaultLogger.verbose(throwable, msg);
    }

    public static void verbose(String msg, Object... args) {
        defaultLogger.verbose(msg, args);
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

}
