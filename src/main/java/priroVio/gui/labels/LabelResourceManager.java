package priroVio.gui.labels;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared label resource manager.
 */
public class LabelResourceManager extends AResourceManager implements ILabelResourceManager {

    /**
     * Built once when the class loads; every caller shares this instance.
     */
    private static final LabelResourceManager SINGLETON = new LabelResourceManager();

    public static LabelResourceManager getSingleton() {
        return SINGLETON;
    }
}
