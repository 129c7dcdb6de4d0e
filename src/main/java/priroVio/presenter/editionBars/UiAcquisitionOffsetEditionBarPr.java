/*
 * Drives the acquisition offset edition bar: it builds an AcquisitionOffsetContext on the global
 * motion node and binds each widget to nodes of that context through synchros added in install.
 * The widgets are the transducer selector, the scan and increment offset fields, the skew text and
 * combo fields, the delay field and the unit labels. Derived nodes are created on first request
 * and cached in fields, so later callers share one instance. A trigger pushes the current
 * transducer reference's orientation into the S-scan transform of each salvo id found for that
 * transducer. Apply and confirm-yes validate the context, cancel and close undo it, and each then
 * sets the global edition mode back to Scan.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.UiAcquisitionOffsetEditionBar;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AcquisitionOffsetContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AutoDoubleValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.BrasSinusNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumControlTypeNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.AutoDoubleValidator;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Most lazy getters below read their nodes through getContext(), whose context type is the
 * AcquisitionOffsetContext built in createContext.
 */
@SuppressWarnings("unused")
public class UiAcquisitionOffsetEditionBarPr extends ACVContextPresenter<UiAcquisitionOffsetEditionBar, AcquisitionOffsetContext> {

	// to Import Axis node unit
	private IRONode<EnumUnit> scanningAxisUnitNode, incrementAxisUnitNode;

	// default Angle List
	private IRONode<List<Double>> availableOrientationListNode;

	/**
	 * Cached delay validator, built once in getTimeDelayValidatorNode and shared by the validated
	 * time delay node and the field validator node.
	 */
	private IRONode<AutoDoubleValidator> wedgeDelayValidatorNode;

	/**
	 * Cached SELECTION or EDITION mode of the skew field, bound one-way to its selected item in
	 * install.
	 */
	private IRONode<UiReferences.EnumEditionMode> transducerOrientationEditionModeNode;

	/**
	 * Cached enable flag of the increment offset field; true only when the tee weld piece, Cao2D5
	 * and BrasSinus values are all null.
	 */
	private IRONode<Boolean> enableTransducerIncrementOffsetField;

	/**
	 * Outer switch of the scan offset chain; the inner switch built with it is reachable only as
	 * one of this node's ref nodes.
	 */
	private SwitchedNumberNode<Boolean, Double> groupScanOffsetNode;

	/**
	 * Index offset chain wrapped in a NumberValidatedNode, so the increment field is bound to the
	 * validated node rather than the raw switch.
	 */
	private INumberNode<Double> groupIndexOffsetNode;

	/**
	 * Built lazily by getOrientationTrigger and registered through addActivityUpdate at the end of
	 * install.
	 */
	private AMultiInvalidationTrigger orientationTrigger;

	/**
	 * Combines the UiReferencesPr validator for the references with Rafale index 0 of the global
	 * calibration.
	 */
	private IMultiValidatorNode validatorNode;

	/**
	 * Cached enable flag of the delay field.
	 */
	private IRONode<Boolean> enabledWedgeDelayFieldNode;

	/**
	 * Cached enable flag shared by the skew text field and the skew combo field.
	 */
	private IRONode<Boolean> enabledOrientationNode;

	/**
	 * Time delay of the context wrapped with the delay validator.
	 */
	private INumberNode<Double> wedgeDelayNode;

	/**
	 * Field-level validator passed to the delay field synchro.
	 */
	private NumberFieldValidatorNode<Double> numberFieldValidatorNode;

    /**
     * Only hands the component to the base class; every node is built later, when its getter is
     * first called.
     */
    public UiAcquisitionOffsetEditionBarPr(UiAcquisitionOffsetEditionBar component) {
        super(component);
    }

	private IMultiValidatorNode getValidatorNode()
	{
		// Built on the first call only; later calls return the same multi-validator.
		if (validatorNode == null)
		{
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

			// Rafale index 0 is taken from the global context's calibration, not from the local
			// context, and is cast to RafaleNode.
			RafaleNode firstRafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class,0);

			validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(
					getContext().getPieceParametriqueNode(),
					getContext().getTrajectoryNode(),
					getContext().getCodeurNode(),
					getContext().getMapTransducerReferenceNode(),
					firstRafaleNode,
					getContext().getSpecimenReferenceNode().getOriginNode(),
					getContext().getTransducerListNode(),
					this
			));
		}

		return validatorNode;
	}

	private AMultiInvalidationTrigger getOrientationTrigger()
	{
		if (orientationTrigger == null)
		{
			// The anonymous trigger reads getContext() inside invalidated, so each run uses
			// whichever transducer reference is current at that moment.
			orientationTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated() 
				{
					// All three links are checked because the orientation is unboxed into a double
					// below; a null at any level skips the update entirely.
					if (getContext().getLocalCurrentTransducerReferenceNode()!=null &&
							getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode()!=null &&
							getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().getValue()!=null)
					{
						double orientation = getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().getValue();
						Transducer transducer = getContext().getLocalCurrentTransducerNode().getValue();
						List<Rafale> rafaleList = getRafalesNode().getListRafaleNode().getValue();
						// Each salvo id returned for the transducer gets the same orientation; an
						// empty set changes no transform.
						Set<Integer> salvoIds = ImpactReferenceTools.getSalvoIdByTransducer(transducer, rafaleList);
						salvoIds.forEach(salvoId -> TransformService.changeSScanTransform(getContext().getImpactNode(), orientation, salvoId));
					}
				}
			};
			// The reference node is dereferenced here without a null check, so it must exist when
			// the trigger is first built.
			orientationTrigger.addDependencies(getContext().getLocalCurrentTransducerReferenceNode());
			orientationTrigger.addDependencies(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode());
		}

		return orientationTrigger;
	}

	@Override
	public void install()
	{
		super.install();

		ACVComboBox<Integer> transducerSelector = getComponent().getTransducerSelector();
		// One-way: the transducer list only feeds the selector's model; the chosen item comes back
		// through the index synchro below.
		addSynchro(getListTransducerNode().createUniSynchro(
				transducerSelector, "listModel",
				new AForwardConverter<ObservableListCore<Transducer>, CVCbbListModel<Integer>>() {
					@Override
					public CVCbbListModel<Integer> convertForward(ObservableListCore<Transducer> transducers)
					{
						List<Integer> ids = new ArrayList<>();
						// The ids come from MathUtil.range(-1, size - 2), which sits one below the
						// context indexes to match the shift in the next synchro; with three
						// transducers the call is range(-1, 1).
						MathUtil.range(-1, transducers.size()-2).forEach(ids::add);
						return new CVCbbListModel<>(ids.toArray(new Integer[ids.size()]));
					}
				}
		));

		// Shown item equals context index minus one, and the reverse adds one back: context index
		// 0 shows as -1, and picking item 2 stores 3.
		addSynchro(getContext().getLocalTransducerIndexNode().createSynchro(transducerSelector, "selectedItem", new Converter<Integer, Integer>() {
			@Override
			public Integer convertForward(Integer tId) {
				tId -= 1;
				return tId;
			}

			@Override
			public Integer convertReverse(Integer tId) {
				tId += 1;
				return tId;
			}
		}));

		// One-way: the multi-transducer flag controls whether the selector is visible.
		addSynchro(getContext().getIsMultiTransducerNode().createUniSynchro(transducerSelector,"visible"));

		// Two-way binding to the outer scan offset switch, so an edit goes to whichever ref node
		// that switch currently selects.
		addSynchro(getTransducerScanOffsetNode().createSynchro(getComponent().getTransducerScanningOffsetField(), "value"));


		addSynchro(getTransducerIndexOffsetNode().createSynchro(getComponent().getTransducerIncrementOffsetField(), "value"));

		// One-way: the computed edition mode is pushed into the skew field's selected item.
		addSynchro(getTransducerOrientationEditionModeNode().createUniSynchro(getComponent().getTransducerSkewField(), "selectedItem"));

		// The skew text field and the combo field share one enable node, so they are always
		// enabled together.
		addSynchro(getEnabledOrientationNode().createUniSynchro(getComponent().getTransducerSkewTextField(), "enabled"));

		addSynchro(getEnabledOrientationNode().createUniSynchro(getComponent().getTransducerSkewComboField(), "enabled"));

		// The skew text field and the combo field are both bound two-way to the same orientation
		// node, which the orientation trigger also depends on.
		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().createSynchro(getComponent().getTransducerSkewTextField(), "value"));

		// A null orientation list yields an empty combo model instead of reaching toArray.
		addSynchro(getAvailableOrientationListNode().createUniSynchro(getComponent().getTransducerSkewComboField(), "listModel", new AForwardConverterWithNullSource<List<Double>, CVCbbListModel<Double>>() {
			@Override
			public CVCbbListModel<Double> getValueIfSourceNull()
			{
				// retour liste vide
				return new CVCbbListModel<>();
			}

			@Override
			public CVCbbListModel<Double> convertForward(List<Double> value)
			{
				return new CVCbbListModel<>(value.toArray(new Double[value.size()]));
			}
		}));

		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().createSynchro(getComponent().getTransducerSkewComboField(), "selectedItem"));

		// The orientation selection validator is built from the same orientation node, and only
		// its colour is synced onto the combo field.
		addSynchro(UiReferencesPr.buildOrientationSelectionValidatorNode(
				getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode(),
				getContext().getGeometrieNode(),
				getContext().getTrajectoryNode(),
				getContext().getCurrentRafaleNode(), this).createUniColorSynchro(getComponent().getTransducerSkewComboField()));

		addSynchro(getIncrementAxisUnitNode().createUniSynchro(getComponent().getTransducerIncrementOffsetUnitLabel(), "value"));

		addSynchro(getScanningAxisUnitNode().createUniSynchro(getComponent().getTransducerScanningOffsetUnitLabel(), "value"));

		// Both offset fields take the same decimal format node from preferences; the delay field
		// uses its own format further down.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getTransducerScanningOffsetField(), "decimalFormat"));

		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getTransducerIncrementOffsetField(), "decimalFormat"));

		// Passing getNumberFieldValidatorNode ties the delay field's input check to the same
		// validator that bounds getTimeDelayNode.
		addSynchro(getTimeDelayNode().createSynchro(getComponent().getDelayField(), "value", getNumberFieldValidatorNode()));

		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getDelayField(), "decimalFormat"));



		// The scanning offset field's enabling follows the BrasSinus node through
		// ObjectNonExistenceConverter; the increment field's enable rule also reads that node.
		addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode().createUniSynchro(getComponent().getTransducerScanningOffsetField(), "enabled", new ObjectNonExistenceConverter()));

		// Synchronisation de l'activation du champ incrementOffset
		addSynchro(getEnableTransducerIncrementOffsetField().createUniSynchro(getComponent().getTransducerIncrementOffsetField(), "enabled"));
		addSynchro(getEnabledWedgeDelayFieldNode().createUniSynchro(getComponent().getDelayField(), "enabled"));


		// The orientation trigger is first built here, after every synchro, and registered for
		// activity updates.
		addActivityUpdate(getOrientationTrigger());
	}


	@Override
	protected void preInitModel()
	{

	}

	@Override
	public AcquisitionOffsetContext createContext()
	{
		// The local context is built on the global impact node's motion reglage, with this
		// presenter passed along.
		return new AcquisitionOffsetContext(DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode(), this);
	}

	/**
	 * Renvois la liste de transducteurs.
	 * @return la liste de transducteurs
	 */
	public ListPropertyNode<Transducer> getListTransducerNode()
	{
		return getContext().getLocalTransducersNode().getListTransducerNode();
	}

	public RafalesNode getRafalesNode()
	{
		// Goes through the context's impact node, whereas getValidatorNode reaches the calibration
		// through the global context.
		return getContext().getImpactNode().getCalibrationNode().getRafalesNode();
	}

	private INumberNode<Double> buildFirstAxisOffsetConvertedNode(INumberNode<Double> refNode)
	{
		// Converts a scan offset into the display unit using geometry, the scanning axis unit and
		// the trajectory orientation; used for both the single-transducer and the group values.
		return UiReferencesPr.buildFirstAxisOffsetConvertedNode(
				refNode,
				getContext().getGeometrieNode(),
				getScanningAxisUnitNode(),
				getContext().getTrajectoryNode().getOrientationNode(),
				this);
	}

	private INumberNode<Double> buildSecondAxisOffsetConvertedNode(INumberNode<Double> refNode)
	{
		// Mirror of the first-axis conversion for the increment axis, but it passes
		// TrueActivity.get() instead of this presenter.
		return UiReferencesPr.buildSecondAxisOffsetConvertedNode(
				refNode,
				getContext().getGeometrieNode(),
				getIncrementAxisUnitNode(),
				getContext().getTrajectoryNode().getOrientationNode(),
				TrueActivity.get()
		);
	}

	/**
	 * Noeud de la valeur d'offset du scan du transducteur courant en permettant le switch selon qu'il est basï¿½ sur un seul
	 * transducteur ou sur tous.
	 * @return ARONode de la valeur d'offset du scan
	 */
	private SwitchedNumberNode<Boolean, Double> getTransducerScanOffsetNode()
	{
		// Two layers: the inner switch on isMultiTransducer picks the raw (false) or converted
		// (true) scan offset of the current reference, and the outer switch on isTransducerAll
		// picks the display-converted inner value (false) or the display-converted group offset
		// (true). For example, all false and multi true gives the current transducer's converted
		// offset, then the unit conversion.
		if (groupScanOffsetNode == null)
		{
			// convertie si sur tous les transducteurs.
			// Si un seul transducteur.
			SwitchedNumberNode<Boolean, Double> transducerScanOffsetNode = new SwitchedNumberNode<>(Double.class, getContext().getIsMultiTransducerNode(), this);
			transducerScanOffsetNode.addRefNode(false, getContext().getLocalCurrentTransducerReferenceNode().getScanOffsetNode());
			// Si tous les transducteurs.
			transducerScanOffsetNode.addRefNode(true, getContext().getLocalCurrentTransducerReferenceNode().getConvertedScanOffsetNode());
			// Conversion selon l'unitï¿½ d'affichage.
			groupScanOffsetNode = new SwitchedNumberNode<>(Double.class, getContext().getIsTransducerAllNode(), this);
			// Si un seul transducteur.
			groupScanOffsetNode.addRefNode(false, buildFirstAxisOffsetConvertedNode(transducerScanOffsetNode));

			// Si tous les transducteurs.
			groupScanOffsetNode.addRefNode(true, buildFirstAxisOffsetConvertedNode(getContext().getGroupReferenceNode().getScanOffsetNode()));
		}

		return groupScanOffsetNode;
	}

	private INumberNode<Double> getTransducerIndexOffsetNode()
	{
		// Same two-layer switch as the scan offset, built without this presenter, then wrapped
		// with an index offset validator built from Rafale index 0 of the context's rafales.
		if (groupIndexOffsetNode == null)
		{
			SwitchedNumberNode<Boolean, Double> transducerIndexOffsetNode = new SwitchedNumberNode<>(Double.class, getContext().getIsMultiTransducerNode());
			transducerIndexOffsetNode.addRefNode(false, getContext().getLocalCurrentTransducerReferenceNode().getIndexOffsetNode());
			transducerIndexOffsetNode.addRefNode(true, getContext().getLocalCurrentTransducerReferenceNode().getConvertedIndexOffsetNode());

			// convert en unitï¿½ d'affichage.
			SwitchedNumberNode<Boolean, Double> switchedGroupIndexOffsetNode = new SwitchedNumberNode<>(Double.class, getContext().getIsTransducerAllNode());
			// Si un seul transducteur.
			switchedGroupIndexOffsetNode.addRefNode(false, buildSecondAxisOffsetConvertedNode(transducerIndexOffsetNode));
			switchedGroupIndexOffsetNode.addRefNode(true, buildSecondAxisOffsetConvertedNode(getContext().getGroupReferenceNode().getIndexOffsetNode()));

			// Noeud de validation
			RafaleNode firstRafaleNode = (RafaleNode) getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class,0);
			groupIndexOffsetNode = new NumberValidatedNode<Double>(
					switchedGroupIndexOffsetNode,
					UiReferencesPr.createTransducerIndexOffsetValidatorNode(
							switchedGroupIndexOffsetNode,
							getContext().getImpactNode(),
							firstRafaleNode,
							this
					),
					this
			)
			{
				{
					// The instance initializer registers this anonymous node for activity updates,
					// as the other computed nodes here do.
					addActivityUpdate(this);
				}
			};
		}

		return groupIndexOffsetNode;
	}

	/**
	 * Noeud enabled du champs d'edition de rï¿½glage pour l'entrï¿½e du temps en ns entre l'ï¿½metteur et l'objet
	 * selon le mode de rï¿½glage, l'ï¿½tat d'ï¿½nregistrement et de la mï¿½thode de calibration.
	 * @return ARONode de l'enabled du champs d'edition de rï¿½glage pour l'entrï¿½e du temps en ns entre l'ï¿½metteur et l'objet
	 */
	public IRONode<Boolean> getEnabledWedgeDelayFieldNode()
	{
		// En mode acquisition/enregistrement, le champ n'est activable que hors TFM,
		// hors enregistrement en cours et sans AVG ; dans les autres modes il est
		// toujours activable.
		if (enabledWedgeDelayFieldNode == null)
		{
			// Recomputes when any listed node changes: record start, model mode, TFM flag or AVG
			// reference node; the computation itself passes the calibration amplitude value to
			// hasAVG.
			enabledWedgeDelayFieldNode = new AComputeNode<Boolean>(Boolean.class,
					this,
					getUiAcquisitionDepartPr().getRecordStartedNode(),
					DefaultContext.getGlobalContext().getModelModeNode(),
					getContext().getCurrentRafaleNode().getIsTfmNode(),
					getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode())
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Example: in Acquisition_Enregistrement with TFM off, no recording started
					// and no AVG the field is enabled; any one of those set disables it.
					switch(DefaultContext.getGlobalContext().getModelModeNode().getValue())
					{
						case Acquisition_Enregistrement:
							return !getContext().getCurrentRafaleNode().getIsTfmNode().getValue() &&
									!getUiAcquisitionDepartPr().getRecordStartedNode().getValue() &&
									!ImpactCalibrationTools.hasAVG(getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getValue());
						default:
							return true;
					}
				}
			};
		}
		return enabledWedgeDelayFieldNode;
	}

	/**
	 * Interface principale de l'acquisition.
	 * @return zone de l'acquisition centrale
	 */
	private UiAcquisitionDepartPr getUiAcquisitionDepartPr()
	{
		// Looks up the shared UiAcquisitionDepartPr through ACVPresenter; its record-started node
		// feeds the delay field's enable rule.
		return ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
	}

	/**
	 * Valideur de la zone d'edition du temps en ns sur la pierre avant le defaut.
	 */
	public IRONode<AutoDoubleValidator> getTimeDelayValidatorNode()
	{
		if (wedgeDelayValidatorNode == null)
		{
			// NodeMin :: Employï¿½ pour mesurer la valeur de minimum du temps en ns sur le defaut
			final IRONode<Double> minRangeNode = new AComputeNode<Double>(Double.class, getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode())
			{

				@Override
				protected Double computePropertyValue()
				{
					// Lower bound is max(configured time delay min, -depart); with min -10 and
					// depart 5 it is max(-10, -5) = -5. The null check reads the global context's
					// current Rafale while depart comes from the local one, and the fallback is
					// 0.0.
					if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue() != null)
					{
						double minRangeWedgeDelay = ACVPresenter.getAppProperties().getTimeDelayMin();
						double minRangeDepart = -getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode().getValue();

						return Math.max(minRangeWedgeDelay, minRangeDepart);

					}

					return 0.0;
				}
			};

			// The upper bound is read from app properties once, when the validator is built, and
			// stored in a number node.
			INumberNode<Double> maxRangeNode =
					NodeFactory.getInstance().createNumberNode(ACVPresenter.getAppProperties().getTimeDelayMax());

			// Arguments are max, min, then the factory's constant node; the initializer registers
			// activity updates and calls update once with this presenter.
			wedgeDelayValidatorNode = new AutoDoubleValidatorNode(
					maxRangeNode,
					minRangeNode,
					NodeFactory.getInstance().getZeroZeroOneConstNode(),
					this)
			{
				{
					addActivityUpdate(this);
					update(UiAcquisitionOffsetEditionBarPr.this);
				}
			};
		}
		return wedgeDelayValidatorNode;
	}

	protected IRONode<Double> getSamplingFrequencyNode()
	{
		return getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}


	@Override
	protected boolean isMaster()
	{
		return true;
	}

	/**
	 * On valide la majoritï¿½ des donnï¿½es enregistrï¿½es.
	 * @param topic topic
	 * @param data l'objet qui le dï¿½clenche
	 */

	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Apply")
	public void onOffsetEditionApply(String topic, Object data)
	{
		// Commits the context, then returns the global edition mode to Scan; confirm-yes does
		// exactly the same.
		getContext().validate();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
	}

	/**
	 * On valide la majoritï¿½ des donnï¿½es enregistrï¿½es.
	 * @param topic topic
	 * @param data l'objet qui le dï¿½clenche
	 */

	@EventTopicSubscriber(topic = "Acquisition_OffsetEdition_Confirm_Yes")
	public void onOffsetEditionConfirmYes(String topic, Object data)
	{
		// Same sequence as apply: validate, then return to Scan.
		getContext().validate();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
	}

	/**
	 * Confirm-no leaves both the context and the edition mode as they are.
	 */
	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Confirm_No")
	public void onOffsetEditionConfirmNo(String topic, Object data)
	{

	}

	/**
	 * On perd la majoritï¿½ des donnï¿½es enregistrï¿½es en ignorant l'outil d'ï¿½dition.
	 * @param topic topic
	 * @param data l'objet qui le dï¿½clenche
	 */
	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Cancel")
	public void onOffsetEditionCancel(String topic, Object data)
	{
		// Discards the edits through undo, then returns the global edition mode to Scan.
		getContext().undo();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
	}

	/**
	 * On perd la majoritï¿½ des donnï¿½es enregistrï¿½es en ignorant l'outil d'ï¿½dition.
	 * @param topic topic
	 * @param data l'objet qui le dï¿½clenche
	 */
	@EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Close")
	public void onOffsetEditionClose(String topic, Object data)
	{
		// Close reuses cancel and passes nulls, since cancel reads neither topic nor data.
		onOffsetEditionCancel(null, null);
	}


	/**
	 * Noeud de la modification de l'ouverture du champs d'entrï¿½e de l'orientation selon l'ï¿½tat d'acquisition et le mode de gï¿½omï¿½trie.
	 * @return ARONode de la modification de l'ouverture du champs d'entrï¿½e de l'orientation
	 */
	public IRONode<Boolean> getEnabledOrientationNode()
	{
		if (enabledOrientationNode == null)
		{
			// The nodes are captured once into finals, so the compute and its dependencies use
			// these instances rather than fresh context lookups.
			final IRONode<Boolean> isTransducerAllNode = getContext().getIsTransducerAllNode();
			final IRONode<Boolean> isCurrentTfmNode = getContext().getCurrentRafaleNode().getIsTfmNode();
			final GeometrieNode geometrieNode = getContext().getGeometrieNode();
			final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
			final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			final EnumControlTypeNode controlTypeNode = nozzleNode.getControlTypeNode();
			final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
			final MotionTrajectoryNode motionTrajectoryNode = getContext().getTrajectoryNode();
			enabledOrientationNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addDependencies(isTransducerAllNode, isCurrentTfmNode, pieceTeeWeldNode, nozzleNode, controlTypeNode, cao2D5Node, motionTrajectoryNode);
					addActivityUpdate(this);
				}

				// Checks run in order and the first match returns false, so a tee weld piece
				// disables the field even in Relecture; only when none matches does the model mode
				// decide, with Relecture enabling it only without two axes and other modes
				// enabling it.
				@Override
				protected Boolean computePropertyValue()
				{
					// Si tous les transducteurs sont activï¿½s, l'orientation doit ï¿½tre
					// dï¿½sactivï¿½e.
					if (isTransducerAllNode.getValue())
						return false;

					// Si la piï¿½ce est un tee, l'orientation est dï¿½sactivï¿½e.
					if (pieceTeeWeldNode.getValue() != null)
						return false;

					// Si l'on contrï¿½le une seconde sur secteur, ou en TFM,
					// l'orientation est dï¿½sactivï¿½e.
					if (nozzleNode.getValue() != null
							&& (controlTypeNode.getValue() == EnumControlType.SECOND
							|| isCurrentTfmNode.getValue().equals(true)))
						return false;

					// Pour l'advanced view, l'orientation est toujours dï¿½sactivï¿½e.
					if (cao2D5Node.getValue() != null)
						return false;

					// En mode relecture, l'orientation n'est activable que si
					// le balayage ne comprend pas deux axes.
					switch(DefaultContext.getGlobalContext().getModelModeNode().getValue())
					{
						case Relecture:
							return !ImpactTools.isTwoAxes(motionTrajectoryNode.getValue());
						default:
							return true;
					}
				}
			};
		}
		return enabledOrientationNode;
	}

	/**
	 * Wraps the context time delay in a NumberValidatedNode bounded by the delay validator;
	 * created once and reused by the field validator node.
	 */
	public INumberNode<Double> getTimeDelayNode()
	{
		// NodeValidation :: Si les valeurs sont mal rentrï¿½es, celui-ci les bloque en retournant ï¿½ la valeur antï¿½rieure
		if (wedgeDelayNode == null)
			wedgeDelayNode = new NumberValidatedNode<Double>(getContext().getTimeDelayNode(), getTimeDelayValidatorNode());

		return wedgeDelayNode;

	}

	public NumberFieldValidatorNode<Double> getNumberFieldValidatorNode()
	{
		if (numberFieldValidatorNode == null)
		{
			numberFieldValidatorNode	= new NumberFieldValidatorNode<Double>(
					getTimeDelayNode(),
					TrueActivity.get(),
					getTimeDelayValidatorNode(),
					null
			);
		}

		return numberFieldValidatorNode;
	}

	private IRONode<EnumUnit> getScanningAxisUnitNode()
	{
		if (scanningAxisUnitNode == null)
		{
			// Scanning axis unit: built from the trajectory, the context's unit node for axis 0
			// and a default unit built from geometry for axis 0; the increment getter mirrors this
			// with axis 1.
			scanningAxisUnitNode = UiReferencesPr.buildFirstAxisUnitNode(
					getContext().getTrajectoryNode(),
					getContext().getAxisUnitNode(0),
					UiReferencesPr.buildDefaultAxisUnitNode(
							getContext().getGeometrieNode(),
							getContext().getTrajectoryNode(),
							0,
							this
					),
					this
			);
		}

		return scanningAxisUnitNode;

	}

	private IRONode<EnumUnit> getIncrementAxisUnitNode()
	{
		if (incrementAxisUnitNode == null)
		{
			incrementAxisUnitNode = UiReferencesPr.buildSecondAxisUnitNode(
					getContext().getTrajectoryNode(),
					getContext().getAxisUnitNode(1),
					UiReferencesPr.buildDefaultAxisUnitNode(
							getContext().getGeometrieNode(),
							getContext().getTrajectoryNode(),
							1,
							this
					),
					this
			);
		}

		return incrementAxisUnitNode;
	}

	private IRONode<List<Double>> getAvailableOrientationListNode()
	{
		if (availableOrientationListNode == null)
		{
			// Orientations offered in the skew combo come from geometry, trajectory and the
			// current Rafale; install turns a null list into an empty model.
			availableOrientationListNode = UiReferencesPr.buildAvailableOrientationListNode(
					getContext().getGeometrieNode(),
					getContext().getTrajectoryNode(),
					getContext().getCurrentRafaleNode(),
					this
			);
		}

		return availableOrientationListNode;
	}

	public IRONode<Boolean> getEnableTransducerIncrementOffsetField()
	{
		if (enableTransducerIncrementOffsetField == null)
		{
			final GeometrieNode geometrieNode = getContext().getGeometrieNode();
			final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
			final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
			final BrasSinusNode sinusNode = getContext().getCodeurMecaNode().getBrasSinusNode();

			enableTransducerIncrementOffsetField = new AComputeNode<Boolean>(Boolean.class, UiAcquisitionOffsetEditionBarPr.this)
			{
				{
					addDependencies(pieceTeeWeldNode, cao2D5Node, sinusNode);
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Enabled only when all three values are null; for example a Cao2D5 value
					// alone disables the field.
					return (
							pieceTeeWeldNode.getValue() == null &&
									cao2D5Node.getValue() == null &&
									sinusNode.getValue() == null
					);
				}
			};
		}

		return enableTransducerIncrementOffsetField;
	}

	private IRONode<UiReferences.EnumEditionMode> getTransducerOrientationEditionModeNode()
	{
		if (transducerOrientationEditionModeNode == null)
		{
			// Recomputes on changes to the external cylinder node and the coder type node.
			transducerOrientationEditionModeNode = new AComputeNode<UiReferences.EnumEditionMode>(UiReferences.EnumEditionMode.class, this) {

				{
					addDependency(getContext().getGeometrieNode().getCylindreExterneNode());
					addDependency(getContext().getCodeurMecaNode().getTypeNode());
					addActivityUpdate(this);
				}

				@Override
				protected UiReferences.EnumEditionMode computePropertyValue()
				{
					CodeurMecaNode.CoderMecaType type = getContext().getCodeurMecaNode().getTypeNode().getValue();

					// Any single condition gives SELECTION: a TwoAxis coder with no cylinder gives
					// SELECTION, while a coder of another type with no external cylinder and no
					// nozzle second cylinder gives EDITION.
					return
							ImpactTools.isNozzleSecondCylinder(getContext().getGeometrieNode().getValue()) ||
									getContext().getGeometrieNode().getCylindreExterneNode().getValue() != null ||
									type == CodeurMecaNode.CoderMecaType.TwoAxis ||
									type == CodeurMecaNode.CoderMecaType.BrasSinus
									? UiReferences.EnumEditionMode.SELECTION
									: UiReferences.EnumEditionMode.EDITION;
				}
			};
		}

		return transducerOrientationEditionModeNode;
	}


}
