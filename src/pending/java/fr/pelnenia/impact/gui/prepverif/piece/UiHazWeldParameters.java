/*
 * Builds the HAZ weld parameter form. One row has a bold label and a combo box that lists every
 * EnumHazType constant; another has a bold width label, a Double input field and a distance-unit
 * label. Getters create each widget once and reuse it, and initIHM places them in a GridBagLayout.
 * The combo box renderer maps each constant to a localized string, so the enum and the renderer
 * must stay in step.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.combobox.renderer.LocalizedComboBoxRenderer;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumHazType;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiHazWeldParameters extends APanelEx
{

	public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	/** ComboBox pour la sélection du type de HAZ. */
	private ImpactComboBox<EnumHazType> CBXTypeHaz;

	/** Label HAZ type. */
	private JLabel lblHazType; 
	
	/** Label Width HAZ. */
	private JLabel lblWidth;
	
	/** Champ de saisie de la largeur de la HAZ. */
	private NumberImpactTextField<Double> fieldWidth;

	/** Label uniter pour la largeur de la HAZ*/
	private JLabel lblUnitWidth;
	
	@Override
	public void initIHM()
	{
		initComponents();
	}
	
	public ImpactComboBox<EnumHazType> getCBXTypeHaz()
	{
		if (CBXTypeHaz == null)
		{
			CBXTypeHaz = UiFactory.createComboBox(new LocalizedComboBoxRenderer<EnumHazType>()
			{
				
				@Override
				protected ILocalizedString getLocalizedString(EnumHazType value)
				{
					// Only ALONG_BEVEL and STRAIGHT have a text. The model below is filled with
					// EnumHazType.values(), so adding a constant without a branch here makes
					// rendering throw the RuntimeException, and a null value takes the same path.
					if (value == EnumHazType.ALONG_BEVEL)
					{
						return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.CBX_HAZ_TYPE_ALONG_BEVEL);
					}
					else if (value == EnumHazType.STRAIGHT)
					{
						return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.CBX_HAZ_TYPE_STRAIGHT);
					}
					else
					{
						throw new RuntimeException("");
					}
				}
			});
			
			// DefaultComboBoxModel built from an array selects its first element, so the first
			// declared constant is the initial selection.
			CBXTypeHaz.setModel(new DefaultComboBoxModel<EnumHazType>(EnumHazType.values()));
			// Same sizes as the geometry combo box: a fixed 33-pixel height and small widths that
			// the BOTH fill widens across the columns it spans.
			CBXTypeHaz.setMinimumSize(new Dimension(23, 33));
			CBXTypeHaz.setPreferredSize(new Dimension(28, 33));
		}
		
		return CBXTypeHaz;
	}
	
	public JLabel getLblHazType()
	{
		if (lblHazType == null)
		{
			lblHazType = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HAZ_TYPE));
			lblHazType.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		
		return lblHazType;
	}
	
	public JLabel getlblWidth()
	{
		if (lblWidth == null)
		{
			lblWidth = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_WIDTH_HAZ));
			lblWidth.setHorizontalAlignment(SwingConstants.TRAILING);

		}
		
		return lblWidth;
	}

	public NumberImpactTextField<Double> getFieldWidth() 
	{
		if (fieldWidth == null)
		{
			// The factory supplies a field typed for Double values; no range or default value is
			// set here.
			fieldWidth = UiFactory.createDoubleTextField();
		}
		return fieldWidth;
	}
	
	public JLabel getLblUnitWidth()
	{
		if (lblUnitWidth == null)
		{
			lblUnitWidth = new ImpactDistanceUnitLabel();
		}
		
		return lblUnitWidth;
	}
	
	
	private void initComponents()
	{
		this.setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Eight columns plus a trailing zero-width entry. Only column 7, with weight 1.0, takes
		// extra width, so the widgets stay packed at the left. No row has weight, so spare height
		// is left around the grid instead of stretching a row; row 3 has no component and a
		// one-pixel minimum.
		gridBagLayout.columnWidths = new int[]{130, 22, 73, 41, 27, 73, 41, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 1 };
		this.setLayout(gridBagLayout);	
		
		GridBagConstraints gbc_lblTypeHaz = new GridBagConstraints();
		// The type label fills only vertically and anchors EAST so it sits against the combo box.
		// The width label below fills BOTH and relies on its TRAILING alignment for the same
		// right-aligned text.
		gbc_lblTypeHaz.fill = GridBagConstraints.VERTICAL;
		gbc_lblTypeHaz.anchor = GridBagConstraints.EAST;
		gbc_lblTypeHaz.insets = new Insets(20, 0, 5, 5);
		gbc_lblTypeHaz.gridx = 0;
		gbc_lblTypeHaz.gridy = 0;
		this.add(getLblHazType(), gbc_lblTypeHaz);
		
		GridBagConstraints gbc_CBXTypeHaz = new GridBagConstraints();
		gbc_CBXTypeHaz.fill = GridBagConstraints.BOTH;
		gbc_CBXTypeHaz.insets = new Insets(20, 0, 5, 5);
		// Spans columns 1 to 5, whose minimum widths add up to 22 + 73 + 41 + 27 + 73 = 236
		// pixels.
		gbc_CBXTypeHaz.gridwidth = 5;
		gbc_CBXTypeHaz.gridx = 1;
		gbc_CBXTypeHaz.gridy = 0;
		this.add(getCBXTypeHaz(), gbc_CBXTypeHaz);

		
		GridBagConstraints gbc_lblWidth = new GridBagConstraints();
		gbc_lblWidth.fill = GridBagConstraints.BOTH;
		gbc_lblWidth.insets = new Insets(20, 0, 5, 5);
		gbc_lblWidth.gridx = 0;
		gbc_lblWidth.gridy = 1;
		this.add(getlblWidth(), gbc_lblWidth);
		
		GridBagConstraints gbc_fieldWidth = new GridBagConstraints();
		gbc_fieldWidth.fill = GridBagConstraints.BOTH;
		gbc_fieldWidth.insets = new Insets(20, 0, 5, 5);
		// Spans columns 1 and 2 (at least 22 + 73 = 95 pixels), leaving column 3 for the unit
		// label so the unit sits right after the value.
		gbc_fieldWidth.gridwidth = 2;
		gbc_fieldWidth.gridx = 1;
		gbc_fieldWidth.gridy = 1;
		this.add(getFieldWidth(), gbc_fieldWidth);
		
		GridBagConstraints gbc_WidthUnit = new GridBagConstraints();
		gbc_WidthUnit.fill = GridBagConstraints.BOTH;
		gbc_WidthUnit.insets = new Insets(20, 0, 5, 5);
		gbc_WidthUnit.gridx = 3;
		gbc_WidthUnit.gridy = 1;
		this.add(getLblUnitWidth(), gbc_WidthUnit);
	}

	
}
