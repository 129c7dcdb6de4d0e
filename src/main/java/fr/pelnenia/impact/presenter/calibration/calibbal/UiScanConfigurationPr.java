/*
 * Builds the validator tree for scan configuration, colours the scan-type combo by validity, and
 * switches combo items on or off according to FTP scan and matrix probe status. buildValidatorNode
 * groups the scan-type check with the electronic, sector, compound and FTP validators. The group
 * is active only while the calibration scan node holds a value. The static getValidatorNode caches
 * that tree once, for the rafale current at its first call, while getBalayageTypeValidatorNode
 * caches its node per instance. Each entryRoutine hides the scan-type panel for FTP scans and
 * refreshes which combo items are active.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorActivity;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiScanConfiguration;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.UiFTPPr;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.ImpactTools;

import javax.swing.ComboBoxModel;

@SuppressWarnings("serial")
public class UiScanConfigurationPr extends ACVPresenter<UiScanConfiguration>
{
	/**
	 * Set on the first call to getBalayageTypeValidatorNode; after that, later calls return it and
	 * ignore their rafale argument.
	 */
	private IValidatorNode<Balayage> balayageTypeValidatorNode;

	/**
	 * Shared by all instances and built on the first getValidatorNode call; nothing here clears or
	 * rebuilds it.
	 */
	private static IRONode<Boolean> validatorNode;

	public UiScanConfigurationPr(UiScanConfiguration component)
	{
		super(component);
	}

	@Override
	protected void preInitModel()
	{
	}

	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode)
	{
		// The activity object turns the whole group off while the calibration scan node holds
		// null, and it exposes that node as the one whose value decides activity.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode(new IValidatorActivity() {
			final CalibrationBalayageNode calibrationBalayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();

			@Override
			public boolean isActive()
			{
				return calibrationBalayageNode.getValue() != null;
			}

			@Override
			public IRONode<?> getActivityNode()
			{
				return calibrationBalayageNode;
			}
		});

		validatorNode.addValidatorNode(buildBalayageTypeValidatorNode(rafaleNode));

		// The three scan-kind validators take the parametric part node from the global context
		// rather than from the rafale passed in.
		validatorNode.addValidatorNode(UiBalayageElectroniquePr.buildValidatorNode(rafaleNode,
		                DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()));
		validatorNode.addValidatorNode(UiBalayageSectorielPr.buildValidatorNode(rafaleNode,
		                DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()));
		validatorNode.addValidatorNode(UiBalayageCompoundPr.buildValidatorNode(rafaleNode,
		                DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()));
		validatorNode.addValidatorNode(UiFTPPr.buildValidatorNode(rafaleNode));

		return validatorNode;
	}

	public IValidatorNode<Balayage> getBalayageTypeValidatorNode(final RafaleNode rafaleNode)
	{

		if (balayageTypeValidatorNode == null)
		{
			balayageTypeValidatorNode = buildBalayageTypeValidatorNode(rafaleNode);
		}

		return balayageTypeValidatorNode;
	}

	public static IValidatorNode<Balayage> buildBalayageTypeValidatorNode(final RafaleNode rafaleNode)
	{
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

		AValidatorNode<Balayage> validatorNode = new AValidatorNode<Balayage>(balayageNode) {
			/**
			 * Verifies if scan type is compatible with probe type
			 */
			@Override
			public boolean verify(Balayage value)
			{
				// An unset scan counts as valid, so no value is never flagged as incompatible with
				// the probe.
				if (value == null)
					return true;

				return ImpactTools.matchScanWithProbe(value, rafaleNode.getTransducerEmissionNode().getValue());
			}
		};

		// Registers the scan node and the emission transducer, its probe configuration and its
		// decoupage node as dependencies, so a change on either the scan side or the probe side is
		// covered.
		validatorNode.addDependency(balayageNode);

		// add dependency to probe node
		validatorNode.addDependency(rafaleNode.getTransducerEmissionNode());
		validatorNode.addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode());
		validatorNode.addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());

		return validatorNode;
	}

	@Override
	public void install()
	{
		super.install();

		// Update Scan type color
		addSynchro(getBalayageTypeValidatorNode(getCurrentRafaleNode()).createUniColorSynchro(getComponent().getCbxScanType()));
	}

	/**
	 * Activates or deactivates the scan type items
	 */
	private void updateCbxScanTypeActiveItem()
	{
		// Walks every item of the combo model and sets its active flag from two checks on the
		// current rafale.
		ComboBoxModel<UiCalibrationBalayage.EnumTypeBalayage> model = getComponent().getCbxScanType().getListModel();

		boolean isFtp = ImpactTools.isBalayageFTP(getGlobalContext().getCurrentRafaleNode().getValue());
		boolean isMatrix = ImpactTools.isDecoupageMatriciel(getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getValue());
		// The matrix check runs after the FTP rule, so for ELECTRONIQUE and COMPOUND its result is
		// the one that stays; for a non-FTP scan with a matrix probe, FTP, ELECTRONIQUE and
		// COMPOUND end up inactive and the rest active.
		for (int i = 0; i < model.getSize(); i++)
		{
			UiCalibrationBalayage.EnumTypeBalayage item = model.getElementAt(i);
			// Disable all scan type choice except FTP if FTP
			if (item.equals(UiCalibrationBalayage.EnumTypeBalayage.FTP))
			{
				item.setActive(isFtp);
			}
			else
			{
				item.setActive(!isFtp);
			}

			// desactiver les balayages electronique et compound pour les sondes matricielles
			if (item.equals(UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE) || item.equals(UiCalibrationBalayage.EnumTypeBalayage.COMPOUND))
			{
				item.setActive(!isMatrix);

			}
		}
	}

	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();

		// The panel is shown only when the current rafale's scan is not FTP; the item refresh then
		// runs on every entry so it reflects the current scan and probe.
		boolean isTFM = !ImpactTools.isBalayageFTP(getGlobalContext().getCurrentRafaleNode().getValue());
		this.getComponent().getScanTypePanel().setVisible(isTFM);
		updateCbxScanTypeActiveItem();

	}

	/**
	 * Built lazily from the rafale current at the first call; later calls return the same tree
	 * even if the current rafale has changed.
	 */
	public static IRONode<Boolean> getValidatorNode()
	{
		if (validatorNode == null)
		{
			validatorNode = buildValidatorNode(getCurrentRafaleNode());
		}
		return validatorNode;
	}
}
