package fr.pelnenia.impact.core;

import priroVio.gui.lang.ILangManager;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.util.IPaletteManager;
import fr.pelnenia.impact.util.coherency.ModelCoherency_4_1_to_5_0;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;

/**
 * Replaces missing or invalid preference values with defaults, then normalizes the four colour
 * maps. For each map, the range is checked first, and then the two model-coherency updaters run in
 * order with the default palette key for that kind of map. When null is passed, a freshly created
 * Preferences from the factory model is repaired instead; the method returns void, so that object
 * is not handed back. The per-map methods are public and can be called on a single ColorMap.
 */
public class PreferencesCoherency {

    public static void ensurePreferencesCoherency(ILangManager langManager, IPaletteManager paletteManager, Preferences preferences_) {
        Preferences preferences;

        // Traitement cas particulier de la création
        if (preferences_ == null) {
            preferences = GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel().createPreferences();
        } else {
            preferences = preferences_;
        }

        // The language is reset to the current locale when no id is set or when the language
        // manager knows no locale for it.
        if (preferences.getLanguageId() == null || langManager.getLocale(preferences.getLanguageId()) == null) {
            preferences.setLanguageId(langManager.getCurrentLocale().getLanguageId());
        }

        // Each of the following checks replaces only a null value, so values already chosen are
        // kept. The defaults are 12-hour time, percent amplitudes, microseconds, sound-path A-scan
        // unit and millimetres.
        if (preferences.getTimeMode() == null) {
            preferences.setTimeMode(EnumTimeMode.H_12);
        }

        if (preferences.getAmpUnit() == null) {
            preferences.setAmpUnit(EnumUnit.PERCENT);
        }

        if (preferences.getSignalForm() == null) {
            preferences.setSignalForm(EnumSignalForm.WAVE);
        }

        if (preferences.getTofdAmpUnit() == null) {
            preferences.setTofdAmpUnit(EnumUnit.PERCENT);
        }

        if (preferences.getUnit() == null) {
            preferences.setUnit(EnumUnit.MICROSECONDS);
        }

        if (preferences.getAscanUnit() == null) {
            preferences.setAscanUnit(EnumAscanUnit.SOUNDPATH);
        }

        if (preferences.getDistanceUnit() == null) {
            preferences.setDistanceUnit(EnumUnit.MILIMETER);
        }

        // Each map is created when absent and then always passed through its coherency method,
        // even when it already existed.
        if (preferences.getAmpColorMap() == null) {
            preferences.setAmpColorMap(new ColorMap());
        }
        ensureAmpColorMapCoherency(paletteManager, preferences.getAmpColorMap());

        if (preferences.getTofColorMap() == null) {
            preferences.setTofColorMap(new ColorMap());
        }
        ensureTofColorMapCoherency(paletteManager, preferences.getTofColorMap());

        if (preferences.getDepthColorMap() == null) {
            preferences.setDepthColorMap(new ColorMap());
        }
        ensureDepthColorMapCoherency(paletteManager, preferences.getDepthColorMap());

        if (preferences.getTofdAmpColorMap() == null) {
            preferences.setTofdAmpColorMap(new ColorMap());
        }
        ensureTofdAmpColorMapCoherency(paletteManager, preferences.getTofdAmpColorMap());

        // Any zero or negative timezone id is replaced with 716.
        if (preferences.getTimezoneID() <= 0) {
            preferences.setTimezoneID(716);
        }

        // An overlay colour of 0 is treated as unset and replaced by the first profile colour's
        // RGB value.
        if (preferences.getOverlayColor() == 0x0) {
            preferences.setOverlayColor(UiColorFactory.General.Profil.PROFIL_1.getRGB());
        }
    }

    /**
     * A 0..0 range is widened to 0..1 before the palette updates run. The x_to_2_3 update runs
     * before the 4_1_to_5_0 update, and both use the default amplitude palette key.
     */
    public static void ensureAmpColorMapCoherency(IPaletteManager paletteManager, ColorMap ampColorMap) {
        if (ampColorMap.getMin() == 0 && ampColorMap.getMax() == 0) {
            ampColorMap.setMax(1);
            ampColorMap.setMin(0);
        }
        ModelCoherency_x_to_2_3.updateMap(ampColorMap, paletteManager.getPaletteMap(), paletteManager.getDefaultAmpPaletteKey());
        ModelCoherency_4_1_to_5_0.updateMap(ampColorMap, paletteManager, paletteManager.getDefaultAmpPaletteKey());
    }

    /**
     * Same steps as the amplitude map, with the default time-of-flight palette key.
     */
    public static void ensureTofColorMapCoherency(IPaletteManager paletteManager, ColorMap tofColorMap) {
        if (tofColorMap.getMin() == 0 && tofColorMap.getMax() == 0) {
            tofColorMap.setMax(1);
            tofColorMap.setMin(0);
        }
        ModelCoherency_x_to_2_3.updateMap(tofColorMap, paletteManager.getPaletteMap(), paletteManager.getDefaultTofPaletteKey());
        ModelCoherency_4_1_to_5_0.updateMap(tofColorMap, paletteManager, paletteManager.getDefaultTofPaletteKey());
    }

    /**
     * Same steps as the amplitude map, with the default depth palette key.
     */
    public static void ensureDepthColorMapCoherency(IPaletteManager paletteManager, ColorMap depthColorMap) {
        if (depthColorMap.getMin() == 0 && depthColorMap.getMax() == 0) {
            depthColorMap.setMax(1);
            depthColorMap.setMin(0);
        }
        ModelCoherency_x_to_2_3.updateMap(depthColorMap, paletteManager.getPaletteMap(), paletteManager.getDefaultDepthPaletteKey());
        ModelCoherency_4_1_to_5_0.updateMap(depthColorMap, paletteManager, paletteManager.getDefaultDepthPaletteKey());
    }

    public static void ensureTofdAmpColorMapCoherency(IPaletteManager paletteManager, ColorMap tofdAmpColorMap) {
        if (tofdAmpColorMap.getMin() == 0 && tofdAmpColorMap.getMax() == 0) {
            tofdAmpColorMap.setMax(1);
            tofdAmpColorMap.setMin(0);
        }
        // Runs after the 0..0 check, so -1..1 becomes 0..1 while -1..0 becomes 0..0.
        if (tofdAmpColorMap.getMin() == -1) {
            tofdAmpColorMap.setMin(0);
        }
        ModelCoherency_x_to_2_3.updateMap(tofdAmpColorMap, paletteManager.getPaletteMap(), paletteManager.getDefaultTofdPaletteKey());
        ModelCoherency_4_1_to_5_0.updateMap(tofdAmpColorMap, paletteManager, paletteManager.getDefaultTofdPaletteKey());
    }
}
