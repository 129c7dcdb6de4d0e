/*
 * Checks how formatValue rounds a double.
 */
package fr.pelnenia.impact.core.utils.validator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BasicDoubleValidatorTest {

    @Test
    public void valuesAreRoundedToTheStepsStartingAtTheOffset() {
        final BasicDoubleValidator validator = new BasicDoubleValidator(20.0, 0.0, 1.5, 0.5);
        // With step 1.5 from offset 0.5, the steps are 0.5, 2.0 and 3.5, so 2.3 goes to 2.0 and
        // 3.1 goes to 3.5.
        assertEquals(2.0, validator.formatValue(2.3), 1e-9);
        assertEquals(3.5, validator.formatValue(3.1), 1e-9);
        assertEquals(0.5, validator.getOffset(), 0);
    }
}
