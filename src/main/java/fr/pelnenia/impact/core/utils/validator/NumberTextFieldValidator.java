package fr.pelnenia.impact.core.utils.validator;

import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;

import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/**
 * Enables or disables its action depending on whether the field's text parses with the field's
 * DecimalFormat and passes the field's value validator.
 */
public class NumberTextFieldValidator extends ATextFieldValidator {
	/** validateur associe au champs. */
	private IValueValidator<Number> numberValidator;

	/** format associe au champs. */
	private DecimalFormat numberFormat;

	/**
	 * Type associe au champs numerique : entier, reel.
	 */
	private enum MODE {
		DOUBLE, INTEGER
	}

	private MODE currentMode = MODE.DOUBLE;

	/**
	 * Initialise le validateur et la zone de texte a controler.
	 * 
	 * @param originalField
	 *            le champs numerique, contenant le validateur a charger
	 * @param newTextField
	 *            la zone de texte a controler
	 */
	public <N extends Number & Comparable<N>> void setTextFieldToControl(NumberImpactTextField<N> originalField,
			JTextField newTextField) {
		super.setTextFieldToControl(newTextField);

		updateValidator(originalField);
	}

	/**
	 * Mise a jour du validateur et du format associes au controle.
	 * 
	 * @param originalField
	 *            le champs numerique
	 */
	private <N extends Number & Comparable<N>> void updateValidator(NumberImpactTextField<N> originalField) {
		// This unchecked cast relies on the field's validator accepting any Number, because the
		// parsed value is passed as a Double or Integer.
		numberValidator = (IValueValidator<Number>) (IValueValidator<?>) originalField.getValidator();
		numberFormat = originalField.getDecimalFormat();
		// Any type other than Double, such as Float or Long, is parsed in INTEGER mode.
		currentMode = originalField.getType().equals(Double.class) ? MODE.DOUBLE : MODE.INTEGER;

		// The new rules are applied to the current text right away.
		controlNewState();
	}

	@Override
	protected void controlNewState() {
		if (!controlNumberState()) {
			return;
		}

		manageActivation();
	}

	/**
	 * Controle que la valeur est correctement formatee (format associe et
	 * validateur de la zone de texte).
	 * 
	 * @return true si la valeur est correctement formatee, false sinon
	 */
	private boolean controlNumberState() {
		Number value = 0d;
		// An empty text always deactivates, even when there is no format.
		if (textField.getText().isEmpty()) {
			manageDesactivation();
			return false;
		}

		// With no format, any non-empty text is accepted without parsing.
		if (numberFormat != null) {
			try {
				if (currentMode == MODE.DOUBLE) {
					value = numberFormat.parse(textField.getText()).doubleValue();
				} else {
					// intValue truncates, so "3.7" is checked as 3 and not rejected.
					// DecimalFormat.parse also accepts a valid prefix, so "12abc" is read as 12.
					value = numberFormat.parse(textField.getText()).intValue();
				}
			} catch (ParseException e) {
				manageDesactivation();
				return false;
			}

			// Controle que la valeur est valide
			if (!verifyNumber(value)) {
				manageDesactivation();
				return false;
			}
		}

		return true;
	}

	private IValueValidator<Number> getNumberValidator() {
		return numberValidator;
	}

	private boolean verifyNumber(Number value) {
		// With no validator, any value that parses is accepted.
		return (getNumberValidator() != null) ? getNumberValidator().verify(value) : true;
	}

}
