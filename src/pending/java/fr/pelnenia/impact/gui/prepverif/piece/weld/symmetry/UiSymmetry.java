/*
 * Builds a panel offering a yes/no symmetry choice, with two images side by side above two radio
 * buttons. Each radio button is registered in a shared button group under a boolean key. initIHM
 * runs initComponents, which places the four children in a grid. Each child comes from a lazy
 * getter that creates it on the first call and returns the same instance afterwards. The button
 * group and both image panels have public getters.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld.symmetry;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Extension of APanelEx for Symmetry
 * @see APanelEx
 */
@SuppressWarnings("serial")
public class UiSymmetry extends APanelEx {

	private JPanel pnlYes;
	private JPanel pnlNo;
	private JRadioButton rdoYes;
	private JRadioButton rdoNo;
	/**
	 * Shared by both radio buttons and created lazily in getBgSymmetry, so whichever radio getter
	 * runs first creates it.
	 */
	private ImpactButtonGroup bgSymmetry;
	private ImpactImagePanel imgSymmetryYes;
	private ImpactImagePanel imgSymmetryNo;
	
	/**
	 * Row 0 holds the images and takes all extra height (weight 1.0), while row 1 holds the radios
	 * at their natural height. Both real columns have weight 1.0, so they split the width equally.
	 * The trailing zero and MIN_VALUE entries describe an extra empty column and row.
	 */
	private void initComponents() {
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0};
		gridBagLayout.columnWeights = new double[] {1.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		GridBagConstraints gbc_pnlYes = new GridBagConstraints();
		// The right inset of 5 separates the two columns and the bottom inset of 5 separates
		// images from radios. The second column omits the right inset because it sits at the edge.
		gbc_pnlYes.insets = new Insets(0, 0, 5, 5);
		gbc_pnlYes.fill = GridBagConstraints.BOTH;
		gbc_pnlYes.gridx = 0;
		gbc_pnlYes.gridy = 0;
		this.add(getPnlYes(), gbc_pnlYes);
		GridBagConstraints gbc_pnlNo = new GridBagConstraints();
		gbc_pnlNo.insets = new Insets(0, 0, 5, 0);
		gbc_pnlNo.fill = GridBagConstraints.BOTH;
		gbc_pnlNo.gridx = 1;
		gbc_pnlNo.gridy = 0;
		this.add(getPnlNo(), gbc_pnlNo);
		// With no fill set, each radio keeps its preferred size and stays centered under its
		// image.
		GridBagConstraints gbc_rdoYes = new GridBagConstraints();
		gbc_rdoYes.insets = new Insets(0, 0, 0, 5);
		gbc_rdoYes.gridx = 0;
		gbc_rdoYes.gridy = 1;
		this.add(getRdoYes(), gbc_rdoYes);
		GridBagConstraints gbc_rdoNo = new GridBagConstraints();
		gbc_rdoNo.gridx = 1;
		gbc_rdoNo.gridy = 1;
		this.add(getRdoNo(), gbc_rdoNo);

	}
	
	@Override
	public void initIHM() {
		// Children are added to the panel only through this call.
		initComponents();
	}
	
	private JPanel getPnlYes() {
		if (this.pnlYes == null) {
			this.pnlYes = UiPanelFactoryUtils.createNonOpaquePanel();
			this.pnlYes.setLayout(new BorderLayout(0, 0));
			this.pnlYes.add(getImgSymmetryYes(), BorderLayout.CENTER);
		}
		return this.pnlYes;
	}
	
	private JPanel getPnlNo() {
		if (this.pnlNo == null) {
			this.pnlNo = UiPanelFactoryUtils.createNonOpaquePanel();
			this.pnlNo.setLayout(new BorderLayout(0, 0));
			this.pnlNo.add(getImgSymmetryNo(), BorderLayout.CENTER);
		}
		return this.pnlNo;
	}
	
	public ImpactButtonGroup getBgSymmetry() {
		if (this.bgSymmetry == null) {
			this.bgSymmetry = UiFactory.createImpactButtonGroup();
		}
		return this.bgSymmetry;
	}
	
	private JRadioButton getRdoYes() {
		if (this.rdoYes == null) {
			this.rdoYes = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Symmetry.RDO_YES));
	    	// The yes button is keyed true and getRdoNo keys its button false, so the group's
	    	// selection maps to a boolean.
	    	getBgSymmetry().addButtonForKey(true, this.rdoYes);
		}
		return this.rdoYes;
	}
	
	private JRadioButton getRdoNo() {
		if (this.rdoNo == null) {
			this.rdoNo = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Symmetry.RDO_NO));
			getBgSymmetry().addButtonForKey(false, this.rdoNo);
		}
		return this.rdoNo;
	}

	public ImpactImagePanel getImgSymmetryYes() {
		if (this.imgSymmetryYes == null) {
			// The image is loaded by file name from the resource service. Making it non-opaque
			// with no border lets the surrounding panel show through.
			this.imgSymmetryYes = new ImpactImagePanel(ResourceService.getImageFor("ChamferSymmetryYes.png"));
			this.imgSymmetryYes.setOpaque(false);
			this.imgSymmetryYes.setBorder(null);
		}
		return this.imgSymmetryYes;
	}
	
	public ImpactImagePanel getImgSymmetryNo() {
		if (this.imgSymmetryNo == null) {
			this.imgSymmetryNo = new ImpactImagePanel(ResourceService.getImageFor("ChamferSymmetryNo.png"));
			this.imgSymmetryNo.setOpaque(false);
			this.imgSymmetryNo.setBorder(null);
		}
		return this.imgSymmetryNo;
	}
}
