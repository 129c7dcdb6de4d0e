/*
 * Watches a JTextField's document and, on each insert, remove or attribute change, asks the
 * subclass to re-check the text through controlNewState. The subclass reports its verdict by
 * calling manageActivation or manageDesactivation. These repaint the field (white background when
 * valid, red when invalid) and enable or disable every linked component, but only when the state
 * actually flips. The field can be given to the constructor or set later with
 * setTextFieldToControl. The no-argument constructor leaves it null, and document events are
 * ignored while it is null.
 */
package fr.pelnenia.impact.core.utils.validator;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class ATextFieldValidator implements DocumentListener, ITextFieldValidator
{
    protected static enum Document_State
    {
        ENABLED, DISABLED;
    }

    /**
     * Starts ENABLED, so a first valid check changes nothing and a first invalid check paints the
     * field red and disables linked components.
     */
    protected Document_State currentState = Document_State.ENABLED;

    protected JTextField textField = null;

    protected ArrayList<Component> linkedElements = null;

    public ATextFieldValidator(JTextField textField)
    {
        super();
        this.textField = textField;
        this.textField.getDocument().addDocumentListener(this);
        this.textField.getDocument().putProperty("name", "Text Field");
    }

    public ATextFieldValidator()
    {
        super();
    }

    @Override
    public void addLinkedElement(Component comp)
    {
        if (linkedElements == null)
        {
            linkedElements = new ArrayList<>();
        }
        linkedElements.add(comp);
    }

    @Override
    public void removeLinkedElement(Component comp)
    {
        if (linkedElements != null && linkedElements.contains(comp))
        {
            linkedElements.remove(comp);
        }
    }

    @Override
    public void setTextFieldToControl(JTextField newTextField)
    {
        if (textField != null)
        {
            textField.getDocument().removeDocumentListener(this);
            textField = null;
        }
        if (newTextField != null)
        {
            textField = newTextField;
            // Removing before adding ensures this listener is never registered twice on the new
            // document.
            textField.getDocument().removeDocumentListener(this);
            textField.getDocument().addDocumentListener(this);
            textField.getDocument().putProperty("name", "Text Field");
        }
    }

    @Override
    public void desactivateAllControl()
    {
        // Only drops the reference and leaves the listener on the document; the null checks in the
        // three update methods then turn later events into no-ops.
        textField = null;
    }

    protected abstract void controlNewState();

    protected void manageDesactivation()
    {
        // desactivate runs only on a transition out of ENABLED, so repeated failing checks neither
        // repaint the field nor touch the linked components again.
        if (currentState != Document_State.DISABLED)
        {
            desactivate();
        }
        currentState = Document_State.DISABLED;
    }

    protected void manageActivation()
    {
        if (currentState != Document_State.ENABLED)
        {
            activate();
        }
        currentState = Document_State.ENABLED;
    }

    protected void activate()
    {
        textField.setBackground(UiColorFactory.IMPACT_WHITE);
        textField.setForeground(UiColorFactory.IMPACT_BLACK);
        enableLinkedElements(true);
    }

    protected void desactivate()
    {
        textField.setBackground(Color.RED);
        textField.setForeground(UiColorFactory.IMPACT_WHITE);
        enableLinkedElements(false);
    }

    protected void enableLinkedElements(boolean enable)
    {
        if (linkedElements != null)
        {
            for (int i = 0; i < linkedElements.size(); i++)
            {
                linkedElements.get(i).setEnabled(enable);
            }
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        if (textField != null)
        {
            controlNewState();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        if (textField != null)
        {
            controlNewState();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        if (textField != null)
        {
            controlNewState();
        }
    }
}
