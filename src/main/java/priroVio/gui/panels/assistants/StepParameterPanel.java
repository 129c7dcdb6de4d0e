/*
 * Builds a full-frame panel for one parameter step, laid out as a four-row grid: an empty top
 * strip, a title ribbon, the central panel, and a bottom ribbon holding an OK button. The
 * constructor stores the alignment before calling initBars, because initBars reaches
 * getSecondRibbon, which passes that alignment to the ribbon factory. The ribbons are created
 * lazily on first access and cached in inherited fields. updateSize can be called later to fit the
 * panel to the frame's current content pane.
 */
package priroVio.gui.panels.assistants;

import priroVio.gui.bases.IGui;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.ribbons.ACVRibbon;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.resources.SizeResources;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;

public abstract class StepParameterPanel extends CVPanelWithRibbon {

	final IGui.EAlignment alignment;
	
	public StepParameterPanel() {
		this(LocalizedStringEmpty.INSTANCE);
	}
	
	public StepParameterPanel(ILocalizedString title) {
		this(title, IGui.EAlignment.LEFT);
	}
	
	public StepParameterPanel(ILocalizedString title, IGui.EAlignment alignment) {
		super(title, alignment, (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.ThirdRibbon.Height));
		this.alignment = alignment;
		initBars();
		addMouseListener(getBlockMouseAdapter());
	}

	protected void initBars() {
		int[] columns = {0};
		int r0 = getFirstRibbonHeight();
		int r2 = getThirdRibbonHeight();
		int r3 = getFourthRibbonHeight();
		// The central row gets whatever is left of the minimum frame height after the three ribbon
		// rows. For example, a minimum of 800 with ribbons of 40, 60 and 50 leaves 650.
		int r1 = SizeResources.General.Frame.GEKKO_FRAME_MIN_HEIGHT -r0 - r2-r3;
		int[] rows = {r0, r2, r1, r3};
		double[]columnsPct = {1};
		// A weight of 1000 against 1 sends nearly all extra vertical space to the central row, so
		// the ribbons keep their heights.
		double[]rowsPct = {  1,1,   1000, 1};
		setLayout(columns, rows,columnsPct, rowsPct);
		setEmptyInsets();
		addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		// Row 1 holds the title ribbon, which getSecondRibbon builds with the third-ribbon factory
		// method at third-ribbon height.
		addComponent(getSecondRibbon(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		addComponent(getCentralPanel(), 0, 2,  1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		addComponent(getFourthRibbon(), 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
	}
	
	@Override
	public CVMatrixPanel getSecondRibbon() {
		if(secondRibbon==null) {
			secondRibbon = getRibbonFactory().createThirdRibbon(title, alignment, getThirdRibbonHeight());
		}
		return secondRibbon;
	}
	
	@Override
	public ACVRibbon getThirdRibbon() {
		if (thirdRibbon == null) {
			// This is a separate ribbon with an empty title, cached in thirdRibbon. initBars does
			// not place it in the layout.
			thirdRibbon = getRibbonFactory().createThirdRibbon(_E.MPTY, getThirdRibbonHeight());
		}
		return thirdRibbon;
	}

	@Override
	protected void initFourthRibbon() {
		int widthOk = (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.WidthOk);
		int buttonHeight  = (Integer)  getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
		int separatorHeight  = (Integer)  getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.SeparatorHeight);
		// The left column takes the frame width minus the OK column and one pixel. For example,
		// WIDTH 1280 with widthOk 100 gives 1179.
		int[] columnsWidth = {GeneralInfo.WIDTH - (widthOk+1), widthOk};
		int[] rowsHeight = {separatorHeight, buttonHeight};
		double[] weightColumns = { 1d , 0d };
		double[] weightRows = { 0d , 0d };
		getFourthRibbon().setLayout(columnsWidth, rowsHeight, weightColumns, weightRows);
		// The separator sits in row 0 and spans both columns.
		getFourthRibbon().addHSeparator(0, 0, 2);
		// The left band's weights of 1.0 let it take any extra width, while the OK button stays
		// anchored east in column 1.
		getFourthRibbon().addComponent(getBottomLeftButtonBand(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0);
		
		getFourthRibbon().addComponent(getBtnOk(), 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
	}
	
	/**
	 * Resizes this panel to the size of the frame's content pane.
	 */
	public void updateSize(){
		int width = this.getFrameImpact().getContentPane().getWidth();
		int height = this.getFrameImpact().getContentPane().getHeight();
		// Bounds and the preferred, minimum and maximum sizes are all set to the same size, so
		// layout managers can neither stretch nor shrink the panel.
		setBounds(new Rectangle(width, height));
		setPreferredSize(new Dimension(width, height));
		setMinimumSize(new Dimension(width, height));
		setMaximumSize(new Dimension(width, height));
		this.repaint();
	}
	
	
}
