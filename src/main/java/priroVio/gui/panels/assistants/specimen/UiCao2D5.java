/*
 * Builds the assistant page that imports a DXF file and chooses between planar and revolution
 * extrusion. The page shows an import row, then a two-choice selector, then a card panel that
 * spans all columns. The card panel holds one sub-page for each EnumTypeExtrusion constant: the
 * plate editor for PLANAR and the cylinder editor for REVOLUTION. Sub-pages, popups and buttons
 * are built lazily by their getters. Selector and button group are exposed so outside code can
 * react to the choice, and this class sets no listener itself.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportCao2D5BrowsePopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Assistant page handling the Cao.
 */
public class UiCao2D5 extends ACVFixedLayoutPanel {

    /**
     * label import DXF
     */
    private JLabel lblImportDXF;

    /**
     * button import DXF
     */
    private JButton btnImportDXF;

    /**
     * ImportCao2D5BrowsePopup
     */
    private ImportCao2D5BrowsePopup importCao2D5BrowsePopup;

    /**
     * import Cao2D5 fail
     */
    private WarningMessagePopupCmdOk importCao2D5FailPopup;

    /**
     * Type extrusion
     */
    private CVBoolSelector<EnumTypeExtrusion> bgTypeExtrusion;

    /**
     * Types d'extrusions du Cao2D5
     */
    public enum EnumTypeExtrusion implements IResourcePropertyKey {
	/**
	 * Each constant wraps a localized label key. The constant order matches the order passed to
	 * the selector and to the card panel.
	 */
	PLANAR(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_PLANAR),
	REVOLUTION(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_REVOLUTION);

	private final IResourcePropertyKey bundleKey;

	private EnumTypeExtrusion(IResourcePropertyKey bundleKey) {
	    this.bundleKey = bundleKey;
	}

	@Override
	public String getResourceKey() {
	    // Delegates to the wrapped key, so the constant shows the localized label it was built
	    // with.
	    return this.bundleKey.getResourceKey();
	}
    }

    private UiCao2D5Plate uiCao2D5Plane;

    private UiCao2D5Cyl uiCao2D5Cyl;

    private CVCardPanel<EnumTypeExtrusion> panelCao2D5;

    /**
     * Constructs a new instance.
     */
    public UiCao2D5() {
	super();
	initComponents();
    }

    /**
     * Initialises components.
     */
    private void initComponents() {
	// Integer halving of the paddings. For example, a padding width of 10 gives w = 5, so cells
	// get 10 on the left and 5 on the right, with half the padding height above and below.
	final int w = this.getPaddingWidth()/2;
	final int h = this.getPaddingHeight()/2;
	this.setDefaultInsets(new Insets(h, 2*w, h, w));
	// Row 0 holds the DXF import label and button, and row 1 holds the extrusion type selector.
	// The button and selector are anchored west and not stretched.
	addComponent(getLblImportDXF(), 0, row);
	addComponent(getBtnImportDXF(), 1, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	row++;
	addComponent(getTypeExtrusionSelector().getLbl(), 0, row);
	addComponent(getTypeExtrusionSelector(), 1, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	row++;
	// Default insets are cleared before the card panel is added, so the sub-pages sit flush in the
	// full width.
	setEmptyInsets();
	// Spans every column reported by getColumnWidths, which is 7, and fills both directions on row
	// 2.
	addComponent(getPanelCao2D5(), 0, row, this.getColumnWidths().length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
    }

    /**
     * @return le panneau de cartes des types d'extrusion
     */
    public CVCardPanel<EnumTypeExtrusion> getPanelCao2D5() {
	if (panelCao2D5 == null) {
	    // Each sub-page is registered under its extrusion constant. Building the card panel also
	    // builds both sub-pages.
	    panelCao2D5 = new CVCardPanel<EnumTypeExtrusion>();
	    panelCao2D5.add(getUiCao2D5Plane(), EnumTypeExtrusion.PLANAR);
	    panelCao2D5.add(getUiCao2D5Cyl(), EnumTypeExtrusion.REVOLUTION);
	}
	return panelCao2D5;
    }

    /**
     * @return le label import DXF.
     */
    public JLabel getLblImportDXF() {
	if (lblImportDXF == null) {
	    lblImportDXF = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.LBL_IMPORT_DXF));
	}
	return lblImportDXF;
    }

    /**
     * Returns the button import DXF.
     * 
     * @return the button import DXF.
     */
    public JButton getBtnImportDXF() {
	if (btnImportDXF == null) {
	    // Uses the inherited central icon button style with the import icon. No action is attached
	    // here.
	    btnImportDXF = createCentralIconButton(IconResources.CentralPanel.Button.Import);
	}
	return btnImportDXF;
    }

    /**
     * Returns the importCao2D5BrowsePopup.
     * 
     * @return the importCao2D5BrowsePopup.
     */
    public ImportCao2D5BrowsePopup getImportCao2D5BrowsePopup() {
	if (importCao2D5BrowsePopup == null) {
	    // Not created during layout; the browse popup exists only once something calls this
	    // getter.
	    importCao2D5BrowsePopup = new ImportCao2D5BrowsePopup();
	}
	return importCao2D5BrowsePopup;
    }

    /**
     * @return la popup d'echec d'import du fichier DXF.
     */
    public WarningMessagePopupCmdOk getImportCao2D5FailPopup() {
	if (importCao2D5FailPopup == null) {
	    // Built on first request. The first argument is a string identifier and the second is the
	    // title key.
	    importCao2D5FailPopup = new WarningMessagePopupCmdOk("Equipment_Specimen_GeometryTab_ImportCao2D5Fail_OK",
		    LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_IMPORT_DXF_FAIL_TITLE);
	    // The failure message is set once, at creation, from a localized key.
	    importCao2D5FailPopup.setMessage(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_IMPORT_DXF_FAIL_MESSAGE));
	}
	return importCao2D5FailPopup;
    }

    /**
     * Afficher le type d'extrusion
     * 
     * @return le sélecteur du type d'extrusion
     */
    public CVBoolSelector<EnumTypeExtrusion> getTypeExtrusionSelector() {
	if (bgTypeExtrusion == null) {
	    // The selector carries its own bold label, which initComponents places separately in
	    // column 0. The two constants are passed in enum order.
	    bgTypeExtrusion = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_TYPE_EXTRUSION)), EnumTypeExtrusion.PLANAR, EnumTypeExtrusion.REVOLUTION);
	}
	return bgTypeExtrusion;
    }

    /**
     * @return le groupe de boutons du type d'extrusion
     */
    public ICVButtonGroup<EnumTypeExtrusion> getBgTypeExtrusion() {
	// Returns the button group inside the selector, so asking for it also builds the selector if
	// needed.
	return getTypeExtrusionSelector().getGroupButtons();
    }

    /**
     * @return l'écran édition du plan
     */
    public UiCao2D5Plate getUiCao2D5Plane() {
	if (uiCao2D5Plane == null) {
	    uiCao2D5Plane = new UiCao2D5Plate();
	}
	return uiCao2D5Plane;
    }

    /**
     * @return l'écran édition du cylindre
     */
    public UiCao2D5Cyl getUiCao2D5Cyl() {
	if (uiCao2D5Cyl == null) {
	    uiCao2D5Cyl = new UiCao2D5Cyl();
	}
	return uiCao2D5Cyl;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
	// Registering the card panel builds it, along with both sub-pages, if it doesn't exist yet.
	return new ILazyPanel[] { getPanelCao2D5() };
    }
}
