package fr.pelnenia.impact.contrainte;

import static java.lang.annotation.ElementType.ANNOTATION_TYPE;
import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

/**
 * Step of a numeric property of the model (for instance "0.1"): the number fields round what the
 * user types to this step. Every value is accepted by the bean validation: the step guides the
 * input, it does not reject stored values.
 */
@Documented
@Constraint(validatedBy = ResolutionContrainteValidator.class)
@Target({ FIELD, METHOD, ANNOTATION_TYPE })
@Retention(RUNTIME)
public @interface ResolutionContrainte {

	// Key of the message in the validation bundle; it is never shown, since the validator accepts
	// every value.
	String message() default "{fr.pelnenia.impact.contrainte.ResolutionContrainte.message}";

	// Bean validation requires groups and payload on every constraint annotation.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	/** The step, as a decimal number. */
	String value();
}
