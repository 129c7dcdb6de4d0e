package priroVio.gui.validators;

import fr.pelnenia.impact.core.utils.validator.ATextFieldValidator;
import priroVio.gui.textFields.CVNumberTextField;

import java.text.ParseException;

import javax.swing.JTextField;

/**
 * Checks, as it is typed, the text of an editor field (keypad) against the number field it edits:
 * a text that field would refuse (not a number, out of its validator's range) turns the editor
 * red and disables the linked elements (OK button…).
 */
public class CVNumberTextFieldValidator extends ATextFieldValidator {

    private CVNumberTextField<?> numberField;

    /**
     * Controls the editor field against the rules of the number field it edits.
     */
    public void setTextFieldToControl(final CVNumberTextField<?> numberField, final JTextField editorField) {
        this.numberField = numberField;
        super.setTextFieldToControl(editorField);
        if (editorField != null) {
            // Checked at once, so an editor opened with a refused text starts red.
            controlNewState();
        }
    }

    @Override
    protected void controlNewState() {
        // Nothing is checked until both fields are set.
        if (textField == null || numberField == null) {
            return;
        }
        try {
            // Uses the number field's own parse, so the editor follows the same rules as a commit.
            // The parsed value is discarded.
            numberField.parse(textField.getText());
            manageActivation();
        } catch (final ParseException e) {
            manageDesactivation();
        }
    }
}
