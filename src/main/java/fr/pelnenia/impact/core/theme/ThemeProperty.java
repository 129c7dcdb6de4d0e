/*
 * Holds one editable color entry by its dotted name. The field name, the category before the last
 * dot and the annotation's description are read once from the resolved field, while the color can
 * change. For Panel.border the category is Panel and the name is border; a name without a dot has
 * an empty category.
 */
package fr.pelnenia.impact.core.theme;

import java.awt.Color;
import java.lang.reflect.Field;

public class ThemeProperty {

	private final String relativeFieldName;
	private final String category;
	private final String name;
	private final String description;

	private Color color;

	/**
	 * Returns null instead of throwing when the name does not resolve to a public field.
	 */
	public static ThemeProperty createInstance( String relativeFieldName, Color color) {
		ThemeProperty result = null;
		try {
			result = new ThemeProperty( relativeFieldName, color);
		} catch ( Throwable t) {
		}
		return result;
	}

	private ThemeProperty( String relativeFieldName, Color color) {
		this.relativeFieldName = relativeFieldName;
		final Field field = ReflectionTools.getFieldFromRelativeFieldName( UiColorFactory.class, relativeFieldName);
		if ( field == null) {
			throw new RuntimeException();
		}
		name = field.getName();
		final int idx = relativeFieldName.lastIndexOf( (int) '.');
		if ( idx > 0) {
			category = relativeFieldName.substring( 0, idx);
		} else {
			category = "";
		}

		this.color = color;

		final IEditableColor annotationEditableColor = field.getAnnotation( IEditableColor.class);
		if ( annotationEditableColor != null) {
			description = annotationEditableColor.description();
		} else {
			description = "";
		}
	}

	public String getRelativeFieldName() {
		return relativeFieldName;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Color getColor() {
		return color;
	}

	public void setColor( Color color) {
		this.color = color;
	}
}
