/*
 * Turns a dotted name relative to parentClass into a public field: for Panel.border it loads
 * parentClass$Panel and looks up its field border. Any failure gives null.
 */
package fr.pelnenia.impact.core.theme;

import java.lang.reflect.Field;

public class ReflectionTools {
	public static Field getFieldFromRelativeFieldName( Class<?> parentClass, String relativeFieldName) {
		relativeFieldName = relativeFieldName.replaceAll( "\\.", "\\$");
		String fullFieldName = parentClass.getName()+"$"+relativeFieldName;
		final String lastClassFullName = fullFieldName.substring( 0, fullFieldName.lastIndexOf( (int) '$'));
		Field field = null;
		try {
			Class<?> lastClass = Class.forName( lastClassFullName);
			field = lastClass.getField( fullFieldName.substring( fullFieldName.lastIndexOf( (int)'$') + 1));
		} catch ( Throwable t) {
		}
		return field;
	}
}
