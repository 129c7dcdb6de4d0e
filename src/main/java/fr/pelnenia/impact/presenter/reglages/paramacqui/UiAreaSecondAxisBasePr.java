/*
 * Binds the second trajectory axis's settings panel to the motion model, for both the increment
 * axis and the encoded axis. Lazily built getters wrap the model's start, end, step and distance
 * nodes so that values shown in the fields are converted to the axis unit and to a display
 * resolution. Validity nodes colour the fields. A computed set of allowed units fills both unit
 * selectors and enables them, and a trigger pulls the chosen axis unit back into that set. A
 * second trigger sends each new start preset to the acquisition engine's coder. Every getter reads
 * getContext(), so none can run before the context is attached.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.ConvertedRONode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode.TrajectoryAxisInput;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RollScanCoderNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaSecondAxisBase;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;

import java.util.EnumSet;
import java.util.Set;

/**
 * Abstract presenter for a component of type C. Every unit, unit format and unit converter lookup
 * here passes axis index 1, and every burst constraint comes from the Rafale at position 0 of the
 * calibration list. Subclasses can replace how the step nodes are built through
 * createEncodedStepNode and createIncrementStepNode.
 */
public abstract class UiAreaSecondAxisBasePr<C extends UiAreaSecondAxisBase> extends ACVContextPresenter<C, MotionContext>{

	//Nodes
	private INode<TrajectoryAxisInput> axisInputNode;
	
	/**
	 * Registered in install() through addActivityUpdate and updated there once. It watches the
	 * mechanical coder's sine arm, the trajectory orientation and the inverted flags of both
	 * encoded axes.
	 */
	private AMultiInvalidationTrigger sinusInversionTrigger;
	
	//Unit selectors
	private IRONode<Set<EnumUnit>> availableUnitsNode;
	
	/**
	 * Built once by addAvailableUnitsTrigger. It resets the axis unit when the allowed-unit set no
	 * longer contains it.
	 */
	private AMultiInvalidationTrigger availableUnitsTrigger;
	
	/**
	 * Built once by addStartTrigger. It calls onStartChanged whenever either second-axis start
	 * node changes.
	 */
	private AMultiInvalidationTrigger startTrigger;
	
	/**
	 * True only when more than one unit is allowed. It drives the enabled state of both unit
	 * selectors.
	 */
	private IRONode<Boolean> unitSelectionEnableNode;

	// Encoded axis
	private INumberNode<Double> encodedStartNode;
	
	private INumberNode<Double> encodedEndNode;
	
	private INumberNode<Double> encodedStepNode;
	
	private IRONode<Double> encodedDistanceNode;
	
	private IRONode<ILocalizedString> encodedDistanceLabelNode;
	
	// Increment axis
	private INumberNode<Double> incrementStartNode;

	private INumberNode<Double> incrementEndNode;
	
	private INumberNode<Double> incrementStepNode;
	
	private IRONode<Double> incrementDistanceNode;

	private IRONode<ILocalizedString> incrementDistanceLabelNode;
	
	// Validators
	private IValidityNode positionCountValidityNode;
	
	/**
	 * Combines the shared position-count validator with the check that the increment distance is
	 * greater than zero. Both the start field and the end field take their colour from it.
	 */
	private IMultiValidatorNode incrementStartEndValidityNode;
	
	/**
	 * Encoded counterpart of incrementStartEndValidityNode. It shares the same position-count
	 * validator, which is created only once.
	 */
	private IMultiValidatorNode encodedStartEndValidityNode;
	
	private IValidityNode incrementStepValidityNode;
	
	private IValidityNode encodedStepValidityNode;
	
	//===================================== Constructor
	
	public UiAreaSecondAxisBasePr(C component) {
		super(component);
	}

	//===================================== ACVPresenter methods
	
	@Override
	public void install() {
		// The superclass install runs first, so the component and context are set up before any
		// lazy getter below reads them.
		super.install();
		
		addActivityUpdate(getSinusInversionTrigger());
		getSinusInversionTrigger().update(this);
		
		// The increment panel is visible only while the second axis has an increment value;
		// ObjectExistenceConverter turns the presence of that object into the visibility flag.
		addSynchro(getSecondAxisNode().getIncrementAxisNode().createUniSynchro(this.getComponent(), "incrementPanelVisible",
			new ObjectExistenceConverter()));
		
		// Start point
		CVNumberTextField<Double> incrementStartField = this.getComponent().getIncrementStartField();
		// Two-way synchro: when the user edits the field, the value goes back through the
		// converted node into the model's increment start.
		addSynchro(this.getIncrementStartNode().createSynchro(incrementStartField, "value"));
		// Every number field takes its decimal format from the same axis-1 unit format node, so a
		// unit change reformats all six fields together.
		this.addSynchro(this.getContext().getAxisUnitFormatNode(1).createUniSynchro(incrementStartField, "decimalFormat"));
		addSynchro(this.getIncrementStartEndValidityNode().createUniColorSynchro(incrementStartField));
		
		// End point
		CVNumberTextField<Double> incrementEndField = this.getComponent().getIncrementEndField();
		addSynchro(this.getIncrementEndNode().createSynchro(incrementEndField, "value"));
		this.addSynchro(this.getContext().getAxisUnitFormatNode(1).createUniSynchro(incrementEndField, "decimalFormat"));
		addSynchro(this.getIncrementStartEndValidityNode().createUniColorSynchro(incrementEndField));
		// The distance label is one-way: it is derived from the read-only distance and never
		// written back.
		addSynchro(this.getIncrementDistanceLabelNode().createUniSynchro(this.getComponent().getIncrementDistanceLabel(), "localizedString"));
		
		// Step
		addSynchro(this.getIncrementStepNode().createSynchro(this.getComponent().getIncrementStepField(), "value"));
		this.addSynchro(this.getContext().getAxisUnitFormatNode(1).createUniSynchro(this.getComponent().getIncrementStepField(), "decimalFormat"));
		addSynchro(this.getIncrementStepValidityNode().createUniColorSynchro(this.getComponent().getIncrementStepField()));
		
		// fin incrément
		
		addSynchro(getSecondAxisNode().getEncodedAxisNode().createUniSynchro(this.getComponent(), "encodedPanelVisible",
			new ObjectExistenceConverter()));
		
		// Start point
		CVNumberTextField<Double> encodedStartField = this.getComponent().getEncodedStartField();
		addSynchro(this.getEncodedStartNode().createSynchro(encodedStartField, "value"));
		this.addSynchro(this.getContext().getAxisUnitFormatNode(1).createUniSynchro(encodedStartField, "decimalFormat"));
		addSynchro(this.getEncodedStartEndValidityNode().createUniColorSynchro(encodedStartField));
		
		// End point
		CVNumberTextField<Double> encodedEndField = this.getComponent().getEncodedEndField();
		addSynchro(this.getEncodedEndNode().createSynchro(encodedEndField, "value"));
		this.addSynchro(this.getContext().getAxisUnitFormatNode(1).createUniSynchro(encodedEndField, "decimalFormat"));
		addSynchro(this.getEncodedStartEndValidityNode().createUniColorSynchro(encodedEndField));
		addSynchro(this.getEncodedDistanceLabelNode().createUniSynchro(this.getComponent().getEncodedDistanceLabel(), "localizedString"));
		
		// Step
		addSynchro(this.getEncodedStepNode().createSynchro(this.getComponent().getEncodedStepField(), "value"));
		this.addSynchro(this.getContext().getAxisUnitFormatNode(1).createUniSynchro(this.getComponent().getEncodedStepField(), "decimalFormat"));
		addSynchro(this.getEncodedStepValidityNode().createUniColorSynchro(this.getComponent().getEncodedStepField()));
		
		// Unit selector
		addSynchro(this.getUnitSelectionEnableNode().createUniSynchro(this.getComponent().getEncodedDistanceUnitSelector(), "enabled"));
		addSynchro(this.getUnitSelectionEnableNode().createUniSynchro(this.getComponent().getIncrementDistanceUnitSelector(), "enabled"));
		
		// Both selectors are bound two-way to the same axis-1 unit node. Picking a unit in either
		// one converts every field on the panel.
		addSynchro(this.getContext().getAxisUnitNode(1).createSynchro(this.getComponent().getIncrementDistanceUnitSelector(), "selectedItem"));
		addSynchro(this.getContext().getAxisUnitNode(1).createSynchro(this.getComponent().getEncodedDistanceUnitSelector(), "selectedItem"));
		
		// Each change to the allowed-unit set rebuilds a fresh list model from an array made of
		// the set's elements.
		addSynchro(this.getAvailableUnitsNode().createUniSynchro(this.getComponent().getEncodedDistanceUnitSelector(), "listModel",
			new AForwardConverter<Set<EnumUnit>, CVCbbListModel<EnumUnit>>() {
				@Override
				public CVCbbListModel<EnumUnit> convertForward(Set<EnumUnit> units) {
					return new CVCbbListModel<EnumUnit>( CollectionUtil.createArray(units, EnumUnit.class));
				}
			}));
		addSynchro(this.getAvailableUnitsNode().createUniSynchro(this.getComponent().getIncrementDistanceUnitSelector(), "listModel",
			new AForwardConverter<Set<EnumUnit>, CVCbbListModel<EnumUnit>>() {
				@Override
				public CVCbbListModel<EnumUnit> convertForward(Set<EnumUnit> units) {
					return new CVCbbListModel<EnumUnit>( CollectionUtil.createArray(units, EnumUnit.class));
				}
			}));
		
		// Added after the list-model synchros. An axis unit left outside the new set is then
		// replaced by its first allowed unit, and that reaches the selectors through the
		// selectedItem synchros.
		addAvailableUnitsTrigger();
		
		// The start trigger comes last, once every field synchro exists.
		addStartTrigger();
	}
	
	@Override
	protected void preInitModel() {
	}

	//===================================== Private methods

	private final INode<TrajectoryAxisInput> getAxisInputNode() {
		// Built on the first call and then reused, so the unit node and any later caller share the
		// same input node for the second axis.
		if(this.axisInputNode == null)
			this.axisInputNode = new TrajectoryAxisInputNode(this.getSecondAxisNode());
		return this.axisInputNode;
	}
	
	/**
	 * Wraps the encoded start in a ConvertedNumberNode. It uses the axis-1 unit converter and
	 * getResolutionNode(1, 2), whereas the increment nodes use the no-argument resolution node.
	 */
	private INumberNode<Double> getEncodedStartNode() {
		if (encodedStartNode == null) {
			TrajectoryEncodedAxisNode encodedAxisNode = this.getSecondAxisNode().getEncodedAxisNode();
			INumberNode<Double> startNode = encodedAxisNode.getStartNode();

			this.encodedStartNode = new ConvertedNumberNode<Double, Double>(
					Double.class,
					startNode,
					this.getContext().getPreferencesNode().getResolutionNode(1, 2),
					this.getContext().getAxisUnitConverterNode(1),
					this);
		}
		
		return this.encodedStartNode;
	}
	
	private INumberNode<Double> getEncodedEndNode() {
		if (encodedEndNode == null) {
			TrajectoryEncodedAxisNode encodedAxisNode = this.getSecondAxisNode().getEncodedAxisNode();
			INumberNode<Double> endNode = encodedAxisNode.getEndNode();

			this.encodedEndNode = new ConvertedNumberNode<Double, Double>(
					Double.class,
					endNode,
					this.getContext().getPreferencesNode().getResolutionNode(1, 2),
					this.getContext().getAxisUnitConverterNode(1),
					this);
		}
		
		return this.encodedEndNode;
	}
	
	private INumberNode<Double> getEncodedStepNode() {
		if (this.encodedStepNode == null)
			this.encodedStepNode = this.createEncodedStepNode();
		return this.encodedStepNode;
	}
	
	/**
	 * Builds the step node for the encoded axis: the model step is guarded by a validator, then
	 * wrapped for unit conversion. The scanner resolution comes from the coder axis mapped to this
	 * axis's input. The motorized flag comes from the mechanical coder. Both feed the minimum step
	 * check.
	 */
	protected INumberNode<Double> createEncodedStepNode() {
		// distance, step and scanner resolution
		IRONode<Double> distanceNode = this.getSecondAxisNode().getEncodedAxisNode().getDistanceNode();
		final INumberNode<Double> stepNode = this.getSecondAxisNode().getEncodedAxisNode().getStepNode();
		final DoublePropertyNode scannerResolutionNode =
			this.getCodeurMecaNode().getInputAxisNode(this.getSecondAxisNode().getEncodedAxisNode().getInputNode()).getResolutionNode();
		final IRONode<Boolean> motorizedNode = this.getCodeurMecaNode().getCodeurMecaNode().getMotorizedNode();
		
		// les contraintes des balayage/rafale concernant le step
		final RafaleNode rafaleNode =
			(RafaleNode)this.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
		
		// NumberValidatedNode ties the raw model step to the computed min/max validator before any
		// unit conversion is applied, so the limits apply to model-unit values.
		INumberNode<Double> encodedStepNode =
			new NumberValidatedNode<Double>(
				stepNode,
				createStepValidatorNode(
					distanceNode,
					scannerResolutionNode,
					rafaleNode,
					motorizedNode
				)
			);
		
		return new ConvertedNumberNode<Double, Double>(
			Double.class,
			encodedStepNode,
			this.getContext().getPreferencesNode().getResolutionNode(1, 2),
			this.getContext().getAxisUnitConverterNode(1),
			this
		);
	}
	
	public INumberNode<Double> getIncrementStartNode() {
		if (incrementStartNode == null) {
			TrajectoryIncrementAxisNode incrementAxisNode = this.getSecondAxisNode().getIncrementAxisNode();
			DoublePropertyNode startNode = incrementAxisNode.getStartNode();

			this.incrementStartNode = new ConvertedNumberNode<Double, Double>(
					Double.class,
					startNode,
					this.getContext().getPreferencesNode().getResolutionNode(),
					this.getContext().getAxisUnitConverterNode(1),
					this);
		}
		
		return this.incrementStartNode;
	}
	
	public INumberNode<Double> getIncrementEndNode() {
		if(incrementEndNode == null) {
			TrajectoryIncrementAxisNode incrementAxisNode = this.getSecondAxisNode().getIncrementAxisNode();
			DoublePropertyNode endNode = incrementAxisNode.getEndNode();
			
			this.incrementEndNode = new ConvertedNumberNode<Double, Double>(
					Double.class,
					endNode,
					this.getContext().getPreferencesNode().getResolutionNode(),
					this.getContext().getAxisUnitConverterNode(1),
					this);
		}
		
		return this.incrementEndNode;
	}
	
	private INumberNode<Double> getIncrementStepNode() {
		if (this.incrementStepNode == null)
			this.incrementStepNode = this.createIncrementStepNode();
		return this.incrementStepNode;
	}

	/**
	 * Increment counterpart of createEncodedStepNode. With no coder behind an increment axis, it
	 * uses a standalone external Double node as the scanner resolution and an external node built
	 * from false as the motorized flag.
	 */
	protected INumberNode<Double> createIncrementStepNode() {
		// distance, step and scanner resolution
		IRONode<Double> distanceNode = this.getSecondAxisNode().getIncrementAxisNode().getDistanceNode();
		final INumberNode<Double> stepNode = this.getSecondAxisNode().getIncrementAxisNode().getStepNode();
		final IRONode<Double> scannerResolutionNode = NodeFactory.getInstance().createExternalNode(Double.class);
		final IRONode<Boolean> motorizedNode = NodeFactory.getInstance().createExternalNode((Boolean)false);
		
		// les contraintes des balayage/rafale concernant le step
		final RafaleNode rafaleNode =
			(RafaleNode)this.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
		
		INumberNode<Double> incrementStepNode =
			new NumberValidatedNode<Double>(
				stepNode,
				createStepValidatorNode(
					distanceNode,
					scannerResolutionNode,
					rafaleNode,
					motorizedNode
				)
			);
		
		return new ConvertedNumberNode<Double, Double>(
			Double.class,
			incrementStepNode,
			this.getContext().getPreferencesNode().getResolutionNode(),
			this.getContext().getAxisUnitConverterNode(1),
			this
		);
	}
	
	private AMultiInvalidationTrigger getSinusInversionTrigger() {
		if(this.sinusInversionTrigger == null) {
			this.sinusInversionTrigger = new AMultiInvalidationTrigger() {
				{
					this.addDependencies(UiAreaSecondAxisBasePr.this.getCodeurMecaNode().getBrasSinusNode());
					this.addDependencies(UiAreaSecondAxisBasePr.this.getTrajectoryNode().getOrientationNode());
					this.addDependencies(UiAreaSecondAxisBasePr.this.getFirstEncodedAxisNode().getInvertedNode());
					this.addDependencies(UiAreaSecondAxisBasePr.this.getSecondEncodedAxisNode().getInvertedNode());
				}
				
				@Override
				protected void invalidated() {
					// The switch runs only when the sine-arm, first-encoded-axis and
					// second-encoded-axis values all exist. ALONG and ACROSS fall through with
					// nothing to do, and any other orientation throws
					// UnsupportedOperationException.
					if (
						UiAreaSecondAxisBasePr.this.getCodeurMecaNode().getBrasSinusNode().getValue() != null &&
						UiAreaSecondAxisBasePr.this.getFirstEncodedAxisNode().getValue() != null &&
						UiAreaSecondAxisBasePr.this.getSecondEncodedAxisNode().getValue() != null
					) {
						switch (UiAreaSecondAxisBasePr.this.getTrajectoryNode().getOrientationNode().getValue()) {
							case ALONG: {
								break;
							}
							
							case ACROSS: {
								break;
							}
							
							default: {
								throw new UnsupportedOperationException();
							}
						}
					}
				}
			};
		}
		
		return this.sinusInversionTrigger;
	}
	
	private IRONode<Set<EnumUnit>> getAvailableUnitsNode() {
		if (this.availableUnitsNode == null) {
			// The axis input node is passed in only as a dependency. It is not read in the
			// computation, but changing it forces the allowed-unit set to be recomputed.
			this.availableUnitsNode = buildAvailableUnitsNode(
				this.getGeometrieNode().getNozzleNode(),
				this.getGeometrieNode().getCylindreExterneNode(),
				this.getTrajectoryNode().getOrientationNode(),
				this.getContext().getPreferencesNode().getDistanceUnitNode(),
				this.getAxisInputNode(),
				this
			);
		}
		
		return this.availableUnitsNode;
	}
	
	/**
	 * Static, so that other presenters can build the same allowed-unit set from their own nodes.
	 * The instance is registered with the given activity for updates. Every branch that does not
	 * throw returns a set with one or two elements, never an empty one.
	 */
	protected static IRONode<Set<EnumUnit>> buildAvailableUnitsNode(
		final NozzleNode nozzleNode,
		final CylindreExterneNode cylinderNode,
		final IRONode<EnumOrientation> orientationNode,
		final EnumUnitNode prefDistanceUnitNode,
		final INode<TrajectoryAxisInput> axisInputNode,
		final IActivity activity) {
		
		return new AComputeNode<Set<EnumUnit>>(null, activity) {
			{
				this.addDependency(nozzleNode);
				this.addDependency(nozzleNode.getControlTypeNode());
				this.addDependency(cylinderNode);
				this.addDependency(cylinderNode.getOrientationNode());
				this.addDependency(orientationNode);
				this.addDependency(prefDistanceUnitNode);
				this.addDependency(axisInputNode);
				
				activity.addActivityUpdate(this);
			}
			
			@Override
			protected Set<EnumUnit> computePropertyValue() {
				Set<EnumUnit> value;
				
				final EnumUnit distanceUnit = prefDistanceUnitNode.getValue();
				
				// The external cylinder takes priority over the nozzle. For example, with a
				// cylinder present, an axis orientation of ACROSS and a cylinder orientation of
				// ACROSS, the result is {distance unit, DEGREE}. If the cylinder were ALONG
				// instead, the result would be only {distance unit}.
				if (cylinderNode.getValue() != null) {
					if(orientationNode.getValue() == cylinderNode.getOrientationNode().getValue()) // si axe sur même orientation que le cylindre
						value = EnumSet.of(distanceUnit, EnumUnit.DEGREE);
					else
						value = EnumSet.of(distanceUnit);
						
				} else if (nozzleNode.getValue() != null) {
					// With no cylinder, the nozzle's control type and the axis orientation decide
					// the set. MAIN with ACROSS allows only DEGREE, so the selector is disabled
					// and the axis unit is forced to DEGREE. SECOND with ACROSS allows both units.
					// ALONG always allows only the distance unit. An unknown control type or
					// orientation throws.
					switch(nozzleNode.getControlTypeNode().getValue()) {
						case MAIN: {
							switch (orientationNode.getValue()) {
								case ALONG: {
									value = EnumSet.of(distanceUnit);
									break;
								}
								
								case ACROSS: {
									value = EnumSet.of(EnumUnit.DEGREE);
									break;
								}
								
								default: {
									throw new UnsupportedOperationException();
								}
							}
							
							break;
						}
						
						case SECOND: {
							switch (orientationNode.getValue()) {
								case ALONG: {
									value = EnumSet.of(distanceUnit);
									break;
								}
								
								case ACROSS: {
									value = EnumSet.of(distanceUnit, EnumUnit.DEGREE);
									break;
								}
								
								default: {
									throw new UnsupportedOperationException();
								}
							}
							
							break;
						}
						
						default: {
							throw new UnsupportedOperationException();
						}
					}
				} else {
					// With neither cylinder nor nozzle, only the preferred distance unit is
					// offered.
					value = EnumSet.of(distanceUnit);
				}
				
				return value;
			}
		};
	}
	
	private void addAvailableUnitsTrigger() {
		// The null check means a repeated call reuses the existing trigger instead of building a
		// second one.
		if (this.availableUnitsTrigger == null)
			this.availableUnitsTrigger = buildAvailableUnitsTrigger(
				this.getContext().getAxisUnitNode(1),
				this.getAvailableUnitsNode(),
				this
			);
	}
	
	/**
	 * Static, so the same rule works for any unit node and allowed-unit set. The trigger depends
	 * only on the allowed-unit set, so changing the axis unit by hand does not fire it.
	 */
	protected static AMultiInvalidationTrigger buildAvailableUnitsTrigger(
		final INode<EnumUnit> axisUnitNode,
		final IRONode<Set<EnumUnit>> availableUnitsNode,
		final IActivity activity) {
		
		AMultiInvalidationTrigger availableUnitsTrigger =
			new AMultiInvalidationTrigger(activity) {
				@Override
				protected void invalidated() {
					final Set<EnumUnit> availableUnits = availableUnitsNode.getValue();
					
					// A null axis unit is left alone. Otherwise, if the set no longer contains the
					// current unit, the first element of the set replaces it. EnumSet iterates in
					// enum declaration order, so for example an axis unit of DEGREE with the set
					// now {distance unit} becomes the distance unit.
					if (
						axisUnitNode.getValue() != null &&
						!availableUnits.contains(axisUnitNode.getValue())
					) {
						axisUnitNode.setValue(availableUnits.iterator().next());
					}
				}
			};
		
		availableUnitsTrigger.addDependencies(availableUnitsNode);
		
		return availableUnitsTrigger;
	}
	
	private void addStartTrigger() {
		if (this.startTrigger == null) {
			this.startTrigger = new AMultiInvalidationTrigger(this) {
				{
					// The trigger listens to both start nodes, because only one of the two axis
					// kinds holds a value at any time.
					this.addDependencies(
						UiAreaSecondAxisBasePr.this.getSecondAxisNode().getEncodedAxisNode().getStartNode(),
						UiAreaSecondAxisBasePr.this.getSecondAxisNode().getIncrementAxisNode().getStartNode()
					);
				}
				
				@Override
				protected void invalidated() {
					UiAreaSecondAxisBasePr.this.onStartChanged();
				}
			};
		}
	}
	
	// Implémentation GEKKO
	protected void onStartChanged() {
		// Pushes the start preset to the hardware coder so that acquisition counts from the chosen
		// start. When both axis values exist, the encoded axis wins. When neither exists, nothing
		// is sent.
		TrajectoryEncodedAxis trajectoryEncodedSecondAxis =
			this.getSecondAxisNode().getEncodedAxisNode().getValue();
		
		TrajectoryIncrementAxis trajectoryIncrementSecondAxis =
			this.getSecondAxisNode().getIncrementAxisNode().getValue();
		
		if (trajectoryEncodedSecondAxis != null) {
			AxeCodeur axeCodeur =
				ImpactTools.findCoderAxis(
					this.getCodeurMecaNode().getValue(),
					trajectoryEncodedSecondAxis.getInput());
			
			int input = axeCodeur.getInput();
			// Converts the preset to coder counts and truncates toward zero. For example, a preset
			// of 12.57 and a resolution of 20 counts per unit give (int) 251.4 = 251.
			int value =
				(int)(
					trajectoryEncodedSecondAxis.getPreset() *
					axeCodeur.getResolution());
			
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(input, value);
		} else if(trajectoryIncrementSecondAxis != null) {
			RollScanCoderNode rollScanCoderNode =
				this.getCodeurMecaNode().getRollScanCoderNode();
			
			int input;
			
			// The input number comes from the first axis button coder of the roll-scan coder,
			// through getAxeNode(1), when a roll-scan coder exists. Otherwise the trigger input
			// index is used.
			if (rollScanCoderNode.getValue() != null)
				input = rollScanCoderNode.getAxeNode(1).getAxeBoutonCodeurNode().getInputNode().getValue();
			else
				input = ECoderInput.INPUT_TRIGGER.getIdx();
			
			// The value is the preset counted in steps, negated when the axis is inverted. For
			// example, a preset of 10, a step of 2 and an inverted axis give (int)(10 * -1 / 2) =
			// -5; a non-inverted preset of 7 with a step of 2 gives (int) 3.5 = 3.
			int value =
				(int)(
					trajectoryIncrementSecondAxis.getPreset() *
					(ImpactTools.computeInverted(trajectoryIncrementSecondAxis) ? -1 : 1) /
					trajectoryIncrementSecondAxis.getStep());
			
			GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(input, value);
		}
	}
	
	private IRONode<Boolean> getUnitSelectionEnableNode() {
		if(unitSelectionEnableNode == null)
			unitSelectionEnableNode = buildUnitSelectionEnableNode(
				this.getAvailableUnitsNode(),
				this
			);
		
		return this.unitSelectionEnableNode;
	}
	
	protected static IRONode<Boolean> buildUnitSelectionEnableNode(
		final IRONode<Set<EnumUnit>> availableUnitsNode,
		final IActivity activity) {
		
		return new AComputeNode<Boolean>(Boolean.class, activity) {
			{
				this.addDependency(availableUnitsNode);
				
				activity.addActivityUpdate(this);
			}
			
			@Override
			protected Boolean computePropertyValue() {
				// The size check needs no null guard, since the allowed-unit set is always
				// non-empty. {mm, DEGREE} gives true, and a single unit gives false.
				return availableUnitsNode.getValue().size() > 1;
			}
		};
	}
	
	/**
	 * Built once and shared by both the increment and encoded start/end validators, so they check
	 * the same position count. It uses the first Rafale and its transducer reference.
	 */
	private IValidityNode getPositionCountValidityNode() {
		if (positionCountValidityNode == null) {
			RafaleNode rafaleNode =
				(RafaleNode)this.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			
			positionCountValidityNode =
				UiTrajectoryPr.buildPositionCountValidityNode(
					this.getContext().getTrajectoryNode(),
					this.getContext().getTransducerReferenceNode(rafaleNode),
					rafaleNode
				);
		}
		
		return positionCountValidityNode;
	}
	
	private IMultiValidatorNode getIncrementStartEndValidityNode() {
		if (this.incrementStartEndValidityNode == null) {
			this.incrementStartEndValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
			
			this.incrementStartEndValidityNode.addValidatorNode(this.getPositionCountValidityNode());
			
			// The distance validator is built from the context's trajectory second axis. That is
			// the same node getSecondAxisNode returns, since both read
			// getContext().getTrajectoryNode().
			this.incrementStartEndValidityNode.addValidatorNode(
				createIncrementDistanceValidityNode(this.getContext().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode()));
		}
		
		return this.incrementStartEndValidityNode;
	}
	
	private IMultiValidatorNode getEncodedStartEndValidityNode() {
		if(encodedStartEndValidityNode == null) {
			encodedStartEndValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
			
			encodedStartEndValidityNode.addValidatorNode(
				this.getPositionCountValidityNode());
			
			encodedStartEndValidityNode.addValidatorNode(
				UiAreaFirstAxisBasePr.createEncodedDistanceValidityNode(
					   this.getContext().getTrajectoryNode().getSecondAxisNode().getEncodedAxisNode()));
			
		}
		return encodedStartEndValidityNode;
	}
	
	private GeometrieNode getGeometrieNode() {
		return this.getContext().getGeometrieNode();
	}
	
	private CodeurMecaNode getCodeurMecaNode() {
		return this.getContext().getCodeurMecaNode();
	}
	
	private MotionTrajectoryNode getTrajectoryNode() {
		return this.getContext().getTrajectoryNode();
	}
	
	private TrajectoryAxisNode getFirstAxisNode() {
		return this.getTrajectoryNode().getFirstAxisNode();
	}
	
	private TrajectoryEncodedAxisNode getFirstEncodedAxisNode() {
		return this.getFirstAxisNode().getEncodedAxisNode();
	}
	
	protected TrajectoryAxisNode getSecondAxisNode() {
		return this.getTrajectoryNode().getSecondAxisNode();
	}
	
	private TrajectoryEncodedAxisNode getSecondEncodedAxisNode() {
		return this.getSecondAxisNode().getEncodedAxisNode();
	}
	
	/**
	 * Read-only view of the encoded distance in the axis-1 unit. It has no resolution node, unlike
	 * the editable fields.
	 */
	private IRONode<Double> getEncodedDistanceNode() {
		if (encodedDistanceNode == null) {
			TrajectoryEncodedAxisNode encodedAxisNode = this.getSecondAxisNode().getEncodedAxisNode();
			IRONode<Double> distanceNode = encodedAxisNode.getDistanceNode();

			this.encodedDistanceNode = new ConvertedRONode<Double, Double>(
					Double.class,
					distanceNode,
					this.getContext().getAxisUnitConverterNode(1),
					this);
		}
		
		return this.encodedDistanceNode;
	}
	
	/**
	 * Combines the converted distance, its format and the localized "distance" text into the label
	 * shown under the encoded fields.
	 */
	private IRONode<ILocalizedString> getEncodedDistanceLabelNode() {
		if (encodedDistanceLabelNode == null) {
			encodedDistanceLabelNode = UiAreaFirstAxisBasePr.buildValueLabelNode(
				this.getEncodedDistanceNode(),
				this.getContext().getAxisUnitFormatNode(1),
				createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE),
				this
			);
		}
		
		return this.encodedDistanceLabelNode;
	}
	
	private IRONode<Double> getIncrementDistanceNode() {
		if(incrementDistanceNode == null) {
			TrajectoryIncrementAxisNode incrementAxisNode = this.getSecondAxisNode().getIncrementAxisNode();
			IRONode<Double> distanceNode = incrementAxisNode.getDistanceNode();
			
			this.incrementDistanceNode = new ConvertedRONode<Double, Double>(
					Double.class,
					distanceNode,
					this.getContext().getAxisUnitConverterNode(1),
					this);
		}
		
		return this.incrementDistanceNode;
	}
	
	private IRONode<ILocalizedString> getIncrementDistanceLabelNode() {
		if(incrementDistanceLabelNode == null) {
			this.incrementDistanceLabelNode = UiAreaFirstAxisBasePr.buildValueLabelNode(
				this.getIncrementDistanceNode(),
				this.getContext().getAxisUnitFormatNode(1),
				createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE), 
				this);
		}
		
		return this.incrementDistanceLabelNode;
	}
	
	/**
	 * The value passed to verify is ignored; only the axis distance is checked. A null distance
	 * counts as valid, so an axis with no distance yet is not flagged. For example, a distance of
	 * 0 or -5 is invalid and 3.2 is valid.
	 */
	public static IValidityNode createIncrementDistanceValidityNode(TrajectoryIncrementAxisNode incrementAxisNode) {
		final IRONode<Double> distanceNode = incrementAxisNode.getDistanceNode();
		
		return new ExternalValidatorNode<TrajectoryIncrementAxis>(incrementAxisNode) {
			{
				this.addDependency(distanceNode);
			}
			
			@Override
			public boolean verify(TrajectoryIncrementAxis value) {
				final Double distance = distanceNode.getValue();
				
				return distance == null || distanceNode.getValue() > 0;
			}
		};
	}
	
	/**
	 * Static aggregate of every second-axis check, usable without a presenter. It adds the
	 * distance node's own validator, the step range check and the distance check for both the
	 * increment and encoded axes, whichever one actually holds a value.
	 */
	public static IValidityNode buildValidatorNode(
		final MotionTrajectoryNode trajectoryNode,
		final CodeurNode codeurNode,
		final RafaleNode rafaleNode) {
		
		IMultiValidatorNode validatorNode =
			NodeFactory.getInstance().createMultiValidatorNode();
		
		TrajectoryAxisNode secondAxisNode =
			trajectoryNode.getSecondAxisNode();
		
		// second axis, increment
		final TrajectoryIncrementAxisNode incrementAxisNode =
			secondAxisNode.getIncrementAxisNode();
		
		validatorNode.addValidatorNode(
			incrementAxisNode.
				getDistanceNode().
					getValidatorNode());
		
		validatorNode.addValidatorNode(
			createStepValidityNode(incrementAxisNode, rafaleNode));
		
		validatorNode.addValidatorNode(
			createIncrementDistanceValidityNode(incrementAxisNode));
		
		// second axis, encoded
		final TrajectoryEncodedAxisNode encodedAxisNode =
			secondAxisNode.getEncodedAxisNode();
		
		validatorNode.addValidatorNode(
			encodedAxisNode.
				getDistanceNode().
					getValidatorNode());
		
		// The encoded step check needs the coder node, because its minimum step depends on the
		// resolution of the coder axis mapped to the encoded input.
		validatorNode.addValidatorNode(
			createStepValidityNode(encodedAxisNode, codeurNode, rafaleNode));
		
		validatorNode.addValidatorNode(
			UiAreaFirstAxisBasePr.createEncodedDistanceValidityNode(encodedAxisNode));
		
		return validatorNode;
	}
	
	private IValidityNode getEncodedStepValidityNode() {
		if (encodedStepValidityNode == null) {
			// Takes the first Rafale from the global default context rather than from this
			// presenter's context, which createEncodedStepNode uses.
			final RafaleNode rafaleNode =
				(RafaleNode)
					DefaultContext.getGlobalContext().
						getImpactNode().getCalibrationNode().getRafalesNode().
						getListRafaleNode().getNodeAt(Rafale.class, 0);
			
			encodedStepValidityNode =
				createStepValidityNode(
					getSecondEncodedAxisNode(),
					this.getContext().getCodeurNode(),
					rafaleNode
				);
		}
		
		return encodedStepValidityNode;
	}
	
	/**
	 * Wraps the computed min/max validator as a validity node on the encoded step. The node is
	 * re-evaluated when either the step or the validator changes, since the validator is added as
	 * a dependency.
	 */
	private static IValidityNode createStepValidityNode(
		final TrajectoryEncodedAxisNode encodedAxisNode,
		final CodeurNode codeurNode,
		final RafaleNode rafaleNode) {
		
		final AxeCodeurNode coderAxisNode =
			codeurNode.getInputAxisNode(encodedAxisNode.getInputNode());
		
		final IRONode<Boolean> motorizedNode = codeurNode.getCodeurMecaNode().getMotorizedNode();
		
		final IRONode<BasicDoubleValidator> stepValidatorNode =
			createStepValidatorNode(
				encodedAxisNode.getDistanceNode(),
				coderAxisNode.getResolutionNode(),
				rafaleNode,
				motorizedNode
			);
		
		return new ExternalValidatorNode<Double>(encodedAxisNode.getStepNode()) {
			{
				this.addDependency(stepValidatorNode);
			}
			
			@Override
			public boolean verify(Double value) {
				return stepValidatorNode.getValue().verify(value);
			}
		};
	}
	
	private IValidityNode getIncrementStepValidityNode() {
		if(this.incrementStepValidityNode == null) {
			RafaleNode rafaleNode =
				(RafaleNode)DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			
			this.incrementStepValidityNode = createStepValidityNode(this.getSecondAxisNode().getIncrementAxisNode(), rafaleNode);
		}
		
		return this.incrementStepValidityNode;
	}
	
	/**
	 * Increment overload: like createStepValidityNode for encoded axes, but it passes a standalone
	 * external Double node as the resolution and false as the motorized flag, because no coder
	 * axis is involved.
	 */
	private static IValidityNode createStepValidityNode(TrajectoryIncrementAxisNode incrementAxisNode, RafaleNode rafaleNode) { 
		final IRONode<BasicDoubleValidator> stepValidatorNode =
			createStepValidatorNode(
				incrementAxisNode.getDistanceNode(),
				NodeFactory.getInstance().createExternalNode(Double.class),
				rafaleNode,
				NodeFactory.getInstance().createExternalNode(false)
			);
		
		return new ExternalValidatorNode<Double>(incrementAxisNode.getStepNode()) {
			{
				this.addDependency(stepValidatorNode);
			}
			
			@Override
			public boolean verify(Double value) {
				return stepValidatorNode.getValue().verify(value);
			}
		};
	}
	
	/**
	 * Recomputed when the distance, resolution or motorized flag changes, and when any of these
	 * change: the electronic scan pitch, the FTP width and pixel count, the ATFM inspection width
	 * and pixel count, or the linear multi-cut probe pitch.
	 */
	private static IRONode<BasicDoubleValidator> createStepValidatorNode(
		final IRONode<Double> distanceNode,
		final IRONode<Double> scannerResolutionNode,
		final RafaleNode rafaleNode,
		final IRONode<Boolean> motorizedNode) {
		
		final BalayageNode<Balayage> balayageNode =
			rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		
		final SondeNode sondeNode = rafaleNode.getTransducerEmissionNode().getSondeNode();
		
		final DecMultiLineaireNode decoupageNode = sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
		
		return new AComputeNode<BasicDoubleValidator>(BasicDoubleValidator.class) {
			{
				this.addDependency(distanceNode);
				this.addDependency(scannerResolutionNode);
				this.addDependency(motorizedNode);
				this.addDependency(balayageNode.getBalayageElectroniqueNode().getPasNode());
				this.addDependency(balayageNode.getFTPNode().getLargeurNode());
				this.addDependency(balayageNode.getFTPNode().getFtpInfoNode().getCountOfPixelXNode());
				this.addDependency(balayageNode.getATFMNode().getZoneInspectionWidthNode());
				this.addDependency(balayageNode.getATFMNode().getZoneInspectionFtpInfoNode().getCountOfPixelXNode());
				this.addDependency(decoupageNode.getPitchNode());
			}
			
			@Override
			protected BasicDoubleValidator computePropertyValue() {
				// The maximum comes from the axis distance alone. The minimum combines the scanner
				// resolution, the burst settings and the motorized flag. The minimum is passed
				// twice to the validator's constructor.
				final double maxStep = TrajectoryAxisNode.computeMaxStep(distanceNode);
				final double minStep =
					TrajectoryAxisNode.computeMinStep(
						scannerResolutionNode,
						rafaleNode,
						motorizedNode
					);
				
				return new BasicDoubleValidator(maxStep, minStep, minStep);
			}
		};
	}
}
