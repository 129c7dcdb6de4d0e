package priroVio.gui.panels.assistants;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Predefined pairs of left/right label keys.
 */
public enum PredefinedMode {

    /**
     * The yes/no mode.
     */
    YES_NO_MODE(LocalizedResources.General.LBL_YES, LocalizedResources.General.LBL_NO),
    /**
     * The with/without.
     */
    WITH_WITHOUT_MODE(LocalizedResources.General.LBL_WITH, LocalizedResources.General.LBL_WITHOUT),
    /**
     * The on/off.
     */
    ON_OFF_MODE(LocalizedResources.General.LBL_ON, LocalizedResources.General.LBL_OFF),
    /**
     * The auto/manual.
     */
    AUTO_MANUAL(LocalizedResources.General.LBL_AUTO, LocalizedResources.General.LBL_MANUAL);

    /** The left key. */
    private final IResourcePropertyKey leftKey;

    /** The right key. */
    private final IResourcePropertyKey rightKey;

    /**
     * Instantiates a new predefined mode.
     * 
     * @param leftKey
     *            the default left key
     * @param rightKey
     *            the default right key
     */
    private PredefinedMode(IResourcePropertyKey leftKey, IResourcePropertyKey rightKey) {
        // Left label key for the pair, such as Yes in YES_NO_MODE.
        this.leftKey = leftKey;
        // Right label key for the pair, such as No in YES_NO_MODE.
        this.rightKey = rightKey;
    }

    /** @return the leftKey */
    public IResourcePropertyKey getLeftKey() {
        return leftKey;
    }

    /** @return the rightKey */
    public IResourcePropertyKey getRightKey() {
        return rightKey;
    }
}
