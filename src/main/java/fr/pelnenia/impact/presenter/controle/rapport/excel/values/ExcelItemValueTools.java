/*
 * Sorts a cell text into a number with an optional unit, or plain text. The constructor converts
 * special characters first. analyseValue then tries exactly one grammar, chosen by the text's
 * shape, and records the parsed double, the number text and the unit text.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.parser.StringRef;

public class ExcelItemValueTools {

	public static class AnalyseValueInItem {
		
		String textValueOrigin;
		String textValueConverted;
		
		boolean numericValue;
		double value = 0.0;
		StringRef textValueOut = new StringRef();
		StringRef textUnitOut = new StringRef();


		public AnalyseValueInItem(String textValueInp) {

			// memories
			textValueOrigin = textValueInp;
			textValueConverted = ExcelItemSpecialCharTools.convertSpecialCharactersInvFull(textValueOrigin);

			analyseValue(textValueConverted);
		}
		

		public boolean isNumericValue() {
			return numericValue;
		}
		

		public double getValue() {
			return value;
		}

		
		public String getTextValueOrigin() {
			return textValueOrigin;
		}

		
		public String getTextValue() {
			return textValueOut.getText();
		}
		

		public String getTextUnit() {
			return textUnitOut.getText();
		}

		StringRef analyseUnit(StringRef unit) {
			// nothing to do ...
			return unit;
		}

		/**
		 * find a numerical value, optionally followed by a unit or a "%" character <br>
		 * grammar : float ' ' unit, or float '%', or float
		 * 
		 * @param textValueInp
		 */
		public void analyseValue(String textValueInp) {

			// Null text is rejected with an unchecked exception instead of being treated as
			// non-numeric.
			if (textValueInp == null)
				throw new RuntimeException();

			StringRef text = new StringRef(textValueInp);
			char firstCharNoNumeric = 0;

			// Numerical + Space + Unit
			// -- always Unit after value
			// -- analyse number before " "
			if (text.trim().contains(" ")) {
	
				StringRef textValue = text.extractUntil(" ");
				StringRef textUnit = text.clone();
	
				try {
					value = Double.parseDouble(textValue.getText());
				} catch (Exception e) {
					firstCharNoNumeric = textValue.getFirstChar();
					textValue = null;
					textUnit = null;
				}
	
				if (textValue != null && textUnit != null) {
					this.numericValue = true;
					this.textValueOut = textValue;
					this.textUnitOut = analyseUnit(textUnit);
					return;
				}
			}
			// Numerical + %
			// grammar : float '%'?
			else if (text.getLastChar() == '%') {
	
				StringRef textValue = text.extractBefore("%");
				StringRef textUnit = text.clone();
	
				try {
					// For "15%", the part before the percent sign parses to 15.0, and the unit is
					// the clone taken after that part is extracted.
					value = Double.parseDouble(textValue.getText());
				} catch (Exception e) {
					firstCharNoNumeric = textValue.getFirstChar();
					textValue = null;
					textUnit = null;
				}
	
				if (textValue != null && textUnit != null) {
					this.numericValue = true;
					this.textValueOut = textValue;
					this.textUnitOut = analyseUnit(textUnit);
					return;
				}
			}
			// Numerical only 
			// grammar : float
			else {
	
				StringRef textValue = text;
				StringRef textUnit = new StringRef("");
	
				try {
					// Double.parseDouble accepts forms such as "3", "-2.5" or "1e3"; "3" gives 3.0
					// with an empty unit. Text it rejects leaves value at its starting 0.0.
					value = Double.parseDouble(textValue.getText());
				} catch (Exception e) {
					firstCharNoNumeric = textValue.getFirstChar();
					textValue = null;
					textUnit = null;
				}
	
				if (textValue != null && textUnit != null) {
					this.numericValue = true;
					this.textValueOut = textValue;
					this.textUnitOut = textUnit;
					return;
				}
			}
	
			// Reached only after a failed parse; the output references then keep their starting
			// empty StringRef instances.
			this.numericValue = false;
		}

	}

	public static AnalyseValueInItem analyseValue(String textValueInp) {
		return new AnalyseValueInItem(textValueInp);
	}



}
