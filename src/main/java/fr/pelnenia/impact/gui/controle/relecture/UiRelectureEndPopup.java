/*
 * Builds the popup offering the choices at the end of a relecture, with one banner button for each
 * ButtonType constant, each shown with its own icon and a localized label. The constructor passes
 * 560 to the parent. initComponents registers the four buttons, then sets the title and an empty
 * processing title. The getters fetch buttons by the same enum keys used when adding them.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.gui.tools.AChoiceBannerPopup;
import fr.pelnenia.impact.swing.panel.IBannerButton;

public class UiRelectureEndPopup extends AChoiceBannerPopup<UiRelectureEndPopup.ButtonType> {

    /*------------------------------------------------------------------------*\
    |*							Constants									*|
    \*------------------------------------------------------------------------*/

    public enum ButtonType implements IResourcePropertyKey {
        Home(LocalizedResources.Specific.Analysis.End.LBL_HOME),
        Configuration(LocalizedResources.Specific.Analysis.End.LBL_SETTINGS),
        NewScan(LocalizedResources.Specific.Analysis.End.LBL_RESTART),
        Cancel(LocalizedResources.Specific.Analysis.End.LBL_CANCEL);

        private final IResourcePropertyKey key;

        private ButtonType(final IResourcePropertyKey key) {
            this.key = key;
        }

        @Override
        public String getResourceKey() {
            // Delegates to the wrapped localized resource key, so each constant reports the key of
            // its label text.
            return key.getResourceKey();
        }
    } // ButtonType

    public UiRelectureEndPopup() {
        super(560);
    } // UiRelectureEndPopup

    @Override
    protected void initComponents() {
        super.initComponents();

        // Buttons are registered in this order: Home, Configuration, NewScan, Cancel. Each enum
        // key is used once, and the getters below look buttons up by these keys.
        addButton(ButtonType.Home, IconResources.EndAnalysisPopup.Home);
        addButton(ButtonType.Configuration, IconResources.EndAnalysisPopup.Configuration);
        addButton(ButtonType.NewScan, IconResources.EndAnalysisPopup.NewScan);
        addButton(ButtonType.Cancel, IconResources.EndAnalysisPopup.Cancel);

        setTitle(createLS(LocalizedResources.Specific.Analysis.End.LBL_END_MSG));
        setProcessingTitle(_E.MPTY);
    } // initComponents

    public IBannerButton getHomeButton() {
        return getButton(ButtonType.Home);
    } // getHomeButton

    public IBannerButton getConfigurationButton() {
        return getButton(ButtonType.Configuration);
    } // getConfigurationButton

    public IBannerButton getNewScanButton() {
        return getButton(ButtonType.NewScan);
    } // getNewScanButton

    /**
     * Despite its name, this returns the button registered under ButtonType.Cancel.
     */
    public IBannerButton getAnalysisButton() {
        return getButton(ButtonType.Cancel);
    } // getAnalysisButton

} // class UiRelectureEndPopup
