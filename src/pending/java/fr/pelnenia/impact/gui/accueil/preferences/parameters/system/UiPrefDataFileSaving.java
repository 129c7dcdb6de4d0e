/*
 * Builds a preferences panel for data file saving: a bold heading, a label paired with a two-value
 * selector that switches EnumCleanUpDataFile between ON and OFF, and a gray multi-line explanation
 * beneath them. Each component is created lazily by its getter on first call and kept in a field,
 * so initIHM and any outside caller get the same instance. initIHM sets a three-column
 * GridBagLayout and places the heading in row 0, the label and selector in row 1, and the
 * explanation in row 2.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.system;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UiPrefDataFileSaving extends APanelEx
{
	/* *************************************************************************
	 * 	
	 * 	FIELDS
	 * 	
	 ***************************************************************************/
	private static final IResourceBundle RB = ResourceService.getDefault().getBundle();
	/**
	 * Null until getCleanUpSelector first runs; after that the same selector is handed to initIHM
	 * and to every outside caller.
	 */
	private BoolChoiceSelector<EnumCleanUpDataFile>	cleanUpSelector;

	private ImpactLabel dataFileSavingLabel;
	private ImpactLabel cleanUpLabel;
	
	private ImpactLabelMultiLine explanationLabel;

	/* *************************************************************************
	 * 	
	 * 	INITIALIZATION
	 * 	
	 ***************************************************************************/
	@Override
	public void initIHM()
	{
		this.setOpaque(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is fixed at 120 px for the right-aligned label and column 2 reserves 60 px;
		// column 1 has the only nonzero weight, so it takes all extra width.
		gridBagLayout.columnWidths = new int[]{120, 0, 60};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0};
		// Only row 3 has weight and no component sits in it, so extra height collects below the
		// explanation and rows 0 to 2 stay packed at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		this.setLayout(gridBagLayout);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The 10 px left inset indents the heading, and the 10 px bottom inset separates it from
		// the selector row.
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		add(getDataFileSavingLabel(), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		// Anchored EAST inside the 120 px column so the label text ends next to the selector, with
		// the 15 px right inset as the gap.
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 15);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		add(getCleanUpLabel(), gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Spans columns 1 and 2 so the selector may extend into the 60 px column instead of being
		// held to column 1.
		gridBagConstraints.gridwidth = 2;
		add(getCleanUpSelector(), gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		// With gridwidth 3 and fill BOTH, the explanation takes the full panel width rather than a
		// single column.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		add(getExplanationLabel(), gridBagConstraints);
	}
	
	/* *************************************************************************
	 * 	
	 * 	GETTERS / SETTERS
	 * 	
	 ***************************************************************************/
	public BoolChoiceSelector<EnumCleanUpDataFile> getCleanUpSelector()
	{
		if(cleanUpSelector == null) {
			// The first value/caption pair is ON and the second is OFF; both captions are
			// LocalizedString keys resolved through RB.
			this.cleanUpSelector = new BoolChoiceSelector<>(EnumCleanUpDataFile.ON,
					new LocalizedString(RB,LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEANUP_ON),
					EnumCleanUpDataFile.OFF, 
					new LocalizedString(RB,LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEANUP_OFF));
		}
		return this.cleanUpSelector;
	}

	public ImpactLabel getDataFileSavingLabel()
	{
		if(dataFileSavingLabel == null) {
			this.dataFileSavingLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(RB,LocalizedResources.Specific.Home.Preferences.SystemParameters.LBL_DATA_FILE_SAVING));
		}
		return this.dataFileSavingLabel;
	}

	public ImpactLabel getCleanUpLabel()
	{
		if(cleanUpLabel == null) {
			this.cleanUpLabel = UiLabelFactory.createLabelParametre(new LocalizedString(RB,LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP));
		}
		return this.cleanUpLabel;
	}

	public ImpactLabelMultiLine getExplanationLabel()
	{
		if(explanationLabel == null) {
			// The text comes from the explanation key for the ON case.
			this.explanationLabel = UiLabelFactory.createLabelParametreMultiLine(new LocalizedString(RB,LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP_EXPLANATION_ON), 400);
			// Font type and gray color are applied only here, at creation, so later calls to this
			// getter do not reset a font or color changed elsewhere.
			this.explanationLabel.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_SMALL);
			this.explanationLabel.setForeground(Color.GRAY);
		}
		return this.explanationLabel;
	}
}
