/*
 * Sets up the motion page. A 3D scan view fills the central area, a fixed-width right column holds
 * tabs for acquisition parameters and references, and a position indicator sits in the bottom-left
 * button band. All child panels are built lazily by getters. The same instances are handed to the
 * superclass as lazy components, so each panel laid out and the panel registered are one object.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.panels.assistants.RightFixedStepAssistantPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.EnumCVTabCardPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.border.EmptyBorder;

public class UiDistance extends RightFixedStepAssistantPanel
{
	/**
	 * Built once at class load from the motion label key and passed to the superclass constructor.
	 */
	private static final ILocalizedString localizedString = new LocalizedString(getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.LBL_MOTION);

	private ScanLayeredPane3D formulaireImage3D;

	private UiTrajectory uiTrajectory;

	private UiReferences uiReferences;

	private EnumCVTabCardPanel<EnumTab> panelParametre;

	private UiCartoPositionIndicator positionIndicatorPanel;

	public UiDistance()
	{
		super(localizedString);
		initComponents();
	}



	private void initComponents()
	{
		// The central panel loses its insets and border, so the layered pane in the CENTER of a
		// gap-free BorderLayout fills it fully.
		getCentralPanel().setEmptyInsets();
		getCentralPanel().setBorder(null);
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
		getPageLayeredPane().addPage(getScanLayeredPane3D());

		// A 1 by 1 GridLayout makes the tab panel take the whole right column. The empty border
		// leaves one pixel on the left and fifteen below.
		getRightPanel().setLayout(new GridLayout(1, 1, 0, 0));
		getRightPanel().add(getPanelParametre());
		getRightPanel().setBorder(new EmptyBorder(0, 1, 15, 0));

		// The right panel is registered as a fixed-width page only after its content and border
		// are in place.
		getPageLayeredPane().addPageWidth(getRightPanel(), 1, getFixedWidth(), true);

		getBottomLeftButtonBand().setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		getBottomLeftButtonBand().add(getPositionIndicatorPanel());
	}

	public ScanLayeredPane3D getScanLayeredPane3D()
	{
		if (formulaireImage3D == null)
		{
			formulaireImage3D = createEmptyScanPane3D();
		}
		return formulaireImage3D;
	}

	public IconButtonMultiFunction<V3DEnumOrientationVue> getIconButtonMultiFunction()
	{
		// Reaches through the 3D pane's toolbar to the orientation chooser, creating the pane on
		// first use.
		return getScanLayeredPane3D().getToolBar().getIconButtonMultiFunction();
	}

	public UiTrajectory getUiTrajectory()
	{
		if (uiTrajectory == null)
		{
			uiTrajectory = new UiTrajectory();
		}
		return uiTrajectory;
	}

	public UiReferences getUiReferences()
	{
		if (uiReferences == null)
		{
			uiReferences = new UiReferences();
		}
		return uiReferences;
	}

	public ICVButtonGroup<EnumTab> getTabButtonGrp()
	{
		return getPanelParametre().getButtonGroup();
	}

	/**
	 * Each tab constant wraps a localized resource key and delegates getResourceKey to it.
	 */
	public enum EnumTab implements IResourcePropertyKey
	{
		REFERENCES(LocalizedResources.Specific.Configuration.Motion.Interior.LBL_REFERENCES),
		PARAM_ACQUISITION(LocalizedResources.Specific.Configuration.Motion.Interior.LBL_PARAM_ACQUISITION);

		private final IResourcePropertyKey resourceBundleKey;

		private EnumTab(IResourcePropertyKey resourceBundleKey)
		{
			this.resourceBundleKey = resourceBundleKey;
		}

		@Override
		public String getResourceKey()
		{
			return resourceBundleKey.getResourceKey();
		}
	}

	public EnumCVTabCardPanel<EnumTab> getPanelParametre()
	{
		if (panelParametre == null)
		{
			panelParametre = new EnumCVTabCardPanel<EnumTab>(getUiFactory().getTabButtonFactory(), IGui.EAlignment.RIGHT, ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD));
			// Acquisition parameters are added before references, which sets the tab order. Each
			// tab shows the child's scroll pane, not the child itself.
			panelParametre.addTab(getUiTrajectory().getScrollPane(), EnumTab.PARAM_ACQUISITION);
			panelParametre.addTab(getUiReferences().getScrollPane(), EnumTab.REFERENCES);
		}
		return panelParametre;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents()
	{
		// Uses the getters, so these are the same instances already placed on the page. The 3D
		// pane is not in the list.
		return new ILazyPanel[] { getUiTrajectory(), getUiReferences(), getPositionIndicatorPanel() };
	}


	private UiCartoPositionIndicator getPositionIndicatorPanel()
	{
		if (positionIndicatorPanel == null)
		{
			positionIndicatorPanel = new UiCartoPositionIndicator();
		}
		return positionIndicatorPanel;
	}
}
