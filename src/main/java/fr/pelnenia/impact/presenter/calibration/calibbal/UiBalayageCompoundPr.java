/*
 * Presenter for the compound-sweep settings view. It wires the UiBalayageCompound widgets to the
 * current salvo's sweep, transducer-positioning, material and preference nodes through synchros
 * registered in install, and colors fields with validator nodes. Validator and computed nodes are
 * created lazily and cached in fields, while the static helpers walk the global context on every
 * call and so follow whichever salvo is current. getValidatorNode gathers the sweep validators
 * into one static multi-validator. After install, entryRoutine clamps the aperture to what the
 * transducer and platform allow.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefractionValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound.EnumEditionMode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound.EnumTypeResolution;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ApertureValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.FirstElementValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.LastElementValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.NbShotValidatorNode;
import fr.pelnenia.impact.presenter.converter.ExistenceConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.util.ImpactTools;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiBalayageCompoundPr extends ACVPresenter<UiBalayageCompound>
{

	/**
	 * Localized pattern that shows at most two fractional digits, used for the read-only angular
	 * step field.
	 */
	private static final DecimalFormat twoDecimalFormatter = getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

	/**
	 * Shared across all instances and built once by getValidatorNode from the salvo that is
	 * current at that first call.
	 */
	private static IMultiValidatorNode validatorNode;

	/**
	 * Converter pour les types de resolution
	 */
	private Converter<EnumResolution, EnumTypeResolution> enumResolutionConverter;

	/**
	 * Decides whether orientation is typed in or picked from a list; see
	 * getTransducerOrientationEditionModeNode.
	 */
	private AComputeNode<EnumEditionMode> transducerOrientationEditionModeNode;

	/**
	 * Cached by getNbShotValidatorNode; the argument given on the first call fixes which sweep
	 * node it checks.
	 */
	private AValidatorNode<Integer> nbShotValidatorNode;

	private AComputeNode<FocalisationStatus> focalisationStatusNode;

	/**
	 * validator pour la refraction
	 */
	private AValidatorNode<Balayage> refractionValidatorNode;

	/**
	 * This field and the next two are cached on first request, so later calls with other nodes
	 * still return the first instance.
	 */
	private BoundedNumberFieldValidatorNode<Integer> apertureValidatorNode;

	private BoundedNumberFieldValidatorNode<Integer> firstElementValidatorNode;

	private BoundedNumberFieldValidatorNode<Integer> lastElementValidatorNode;

	/**
	 * flag activation cases ondes transversales
	 */
	private AComputeNode<Boolean> shearWaveEnabledNode = null;

	/**
	 * Lazily builds the shared multi-validator from the current salvo and parametric piece; later
	 * salvo changes do not rebuild it.
	 */
	public static IMultiValidatorNode getValidatorNode()
	{

		if (validatorNode == null)
		{
			validatorNode = buildValidatorNode(getCurrentRafaleNode(), getPieceParametriqueNode());
		}

		return validatorNode;
	}

	/**
	 * Collects every compound-sweep check into one multi-validator: aperture, first and last
	 * element, the last-element, start-angle, end-angle and raypath node validators, shot count,
	 * tee-weld offset and refraction. The sweep and transducer passed to the element and aperture
	 * builders come from the given salvo.
	 */
	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode, final PieceParametriqueNode pieceParametriqueNode)
	{
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		// Kept as a local to avoid repeating the long chain for the node-level validators added
		// below.
		final BalayageCompoundNode balCompoundNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageCompoundNode();

		// validator ouverture
		validatorNode.addValidatorNode(buildApertureValidatorNode(
				rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerEmissionNode()));

		// validator premier element
		validatorNode.addValidatorNode(buildFirstElementValidatorNode(
				rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerEmissionNode()));

		// validator dernier element
		validatorNode.addValidatorNode(buildLastElementValidatorNode(
				rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerEmissionNode()));

		// validator du noeud dernier element
		validatorNode.addValidatorNode(balCompoundNode.getDernierElementNode().getValidatorNode());

		// validator Angle Debut
		validatorNode.addValidatorNode(balCompoundNode.getAngleDebutNode().getValidatorNode());

		// End-angle validator, paired with the start-angle one above.
		validatorNode.addValidatorNode(balCompoundNode.getAngleFinNode().getValidatorNode());

		// validator nombre tir
		validatorNode.addValidatorNode(buildNbShotValidatorNode(getBalayageNode()));

		// Validator carried by the raypaths node of the compound sweep.
		validatorNode.addValidatorNode(balCompoundNode.getRaypathsNode().getValidatorNode());

		// Tee-weld offset check, built from the positioning node of the given salvo.
		validatorNode.addValidatorNode(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(UiCalibrationBalayagePr.getTransducerPositionningNode(rafaleNode)));

		// Validator de refraction
		validatorNode.addValidatorNode(buildRefractionValidatorNode(
				rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(),
				rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode(),
				pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode(),
				pieceParametriqueNode.getMateriauNode().getVitesseOndeTNode()));

		return validatorNode;
	}

	/**
	 * Refraction depends on the shoe (sabot) velocity and on the part's longitudinal and
	 * transverse wave velocities, all passed as nodes so the validator can react to their changes.
	 */
	private static RefractionValidatorNode buildRefractionValidatorNode(final BalayageNode<Balayage> balayageNode, final DoublePropertyNode vitesseSabot,
			final DoublePropertyNode vitesseLPiece, final DoublePropertyNode vitesseTPiece)
	{
		return new RefractionValidatorNode(balayageNode, vitesseSabot, vitesseLPiece, vitesseTPiece, TrueActivity.get(), UiCalibrationBalayage.EnumTypeBalayage.COMPOUND);
	}

	/**
	 * Instance-level cache of the refraction validator, built from the current salvo on first
	 * call; also a dependency of the focalisation status node.
	 */
	private AValidatorNode<Balayage> getRefractionValidatorNode()
	{
		if (this.refractionValidatorNode == null)
		{

			this.refractionValidatorNode = buildRefractionValidatorNode(getBalayageNode(), getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode()
					.getGeometrieSabotNode().getVitesseNode(), getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode(), getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());

		}

		return this.refractionValidatorNode;
	}

	/**
	 * Shot-count validator reading the nbTir node of the current salvo's compound sweep together
	 * with the given sweep node.
	 */
	private static AValidatorNode<Integer> buildNbShotValidatorNode(final BalayageNode<Balayage> balayageNode)
	{
		return new NbShotValidatorNode(getBalayageCompoundNode().getNbTirNode(), balayageNode, UiCalibrationBalayage.EnumTypeBalayage.COMPOUND);
	}

	/**
	 * Only the first call's sweep node matters; later calls return the cached instance.
	 */
	public AValidatorNode<Integer> getNbShotValidatorNode(final BalayageNode<Balayage> balayageNode)
	{
		if (this.nbShotValidatorNode == null)
		{
			this.nbShotValidatorNode = buildNbShotValidatorNode(balayageNode);

		}

		return this.nbShotValidatorNode;
	}

	public BoundedNumberFieldValidatorNode<Integer> getApertureValidatorNode(final BalayageNode<Balayage> balayageNode, final TransducerNode transducerNode)
	{
		if (this.apertureValidatorNode == null)
		{
			this.apertureValidatorNode = buildApertureValidatorNode(balayageNode, transducerNode);

		}

		return this.apertureValidatorNode;
	}

	/**
	 * Besides the sweep and transducer, this validator receives the hide-without-license
	 * preference node and the license manager.
	 */
	private static ApertureValidatorNode buildApertureValidatorNode(final BalayageNode<Balayage> balayageNode, final TransducerNode transducerNode)
	{
		return new ApertureValidatorNode(balayageNode, transducerNode, TrueActivity.get(), UiCalibrationBalayage.EnumTypeBalayage.COMPOUND,
				getFacade().getPreferencesNode().getHideItemWithoutLicenseNode(), getApplication().getLicenseManager());
	}

	public BoundedNumberFieldValidatorNode<Integer> getFirstElementValidatorNode(final BalayageNode<Balayage> balayageNode, final TransducerNode transducerNode)
	{
		if (this.firstElementValidatorNode == null)
		{
			this.firstElementValidatorNode = buildFirstElementValidatorNode(balayageNode, transducerNode);

		}

		return this.firstElementValidatorNode;
	}

	public BoundedNumberFieldValidatorNode<Integer> getLastElementValidatorNode(final BalayageNode<Balayage> balayageNode, final TransducerNode transducerNode)
	{
		if (this.lastElementValidatorNode == null)
		{
			this.lastElementValidatorNode = buildLastElementValidatorNode(balayageNode, transducerNode);

		}

		return this.lastElementValidatorNode;
	}

	/**
	 * Each call returns a new validator; use getLastElementValidatorNode to reuse the cached one.
	 */
	public static BoundedNumberFieldValidatorNode<Integer> buildLastElementValidatorNode(final BalayageNode<Balayage> balayageNode, final TransducerNode transducerNode)
	{
		return new LastElementValidatorNode(balayageNode, transducerNode, TrueActivity.get(), UiCalibrationBalayage.EnumTypeBalayage.COMPOUND);
	}

	/**
	 * Each call returns a new validator; use getFirstElementValidatorNode to reuse the cached one.
	 */
	public static BoundedNumberFieldValidatorNode<Integer> buildFirstElementValidatorNode(final BalayageNode<Balayage> balayageNode, final TransducerNode transducerNode)
	{
		return new FirstElementValidatorNode(balayageNode, transducerNode, TrueActivity.get(), UiCalibrationBalayage.EnumTypeBalayage.COMPOUND);
	}

	public UiBalayageCompoundPr(final UiBalayageCompound component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		super.install();

		// Shot count and angular step are not edited here; their synchros below are
		// uni-directional so they only display the node values.
		getComponent().getFtfNbTir().setEnabled(false);
		getComponent().getFtfPasAngulaire().setEnabled(false);
		getComponent().getFtfPasAngulaire().setDecimalFormat(twoDecimalFormatter);

		// Publishes the event topic handled by onBalayageChooseInspectionFace when the button is
		// pressed.
		addAction("Settings_FocalLaws_CompoundSweep_ConfigurationTab_InspectionFace", getComponent().getBtnChooseInspectionFace());

		// offset
		addSynchro(NodeFactory.getInstance().createMmInchNode(getTransducerPositionningNode().getOffsetNode(), 1, 2).createSynchro(getComponent().getFtfOffset(), "value"));
		// Colors the offset field from the tee-weld offset validator, the same one added to the
		// shared multi-validator.
		addSynchro(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(getTransducerPositionningNode()).createUniColorSynchro(getComponent().getFtfOffset()));
		// Decimal format for the offset comes from preferences; the arguments (1, 2) match the
		// ones passed to createMmInchNode just above.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfOffset(), "decimalFormat"));

		// transducer orientation
		addSynchro(getTransducerOrientationEditionModeNode().createUniSynchro(getComponent().getCplOrientation(), "selectedItem"));
		// Orientation is shown both as a free-entry field and as a combo box; the edition-mode
		// node above decides which panel is selected.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 1).createSynchro(getComponent().getFtfOrientation(), "decimalFormat"));
		addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getFtfOrientation(), "value"));
		addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getCbxOrientation(), "selectedItem"));
		// The combo list model comes from the calibration orientation node, converted with the
		// converter from UiBalayageSectorielPr.
		addSynchro(getOrientationNode().createUniSynchro(getComponent().getCbxOrientation(), "listModel", UiBalayageSectorielPr.createOrientationConverter()));

		// This synchro and the next two drive the visible property of the orientation panel, label
		// and unit label from the nozzle node through the same converter, so they show or hide
		// together.
		addSynchro(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode()
				.createSynchro(getComponent().getCplOrientation(), "visible", new ObjectNonExistenceConverter()));
		addSynchro(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode()
				.createSynchro(getComponent().getLblOrientation(), "visible", new ObjectNonExistenceConverter()));
		addSynchro(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode()
				.createSynchro(getComponent().getLblOrientationUnit(), "visible", new ObjectNonExistenceConverter()));

		// synchro premier elements
		final INumberNode<Double> convertedFirstElementNode = new ConvertedIntegerDoubleNode(getBalayageCompoundNode().getPremierElementNode(),
				NodeFactory.getInstance().getZeroOneConstNode(), this);
		// The integer first-element node is exposed as a double for the formatted field through
		// ConvertedIntegerDoubleNode.
		addSynchro(convertedFirstElementNode.createSynchro(getComponent().getFtf1erElement(), "value"));
		addSynchro(getFirstElementValidatorNode(getBalayageNode(), getTransducerNode()).createUniColorSynchro(getComponent().getFtf1erElement()));
		// Pattern "0" with HALF_UP shows whole numbers, so a value of 2.5 would display as 3.
		addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtf1erElement(), "DecimalFormat"));

		// synchro dernier elements
		final INumberNode<Double> convertedLastElementNode = new ConvertedIntegerDoubleNode(getBalayageCompoundNode().getDernierElementNode(),
				NodeFactory.getInstance().getZeroOneConstNode(), this);
		// Same integer-to-double wrapping and integer display format as for the first element.
		addSynchro(convertedLastElementNode.createSynchro(getComponent().getFtfLastElement(), "value"));
		addSynchro(getLastElementValidatorNode(getBalayageNode(), getTransducerNode()).createUniColorSynchro(getComponent().getFtfLastElement()));
		addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtfLastElement(), "DecimalFormat"));

		// synchro angle debut et fin
		addSynchro(getBalayageCompoundNode().getAngleDebutNode().createSynchro(getComponent().getFtfAngleDebut(), "value"));
		addSynchro(getBalayageCompoundNode().getAngleFinNode().createSynchro(getComponent().getFtfAngleFin(), "value"));
		// Both angle fields use the (2, 2) decimal format node from preferences.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngleDebut(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngleFin(), "DecimalFormat"));

		// synchro nbTir
		addSynchro(getBalayageCompoundNode().getNbTirNode().createUniSynchro(getComponent().getFtfNbTir(), "value"));
		// The shot-count field is read-only, so the validator color is its only feedback.
		addSynchro(getNbShotValidatorNode(getBalayageNode()).createUniColorSynchro(getComponent().getFtfNbTir()));

		// synchro pas angulaire
		addSynchro(getBalayageCompoundNode().getAngleStepNode().createUniSynchro(getComponent().getFtfPasAngulaire(), "value"));

		// synchro ouverture
		final INumberNode<Double> convertedApertureNode = new ConvertedIntegerDoubleNode(getBalayageCompoundNode().getOuvertureNode(),
				NodeFactory.getInstance().getZeroOneConstNode(), this);
		// Aperture uses the same integer-to-double wrapping and "0" HALF_UP display as the element
		// fields.
		addSynchro(convertedApertureNode.createSynchro(getComponent().getFtfOuverture(), "value"));
		addSynchro(getApertureValidatorNode(getBalayageNode(), getTransducerNode()).createUniColorSynchro(getComponent().getFtfOuverture()));
		addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtfOuverture(), "DecimalFormat"));

		// synchro type onde
		addSynchro(getBalayageCompoundNode().getTypeOndeNode().createSynchro(getComponent().getBgTypeOnde(), "selectedItem"));

		// synchro resolution
		addSynchro(getBalayageCompoundNode().getResolutionNode().createSynchro(getComponent().getCbxResolution(), "selectedItem", getEnumResolutionConverter()));

		// onde transversale possible
		addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getRdbOndeT(), "enabled"));

		// The sweep node of the salvo current at install time.
		final BalayageNode<Balayage> balayageNode = getRafaleNodeAt(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue()).getCalibrationTirsNode()
				.getCalibrationBalayageNode().getBalayageNode();

		// synchro option
		addSynchro(getFocalisationStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value"));

		// synchro offset unit
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(getComponent().getLblOffsetUnit(), "value"));

		// affichage btn inspection face quand piece de type TEE WELD
		addSynchro(getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode().createUniSynchro(
				getComponent().getBtnChooseInspectionFace(), "visible",ExistenceConverter.INSTANCE));
		
	}

	/**
	 * Lazily builds a status node for the label message, with checks applied in order: no active
	 * compound sweep gives VALID, an aperture not enabled for COMPOUND gives FAIL_SWEEP, a false
	 * refraction validator gives FAIL, otherwise the sweep node's own status is returned.
	 */
	public AComputeNode<FocalisationStatus> getFocalisationStatusNode()
	{
		if (this.focalisationStatusNode == null)
		{
			this.focalisationStatusNode = new AComputeNode<FocalisationStatus>(FocalisationStatus.class, this)
			{

				@Override
				protected FocalisationStatus computePropertyValue()
				{

					// Reads the current salvo index at each computation, so the result follows
					// salvo changes.
					final RafaleNode rafaleNode = getRafaleNodeAt(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue());
					final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
							.getBalayageNode();

					// Si pas de balayage actif, valide par defaut
					if (balayageNode.getBalayageCompoundNode().getValue() == null)
					{
						// A null compound sweep value short-circuits all later checks.
						return FocalisationStatus.VALID;
					}
					
					// Si l'ouverture n'est pas valide pour le balayage
					if (!UiCalibrationBalayagePr.isActualApertureEnabled(balayageNode, getTransducerNode(), UiCalibrationBalayage.EnumTypeBalayage.COMPOUND))
					{
						return FocalisationStatus.FAIL_SWEEP;
					}

					// Refraction is checked only after the aperture passes, so an aperture failure
					// hides a refraction failure.
					if (!getRefractionValidatorNode().getValue().booleanValue())
					{
						return FocalisationStatus.FAIL;
					}

					return balayageNode.getFocalisationStatusNode().getValue();
				}
			};

			// Registers dependencies for every salvo up to the configured maximum, since any of
			// them may become the current one read in computePropertyValue.
			for (int i = 0; i < getAppProperties().getCountOfSalvoMax(); i++)
			{
				final BalayageNode<Balayage> balayageNode = getRafaleNodeAt(i).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

				this.focalisationStatusNode.addDependency(balayageNode.getFocalisationStatusNode());
				this.focalisationStatusNode.addDependency(balayageNode.getBalayageCompoundNode().getPremierElementNode());
				this.focalisationStatusNode.addDependency(balayageNode.getBalayageCompoundNode().getOuvertureNode());
			}

			// The refraction validator is tied to the salvo current at first call, but it still
			// triggers recomputation when it changes.
			this.focalisationStatusNode.addDependency(getRefractionValidatorNode());

			// Registered for activity updates, as is the shear-wave node.
			addActivityUpdate(this.focalisationStatusNode);

		}

		return this.focalisationStatusNode;
	}

	/**
	 * Maps the model resolution enum to the view enum for the resolution combo box, one-to-one on
	 * FINE, STANDARD and COARSE.
	 */
	public Converter<EnumResolution, EnumTypeResolution> getEnumResolutionConverter()
	{
		if (this.enumResolutionConverter == null)
		{
			this.enumResolutionConverter = new Converter<EnumResolution, EnumTypeResolution>()
			{

				@Override
				public EnumTypeResolution convertForward(final EnumResolution resolution)
				{
					if (resolution == EnumResolution.FINE)
					{
						return EnumTypeResolution.FINE;
					}
					else if (resolution == EnumResolution.STANDARD)
					{
						return EnumTypeResolution.STANDARD;
					}
					else if (resolution == EnumResolution.COARSE)
					{
						return EnumTypeResolution.COARSE;
					}

					// Any other value, including null, raises UnsupportedOperationException
					// instead of being mapped.
					throw new UnsupportedOperationException("Unknowned resolution type");
				}

				@Override
				public EnumResolution convertReverse(final EnumTypeResolution enumTypeResolution)
				{
					if (enumTypeResolution == EnumTypeResolution.FINE)
					{
						return EnumResolution.FINE;
					}
					else if (enumTypeResolution == EnumTypeResolution.STANDARD)
					{
						return EnumResolution.STANDARD;
					}
					else if (enumTypeResolution == EnumTypeResolution.COARSE)
					{
						return EnumResolution.COARSE;
					}

					// Same rule in reverse: only the three known values map, anything else throws.
					throw new UnsupportedOperationException("Unknowned resolution type");
				}

			};
		}
		return this.enumResolutionConverter;
	}

	/**
	 * Handles the event published by the inspection-face button and puts the
	 * choose-inspection-face popup of the calibration sweep view on the frame.
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_CompoundSweep_ConfigurationTab_InspectionFace")
	public void onBalayageChooseInspectionFace(final String topic, final UiBalayageCompoundPr data)
	{

		getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getChooseInspectionFacePopup());

	}

	/**
	 * Nothing to prepare before the model is initialized.
	 */
	@Override
	protected void preInitModel()
	{
		// Rien par defaut
	}

	/**
	 * Returns EDITION only when the part has no external cylinder and the mechanical coder type is
	 * neither TwoAxis nor BrasSinus; a cylinder present, or a TwoAxis coder, gives SELECTION.
	 */
	private AComputeNode<EnumEditionMode> getTransducerOrientationEditionModeNode()
	{
		if (this.transducerOrientationEditionModeNode == null)
		{
			this.transducerOrientationEditionModeNode = new AComputeNode<EnumEditionMode>(EnumEditionMode.class)
			{
				@Override
				protected EnumEditionMode computePropertyValue()
				{

					final CoderMecaType coderMecaType = getCodeurMecaNode().getTypeNode().getValue();

					return getGeometrieNode().getCylindreExterneNode().getValue() == null && coderMecaType != CoderMecaType.TwoAxis && coderMecaType != CoderMecaType.BrasSinus
							? EnumEditionMode.EDITION : EnumEditionMode.SELECTION;
				}
			};

			// Recomputes when the external cylinder or the coder type changes, the two inputs read
			// by computePropertyValue.
			this.transducerOrientationEditionModeNode.addDependency(getGeometrieNode().getCylindreExterneNode());
			this.transducerOrientationEditionModeNode.addDependency(getCodeurMecaNode().getTypeNode());

		}

		return this.transducerOrientationEditionModeNode;
	}

	private static PieceParametriqueNode getPieceParametriqueNode()
	{
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	private static GeometrieNode getGeometrieNode()
	{
		final GeometrieNode geometrieNode = getPieceParametriqueNode().getGeometrieNode();

		return geometrieNode;
	}

	private static CodeurMecaNode getCodeurMecaNode()
	{
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
	}

	/**
	 * This static accessor and those below resolve the current salvo from the global context at
	 * each call instead of caching it.
	 */
	private static CalibrationBalayageNode getCalibrationBalayageNode()
	{
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private static BalayageNode<Balayage> getBalayageNode()
	{
		return getCalibrationBalayageNode().getBalayageNode();
	}

	private static BalayageCompoundNode getBalayageCompoundNode()
	{
		return getBalayageNode().getBalayageCompoundNode();
	}

	private static TransducerNode getTransducerNode()
	{
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
	}

	/**
	 * Instance method that delegates to UiCalibrationBalayagePr so both presenters use the same
	 * positioning node for a salvo.
	 */
	private TransducerPositionningNode getTransducerPositionningNode()
	{
		return UiCalibrationBalayagePr.getTransducerPositionningNode(getCurrentRafaleNode());
	}

	private static EnumOrientationNode getOrientationNode()
	{
		return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode();
	}

	/**
	 * Each time the view is entered, the compound aperture is checked against current limits after
	 * the base entry routine.
	 */
	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();

		checkAperture();
	}

	/*
	 * Adjust if necessary the 'Aperture' parameter to be bound by the current platform.
	 */
	private void checkAperture()
	{

		// Without an active compound sweep there is nothing to clamp.
		if (getBalayageCompoundNode().getValue() == null)
		{
			return;
		}

		// Element count of the current salvo's reception transducer.
		final int nbElement = ImpactTools.computeNbElements(getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode().getValue());
		// Platform limit taken from the cached aperture validator's maximum value.
		final int apertureMaxForCurrentPlatform = getApertureValidatorNode(getBalayageNode(), getTransducerNode()).getMaxValue().intValue();
		// The effective ceiling is the smaller of the two, e.g. 64 elements and a platform max of
		// 32 give 32.
		final int apertureMax = Math.min(apertureMaxForCurrentPlatform, nbElement);
		// Default aperture used when the current one has to be reset.
		final int standardApertureBalCompound = 16;

		// Only an aperture above the ceiling is changed, e.g. 40 with a ceiling of 32 becomes
		// min(16, 32) = 16, and 10 with an 8-element probe becomes min(16, 8) = 8.
		if (getBalayageCompoundNode().getOuvertureNode().getValue().intValue() > apertureMax)
		{
			// Update for protection
			getBalayageCompoundNode().getOuvertureNode().setValue(Math.min(standardApertureBalCompound, apertureMax));
			// After a reset the element range is widened to the whole probe, from element 1 to
			// nbElement.
			getBalayageCompoundNode().getPremierElementNode().setValue(1);
			getBalayageCompoundNode().getDernierElementNode().setValue(nbElement);

		}
	}

	/**
	 * True when the material's transverse wave velocity is non-zero; it enables the
	 * transverse-wave radio button.
	 */
	public AComputeNode<Boolean> getShearWaveEnabledNode()
	{
		if (this.shearWaveEnabledNode == null)
		{
			this.shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this)
			{

				@Override
				protected Boolean computePropertyValue()
				{
					return getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue().doubleValue() != 0;
				}
			};

			// Recomputed whenever the transverse velocity of the material changes.
			this.shearWaveEnabledNode.addDependency(getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());

			addActivityUpdate(this.shearWaveEnabledNode);
		}
		
		return this.shearWaveEnabledNode;
	}

}
