/*
 * Text-field validator that marks its field invalid when the text is empty or contains any string
 * from a forbidden list, and valid otherwise. The list is created lazily by the set or add methods
 * and can hold duplicates. Checks run through the parent's document events.
 */
package fr.pelnenia.impact.core.utils.validator;

import java.util.ArrayList;

public class FileTextFieldValidator extends ATextFieldValidator
{
    private ArrayList<String> forbiddenElements = null;

    public void setForbiddentElements(String... strings)
    {
        if (strings != null)
        {
            if (forbiddenElements == null)
            {
                forbiddenElements = new ArrayList<>();
            }
            // Empties the list before copying, so set replaces the list instead of appending to
            // it. A null argument just empties an existing list.
            forbiddenElements.removeAll(forbiddenElements);
            for (int i = 0; i < strings.length; i++)
            {
                forbiddenElements.add(strings[i]);
            }
        }
        else
        {
            if (forbiddenElements != null)
            {
                forbiddenElements.removeAll(forbiddenElements);
            }
        }
    }

    public void addForbiddenElements(String... strings)
    {
        if (strings != null)
        {
            if (forbiddenElements == null)
            {
                forbiddenElements = new ArrayList<>();
            }
            for (int i = 0; i < strings.length; i++)
            {
                forbiddenElements.add(strings[i]);
            }
        }
    }

    public void removeForbiddenElements(String... strings)
    {
        if (strings != null && forbiddenElements != null)
        {
            for (int i = 0; i < strings.length; i++)
            {
                if (forbiddenElements.contains(strings[i]))
                {
                    // remove deletes only the first match, so a string added twice stays forbidden
                    // after one removal.
                    forbiddenElements.remove(strings[i]);
                }
            }
        }
    }

    @Override
    protected void controlNewState()
    {
        // Empty text fails before the list is consulted, even when no forbidden strings are set.
        if (textField.getText().isEmpty())
        {
            manageDesactivation();
            return;
        }

        if (forbiddenElements != null)
        {
            for (int i = 0; i < forbiddenElements.size(); i++)
            {
                // A plain substring test: with ":" forbidden, the text "C:\data" fails.
                if (textField.getText().contains(forbiddenElements.get(i)))
                {
                    manageDesactivation();
                    return;
                }
            }
        }

        manageActivation();
    }
}
