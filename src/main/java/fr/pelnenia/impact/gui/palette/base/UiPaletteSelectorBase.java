/*
 * A popup for choosing a color palette. It shows a paged strip of palette thumbnails, a slider
 * selector listing the palette keys, threshold min/max fields with unit labels, an apply-to combo
 * box, an overlay color combo and a show-palette toggle. Getters create each component lazily on
 * first use. The constructor lays everything out through initComponents before sizing. Callers
 * then register each thumbnail with addPalette, which also counts palettes for the slider's
 * wrap-around stepping. Selecting an image in the group is pushed to both the page pane and the
 * slider, so all three stay aligned.
 */
package fr.pelnenia.impact.gui.palette.base;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.groupComponents.ColorParameterPanel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.CVImageGroup;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSliderSelectorGroup;
import priroVio.gui.selectors.ISelectorFactory;
import priroVio.gui.sliderButtons.CVPageLayeredPane;
import priroVio.gui.sliders.ISliderPane;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

public abstract class UiPaletteSelectorBase extends ACVPopup
{
	/**
	 * Entries for the apply-to combo box. Each wraps an EnumApplyPalette value and the localized
	 * resource key used for its label.
	 */
	public enum EnumApplyPaletteCbb implements IActivable, ILicenseInfo, IResourcePropertyKey{
		AllSalvoes(EnumApplyPalette.ALL_SALVOES,LocalizedResources.General.Palette.LBL_ALL_SALVOES),
		CurrentSalvo(EnumApplyPalette.CURRENT_SALVO,LocalizedResources.General.Palette.LBL_CURRENT_SALVO),
		CurrentGate(EnumApplyPalette.CURRENT_GATE,LocalizedResources.General.Palette.LBL_CURRENT_GATE);

		/**
		 * Defaults to true. Because enum constants exist once per JVM, setActive on a constant
		 * changes it for every popup that lists it.
		 */
		private boolean active = true;
		private final IResourcePropertyKey key;
		private final EnumApplyPalette enumApplyPalette;

		private EnumApplyPaletteCbb(EnumApplyPalette enumApplyPalette, IResourcePropertyKey key){
			this.enumApplyPalette = enumApplyPalette;
			this.key = key;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public String getResourceKey() {
			// Delegates to the wrapped key, so the combo shows the localized label rather than the
			// constant name.
			return key.getResourceKey();
		}

		public boolean isLicenseAvailable() {
			return true;
		}

		public EnumApplyPalette getEnumApplyPalette() {
			return enumApplyPalette;
		}

	}

	public static int NB_PAGE_VISIBLE=3;
	/**
	 * Fits NB_PAGE_VISIBLE square thumbnails into 512 pixels, after removing the popup padding on
	 * both sides and the margins between visible pages, rounded down. For example, with padding 10
	 * and margin 8 this gives (512-20-16)/3 = 158. The value is computed once at class
	 * initialization, so a later change to NB_PAGE_VISIBLE does not resize thumbnails.
	 */
	public static int PALETTE_WIDTH = (int)Math.floor((512 - 2*ACVPopup.getPaddingWidth() - (NB_PAGE_VISIBLE-1)*CVPageLayeredPane.contentMargin)/NB_PAGE_VISIBLE);

	private CVSliderSelectorGroup<String> sliderPane;
	private CVBoolSelector<Boolean> showPaletteSelector;

	private CVPageLayeredPane pageLayeredPanePalettes;

	private CVImageGroup<Integer> bgPalettes;

	private JLabel lblThreshold;
	private ACVLabel lblMin;
	private CVNumberTextField<Double> ftfMin;
	private UnitLabel lblMinUnit;
	private ACVLabel lblMax;
	private CVNumberTextField<Double> ftfMax;
	private UnitLabel lblMaxUnit;
	private boolean visibleThreshold=true;
	private ACVLabel lblPaletteName;
	private ACVLabel lblApplyTo;
	private ACVComboBox<EnumApplyPaletteCbb> cbbApplyTo;
	private boolean visibleApplyTo=true;
	private ILocalizedString suffix;
	private final IResourcePropertyKey key;

	private ColorParameterPanel overlayColorParameter;
	/**
	 * Incremented by each addPalette call. It is the modulus for the slider's next and previous
	 * steps, so at least one palette must be added before those actions run.
	 */
	private int colorMapLength = 0;

	public UiPaletteSelectorBase(IResourcePropertyKey key, int height)
	{
		// The original key is kept so setSuffix can rebuild the title from it later.
		super(new LocalizedString(getBundle(), key), height);
		this.key = key;
		// Components are created and placed before updateSize, so the size is computed from the
		// finished layout.
		initComponents();
		updateSize();
	}

	public CVSliderSelectorGroup<String> getSliderPane()
	{
		if (sliderPane == null)
		{
			// The slider width is the combo width (300 here) minus two central button widths. Its
			// next and previous buttons step through palettes by index and wrap around at both
			// ends.
			sliderPane = new CVSliderSelectorGroup<String>(ISelectorFactory.EnumDisplayType.LABEL, IGui.EAlignment.RIGHT, getCbbWidth() - 2*getCentralPanelButtonWidth(), 1, ISliderPane.EnumSliderButtonPosition.TWO_SIDES, true, true)
			{
				protected void nextAction()
				{
					int currentIdx = getImageGroupPalettes().getSelectedItem();
					// Wraps forward; with 5 palettes, index 4 becomes (4+1)%5 = 0.
					currentIdx = (currentIdx+1) % colorMapLength;
					getImageGroupPalettes().setSelectedItem(currentIdx);
					sliderPane.getSliderSelector().setSelected(currentIdx);
				}

				protected void previousAction()
				{
					int currentIdx = getImageGroupPalettes().getSelectedItem();
					// colorMapLength is added before subtracting because Java's % keeps the sign
					// of the dividend. With 5 palettes, index 0 becomes (0+5-1)%5 = 4 instead of
					// -1.
					currentIdx = (currentIdx+colorMapLength-1) % colorMapLength;
					getImageGroupPalettes().setSelectedItem(currentIdx);
					sliderPane.getSliderSelector().setSelected(currentIdx);
				}
			};
			sliderPane.setBackground(getCentralPanel().getBackground());

			// One button is added per palette in the map's iteration order, and all of them are
			// made visible. Selection elsewhere uses integer indices, so this order and the
			// indices passed to addPalette need to correspond.
			Map<String, ColorMap> colorMapMap = getFacade().getPaletteManager().getPaletteMap();
			for (ColorMap colorMap : colorMapMap.values())
				sliderPane.addButton(colorMap.getKey(), new _C(colorMap.getKey()));
			sliderPane.setNbVisibleButtons(colorMapMap.size());

		}
		return sliderPane;
	}

	public void setSuffix(ILocalizedString suffix)
	{
		this.suffix = suffix;
		// The title is the base label, then SPA.CE, then the suffix. The suffix is also stored for
		// getSuffix.
		setPopupTitle(new _SPlus(new ILocalizedString[] {createLS(key), SPA.CE, suffix}));
	}

	public ILocalizedString getSuffix()
	{
		return suffix;
	}

	public ACVLabel getShowPaletteLabel()
	{
		return getShowPaletteSelector().getLbl();
	}

	public CVBoolSelector<Boolean> getShowPaletteSelector()
	{
		// A two-choice selector, false then true, placed under a bold label.
		if (showPaletteSelector == null)
			showPaletteSelector = createCentralLeftSelector(
					createLabelParameterBold(createLS(LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_PALETTE_SHOWED_DISPLAY)),
					Boolean.FALSE, Boolean.TRUE);
		return showPaletteSelector;
	}

	public ICVButtonGroup<Boolean> getShowPaletteBtnGroup() {
		return getShowPaletteSelector().getGroupButtons();
	}

	public ColorParameterPanel getOverlayColorParameter()
	{
		if (overlayColorParameter == null)
			overlayColorParameter = createOverlayColorParameterPanel(createLS(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_OVERLAY_COLOR));
		return overlayColorParameter;
	}
	
	public ACVComboBox<Integer> getCbbOverlayColor()
	{
		return getOverlayColorParameter().getMainComponent();
	}

	/**
	 * Builds a nine-column grid where only column 1 has horizontal weight and absorbs extra width.
	 * Row 0 holds the palette name and the slider, row 1 the thumbnail strip across all columns,
	 * and row 2 a nested panel. The nested panel reuses the same column widths so its fields line
	 * up with the rows above.
	 */
	private void initComponents()
	{
		getCentralPanel().setBorder(null);
		getCentralPanel().setDefaultInsets(getCentralInsets2());
		int[] cols = new int[]{110,70,30,64,30,60,40,24,40};
		int[] rows = toArrays(6,0);
		double[] cws = new double[]{0,1,0,0,0,0,0,0,0};
		double[] rws = toArrays(6,0.0);
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(cols, rows, cws, rws);
		int row = 0;
		getCentralPanel().addComponent(getLblPaletteName(),0,row,1,1,17,1);
		getCentralPanel().addComponent(getSliderPane().getSliderSelector(),2,row,7,1,13,1);
		row++;
		// Empty insets apply only to the thumbnail strip, so it spans the panel edge to edge.
		// Default insets are restored right after for the components that follow.
		getCentralPanel().setEmptyInsets();
		getCentralPanel().addComponent(getPageLayeredPanePalettes(),0,row,cols.length,1,10,1);
		getCentralPanel().setDefaultInsets(getCentralInsets());
		row++;

		CVMatrixPanel panel = new CVMatrixPanel();
		getCentralPanel().addComponent(panel,0,row,cols.length,1,10,1);
		// The row counter restarts because the nested panel has its own row numbering.
		row = 0;
		panel.setTopView(true);
		panel.setLayout(cols, rows, cws, rws);
		panel.setDefaultInsets(getCentralInsets());

		panel.addComponent(getLblThreshold(),0,row,1,1,17,1);
		panel.addComponent(getLblMin(),2,row,1,1,13,0);
		panel.addComponent(getFtfMin(),3,row,1,1,13,1);
		panel.addComponent(getLblMinUnit(),4,row,1,1,13,0);
		panel.addComponent(getLblMax(),5,row,1,1,13,0);
		panel.addComponent(getFtfMax(),6,row,2,1,13,1);
		panel.addComponent(getLblMaxUnit(),8,row,1,1,13,0);

		row++;
		panel.addComponent(getLblApplyTo(), 0,row);
		panel.addComponent(getCbbApplyTo(), 2,row,7,1,13,0);

		row++;
		// The overlay label spans columns 0–5 and its combo spans columns 7–8.
		panel.addComponent(getOverlayColorParameter().getLblField(),0,row,6,1,17,0);
		panel.addComponent(getOverlayColorParameter().getMainComponent(),7,row,2,1,13,0);

		row++;
		panel.addComponent(getShowPaletteLabel(),0,row);
		panel.addComponent(getShowPaletteSelector(),8,row,1,1,13,1);		
	}

	/**
	 * Maps each palette index to its thumbnail view. A repeated index replaces the map entry, but
	 * the earlier page stays in the pane and the count still grows.
	 */
	private final Map<Integer, UiViewPalette> mapViewPalette = new HashMap<>();
	public void addPalette(Integer idx, BufferedImage imgPalette){

		// Constructing the view registers its panel in the image group under idx, so
		// getImageForValue(idx) on the next lines can find it.
		UiViewPalette uiViewPalette = new UiViewPalette(getImageGroupPalettes(),imgPalette, idx);
		// The thumbnail is fixed to a PALETTE_WIDTH square. UiViewPalette forwards the preferred
		// size to its inner panel.
		uiViewPalette.setPreferredSize(new Dimension(PALETTE_WIDTH,PALETTE_WIDTH));
		uiViewPalette.setMaximumSize(new Dimension(PALETTE_WIDTH,PALETTE_WIDTH));
		uiViewPalette.setMinimumSize(new Dimension(PALETTE_WIDTH,PALETTE_WIDTH));
		uiViewPalette.setEnabled(true);
		getImageGroupPalettes().getImageForValue(idx).setSelected(false);
		getPageLayeredPanePalettes().addPage(uiViewPalette);
		mapViewPalette.put(idx, uiViewPalette);
		uiViewPalette.getPanelPalette().updateGraphical(false);
		colorMapLength++;
	}

	public CVImageGroup<Integer> getImageGroupPalettes()
	{
		if (bgPalettes == null)
		{
			// Overrides selection so any change first scrolls the page pane and moves the slider
			// to the same index, then stores the selection. Both the slider's next/previous
			// actions and outside callers go through this path.
			bgPalettes = new CVImageGroup<Integer>(this,null){
				@Override
				public void setSelectedItem(Integer item) {
					getPageLayeredPanePalettes().setSelected(item);
					getSliderPane().getSliderSelector().setSelected(item);
					super.setSelectedItem(item);
				}

				public Integer getSelectedIndex() {
					return getSelectedItem();
				}
			};
		}
		return bgPalettes;
	}

	public ICVButtonGroup<Integer> getBGPalettes() {
		return (ICVButtonGroup)getImageGroupPalettes().getButtonGroups();
	}

	public ICVButtonGroup<String> getSliderBtnGroup() {
		return getSliderPane().getGroupButtons();
	}


	private CVPageLayeredPane getPageLayeredPanePalettes()
	{
		if (pageLayeredPanePalettes == null)
		{
			pageLayeredPanePalettes = new CVPageLayeredPane(3, true, false, true);
			pageLayeredPanePalettes.setBackground(getCentralBackground());
			// The pane scrolls one thumbnail per step. Its viewport is the popup width minus
			// padding on both sides, and its height is one thumbnail.
			pageLayeredPanePalettes.setNbPagesScrolled(1);
			pageLayeredPanePalettes.setEnabled(true);
			Dimension d = new Dimension(getPopupWidth(),PALETTE_WIDTH);
			pageLayeredPanePalettes.setPreferredSize(d);
			pageLayeredPanePalettes.setMinimumSize(d);
			pageLayeredPanePalettes.setMaximumSize(d);

			pageLayeredPanePalettes.repaint();
			pageLayeredPanePalettes.setViewPortSize(new Dimension(getPopupWidth()-2*ACVPopup.getPaddingWidth(),PALETTE_WIDTH));
		}
		return pageLayeredPanePalettes;
	}

	public void setWithoutTransition(boolean transition) {
		getPageLayeredPanePalettes().setWithoutTransition(transition);
	}

	public JLabel getLblThreshold()
	{
		if (lblThreshold == null)
			lblThreshold = createLabelParameterBold(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_THRESHOLD));
		return lblThreshold;
	}

	public ACVLabel getLblMax() {
		if (lblMax == null)
			lblMax = createLabelParameter(createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX));
		return lblMax;
	}

	public ACVLabel getLblMin() {
		if (lblMin == null)
			lblMin = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MIN));
		return lblMin;
	}

	public UnitLabel getLblMaxUnit(){
		if(lblMaxUnit == null)
			lblMaxUnit = new UnitLabel(EnumUnit.PERCENT,EnumUnit.DECIBEL,EnumUnit.MILIMETER,EnumUnit.INCH,EnumUnit.MICROSECONDS);
		return lblMaxUnit;
	}

	public UnitLabel getLblMinUnit(){
		if(lblMinUnit == null)
			lblMinUnit = new UnitLabel(EnumUnit.PERCENT,EnumUnit.DECIBEL,EnumUnit.MILIMETER,EnumUnit.INCH,EnumUnit.MICROSECONDS);
		return lblMinUnit;
	}

	public CVNumberTextField<Double> getFtfMax() {
		if (ftfMax == null)
			ftfMax = factory.createCentralDoubleField();
		return ftfMax;
	}

	public CVNumberTextField<Double> getFtfMin() {
		if (ftfMin == null)
			ftfMin = factory.createCentralDoubleField();
		return ftfMin;
	}

	/**
	 * Hides or shows the threshold label, both fields and their labels and unit labels. Only
	 * visibility changes; the grid row keeps its place in the layout.
	 */
	public void setVisibleThreshold(boolean visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
		getLblThreshold().setVisible(visibleThreshold);
		getLblMin().setVisible(visibleThreshold);
		getFtfMin().setVisible(visibleThreshold);
		getLblMinUnit().setVisible(visibleThreshold);
		getLblMax().setVisible(visibleThreshold);
		getFtfMax().setVisible(visibleThreshold);
		getLblMaxUnit().setVisible(visibleThreshold);
	}

	public boolean isVisibleThreshold() {
		return visibleThreshold;
	}

	public ACVLabel getLblPaletteName() {
		if(lblPaletteName == null){
			lblPaletteName = createLabelParameter(createLS(LocalizedResources.General.Palette.LBL_PALETTE_NAME));
		}
		return lblPaletteName;
	}

	public ACVLabel getLblApplyTo() {
		if(lblApplyTo == null){
			lblApplyTo = createLabelParameter(createLS(LocalizedResources.General.Palette.LBL_APPLY_TO));
		}
		return lblApplyTo;
	}
	
	public ACVComboBox<EnumApplyPaletteCbb> getCbbApplyTo(){
		if(cbbApplyTo == null){
			// The list model holds all three enum constants, built from values().
			cbbApplyTo = createComboBox(getCbbWidth());
			cbbApplyTo.setListModel(new CVCbbListModel(EnumApplyPaletteCbb.values()));
		}
		return cbbApplyTo;
	}

	@Override
	protected int getCbbWidth() {
		return 300;
	}

	/**
	 * Shows or hides the label and combo together, and records the flag returned by
	 * isVisibleApplyTo.
	 */
	public void setVisibleApplyTo(boolean visibleApplyTo) {
		this.visibleApplyTo = visibleApplyTo;
		getLblApplyTo().setVisible(visibleApplyTo);
		getCbbApplyTo().setVisible(visibleApplyTo);
	}

	public boolean isVisibleApplyTo() {
		return visibleApplyTo;
	}
}
