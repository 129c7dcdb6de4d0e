package priroVio.gui.themes;

import fr.pelnenia.impact.core.theme.ThemeManager;

import java.io.File;

/**
 * Applies a colour theme to the gui toolkit: the theme files are those the program's
 * {@link ThemeManager} reads (colour entries of UiColorFactory), which the toolkit colours follow.
 */
public class CVThemeManager {

    private static final CVThemeManager SINGLETON = new CVThemeManager();

    public static CVThemeManager getSingleton() {
        return SINGLETON;
    }

    private ThemeManager.Theme currentTheme;

    /**
     * The theme of a theme file, given by its path with or without its ".properties" extension;
     * null when there is no such file.
     */
    public ThemeManager.Theme getTheme(final String name) {
        File file = new File(name);
        // The name is tried as given, then with ".properties": "dark" finds "dark.properties".
        if (!file.isFile()) {
            file = new File(name + ".properties");
        }
        if (!file.isFile()) {
            return null;
        }
        // Made absolute so that getParent is not null for a bare name such as "dark.properties".
        final File themeFile = file.getAbsoluteFile();
        return new ThemeManager(() -> themeFile.getParent()).getTheme(themeFile);
    }

    public ThemeManager.Theme getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Applies the theme's colours.
     */
    public void setCurrentTheme(final ThemeManager.Theme theme) {
        // Each theme is read and applied from its own file's directory. currentTheme changes only
        // once setTheme has returned.
        new ThemeManager(() -> theme.getThemeFile().getAbsoluteFile().getParent()).setTheme(theme);
        currentTheme = theme;
    }
}
