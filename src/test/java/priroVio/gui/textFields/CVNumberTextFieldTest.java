/*
 * Checks how an integer number field commits typed text against a BasicIntegerValidator. In-range
 * text becomes the value. Text above the maximum, or text that is not wholly a number, makes
 * commitEdit throw ParseException and leaves the earlier value of 10. A double field whose
 * validator has a null minimum still uses the keypad editor.
 */
package priroVio.gui.textFields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import priroVio.gui.bases.UiFactory;
import priroVio.gui.fonts.ICVFontBundle;

import java.text.ParseException;

import org.junit.Test;

public class CVNumberTextFieldTest {

    /**
     * Each test gets a fresh field whose value is 10, the value a refused commit must leave in
     * place.
     */
    private CVNumberTextField<Integer> createRangeField() {
        final CVNumberTextField<Integer> field = UiFactory.getSingleton().getTextFieldFactory()
                .createIntegerField(ICVFontBundle.EnumFontStyleProperty.Regular, 100, 40);
        // The refusal message below names 100 as the maximum, and the double validator's null
        // second argument is its missing minimum, so this range runs from 0 to 100.
        field.installPropertyValidator(new BasicIntegerValidator(100, 0, 1));
        field.setValue(10);
        return field;
    }

    @Test
    public void typedValueInRangeIsCommitted() throws ParseException {
        final CVNumberTextField<Integer> field = createRangeField();
        // Setting the text does not change getValue; only commitEdit turns the text into the
        // value.
        field.setText("42");
        field.commitEdit();
        assertEquals(Integer.valueOf(42), field.getValue());
    }

    @Test
    public void typedValueOutOfRangeIsRefused() {
        final CVNumberTextField<Integer> field = createRangeField();
        field.setText("150");
        try {
            field.commitEdit();
            // fail is reached only if commitEdit returned normally.
            fail("150 is above the maximum 100");
        } catch (final ParseException expected) {
            // refused
        }
        // The refused text never reached the value, which is still the 10 set by the helper.
        assertEquals(Integer.valueOf(10), field.getValue());
    }

    @Test
    public void textThatIsNotANumberIsRefused() {
        final CVNumberTextField<Integer> field = createRangeField();
        // The text begins with digits, so this also requires the whole text to parse, not just a
        // prefix such as 12.
        field.setText("12abc");
        try {
            field.commitEdit();
            fail("12abc is not a number");
        } catch (final ParseException expected) {
            // refused
        }
        assertEquals(Integer.valueOf(10), field.getValue());
    }

    /**
     * A double field whose validator has no minimum yet (a missing bound is no bound) is edited on
     * the keypad.
     */
    @Test
    public void fieldWithNoMinimumIsEditedOnTheKeypad() {
        final CVNumberTextField<Double> field = UiFactory.getSingleton().getTextFieldFactory()
                .createDoubleField(ICVFontBundle.EnumFontStyleProperty.Regular, 100, 40);
        // A null minimum is passed where the integer validator had 0.
        field.installPropertyValidator(new BasicDoubleValidator(100.0, null, 0.01));
        assertEquals(ACVTextField.CVEnumEditor.KEYPAD, field.getEditor());
    }
}
