/*
 * Single switch that turns every AppLog level on or off.
 */
package app.util.log;

public class LogFlags
{
    public static final boolean enabled = true;
}
