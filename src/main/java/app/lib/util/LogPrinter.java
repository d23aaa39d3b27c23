package app.lib.util;

import android.util.Log;

/**
 * 日志输出：tag 默认 "Hhy"，methodCount 为调用栈行数（-1 不输出调用栈）
 */
public class LogPrinter implements Cloneable {

    private String tag = "Hhy";
    private int methodCount = 1;

    public void tag(Object tag) {
        this.tag = String.valueOf(tag);
    }

    public void setMethodCount(int methodCount) {
        this.methodCount = methodCount;
    }

    public void reset() {
        tag = "Hhy";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private void log(int priority, Throwable throwable, String msg, Object... args) {
        String text = args == null || args.length == 0 ? msg : String.format(msg, args);
        if (methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            for (StackTraceElement element : trace) {
                String c = element.getClassName();
                if (!c.equals(LogPrinter.class.getName()) && !c.equals(Logger.class.getName())) {
                    text = text + " (" + element.getFileName() + ":" + element.getLineNumber() + ")";
                    break;
                }
            }
        }
        if (throwable != null) text = text + "\n" + Log.getStackTraceString(throwable);
        Log.println(priority, tag, text);
    }

    public void debug(String msg, Object... args) { log(Log.DEBUG, null, msg, args); }

    public void debug(Throwable throwable, String msg) { log(Log.DEBUG, throwable, msg); }

    public void info(String msg, Object... args) { log(Log.INFO, null, msg, args); }

    public void info(Throwable throwable, String msg) { log(Log.INFO, throwable, msg); }

    public void warn(String msg, Object... args) { log(Log.WARN, null, msg, args); }

    public void warn(Throwable throwable, String msg) { log(Log.WARN, throwable, msg); }

    public void error(String msg, Object... args) { log(Log.ERROR, null, msg, args); }

    public void error(Throwable throwable, String msg) { log(Log.ERROR, throwable, msg); }

    public void verbose(String msg, Object... args) { log(Log.VERBOSE, null, msg, args); }

    public void verbose(Throwable throwable, String msg) { log(Log.VERBOSE, throwable, msg); }

    public void wtf(String msg, Object... args) { log(Log.ASSERT, null, msg, args); }

    public void wtf(String msg, Throwable throwable) { log(Log.ASSERT, throwable, msg); }

    public void json(String json) { log(Log.DEBUG, null, json); }
}
