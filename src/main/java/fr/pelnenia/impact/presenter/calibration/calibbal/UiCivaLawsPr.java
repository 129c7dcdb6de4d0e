/*
 * Imports a CIVA focal-law file for the current burst, checks it against the probe and the
 * platform limits, and stores its results in the import-law node under the current burst's scan
 * node. The import button opens a browse popup. Its OK button triggers parsing, building of the
 * settings and checkImportReglages, which either shows a warning or writes the counts, path and
 * settings into the nodes and then publishes the import topic. A status node recomputes from those
 * values and drives a label. install binds the view's fields and buttons to the nodes and topics.
 * The static helpers resolve nodes from the global context on every call.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.constant.CivaLawImportStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCivaLaws;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCivaLawBrowsePopup;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.laws.CaptureReglagesLawBuilder;
import fr.privenex.impact.laws.ICaptureLawImport;
import fr.privenex.impact.laws.civa.CaptureCivaLawImport;
import fr.privenex.impact.laws.civa.CaptureCivaLawPoiParser;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCivaLawsPr extends ACVPresenter<UiCivaLaws> {

	
	/**
	 * Static, so every presenter instance shares it. It is built once, from the burst current at
	 * the first call, and is not rebuilt when the current burst changes later.
	 */
	private static IMultiValidatorNode validatorNode = null;
	/**
	 * Built lazily by its getter and then reused for the presenter's lifetime, as is the status
	 * node below.
	 */
	private IRONode<UiBalayageSectoriel.EnumEditionMode> transducerOrientationEditionModeNode;
	private IRONode<CivaLawImportStatus> civaLawImportStatusNode;

	
	/**
	 * The first call builds the validator; every later call returns that same instance.
	 */
	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode==null)
		{
			validatorNode = buildValidatorNode(getCurrentRafaleNode());
		}
		return validatorNode;
	}

	/**
	 * Holds a single external validator on the import-law node. Its verify returns true exactly
	 * when that node's value is null and false for any non-null value.
	 */
	private static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		//Validateur sur la présence du fichier
		BalayageImportCivaLawsNode balayageImportCivaLawsNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode();
		IValidatorNode<BalayageImportCivaLaws> btnPlayValidatorNode = new ExternalValidatorNode<BalayageImportCivaLaws>(balayageImportCivaLawsNode) {
			@Override public boolean verify(BalayageImportCivaLaws value) 
			{
				if (value == null)
				{
					return true;
				}
				return false;
			}
		};
		validatorNode.addValidatorNode(btnPlayValidatorNode);
		return validatorNode;
	}

	@Override protected void preInitModel() {
	}
	
	
	public UiCivaLawsPr(UiCivaLaws component) {
		super(component);
	}

	/**
	 * The topic matches the action that install registers on the import button. The event data is
	 * ignored.
	 */
	@EventTopicSubscriber(topic="Settings_FocalLaws_CIVALaws_ImportCIVAFile")
	public void onCivaLaws(String topic, Object data) {
		ImportCivaLawBrowsePopup popup = this.getComponent().getImportCivaLawBrowsePopup();
		getFrameImpact().putPanel(popup);
	}
	
	
	@EventTopicSubscriber(topic="Settings_FocalLaws_CIVALaws_ImportCIVAFilePopup_Validate")
	public void onImportCivaValider(String topic, Object data) {		
		// The browse popup is taken off the frame before its selection is read, so it closes
		// whether or not a usable file was chosen.
		getFrameImpact().removePanel(this.getComponent().getImportCivaLawBrowsePopup());
		File file = this.getComponent().getImportCivaLawBrowsePopup().getSelectedFile();
		// A null selection or a path that does not exist ends the handler without any message.
		if(file!=null && file.exists())
		{
			try {
				// Parsing can throw FileStructInvalid, which the catch below reports as a bad law
				// file. Any other exception is rethrown.
				ICaptureLawImport lawExtractor =  CaptureCivaLawImport.build(file);
	
				Reglages reg = CaptureReglagesLawBuilder.build(lawExtractor);
				// A null result means every rule passed. Otherwise it holds the localized text
				// explaining the rejection.
				ILocalizedString error = checkImportReglages(reg, lawExtractor);
				if (error!=null)
				{
					// On this path the popup is put on the frame first and its text is set
					// afterwards.
					WarningMessagePopup wPopup = WarningMessagePopup.getSingleton();
					getFrameImpact().putPanel(wPopup);
					
					wPopup.setWarningDescription(error);
				}
				else
				{
					// Both counts are read with index 0 and taken before the lambda runs, so the
					// lambda captures plain effectively final ints.
					int nbSeq = reg.getNbSequences(0);
					int nbTir = reg.getNbTirsE(0, 0);
					// All node writes go through runWithVetoOnSettings, which also groups the
					// dependent recomputations of the status node around these writes.
					IApplication.runWithVetoOnSettings(() ->{
						
					// The earlier import settings here and the raypaths below are cleared, so no
					// value from a previous file survives beside the new settings.
					getBalayageImportCivaLawsNode().getImportReglagesNode().setValue(null);
					
					getBalayageImportCivaLawsNode().getNbSequenceNode().setValue(nbSeq);
					getBalayageImportCivaLawsNode().getNbTirNode().setValue(nbTir);
					// An emission wave type of 0 maps to ONDE_L and any other value maps to
					// ONDE_T.
					getBalayageImportCivaLawsNode().getTypeOndeNode().setValue(reg.getReglageUs().getTypeOndeEmission() == 0 ? EnumTypeOnde.ONDE_L : EnumTypeOnde.ONDE_T);
					getBalayageImportCivaLawsNode().getPathFileNode().setValue(lawExtractor.getFileName());
					getBalayageImportCivaLawsNode().getReglagesNode().setValue(reg);
					getBalayageImportCivaLawsNode().getRaypathsNode().setValue(null);
					
					// These three counts, together with the settings node, are the dependencies of
					// the status node. Writing them makes the options label recompute.
					getBalayageImportCivaLawsNode().getCountMaxEmittersNode().setValue(lawExtractor.getCountMaxEmitters());
					getBalayageImportCivaLawsNode().getCountMaxReceiversNode().setValue(lawExtractor.getCountMaxReceivers());
					getBalayageImportCivaLawsNode().getCountShotsNode().setValue(lawExtractor.getCountAbsoluteShots());
					
					});
					
					// Published only after the nodes hold the new values, so subscribers read the
					// imported data.
					EventBus.publish("Settings_FocalLaws_CIVALaws_Import", null);
				}
			}
			catch (CaptureCivaLawPoiParser.FileStructInvalid e) {
				
				// The message is the localized bad-file label followed by ".\n". Unlike the rules
				// path, the text is set before the popup is shown.
				StringBuilder builder = new StringBuilder();
				builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().
						  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_ERROR_LAW_FILE)).
						  append(".\n");
				WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(builder.toString()));
				getFrameImpact().putPanel(WarningMessagePopup.getSingleton());

			} catch (Exception e) {
				 
				// Any other failure is wrapped and rethrown. No warning is shown, and the browse
				// popup is already closed.
				throw new RuntimeException(e);
			}
		}

	}
	
	
	@EventTopicSubscriber(topic="Settings_FocalLaws_CIVALaws_ImportCIVAFileErrorPopup_Validate")
	public void onImportCivaErrorValider(String topic, Object data) {

		// Closes the information popup that the view exposes for CIVA law exceptions.
		getFrameImpact().removePanel(this.getComponent().getInformationCivaLawExceptionPopup());
	}

	@EventTopicSubscriber(topic="Settings_FocalLaws_CIVALaws_ImportCIVAFilePopup_Cancel")
	public void ImportCivaAnnuler(String topic, Object data) {
		// Cancelling only removes the browse popup; no node is changed.
		getFrameImpact().removePanel(this.getComponent().getImportCivaLawBrowsePopup());
	}
	
	/**
	 * Each addAction uses the same topic string as one of the subscriber methods above, which
	 * links the buttons to those handlers.
	 */
	@Override public void install() {
		super.install();
		
		addAction("Settings_FocalLaws_CIVALaws_ImportCIVAFile", getComponent().getImportButton());
		addAction("Settings_FocalLaws_CIVALaws_ImportCIVAFilePopup_Cancel", getComponent().getImportCivaLawBrowsePopup().getBtnCancel());
		addAction("Settings_FocalLaws_CIVALaws_ImportCIVAFilePopup_Validate", getComponent().getImportCivaLawBrowsePopup().getBtnOk());
		addAction("Settings_FocalLaws_CIVALaws_ImportCIVAFileErrorPopup_Validate", getComponent().getInformationCivaLawExceptionPopup().getBtnOk());
		
		// The field named for shots shows the absolute shot count from the file, not the
		// per-sequence count kept in the NbTir node.
		addSynchro(getBalayageImportCivaLawsNode().getCountShotsNode().createUniSynchro(getComponent().getFtf_NbTir(), "value")); 
		addSynchro(getBalayageImportCivaLawsNode().getCountMaxEmittersNode().createUniSynchro(getComponent().getFtf_NbEmitters(), "value")); 
		addSynchro(getBalayageImportCivaLawsNode().getCountMaxReceiversNode().createUniSynchro(getComponent().getFtf_NbReceivers(), "value")); 
		addSynchro(getBalayageImportCivaLawsNode().getPathFileNode().createUniSynchro(getComponent().getFtf_CivaFileName(), "value")); 
		
		addSynchro(getCivaLawImportStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value"));
		
		//Offset
		addSynchro(NodeFactory.getInstance()
				.createMmInchNode(getTransducerPositionningNode().getOffsetNode(), 1, 2)
				.createSynchro(getComponent().getFtfOffset(), "value"));
		// Colours the offset field from the offset validator built by the calibration scan
		// presenter for this positioning node.
		addSynchro(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(getTransducerPositionningNode())
				.createUniColorSynchro(getComponent().getFtfOffset()));
		// The arguments 1 and 2 match those given to createMmInchNode for the same field, so its
		// format and its converted value use the same settings.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2)
				.createSynchro(getComponent().getFtfOffset(), "decimalFormat"));
		//Orientation
		addSynchro(getTransducerOrientationEditionModeNode()
				.createUniSynchro(getComponent().getCplOrientation(), "selectedItem"));
		// The orientation field uses arguments 1 and 1, unlike the offset field.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 1)
				.createSynchro(getComponent().getFtfOrientation(), "decimalFormat"));
		// The orientation node is bound both to the text field and to the combo's selected item,
		// so both always show the same value.
		addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getFtfOrientation(), "value"));
		addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getCbxOrientation(), "selectedItem"));
		// The combo's choices come from the calibration orientation node, mapped through the
		// converter that UiBalayageSectorielPr provides.
		addSynchro(getOrientationNode().createUniSynchro(getComponent().getCbxOrientation(), "listModel", UiBalayageSectorielPr
				.createOrientationConverter()));
		//Visibilité orientation selon la présence d'un piquage
		addSynchro(getNozzleNode().createSynchro(getComponent().getCplOrientation(), "visible", new ObjectNonExistenceConverter()));
		// Each of the three visibility bindings gets its own converter instance.
		addSynchro(getNozzleNode().createSynchro(getComponent().getLblOrientation(), "visible", new ObjectNonExistenceConverter()));
		addSynchro(getNozzleNode().createSynchro(getComponent().getLblOrientationUnit(), "visible", new ObjectNonExistenceConverter()));
		
		
	}
	
	/**
	 * Yields EDITION only when the geometry is not a nozzle second cylinder, there is no outer
	 * cylinder, and the coder type is neither TwoAxis nor BrasSinus. Every other case yields
	 * SELECTION.
	 */
	private IRONode<UiBalayageSectoriel.EnumEditionMode> getTransducerOrientationEditionModeNode() {
		if (transducerOrientationEditionModeNode == null) {
			// The node is created once and cached. It is recomputed only when its dependencies
			// change: the geometry, the outer cylinder and the coder type.
			transducerOrientationEditionModeNode = new AComputeNode<UiBalayageSectoriel.EnumEditionMode>(
					UiBalayageSectoriel.EnumEditionMode.class) {
				{
					// The nozzle check in computePropertyValue reads the geometry value and the
					// nozzle control type, so both are dependencies.
					addDependency(getGeometrieNode());
					addDependency(getGeometrieNode().getNozzleNode().getControlTypeNode());
					addDependency(getGeometrieNode().getCylindreExterneNode());
					addDependency(getCodeurMecaNode().getTypeNode());
				}

				@Override
				protected UiBalayageSectoriel.EnumEditionMode computePropertyValue() {
					// The coder type is read once and compared twice. A null type passes both
					// comparisons and does not force SELECTION by itself.
					CodeurMecaNode.CoderMecaType coderMecaType = getCodeurMecaNode().getTypeNode().getValue();
					// Example: with no nozzle second cylinder and no outer cylinder, a TwoAxis
					// coder still gives SELECTION.
					return (!ImpactTools.isNozzleSecondCylinder(getGeometrieNode().getValue())
							&& getGeometrieNode().getCylindreExterneNode().getValue() == null
							&& coderMecaType != CodeurMecaNode.CoderMecaType.TwoAxis && coderMecaType != CodeurMecaNode.CoderMecaType.BrasSinus)
							? UiBalayageSectoriel.EnumEditionMode.EDITION
							: UiBalayageSectoriel.EnumEditionMode.SELECTION;
				}
			};
		}
		return transducerOrientationEditionModeNode;
	}
	
	
	private IRONode<CivaLawImportStatus> getCivaLawImportStatusNode() {
		if (civaLawImportStatusNode == null) {
			// Passing the presenter and calling addActivityUpdate tie the node's updates to this
			// presenter as well as to the four dependencies below.
			civaLawImportStatusNode = new AComputeNode<CivaLawImportStatus>(CivaLawImportStatus.class, this) {
				{
					UiCivaLawsPr.this.addActivityUpdate(this);
					addDependency(getBalayageImportCivaLawsNode().getCountShotsNode());
					addDependency(getBalayageImportCivaLawsNode().getCountMaxEmittersNode());
					addDependency(getBalayageImportCivaLawsNode().getCountMaxReceiversNode());
					addDependency(getBalayageImportCivaLawsNode().getReglagesNode());
				}

				@Override
				protected CivaLawImportStatus computePropertyValue() {
					
					Reglages rg = getBalayageImportCivaLawsNode().getReglagesNode().getValue();
					// Before any import, or after the settings are cleared, the status is FAIL.
					if (rg==null)
					{
						return CivaLawImportStatus.FAIL;
					}
					
					//Check if index of  Emitters and receivers are compatible with the transducerElement number
					int probeElementsCount = computeNbElements();
					
					int nbseq = rg.getNbSequences(0);
					// Checks each sequence of the index-0 settings. A channel fails only if it is
					// greater than the count, so for a count of 32 channel 32 passes and channel
					// 33 fails.
					for(int i = 0; i <nbseq; i++)
					{
						int[] vE = rg.getListVoiesEmissions(0, i);
						for(int j=0;j<vE.length;j++)
						{
							if (vE[j]>probeElementsCount)
							{
								return CivaLawImportStatus.FAIL;
							}
						}
						int[] vR = rg.getListVoiesReceptions(0, i);
						for(int j=0;j<vR.length;j++)
						{
							if (vR[j]>probeElementsCount)
							{
								return CivaLawImportStatus.FAIL;
							}
						}
					}
					//Check number of shoot / number of emitter/number of receiver
					Integer value = getBalayageImportCivaLawsNode().getCountMaxEmittersNode().getValue();
					// A missing maximum also fails. The emitter maximum must not exceed the
					// platform's PA emission limit or the probe count.
					if (value == null || value > GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax() || value > probeElementsCount)
					{
						return CivaLawImportStatus.FAIL;
					}

					value = getBalayageImportCivaLawsNode().getCountMaxReceiversNode().getValue();
					// The same rule for receivers, against the platform's PA reception limit.
					if (value == null || value > GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelReceptionMax() || value > probeElementsCount)
					{
						return CivaLawImportStatus.FAIL;
					}


					value = getBalayageImportCivaLawsNode().getCountShotsNode().getValue();
					// A missing or zero shot count fails. Only when every check passes is the
					// status VALID.
					if (value == null || value == 0)
					{
						return CivaLawImportStatus.FAIL;
					}
					
					return CivaLawImportStatus.VALID;
				}
			};
		}
		return civaLawImportStatusNode;
	}
	
	/**
	 * Runs the rules in a fixed order and returns at the first failure: sequence/shot mix, several
	 * reception shots, shot count, per-shot aperture and channel range, then the emitter and
	 * receiver maxima. It returns null when all pass.
	 */
	private ILocalizedString checkImportReglages(Reglages reg, ICaptureLawImport captureLawImport) {
		int nbseq = reg.getNbSequences(0);
		int nbtirE = reg.getNbTirsE(0, 0);
		// The product exceeds the larger factor only when both are above 1. For example, 4
		// sequences with 1 shot gives 4 > 4, which is accepted, while 2 and 3 gives 6 > 3, which
		// is rejected. A zero count is always accepted here.
		if(nbseq*nbtirE > Math.max(nbseq, nbtirE) )
			return new LocalizedStringConstant (LocalizationResourceManager.getSingleton().getLangManager().getBundle().
					  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_ES_MIX_NOT_ACCEPTED));

		int nbtirR = reg.getNbTirsR(0, 0, 0);
		// Only sequence 0, emission shot 0 is inspected. More than one reception shot there is
		// rejected.
		if(nbtirR > 1)
			return new LocalizedStringConstant (LocalizationResourceManager.getSingleton().getLangManager().getBundle().
					  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_DIFF_RECT_NOT_ACCEPTED));
		
		IHALFirmwareProperties fwProperties = GekkoUtil.getApplication().getHAL().getFirmwareProperties();
		
		//Check number of shots
		if(captureLawImport.getCountAbsoluteShots() > fwProperties.getCountOfTimeSlotMax())
		{
			// Every later rule failure returns this same generic text, which lists all the limits
			// rather than naming the rule that failed.
			return buildRules();
		}
		//Check if index of  Emitters and receivers are compatible with the transducerElement number
		int probeElementsCount = computeNbElements();
		
		// Checks each absolute shot in turn. The aperture check receives the emission and
		// reception channels as sets, so duplicate channels count once.
		for(int i = 0; i < captureLawImport.getCountAbsoluteShots(); i++)
		{
			//Check opening
			if (!GekkoUtil.getApplication().getHAL().getPlatformTools()
					.checkAperture(captureLawImport.getEmissionChannels(i).stream().collect(Collectors.toSet()),
									captureLawImport.getReceptionChannels(i).stream().collect(Collectors.toSet())))
			{
				return buildRules();
			}
		
				
			List<Integer> listEmission = captureLawImport.getEmissionChannels(i);
			for (Integer elem : listEmission)
			{
				if(elem>probeElementsCount)
				{
					return buildRules();
				}
				// In TRL mode a channel must also lie inside its own side's range, in addition to
				// staying at or below the doubled element count.
				if (isConfigSondeTrl())
				{
					if (!isInRangeSondeTrl(true, elem)) { return buildRules();}
				}
			}
			List<Integer> listReception = captureLawImport.getReceptionChannels(i);
			for (Integer elem : listReception )
			{
				if(elem>probeElementsCount)
				{
					return buildRules();
				}
				if (isConfigSondeTrl())
				{
					if (!isInRangeSondeTrl(false, elem)) { return buildRules();}
				}
			}
	
		}
		
		// The same limits that the status node applies. An import that passes here also satisfies
		// those limits while the probe stays the same.
		if(captureLawImport.getCountMaxEmitters() > GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax() ||
		   captureLawImport.getCountMaxEmitters() > probeElementsCount)
		{
			return buildRules();
		}
		
		if(captureLawImport.getCountMaxReceivers() > GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelReceptionMax() ||
				captureLawImport.getCountMaxReceivers() > probeElementsCount)
		{
			return buildRules();
		}
		
		return null;
	}
	
	
	/**
	 * Builds one line per item, each ending in "\n": the rejection title, then the time-slot
	 * maximum, the PA emission maximum and the PA reception maximum, each followed by its label,
	 * and finally the press-OK text.
	 */
	private static ILocalizedString buildRules() {
		StringBuilder builder = new StringBuilder();
		builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().
				  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_LAW_RULES_NOT_ACCEPTED)).
				  append("\n");
		IHALFirmwareProperties fwProperties = GekkoUtil.getApplication().getHAL().getFirmwareProperties();
		
		builder.append(fwProperties.getCountOfTimeSlotMax()).
				append(" ").
		
				append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().
				  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_LAW_RULES_SHOTS_NOT_ACCEPTED)).
				  append("\n");
		builder.append(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax()).append(" ").append(
				LocalizationResourceManager.getSingleton().getLangManager().getBundle().
				  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_LAW_RULES_EMITTERS_NOT_ACCEPTED)).
				  append("\n");
		builder.append(GekkoUtil.getApplication().getHAL().getPlatformProperties().
				getCountOfPAChannelReceptionMax()).append(" ").append(
				LocalizationResourceManager.getSingleton().getLangManager().getBundle().
				  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_LAW_RULES_RECEIVERS_NOT_ACCEPTED)).
				  append("\n");
		builder.append(LocalizationResourceManager.getSingleton().getLangManager().getBundle().
				  getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_PRESS_OK)).
				  append("\n");
		
		return new LocalizedStringConstant(builder.toString());
	}
	
	
	/**
	 * Counts the elements of the current burst's emission transducer, and doubles the count in the
	 * TRL configuration.
	 */
	private static int computeNbElements() {
		int nb = ImpactTools.computeNbElements(getTransducerNode().getValue());
		if (isConfigSondeTrl())
			return nb*2;
		else
			return nb;
	}
	
	
	private static boolean isConfigSondeTrl() {
		return getTransducerNode().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode().getValue() == EnumConfigSonde.ConfigSondeTRL;
	}
	
	
	/**
	 * True only when the TRL wedge numbering mode is INDEPENDANT. That mode makes each side use
	 * its own channel window.
	 */
	private static boolean isConfigWedgeTrlNumberingIndependant() {
		return getTransducerNode().getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode().getValue() == EnumNumberingDual.INDEPENDANT;
	}
	
	
	/**
	 * With independent numbering, each side has half the doubled count, starting at its first
	 * channel. Example: a count of 32 gives 16 per side, so a first emission channel of 17 gives
	 * the range 17 to 32. Otherwise both sides accept 1 through the full doubled count.
	 */
	private static boolean isInRangeSondeTrl(boolean emission, int elem) {
		int etmin;
		int etmax;
		int rtmin;
		int rtmax;
		
		if (isConfigWedgeTrlNumberingIndependant())
		{
			int nbElements = computeNbElements()/2;
			// intValue is called on the node value, so a null first-channel value throws
			// NullPointerException here.
			etmin = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getFirstChannelEmissionNode().getValue().intValue();
			etmax = etmin + nbElements -1;
			rtmin = getTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getFirstChannelReceptionNode().getValue().intValue();
			rtmax = rtmin + nbElements -1;
		}
		else
		{
			int nbElements = computeNbElements();
			etmin = 1;
			etmax = nbElements;
			rtmin = 1;
			rtmax = nbElements;
		}
		
		if (emission)
		{

			if (elem >= etmin && elem <= etmax)
			{
				return true;
			}
		}
		else
		{
			if (elem >= rtmin && elem <= rtmax)
			{
				return true;
			}
		}
		return false;
	}
	
	
	private static CodeurMecaNode getCodeurMecaNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
	}

	
	private static PieceParametriqueNode getPieceParametriqueNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	
	private static GeometrieNode getGeometrieNode() {
		return getPieceParametriqueNode().getGeometrieNode();
	}
	
	
	/**
	 * Reached through the global context's current burst at each call, so it follows the burst
	 * that is current at that moment.
	 */
	private static BalayageNode<Balayage> getBalayageNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode();
	}
	
	private static BalayageImportCivaLawsNode getBalayageImportCivaLawsNode() {
		return getBalayageNode().getBalayageImportCivaLawsNode();
	}
	
	
	private TransducerPositionningNode getTransducerPositionningNode() {
		return UiCalibrationBalayagePr.getTransducerPositionningNode(getCurrentRafaleNode());
	}
	
	
	/**
	 * Every probe check in this presenter reads the emission transducer of the current burst.
	 */
	private static TransducerNode getTransducerNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
	}
	
	
	private static EnumOrientationNode getOrientationNode() {
		return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode();
	}
	
	
	/**
	 * Reaches the same nozzle node as getGeometrieNode().getNozzleNode(), by the full path from
	 * the impact node.
	 */
	private static NozzleNode getNozzleNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()
				.getGeometrieNode().getNozzleNode();
	}

}
