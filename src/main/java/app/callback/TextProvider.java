/*
 * Supplies a label and a description as text for display.
 */
package app.callback;

public interface TextProvider {
    String getLabel();

    String getDescription();
}
