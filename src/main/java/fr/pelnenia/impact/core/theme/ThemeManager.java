/*
 * Keeps color themes stored as property files in one directory and moves their colors into and out
 * of the public IEditableColor fields of UiColorFactory and its public nested classes. getTheme
 * parses a file into a Theme once and caches it. setTheme walks the factory classes by reflection
 * and writes each matching theme color into its field. saveTheme walks the same classes the other
 * way: it reads each field and writes sorted name=r,g,b,a lines. Keys join the nested class path
 * and the field name with dots, such as Panel.border for field border of UiColorFactory$Panel.
 */
package fr.pelnenia.impact.core.theme;

import fr.pelnenia.impact.core.LogSettings;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

public class ThemeManager {

	private static final String DEFAULT_THEME_NAME =
			"default";

	private static final String DEFAULT_THEME_FILENAME =
			DEFAULT_THEME_NAME + ".properties";

	private static final Color DEFAULT_COLOR = Color.BLACK;

	private final IAppThemeProperties appThemeProperties;
	private String defaultThemeFullFilename;
	private final Map<String, Theme> themeMap = new HashMap<String, Theme>();
	private String currentThemeKey;
	private Class<?> factoryClass;

	public ThemeManager(final IAppThemeProperties implementation) {
		appThemeProperties = implementation;

		try {
			// Loads the factory class up front; if that fails, construction aborts with a
			// RuntimeException.
			factoryClass = Class.forName( UiColorFactory.class.getName());
		} catch (final Throwable t) {
			throw new RuntimeException( t);
		}
	}

	public String getDefaultThemeFullFilename() {
		// Built once, on the first call; if making the path canonical fails, the joined path is
		// kept as it is.
		if (defaultThemeFullFilename == null) {
			defaultThemeFullFilename = appThemeProperties.getThemesDirPath() + "/" + DEFAULT_THEME_FILENAME;
			try {
				defaultThemeFullFilename = new File(defaultThemeFullFilename).getCanonicalPath();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return defaultThemeFullFilename;
	}

	public void setTheme(final File themeFile) {
		setTheme(getTheme(themeFile));
	}

	public void setTheme(final Theme theme) {
		// themeFilename, and so the key stored at the end, is computed only when currentThemeKey
		// is already non-null. A path equal to that key, ignoring case, skips the apply.
		String themeFilename = null;
		try {
			if (currentThemeKey != null) {
				themeFilename = theme.getThemeFile().getCanonicalPath();
				if (themeFilename.equalsIgnoreCase(currentThemeKey)) {
					return;
				}
	 		}
		} catch (final IOException e) {
		}

		applyTheme(theme, factoryClass);

		currentThemeKey = themeFilename;
	}

	private void applyTheme(final Theme theme, final Class<?> c) {
		// Public nested classes are handled first, then the public annotated fields of this class.
		for (final Class<?> subClass : c.getClasses()) {
			applyTheme(theme, subClass);
		}

		for (final Field f : c.getFields()) {
			if (f.isAnnotationPresent(IEditableColor.class)) {
				final Color color = theme.getColor(getRelativeFieldName(f));

				if (color != null) {
					setValue(f, color);
				} else {
					try {
						LogSettings.printLn("No color entry for <" + getRelativeFieldName(f) + "> in " + "theme <" + theme.getThemeFile().getCanonicalPath());
					} catch (final IOException e) {
						e.printStackTrace();
					}
					if (getValue(f) == null) {
						setValue(f, DEFAULT_COLOR);
					}
				}
			}
		}
	}

	/**
	 * A missing or unreadable directory gives an empty list. isValid accepts every entry, so
	 * subdirectories and other files are listed too.
	 */
	public List<File> getThemes() {
		final File dir = new File(appThemeProperties.getThemesDirPath());
		final List<File> themes = new ArrayList<File>();
		final File[] files = dir.listFiles();
		if (files != null) {
			for (final File f : files) {
				if (isValid(f)) {
					themes.add(f);
				}
			}
		}
		return themes;
	}

	private boolean isValid(final File f) {
		return true;
	}

	public Theme getTheme(final File themeFilename) {
		try {
			// Themes are cached by canonical path
			final String key = themeFilename.getCanonicalPath();
			Theme theme = themeMap.get(key);
			// A cached Theme is returned without reading the file again, so later edits to the
			// file are not seen here. Parse and I/O errors come out as RuntimeException.
			if (theme == null) {
				theme = new Theme(themeFilename);
				themeMap.put(key, theme);
			}
			return theme;
		} catch (final Throwable t) {
			throw new RuntimeException( t);
		}
	}

	public static Color getColor(final String color) {
		// Accepts r,g,b or r,g,b,a with parts from 0 to 255; for example, 255,128,0 gives red 255,
		// green 128, blue 0 and alpha 255. Any other number of parts gives null. Spaces or
		// non-numbers make Integer.valueOf throw NumberFormatException, and out-of-range parts
		// make Color throw IllegalArgumentException.
		final String[] values = color.split(",");
		if (values.length == 3) {
			return new Color(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
		}
		if (values.length == 4) {
			return new Color(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]), Integer.valueOf(values[3]));
		}
		return null;
	}

	public static String colorToString(final Color color) {
		// Always writes four parts, alpha included, so the output parses back through getColor.
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + color.getAlpha();
	}

	public class Theme {

		private final File themeFile;

		private final Properties propertyFile;

		private final Map<String, Color> colors;

		public Theme(final File file) throws FileNotFoundException, IOException {
			themeFile = file;
			propertyFile = new Properties();
			colors = new HashMap<String, Color>();

			try (FileInputStream in = new FileInputStream(file)) {
				propertyFile.load(in);
			}

			// Each value that fails to parse is logged and stored as black, so applyTheme sets
			// that field to black rather than keeping its current value.
			for (final Map.Entry<Object, Object> entry : propertyFile.entrySet()) {
				final String relativeFieldName = (String) entry.getKey();
				Color color;
				try {
					color = ThemeManager.getColor((String) entry.getValue());
				} catch (final IllegalArgumentException e) {
					color = null;
				}

				if ( color == null) {
					LogSettings.printLn("Invalid color entry <" + relativeFieldName + "=" + entry.getValue() + "> in theme <" + file.getCanonicalPath() + ">");
					color = DEFAULT_COLOR;
				}
				putColor( relativeFieldName, color);
			}
		}

		public Color getColor( final String relativeFieldName) {
			return colors.get( relativeFieldName);
		}

		public void putColor( final String key, final Color value) {
			colors.put( key, value);
		}

		public File getThemeFile() {
			return themeFile;
		}
	}

	private void setValue(final Field field, final Object newValue) {
		try {
			// This works only for static fields. Field.get ignores its argument for a static
			// field, so obj is just the field's current value, and Field.set ignores obj in the
			// same way.
			final Object obj = field.get( Class.forName( UiColorFactory.class.getName()));
			field.set(obj, newValue);
		} catch (final SecurityException e) {
			throw new RuntimeException( e);
		} catch (final ClassNotFoundException e) {
			throw new RuntimeException( e);
		} catch (final IllegalArgumentException e) {
			throw new RuntimeException( e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException( e);
		}
	}

	private Object getValue(final Field field) {
		try {
			final Object obj = field.get( Class.forName( UiColorFactory.class.getName()));
			return field.get(obj);
		} catch (final SecurityException e) {
			throw new RuntimeException( e);
		} catch (final ClassNotFoundException e) {
			throw new RuntimeException( e);
		} catch (final IllegalArgumentException e) {
			throw new RuntimeException( e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException( e);
		}
	}

	private Color getStaticValue(final Field field) {
		try {
			// The argument is ignored because the field is static.
			return (Color) field.get(factoryClass);
		} catch (final SecurityException e) {
			throw new RuntimeException( e);
		} catch (final IllegalArgumentException e) {
			throw new RuntimeException( e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException( e);
		}
	}

	private void saveTheme_writeField( final List<String> lines, final Field f) throws IOException {
		Color color = getStaticValue( f);
		if ( color == null) {
			color = DEFAULT_COLOR;
		}
		final String fieldClassRelativeName = getRelativeFieldName( f);
		// Each line carries its own newline, so sorting the list sorts whole lines.
		lines.add(fieldClassRelativeName + "=" + colorToString( color) + "\n");
	}

	private String getRelativeFieldName(final Field f) {
		final String factoryClassName = UiColorFactory.class.getName();
		// The first argument is a regex: quoteReplacement turns $ into \$, so it matches the
		// factory name followed by a literal $. UiColorFactory$Panel$Header becomes Panel$Header
		// and then Panel.Header. A field declared directly in UiColorFactory has no $ and keeps
		// the full class name as its prefix.
		String fieldClassRelativeName = f.getDeclaringClass().getName().replaceFirst(factoryClassName + Matcher.quoteReplacement("$"), "");
		fieldClassRelativeName = fieldClassRelativeName.replaceAll(Matcher.quoteReplacement("$"), ".");
		fieldClassRelativeName += "." + f.getName();

		return fieldClassRelativeName;
	}

	public void saveTheme(final Theme theme) {
		// Writes the colors now held in the factory fields, not the colors stored in theme. The
		// file name must contain .properties, otherwise substring receives -1 and throws.
		String name = theme.getThemeFile().getName();
		name = name.substring(0, name.lastIndexOf(".properties"));
		saveTheme( name);
	}

	private void saveTheme(final String themeName) {
		FileWriter writer = null;
		try {
			// Overwrites the whole file; FileWriter uses the platform default charset.
			writer = new FileWriter(new File(appThemeProperties.getThemesDirPath(), themeName + ".properties"), false);

			final List<String> lines = new ArrayList<String>();

			saveTheme_processClass( lines, factoryClass);

			// Sorting gives an order by key that does not depend on reflection order.
			Collections.sort( lines);
			for (final String line : lines) {
				writer.write( line);
			}
		} catch (final IOException ex) {
			throw new RuntimeException(ex);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (final IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	private void saveTheme_processClass(final List<String> lines, final Class<?> c) throws IOException {
		for (final Field f : c.getFields()) {
			if (f.isAnnotationPresent(IEditableColor.class)) {
				saveTheme_writeField(lines, f);
			}
		}

		for (final Class<?> subClass : c.getClasses()) {
			saveTheme_processClass(lines, subClass);
		}
	}

	public static void main(final String[] args) {
		final ThemeManager themeManager = new ThemeManager( new IAppThemeProperties() {

			@Override
			public String getThemesDirPath() {
				return System.getProperty("THEME_DIR");
			}
		});

		// Reads the themes directory from the THEME_DIR system property, applies the default
		// theme, then rewrites default.properties with one line per annotated field, which fills
		// in entries the file lacked.
		themeManager.setTheme(new File(themeManager.getDefaultThemeFullFilename()));
		themeManager.saveTheme("default");
	}

}
