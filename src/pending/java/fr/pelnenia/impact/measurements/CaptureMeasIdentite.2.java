package fr.pelnenia.impact.measurements;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;

import java.util.ArrayList;
import java.util.List;

public enum CaptureMeasIdentite implements ICaptureMeas, IResourcePropertyKey {
    ;

    private final IResourcePropertyKey key;
    private final IResourcePropertyKey keyIndicatorMain;
    private final IResourcePropertyKey keyIndicatorSec;
    private final IResourcePropertyKey keyTable;
    private final IResourcePropertyKey keyDescriptionIndicator;
    private final IResourcePropertyKey keyDescriptionTable;
    private final CaptureMeasOrder captureMeasOrder;
    private final List<CaptureMeasLicence> platforms = new ArrayList<>();

    CaptureMeasIdentite(IResourcePropertyKey key, IResourcePropertyKey keyIndicatorMain, IResourcePropertyKey keyIndicatorSec, IResourcePropertyKey keyTable, IResourcePropertyKey keyDescriptionIndicator, IResourcePropertyKey keyDescriptionTable, CaptureMeasOrder captureMeasOrder) {
        this.key = key;
        this.keyIndicatorMain = keyIndicatorMain;
        this.keyIndicatorSec = keyIndicatorSec;
        this.keyTable = keyTable;
        this.keyDescriptionIndicator = keyDescriptionIndicator;
        this.keyDescriptionTable = keyDescriptionTable;
        this.captureMeasOrder = captureMeasOrder;

        // Every constant is offered on all three licences. getPlatform returns this list itself,
        // so changes made by callers persist for that constant.
        platforms.add(CaptureMeasLicence.Go);
        platforms.add(CaptureMeasLicence.Pc);
        platforms.add(CaptureMeasLicence.Pro);
    }

    @Override
    public final String toString() {
        // The display text is read from the current language bundle on each call, so it follows
        // language changes.
        return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(key);
    }

    /**
     * Order in which the measures are made
     */
    @Override
    public final CaptureMeasOrder getMeasOrder() {
        return captureMeasOrder;
    }

    @Override
    public final String getIdentifiant() {
        // The identifier is the constant name, so it stays the same whatever the language, but
        // renaming a constant changes it.
        return this.name();
    }

    @Override
    public IResourcePropertyKey getBundleKeyDescription(final CaptureMeasDestination captureMeasDestination, final CaptureMeasCurseur captureMeasCurseur) {
        // Any destination other than Indicator, null included, gets the table description; the
        // cursor argument is not used.
        if (captureMeasDestination == CaptureMeasDestination.Indicator) {
            return keyDescriptionIndicator;
        } else {
            return keyDescriptionTable;
        }
    }

    @Override
    public final IResourcePropertyKey getBundleKeyName() {
        return key;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyIndicatorMainName() {
        return keyIndicatorMain;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyIndicatorSecName() {
        return keyIndicatorSec;
    }

    @Override
    public final IResourcePropertyKey getBundleKeyTableName() {
        return keyTable;
    }

    @Override
    public final CaptureMeasIdentite getIdentite() {
        return this;
    }

    @Override
    public List<CaptureMeasLicence> getPlatform() {
        return platforms;
    }

    @Override
    public int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasApplication captureMeasApplication) {
        // Every measure gets the same fixed priority of 100, whatever the destination, application
        // or category.
        return 100;
    }

    @Override
    public int getPriority(final CaptureMeasDestination measDestination, final CaptureMeasCategory captureMeasCategory) {
        return 100;
    }

    @Override
    public String getResourceKey() {
        // Used as a property key, a constant resolves through its name key.
        return getBundleKeyName().getResourceKey();
    }
}
