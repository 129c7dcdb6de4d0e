/*
 * Eagerly created single instance from which licence label code reads its theme values by key,
 * such as the insets ACVLicenseLabel looks up.
 */
package priroVio.gui.licenseLabel;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared license label resource manager.
 */
public class LicenseLabelResourceManager extends AResourceManager implements ILicenseLabelResourceManager {

    private static final LicenseLabelResourceManager SINGLETON = new LicenseLabelResourceManager();

    public static LicenseLabelResourceManager getSingleton() {
        return SINGLETON;
    }
}
