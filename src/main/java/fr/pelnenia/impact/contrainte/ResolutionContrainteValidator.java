package fr.pelnenia.impact.contrainte;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

/**
 * Validator of {@link ResolutionContrainte}: the step only guides the input, so every value is
 * valid.
 */
public class ResolutionContrainteValidator implements ConstraintValidator<ResolutionContrainte, Object> {

	@Override
	public boolean isValid(Object value, ConstraintValidatorContext context) {
		// Null is accepted too: no value is ever rejected.
		return true;
	}
}
