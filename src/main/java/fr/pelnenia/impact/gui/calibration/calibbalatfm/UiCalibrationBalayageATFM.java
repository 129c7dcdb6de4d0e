/*
 * Builds the assistant page for computing ATFM laws. A layered pane in the centre holds the ATFM
 * settings panel and an empty 3D scan view, and a bottom-left band holds the compute button and an
 * on/off envelope selector. Sub-components and popups are created lazily on first getter call and
 * then reused, so the constructor's initComponents is what first creates most of them. The getters
 * expose buttons, selectors and popups for other code; no listeners are registered here.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.LeftFixedParameterAssistantPanel;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.v3d.basevtk.panel.V3DEnumOrientationVue;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Pan associated to the "Compute the ATFM laws" step
 */
public class UiCalibrationBalayageATFM extends LeftFixedParameterAssistantPanel {

	/**
	 * Single-value enum whose resource key is the compute-laws button text; getResourceKey
	 * delegates to the stored key.
	 */
	public enum EnumTypeRafale implements IResourcePropertyKey {
		ATFM(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_ATFM);

		private final IResourcePropertyKey bundleKey;

		private EnumTypeRafale(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
	}

	/**
	 * Single-value enum whose resource key is the ATFM label text, delegated in the same way.
	 */
	public enum EnumTypeBalayage implements IResourcePropertyKey {
		ATFM(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ATFM);

		private final IResourcePropertyKey bundleKey;

		private EnumTypeBalayage(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
	}

	private CVBoolSelector<Boolean> btnEnvelope;

	private ScanLayeredPane3D formulaireImage3D;

	private UiATFM uiATFM;

	private JButton btnCalcLois;
	private WarningMessagePopupCmdOk computeErrorPopupOk;
	private WarningMessagePopupCmdOk tooManySamplesPopupOk;

	public UiCalibrationBalayageATFM() {
		super(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ATFM_SETTINGS));
		initComponents();
	}

	/**
	 * Declares the ATFM panel as this page's lazily loaded component; the getter creates it here
	 * if fillCentralPanel has not already done so.
	 */
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[]{getUiATFM()};
	}

	public UiATFM getUiATFM() {
		if (uiATFM == null) {
			uiATFM = new UiATFM();
		}
		return uiATFM;
	}

	public ScanLayeredPane3D getFormulaireImage3D() {
		if (formulaireImage3D == null) {
			formulaireImage3D = createEmptyScanPane3D();
		}
		return formulaireImage3D;
	}

	public IconButtonMultiFunction<V3DEnumOrientationVue> getIconButtonMultiFunction() {
		return getFormulaireImage3D().getToolBar().getIconButtonMultiFunction();
	}

	/**
	 * The last column's weight of 1.0 gives it all spare width, so the button, label and selector
	 * stay packed to the left. The first four columns have weight 0.0.
	 */
	private void fillButtonBand_BottomLeft() {
		int[] cols = new int[]{0, 0, 0, 0, 200};
		int[] rows = new int[]{0};
		double[] cws = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		double[] rws = new double[]{0.0};
		getBottomLeftButtonBand().setLayout(cols, rows, cws, rws);
		// Half the fourth-ribbon inset is used both for the band border and for the default
		// insets; for example, an inset of 10 gives 5 pixels on each side.
		int inset = getFourthRibbonInset() / 2;
		Insets insets = new Insets(inset, inset, inset, inset);
		getBottomLeftButtonBand().setBorder(new EmptyBorder(insets));
		getBottomLeftButtonBand().setDefaultInsets(insets);
		getBottomLeftButtonBand().addComponent(getBtnCalcLois(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		// The selector's label gets its own column, just left of the selector.
		getBottomLeftButtonBand().addComponent(getEnvelopeParameter().getLbl(), 1, 0);
		getBottomLeftButtonBand().addComponent(getEnvelopeParameter(), 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
	}

	private void fillCentralPanel() {
		getCentralPanel().setBorder(null);
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		// The ATFM panel and the 3D view both go into the layered pane as pages; only the pane
		// itself is added to the central panel.
		getPageLayeredPane().addPageWidth(getUiATFM(), 0, 512, true);
		getPageLayeredPane().addPage(getFormulaireImage3D());
		getCentralPanel().add(getPageLayeredPane(), "Center");
	}

	public JButton getBtnCalcLois() {
		if (btnCalcLois == null) {
			btnCalcLois = createFourthRibbonButton(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_COMPUTE_LAWS_ATFM));
		}
		return btnCalcLois;
	}

	private void initComponents() {
		fillCentralPanel();
		fillButtonBand_BottomLeft();
	}

	/**
	 * Cached popup for the general compute error; getTooManySamplesPopupOk caches a second one,
	 * while createComputeErrorFTPMsgPopup builds a new popup on every call.
	 */
	public WarningMessagePopupCmdOk getComputeErrorMsgPopup() {
		if (computeErrorPopupOk == null) {
			computeErrorPopupOk = createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.MSG_POPUP_COMPUTE_ERROR);
		}
		return computeErrorPopupOk;
	}

	public WarningMessagePopupCmdOk getTooManySamplesPopupOk() {
		if (tooManySamplesPopupOk == null) {
			tooManySamplesPopupOk = createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR);
		}
		return tooManySamplesPopupOk;
	}

	/**
	 * true selects the too-many-samples text, false the TFM compute-error text; the result is not
	 * cached.
	 */
	public WarningMessagePopupCmdOk createComputeErrorFTPMsgPopup(boolean bTooManySampleErr) {
		if (bTooManySampleErr)
			return createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR);
		else
			return createComputeErrorMsgPopup(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_ERROR);
	}

	private WarningMessagePopupCmdOk createComputeErrorMsgPopup(IResourcePropertyKey msgKey) {
		// Every popup shares the same identifier string and title; only the message key differs.
		WarningMessagePopupCmdOk msg = new WarningMessagePopupCmdOk("Settings_FocalLaws_ComputeLaws_ErrorPopupOK", LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_POPUP_COMPUTE_ERROR_TITLE);
		msg.setMessage(createLS(msgKey));
		return msg;
	}

	public CVBoolSelector<Boolean> getEnvelopeParameter() {
		if (btnEnvelope == null) {
			// The selector is created once, together with its bold label, which
			// fillButtonBand_BottomLeft places through getLbl.
			btnEnvelope = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ENVELOPE)), false, true);
		}
		return btnEnvelope;
	}

	public ICVButtonGroup<Boolean> getBtnEnvelope() {
		return getEnvelopeParameter().getGroupButtons();
	}

	/**
	 * Looks up the button for Boolean.TRUE in the selector's group, creating the selector first if
	 * needed.
	 */
	public AbstractButton getBtnEnvelopeOn() {
		return getBtnEnvelope().getButtonForKey(Boolean.TRUE);
	}

	public AbstractButton getBtnEnvelopeOff() {
		return getBtnEnvelope().getButtonForKey(Boolean.FALSE);
	}
}
