/*
 * Shows a popup that holds one capture-measurement panel and a pair of large icon buttons, one for
 * load and one for save, and hands that panel's selectors to outside code. The constructor builds
 * the layout at once, which creates the panel and both buttons through their lazy getters. The
 * panel and the indicator chooser come from protected factory methods, so a subclass can swap in
 * other implementations. Location and size are recomputed from the popup's preferred size on every
 * resize. The combo and selector accessors at the end only forward to the one panel instance the
 * popup caches.
 */
package fr.pelnenia.impact.gui.controle.measurements;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicators;
import fr.pelnenia.impact.gui.reglages.indicators.UiChoixIndicatorsAcq;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasType;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.FlowLayout;
import java.awt.Insets;

public class CVAcqIndicatorMeasurementPopup extends ACVPopup {

	private ACVIconButton btnSave;
	private ACVIconButton btnLoad;
	private UiChoixIndicators choixIndicators;
	private UiCaptureMeasurement uiMeasurement;
	
	/**
	 * Read once when the class loads and passed to the superclass constructor, so every instance
	 * of this popup and its subclasses starts from the same width and height.
	 */
	private static int width = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndicators.Width),
						 height = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndicators.Height);
	
	
	public CVAcqIndicatorMeasurementPopup() {
		super(_E.MPTY, width, height, true, false);
		// Runs inside the constructor, so a subclass override of buildUiCaptureMeasurement
		// executes before that subclass's own fields are initialised and must not rely on them.
		initComponents();
	}

	private void initComponents() {
		getCentralPanel().setBorder(null);
		
		getCentralPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 0,0));
		getCentralPanel().setBackground(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050));
		// Goes through the lazy getter, so the panel added here is the same instance later
		// returned by getRegisteredLazyComponents and by the combo accessors.
		getCentralPanel().add(getCaptureMeasurement());
		
		int inset = getFourthRibbonInset();
		
		
		// Only top and left insets are set. Load is added before Save, so Load sits at the left of
		// the row.
		getBottomLeftButtonBand().setDefaultInsets(new Insets(inset, inset, 0, 0));		
		getBottomLeftButtonBand().getRow(0).addLeft(getBtnLoad());
		getBottomLeftButtonBand().getRow(0).addLeft(getBtnSave());
		
	}

	public final UiCaptureMeasurement getCaptureMeasurement() {
		// The first call builds the panel through the overridable factory, and every later call
		// returns that cached instance.
		if (uiMeasurement == null){
			uiMeasurement =  buildUiCaptureMeasurement();
		}
		return uiMeasurement;
	}

	/** Instanciate the right UiCaptureMeasurement implementation for the current popup. */
	protected UiCaptureMeasurement buildUiCaptureMeasurement() {
		return new UiCaptureMeasurementAcq();
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[]{getCaptureMeasurement()};
	}

	@Override
	public void refreshPopupLocation() {
		// Centres the popup horizontally on the centre point and puts its top just below the first
		// two ribbons; for example a centre x of 800 and a preferred width of 400 give a left edge
		// of 600.
		setBounds(getCenterPopup().x - getPreferredSize().width/2, 
				getFirstRibbonHeight() + getSecondRibbonHeight(), 
				getPreferredSize().width, 
				getPreferredSize().height);
		repaint();
	}

	@Override
	public void updateSize() {
		// Location and size both derive from the preferred size, so a resize is handled as a full
		// reposition.
		refreshPopupLocation();
	}

	public ACVIconButton getBtnSave() {
		if (btnSave == null) {
			btnSave = createLargeIconButton(IconResources.CentralPanel.Button.Save);
		}
		return btnSave;
	}	
	
	public ACVIconButton getBtnLoad() {
		if (btnLoad == null) {
			btnLoad = createLargeIconButton(IconResources.CentralPanel.Button.LibraryFolder);
		}
		return btnLoad;
	}
	
	
	public SaveFileFolderPopup getIndicatorsSaveFileFolderPopup(){
		// Mode and title are set on each call, so the returned popup is set up for indicators
		// whatever mode it was left in.
		SaveFileFolderPopup popup = getFrameImpact().getUiImpact().getSaveFileFolderPopup();
		popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.INDICATORS);
		popup.setPopupTitle(createLS(LocalizedResources.General.PopUp.Delete.LBL_SAVE_CAPTURE_MEASUREMENT));
		return popup;
	}
	
	/** Popup pour sélectionner les indicateurs à charger  */
	public UiChoixIndicators getLoadContextPopup(){
		// Built lazily through the overridable factory, so repeated calls share one chooser.
		if (choixIndicators == null){
			choixIndicators =  buildUiChoixIndicators();
		}
		return choixIndicators;
	}
	
	/** Instanciate the right UiChoixIndicators implementation for the current popup. */
	protected UiChoixIndicators buildUiChoixIndicators() {
		return new UiChoixIndicatorsAcq();
	}
	
	public ACVComboBox<Integer> getGatesCbx(){
		return getCaptureMeasurement().getCbxGates();
	}
	
	public ACVComboBox<CaptureMeasIdentite> getIdentiteCbx(){
		return getCaptureMeasurement().getCbxIdentite();
	}

	public ICVButtonGroup<CaptureMeasType> getOrganizeSelector() {
		return getCaptureMeasurement().getRepresentationSelector();
	}

	public CVEnumComboBox<CaptureMeasCategory> getCategoriesCbx() {
		return getCaptureMeasurement().getCbxCategories();
	}
}
