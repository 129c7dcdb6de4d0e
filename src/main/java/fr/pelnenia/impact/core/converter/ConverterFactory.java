/*
 * Hands out two shared converters from Boolean to validity state, held by one instance that is
 * created on the first getSingleton call. Each getter builds its converter on the first call and
 * returns that same object afterwards. Both converters map true to VALID and differ only in what
 * false becomes.
 */
package fr.pelnenia.impact.core.converter;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

/**
 * Factory class to get all converter being created
 */
@SuppressWarnings("nls")
public class ConverterFactory {

	// lazily created converters
	private ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> validationColorConverter;
	private ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> warningColorConverter;

	// singleton 																									
	private static ConverterFactory singleton;

	// constructor denied																				
	private ConverterFactory() {
	}

	/**
	 * The instance is created on the first call, and every later call returns that same instance.
	 */
	public static ConverterFactory getSingleton() {
		if (singleton == null)
			singleton = new ConverterFactory();
		return singleton;
	}

	/** get the boolean to validity state converter */																
	public ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> getValidationColorConverter() {
		if (validationColorConverter == null) {
			validationColorConverter = new ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState>() {
				@Override
				public IValidityStateSupport.EnumValidityState convertForward(Boolean value) {
					// The Boolean is unboxed, so a null value throws a NullPointerException
					// instead of mapping to a state.
					return value ? IValidityStateSupport.EnumValidityState.VALID
							: IValidityStateSupport.EnumValidityState.INVALID;
				}
			};
		}
		return validationColorConverter;
	}

	/** get the boolean to warning converter */																
	public ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState> getWarningColorConverter() {
		if (warningColorConverter == null) {
			warningColorConverter = new ForwardConverter<Boolean, IValidityStateSupport.EnumValidityState>() {
				@Override
				public IValidityStateSupport.EnumValidityState convertForward(Boolean value) {
					// Here false gives WARNING rather than INVALID. For example,
					// convertForward(false) returns WARNING, while the validation converter
					// returns INVALID for the same input.
					return value ? IValidityStateSupport.EnumValidityState.VALID
							: IValidityStateSupport.EnumValidityState.WARNING;
				}
			};
		}
		return warningColorConverter;
	}
}
