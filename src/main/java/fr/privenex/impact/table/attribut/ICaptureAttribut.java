/*
 * Describes one table attribute: its labels, unit, identifier, value type, whether it is editable,
 * the accessor that reads and writes cells, and an optional number validator that is null by
 * default.
 */
package fr.privenex.impact.table.attribut;

import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.EnumUnit;

public interface ICaptureAttribut {

	String getLocalizedLabelWithUnit();

	String getLocalizedUnit();

	String getLocalizedLabel();

	EnumUnit getEnumUnit();

	String getIdentifiant();

	Class<?> getDataType();

	boolean isEditable();

	ICaptureAttributAccessor getAttributAccessor();

	default INumberValidator<? extends Number> getNumberValidator() {
		return null;
	}
}
