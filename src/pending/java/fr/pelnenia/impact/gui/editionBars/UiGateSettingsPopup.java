/*
 * Gate settings popup that reuses the labels, radio buttons and combo boxes of
 * UiCreationPorteBase. It arranges them in rows for type, synchronization, detection, phase and
 * color, with cancel and validate buttons aligned to the right. initIHM runs the base setup and
 * then replaces the popup title.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteBase;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

/**
 * The gate settings popup
 *
 */
public class UiGateSettingsPopup extends UiCreationPorteBase {

	@Override
	public void initIHM() {
		super.initIHM();
		// Setting the title after super.initIHM lets this gate-specific text replace whatever
		// title the base setup applied.
		setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Gate.GATE_SETTINGS));
	}

	@Override
	protected void initComponents()
	{
		setFixedWidth(500);
		int curRow = 1;

		getPanelCenter().addComponent(getLblType(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getRdbTypeSoundpath(), 2, curRow, 1, 1, GridBagConstraints.WEST);
		// The true-depth button spans columns 3 and 4.
		getPanelCenter().addComponent(getRdbTypeTrueDepth(), 3, curRow, 2, 1, GridBagConstraints.WEST);
		// Each type button is keyed in the group by its RangeType. The 2D button is keyed to
		// DistanceAndDepth even though this layout shows only the soundpath and true-depth
		// buttons.
		getBgType().addButtonForKey(RangeNode.RangeType.Soundpath, getRdbTypeSoundpath());
		getBgType().addButtonForKey(RangeNode.RangeType.Depth, getRdbTypeTrueDepth());
		getBgType().addButtonForKey(RangeNode.RangeType.DistanceAndDepth, getRdbType2D());
		curRow++;

		getPanelCenter().addComponent(getLblSynchronization(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		// Each combo box spans columns 2 to 4, so all the combos share the same left edge.
		getPanelCenter().addComponent(getCbbSynchronization(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		curRow++;

		getPanelCenter().addComponent(getLblDetection(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getCbbDetection(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		curRow++;

		getPanelCenter().addComponent(getLblPhase(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getCbbPhase(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		curRow++;

		getPanelCenter().addComponent(getLblColor(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getCbbCouleur(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);

		// Cancel is added before validate, so with right alignment validate ends up at the far
		// right.
		getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonPanel().add(getBtnAnnuler());
		getButtonPanel().add(getBtnValider());

		getContentPanel().add(getPanelCenter(), BorderLayout.CENTER);
	}
}
