/*
 * Tab panel keyed by resource keys: addTab builds each tab's title from one shared bundle using
 * the key's bundle key, and card names come from the key's toString.
 */
package priroVio.gui.tabs;

import priroVio.gui.bases.IGui;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabButtons.ITabButtonFactory;

import java.awt.Color;
import java.awt.Component;

public class EnumCVTabCardPanel<K extends IResourcePropertyKey> extends CVTabbedCardPanel<K> {

    /**
     * Loaded once at class initialisation and shared by every instance.
     */
    public static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    public EnumCVTabCardPanel(ITabButtonFactory tabButtonFactory, IGui.EAlignment alignment, Color parentBG) {
        // Passes true for log, and uses the default pack policy and card placement.
        super(tabButtonFactory, alignment, true, parentBG);
    }

    public int addTab(Component comp, K tabKey) {
        return super.addTab(comp, tabKey, new LocalizedString(resourceBundle, tabKey.getBundleKey()));
    }

    @Override
    protected String convertKeyToString(K key) {
        return key.toString();
    }
}
