/*
 * Loads one language's labels from a directory that holds a label file, a config file, a font list
 * and a flag image, and answers lookups by key. The constructor normalises the paths and calls
 * load. load reads the label and config properties, picks a referent bundle through the language
 * manager, and loads six fonts that it registers with the graphics environment. getString follows
 * "$#REF:" links inside this bundle and asks the referent for keys missing here. Setters change
 * the in-memory properties only, and save writes config and labels back to the same directory.
 */
package fr.m2m.resources;

import priroVio.gui.properties.IResourcePropertyKey;

import priroVio.gui.lang.ILangManager;

import fr.pelnenia.impact.core.LogSettings;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A ResourceBundle gives access to a set of key-value structure that is used by the application (labels, tooltips...)
 */
public class ResourceBundle implements IResourceBundleEditable, IFontBundle {

    /**
     * Returned by getString when a key is missing here and there is no referent bundle to ask.
     */
    private static final String RESOURCE_NOT_FOUND = "?";

    private static final String DEFAULT_REFERENT_RESOURCE_BUNDLE_ID = "en";

    /**
     * A stored value starting with this prefix is a link: the rest of the value is another key of
     * this same bundle, written by setLinkString and resolved by getString.
     */
    private static final String PREFIX_REF = "$#REF:";

    private static String BUNDLE_FILENAME = "bundle.properties";

    private static String FONT_FILENAME = "fonts.properties";

    private static String CONFIG_FILENAME = "config.properties";

    private static String FLAG_FILENAME = "flag.png";

    private final ILangManager langManager;

    private final ImpactProperties properties;

    private final ImpactProperties configProperties;

    private final ILocale locale;

    private final String bundlePath;

    private final String fontBundlePath;

    private final String flagPath;

    private boolean isRootBundle;

    /**
     * Index is level ordinal times two, plus one for bold; filled in load and read by getFont.
     */
    private final Font fonts[] = new Font[6];

    /**
     * Asked for keys missing from this bundle; load sets it to null for the "en" bundle.
     */
    private IResourceBundle referentResourceBundle;

    private static boolean exists(File dir, String name) {
        return new File(dir, name).exists();
    }

    public static boolean isValid(String resourceBundlePath) {
        return isValid(new File(resourceBundlePath));
    }

    /**
     * A directory counts as a bundle when all four files exist; their contents are not checked
     * here.
     */
    public static boolean isValid(File resourceBundlePath) {
        return exists(resourceBundlePath, BUNDLE_FILENAME) && exists(resourceBundlePath, FONT_FILENAME)
                && exists(resourceBundlePath, CONFIG_FILENAME) && exists(resourceBundlePath, FLAG_FILENAME);
    }

    /**
     * Canonical path with backslashes turned into forward slashes, matching the "/" joins used
     * elsewhere in this class; an IOException becomes unchecked.
     */
    private static String cleanUpPath(String path) {
        try {
            return new File(path).getCanonicalPath().replaceAll("\\\\", "\\/"); //$NON-NLS-1$
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Everything is loaded right away: a failure reading the font list or a font file throws
     * RuntimeException, while a failure reading the label or config file only prints a stack trace
     * and leaves those properties empty.
     */
    public ResourceBundle(ILangManager langManager, String bundlePath, String fontBundlePath, ILocale locale) {
        this.langManager = langManager;
        this.locale = locale;
        this.bundlePath = cleanUpPath(bundlePath);
        this.fontBundlePath = cleanUpPath(fontBundlePath);
        this.flagPath = cleanUpPath(this.bundlePath + "/" + FLAG_FILENAME); //$NON-NLS-1$
        properties = new ImpactProperties();
        configProperties = new ImpactProperties();
        // Runs last, because load uses langManager, locale and the cleaned paths set above.
        load();
    }

    private void load() {
        try {
            properties.load(bundlePath + "/" + BUNDLE_FILENAME);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        try {
            configProperties.load(bundlePath + "/" + CONFIG_FILENAME);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        String refLang;
        // English is the root: it gets no referent. Any other language uses REF_LANG from its
        // config, or "en" when that is absent or empty; e.g. a "fr" bundle without REF_LANG falls
        // back to the "en" bundle.
        if (locale.getLanguageId().equalsIgnoreCase("en")) { //$NON-NLS-1$
            refLang = null;
            isRootBundle = true;
        }
        else {
            refLang = configProperties.getProperty("REF_LANG", null); //$NON-NLS-1$
            isRootBundle = false;

            if (refLang == null || refLang.isEmpty()) {
                refLang = DEFAULT_REFERENT_RESOURCE_BUNDLE_ID;
            }
        }

        if (refLang == null) {
            referentResourceBundle = null;
        }
        else {
            // The referent is fetched again on every load, so reload also picks up a changed
            // REF_LANG.
            referentResourceBundle = langManager.getResourceBundle(langManager.getLocale(refLang));
        }

        ImpactProperties fontProperties = new ImpactProperties();
        try {
            fontProperties.load(bundlePath + "/" + FONT_FILENAME);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }

        // This order fixes the layout getFont relies on: 0 level 1 normal, 1 level 1 bold, up to 5
        // level 3 bold.
        int fontIdx = 0;
        fonts[fontIdx++] = loadFont(fontBundlePath, fontProperties.getProperty("Font_Level_1_Normal"), false); //$NON-NLS-1$
        fonts[fontIdx++] = loadFont(fontBundlePath, fontProperties.getProperty("Font_Level_1_Bold"), true); //$NON-NLS-1$
        fonts[fontIdx++] = loadFont(fontBundlePath, fontProperties.getProperty("Font_Level_2_Normal"), false); //$NON-NLS-1$
        fonts[fontIdx++] = loadFont(fontBundlePath, fontProperties.getProperty("Font_Level_2_Bold"), true); //$NON-NLS-1$
        fonts[fontIdx++] = loadFont(fontBundlePath, fontProperties.getProperty("Font_Level_3_Normal"), false); //$NON-NLS-1$
        fonts[fontIdx++] = loadFont(fontBundlePath, fontProperties.getProperty("Font_Level_3_Bold"), true); //$NON-NLS-1$

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        for (Font font : fonts) {
            ge.registerFont(font);
        }
    }

    /**
     * Fonts are cached by full file path and weight across every bundle, so two bundles that name
     * the same font file with the same weight share one Font object. The normal and bold forms of
     * one file are cached separately.
     */
    private static Map<String, Font> fontMap = new HashMap<String, Font>();

    private static Font loadFont(String fontBundlePath, String fileName, boolean bold) {
        String fullFilename = fontBundlePath + "/" + fileName;

        String cacheKey = fullFilename + (bold ? "|bold" : "|normal"); //$NON-NLS-1$ //$NON-NLS-2$

        Font font = fontMap.get(cacheKey);

        if (font == null) {
            try (InputStream is = new FileInputStream(fullFilename)) {
                // The bold entry comes from the same file as the normal one, made bold with
                // deriveFont rather than loaded from a separate bold file.
                font = Font.createFont(Font.TRUETYPE_FONT, is);
                if (bold) {
                    font = font.deriveFont(Font.BOLD);
                }
            }
            catch (FontFormatException | IOException e) {
                throw new RuntimeException(e);
            }

            fontMap.put(cacheKey, font);
        }

        return font;
    }

    @Override
    public IFontBundle getFontBundle() {
        return this;
    }

    @Override
    public Font getFont(EFontLevel fontLevel, EFontType fontType) {
        // E.g. a level with ordinal 1 and FONT_BOLD gives 1*2+1 = 3, the font loaded from
        // Font_Level_2_Bold.
        int fontIdx = fontLevel.ordinal() * 2 + (fontType == EFontType.FONT_BOLD ? 1 : 0);
        return fonts[fontIdx];
    }

    /**
     * Wraps a plain string so link targets and iterated keys can go through the key-based methods.
     */
    private IResourceBundleKey createResourceBundleKey(final String key) {
        return new IResourceBundleKey() {
            @Override
            public String getKey() {
                return key;
            }

        };
    }

    @Override
    public String getString(IResourcePropertyKey key) {
        // A value that is present but empty is returned as is; only an absent key triggers the
        // fallback below.
        String value = properties.getProperty(key.getResourceKey(), null);

        if (value != null && value.startsWith(PREFIX_REF)) {
            // On regarde s'il ne s'agit pas d'une référence
            try {
                // The text after the prefix becomes the key of a new getString call, so chained
                // links are followed to a plain value; a link target missing here is then looked
                // up in the referent under the target key, not the original one.
                return getString(createResourceBundleKey(value.substring(PREFIX_REF.length())));
            }
            catch (StackOverflowError e) {
                // Références circulaires : aucune valeur
                return null;
            }
        }

        // The referent may itself fall back along its own chain, so "?" and the log line come only
        // from the bundle at the end of that chain.
        if (value == null) {
            if (referentResourceBundle != null) {
                // On regarde s'il n'y a pas une valeur pour le ReferentResourceBundle...
                value = referentResourceBundle.getString(key);
            }
            else {
                LogSettings.printLn("Resource not found [Key= " + key.getResourceKey() + " ] in [IResourceBundle= " + getPath() + "]");

                value = RESOURCE_NOT_FOUND;
            }
        }

        return value;
    }

    @Override
    public final boolean isRoot() {
        return isRootBundle;
    }

    @Override
    public void setString(IResourceBundleKey key, String value) {
        // Only the in-memory properties change; nothing reaches disk until save.
        properties.setProperty(key.getKey(), value);
    }

    @Override
    public void removeKey(IResourceBundleKey key) {
        properties.remove(key.getKey());
    }

    private String getPath() {
        return bundlePath;
    }

    @Override
    public IResourceBundle getReferentResourceBundle() {
        return referentResourceBundle;
    }

    @Override
    public String getFlagPath() {
        return flagPath;
    }

    @Override
    public void reload() {
        // Both maps are emptied first, so keys removed on disk do not linger; fonts are reloaded
        // too, and loadFont hands back cached Font objects for paths it has already seen.
        properties.clear();
        configProperties.clear();
        this.load();
    }

    @Override
    public void save() throws IOException {
        // The config file carries REF_LANG, set by setReferentResourceBundle; the font list and
        // flag image are never written.
        configProperties.save(cleanUpPath(bundlePath + "/" + CONFIG_FILENAME)); //$NON-NLS-1$
        properties.save(cleanUpPath(bundlePath + "/" + BUNDLE_FILENAME)); //$NON-NLS-1$
    }

    @Override
    public String getAbsolutePath() {
        return bundlePath;
    }

    @Override
    public ILocale getLocale() {
        return locale;
    }

    @Override
    public Iterator<IResourceBundleKey> iterator() {
        return new Iterator<IResourceBundleKey>() {
            // Iterates the live key set, so remove deletes the key from this bundle's properties.
            Iterator<Object> it = properties.keySet().iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public IResourceBundleKey next() {
                return createResourceBundleKey((String) it.next());
            }

            @Override
            public void remove() {
                it.remove();
            }
        };
    }

    @Override
    public void setReferentResourceBundle(IResourceBundle referentResourceBundle) {
        // The root bundle cannot take a referent. Otherwise the choice is also stored as REF_LANG,
        // so it survives save and a later reload.
        if (this.isRoot()) {
            throw new RuntimeException();
        }

        this.referentResourceBundle = referentResourceBundle;
        configProperties.setProperty("REF_LANG", referentResourceBundle.getLocale().getLanguageId()); //$NON-NLS-1$
    }

    @Override
    public boolean isReferent(IResourceBundleEditable l) {
        // Walks l's referent chain: true when this bundle has no referent or when l, or any bundle
        // in its chain, holds the very same locale object (compared with ==). E.g. this is fr and
        // l is de with referent fr: de does not match, so the check recurses with fr and matches.
        // It is false when the chain ends without a match.
        if (getReferentResourceBundle() == null || locale == l.getLocale()) {
            return true;
        }
        else {
            if (l.getReferentResourceBundle() == null) {
                return false;
            }
            else {
                return isReferent((IResourceBundleEditable) l.getReferentResourceBundle());
            }
        }
    }

    @Override
    public String getRawString(IResourceBundleKey key) {
        // Returns the stored text as is, with no link resolution or referent fallback; null when
        // absent.
        return properties.getProperty(key.getKey(), null);
    }

    @Override
    public void setLinkString(IResourceBundleKey key, IResourceBundleKey targetKey) {
        // The target key is not checked; it is only resolved later, when getString reads this key.
        properties.setProperty(key.getKey(), PREFIX_REF + targetKey.getKey());
    }
}
