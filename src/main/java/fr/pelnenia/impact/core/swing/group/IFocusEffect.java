/*
 * Lets callers read enabled and editable state and set a focus flag.
 */
package fr.pelnenia.impact.core.swing.group;

public interface IFocusEffect {
    boolean isEnabled();
    boolean isEditable();
    void setFocused(boolean value);

}
