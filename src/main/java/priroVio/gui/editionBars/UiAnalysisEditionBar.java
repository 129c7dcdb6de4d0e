/*
 * Builds the bottom button bar for the Analysis edition mode. The constructor hides the inherited
 * OK button, shows the back button, and puts one left-aligned row of seven controls at the west of
 * the contents panel. Each control is created the first time its getter is called and reused
 * afterwards, so callers attach listeners to the same instance the bar shows. Six controls are
 * icon buttons; the seventh is a multi-function selector over EnumMecaLinkType values.
 */
package priroVio.gui.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtonMultiFunction.IIconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionListCellRenderer;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Bottom button bar of the analysis mode.
 *
 */
public class UiAnalysisEditionBar extends ACVEditionBar{

	/** The panel which will contain all the buttons of this edition bar*/
	private CVMatrixPanel bottomCenterPanel; 
	
	/** All the buttons of the edition bar***/
	private ACVIconButton btnSegSettings; 

	private ACVIconButton btnExportTxt;

	/**
	 * Icon drop-down for choosing one EnumMecaLinkType; its icon renderer is defined in
	 * getLinkCursorTypeSelector.
	 */
	private IconButtonMultiFunction<EnumMecaLinkType> linkCursorTypeSelector;

	private ACVIconButton btnLayouts;
	private ACVIconButton btnReport;
	private ACVIconButton btnCamera;
	private ACVIconButton btnSave;
	
	
	public UiAnalysisEditionBar(){
		initIHM();
	}
	
	private void initIHM()
	{
		// Of the two inherited buttons, only back is shown; OK stays hidden but still exists.
		getOkButton().setVisible(false);
		getBtnBack().setVisible(true);
 		getContentsPanel().setLayout(new BorderLayout());
		// Using WEST keeps the row at its preferred width against the left edge instead of
		// stretching it across the bar.
		getContentsPanel().add(getBottomCenterPanel(), BorderLayout.WEST);
	}

	private CVMatrixPanel getBottomCenterPanel()
	{
		if (bottomCenterPanel == null)
		{
			bottomCenterPanel = new CVMatrixPanel();
			bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonGap, 0));
			// Centres the buttons vertically. For example, editionBarHeight 50 and buttonHeight 40
			// give a top inset of 5; integer division drops any odd pixel.
			int top = (editionBarHeight - buttonHeight) / 2;
			bottomCenterPanel.setBorder(new EmptyBorder(top, leftPadding, 0, rightPadding));
			// The order of these adds sets the left-to-right order on screen, since FlowLayout
			// lays components out in insertion order.
			bottomCenterPanel.add(getBtnAASettings());
			bottomCenterPanel.add(getBtnExportTxt());
			bottomCenterPanel.add(getLinkCursorTypeSelector());
			bottomCenterPanel.add(getBtnLayouts());
			bottomCenterPanel.add(getBtnReport());
			bottomCenterPanel.add(getBtnCamera());
			bottomCenterPanel.add(getBtnSave());
		}
		return bottomCenterPanel;
	}

	/**
	 * Backed by the field btnSegSettings; the getter and the field have different names but hold
	 * the same button.
	 */
	public ACVIconButton getBtnAASettings()
	{
		if (btnSegSettings == null)
			btnSegSettings = createEditionBarIconButton(IconResources.AnalysisEditionBar.AASettings);
		return btnSegSettings;
	}
	
	public ACVIconButton getBtnExportTxt()
	{
		if (btnExportTxt == null)
			btnExportTxt = createEditionBarIconButton(IconResources.AnalysisEditionBar.ExportTxt);
		return btnExportTxt;
	}
	
	public IconButtonMultiFunction<EnumMecaLinkType> getLinkCursorTypeSelector()
    {
        if (linkCursorTypeSelector == null)
        {
        	IIconButtonMultiFunctionFactory iconButtonFactory = IconButtonMultiFunctionFactory.getSingleton();
        	IComboBoxListCellRenderer<EnumMecaLinkType> boxListCellRenderer = new IconButtonMultiFunctionListCellRenderer<EnumMecaLinkType>()
            {

				@Override
                public IResourcePropertyKey getIconNameFor(EnumMecaLinkType item) 
                {
					// Maps each link type to its icon. Any constant without its own case falls
					// back to the LinkNone icon, as NONE does.
					switch(item)
					{
						case NONE:
							return IconResources.AnalysisEditionBar.LinkNone;
							
						case WITH_OFFSET:
							return IconResources.AnalysisEditionBar.LinkWithOffset;
							
						case WITHOUT_OFFSET:
							return IconResources.AnalysisEditionBar.LinkWithoutOffset;
							
						default:
							return IconResources.AnalysisEditionBar.LinkNone;				
					}
                }

				// The selector shows only icons, so every item gets the empty localized string as
				// its text.
				@Override
                public ILocalizedString getTextFor(EnumMecaLinkType item) 
                {
	                // Nothing to put here
	                return LocalizedStringEmpty.INSTANCE;
                }
            };
            
            // Sized like the other edition bar buttons, with its item list dropping vertically.
            linkCursorTypeSelector = iconButtonFactory.createIconButtonMultiFunction(boxListCellRenderer, buttonWidth, buttonHeight, IIconButtonMultiFunctionFactory.DropDirection.VERTICAL);
            // The list offers every EnumMecaLinkType constant, in declaration order.
            linkCursorTypeSelector.setListModel(new CVCbbListModel<EnumMecaLinkType>(EnumMecaLinkType.values()));
            // The starting icon is LinkNone, the same icon the renderer gives the NONE entry.
            linkCursorTypeSelector.setIconName(IconResources.AnalysisEditionBar.LinkNone);
        }
        return linkCursorTypeSelector;
    }

	/**
	 * Declared to return JButton while the field is an ACVIconButton, so callers see only the
	 * JButton API.
	 */
	public JButton getBtnLayouts() 
	{
		if (btnLayouts == null)
			btnLayouts = createEditionBarIconButton(IconResources.AnalysisEditionBar.Layouts);
		return btnLayouts;
	}
	
	public JButton getBtnReport() 
	{
		if (btnReport == null)
			btnReport = createEditionBarIconButton(IconResources.AnalysisEditionBar.Report);
		return btnReport;
	}
	
	public JButton getBtnCamera() 
	{
		if (btnCamera == null)
			btnCamera = createEditionBarIconButton(IconResources.AnalysisEditionBar.Camera);
		return btnCamera;
	}

	public JButton getBtnSave() 
	{
		if (btnSave == null)
			btnSave = createEditionBarIconButton(IconResources.AnalysisEditionBar.Save);
		return btnSave;
	}

	/**
	 * Ties this bar to EditionMode.Analysis.
	 */
	@Override
	public EditionMode getEditionMode() 
	{
		return EditionMode.Analysis;
	}

		
}
