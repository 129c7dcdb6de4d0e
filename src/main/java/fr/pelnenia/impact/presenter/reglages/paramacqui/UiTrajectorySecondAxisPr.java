/*
 * Keeps the second trajectory axis panel of the acquisition settings in step with the shared
 * motion model. `install` binds view widgets to nodes that are built lazily. Those nodes derive
 * three things from the mechanical coder type, the trajectory orientation, the rafales and the
 * part geometry: widget visibility, the allowed coder inputs and the allowed axis units. Two
 * invalidation triggers reset the chosen input or unit whenever it drops out of its allowed set.
 * The `MotionContext` is borrowed from the `UiDistancePr` presenter, so both presenters read and
 * write the same model nodes.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import static fr.pelnenia.impact.uimodel.EnumUnit.DEGREE;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode.TrajectoryAxisInput;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectorySecondAxis;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.reglages.paramacqui.validator.TrajectoryAxisInputValidator;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.EnumSet;
import java.util.Set;

public class UiTrajectorySecondAxisPr extends ACVContextPresenter<UiTrajectorySecondAxis, MotionContext>
{

	/**
	 * Each of these fields is filled by its getter on first call and reused afterwards. That way
	 * `install`, the triggers and the dependent nodes all share one instance.
	 */
	private IRONode<Boolean> axisInputVisibleNode;
	private IValidityNode axisInputValidityNode;
	private IRONode<Set<TrajectoryAxisInput>> availableAxisInputNode;
	private INode<TrajectoryAxisInput> axisInputNode;
	private AMultiInvalidationTrigger availableAxisInputsTrigger;
	private AMultiInvalidationTrigger sinusInversionTrigger;
	private IRONode<Set<EnumUnit>> availableUnitsNode;
	private AMultiInvalidationTrigger availableUnitsTrigger;

	/**
	 * Construit le noeud validateur
	 *
	 * @param trajectoryNode
	 *            noeud de trajectoire
	 * @param codeurNode
	 *            noeud codeur
	 * @param rafaleNode
	 *            noeud rafale
	 * @return le noeud validateur
	 */
	public static IValidityNode buildValidatorNode(MotionTrajectoryNode trajectoryNode, CodeurNode codeurNode, RafaleNode rafaleNode)
	{

		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		// Only the second-axis input check is registered here; rafaleNode is accepted but not used.
		validatorNode.addValidatorNode(new TrajectoryAxisInputValidator(codeurNode.getCodeurMecaNode(), trajectoryNode, 1));
		return validatorNode;
	}

	/**
	 * Construit le présentateur pour la vue.
	 */
	public UiTrajectorySecondAxisPr(UiTrajectorySecondAxis component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		super.install();

		// The label and the selector follow the same computed node, so they are shown and hidden
		// together.
		addSynchro(getAxisInputVisibleNode().createUniSynchro(getComponent().getAxisInputLabel(), "visible"));
		addSynchro(getAxisInputVisibleNode().createUniSynchro(getComponent().getAxisInputSelector(), "visible"));

		// Colours the selector from the validity check on axis index 1, the same check that
		// `buildValidatorNode` registers.
		addSynchro(getSecondAxisInputValaidityNode().createUniColorSynchro(getComponent().getAxisInputSelector()));
		addSynchro(getAvailableAxisInputsNode().createUniSynchro(getComponent().getAxisInputSelector(), "availableValues"));
		addSynchro(getAxisInputNode().createSynchro(getComponent().getAxisInputSelector(), "selectedItem"));

		addSynchro(getContext().getSecondAxisCodeurNode().getInvertedNode().createSynchro(getComponent().getDirectionSelector(), "selectedItem"));

		// The trigger is registered for activity updates and then updated once straight away with
		// this presenter.
		addActivityUpdate(getSinusInversionTrigger());
		getSinusInversionTrigger().update(this);

		// The direction selector is visible only when the second axis has an encoded-axis value,
		// as judged by `ObjectExistenceConverter`. The increment reset group below follows the
		// same rule on the increment axis.
		addSynchro(getSecondAxisNode().getEncodedAxisNode().createUniSynchro(getComponent().getDirectionSelector(), "visible", new ObjectExistenceConverter()));

		addSynchro(getSecondAxisNode().getIncrementAxisNode().createUniSynchro(getComponent().getIncrementResetGroup(), "visible", new ObjectExistenceConverter()));
		addSynchro(getSecondAxisNode().getIncrementAxisNode().getResetScanNode().createSynchro(getComponent().getIncrementResetGroup(), "selectedItem"));

		// The units trigger is set up first. The available-units node lists the axis input node
		// among its dependencies, so when the input trigger corrects the selection, the units are
		// recomputed as well.
		addAvailableUnitsTrigger();
		addAvailableAxisInputsTrigger();
	}

	@Override
	protected void preInitModel()
	{
	}

	private IRONode<Boolean> getAxisInputVisibleNode()
	{
		if (axisInputVisibleNode == null)
		{
			CodeurMecaNode coderMecaNode = getCodeurMecaNode();
			// The coder node is captured once here. A null coder type is not `BrasSinus`, so it
			// yields `true` and keeps the input widgets visible.
			axisInputVisibleNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					addDependency(coderMecaNode.getTypeNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					return coderMecaNode.getTypeNode().getValue() != CoderMecaType.BrasSinus;
				}
			};
		}
		return axisInputVisibleNode;
	}

	private IValidityNode getSecondAxisInputValaidityNode()
	{
		if (axisInputValidityNode == null)
			axisInputValidityNode = new TrajectoryAxisInputValidator(getCodeurMecaNode(), getTrajectoryNode(), 1);
		return axisInputValidityNode;
	}

	private IRONode<Set<TrajectoryAxisInput>> getAvailableAxisInputsNode()
	{
		if (availableAxisInputNode == null)
		{
			// Only the ATFM node of the rafale at index 0 is registered as a dependency. The
			// computation itself still scans every rafale in the list.
			RafaleNode rafaleNode = (RafaleNode) getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			ATFMNode atfmNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
			IRONode<CoderMecaType> coderMecaTypeNode = getCodeurMecaNode().getTypeNode();
			IRONode<Integer> firstInputNode = getCodeurMecaNode().getAxeNode(0).getInputNode();
			IRONode<Integer> secondInputNode = getCodeurMecaNode().getAxeNode(1).getInputNode();
			IRONode<EnumOrientation> orientationNode = getTrajectoryNode().getOrientationNode();

			availableAxisInputNode = new AComputeNode<Set<TrajectoryAxisInput>>(null, this)
			{
				{
					addDependency(atfmNode);
					addDependency(coderMecaTypeNode);
					addDependency(firstInputNode);
					addDependency(secondInputNode);
					addDependency(orientationNode);
					addActivityUpdate(this);
				}

				@Override
				protected Set<TrajectoryAxisInput> computePropertyValue()
				{
					// A single rafale in TOFD mode is enough to set the flag.
					boolean isTofd = false;
					for (int i = 0; i < getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue(); i++)
					{
						Rafale rafale = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(i);
						if (ImpactTools.isTOFDMode(rafale))
						{
							isTofd = true;
						}
					}
					CoderMecaType coderMecaType = coderMecaTypeNode.getValue();
					// Returns an empty set for an unknown coder type or for TOFD. The axis input
					// trigger then adds `None`, leaving `None` as the only allowed choice.
					if (coderMecaType == null || isTofd)
					{
						return EnumSet.noneOf(TrajectoryAxisInput.class);
					}
					switch (coderMecaType)
					{
					case RollScan:
					case OneAxis:
						return EnumSet.of(TrajectoryAxisInput.Manual);
					case Nozzle:
						// For a nozzle coder the second trajectory axis maps to coder axis 1 when
						// the orientation is `ALONG`, and to coder axis 0 when it is `ACROSS`. Any
						// other orientation throws.
						switch (orientationNode.getValue())
						{
						case ALONG:
							return EnumSet.of(TrajectoryAxisInput.getCoderInput(secondInputNode.getValue()));
						case ACROSS:
							return EnumSet.of(TrajectoryAxisInput.getCoderInput(firstInputNode.getValue()));
						default:
							throw new UnsupportedOperationException();
						}
					case TwoAxis:
						// If both coder axes report inputs that map to the same constant, the
						// `EnumSet` collapses to a single element.
						return EnumSet.of(TrajectoryAxisInput.getCoderInput(firstInputNode.getValue()), TrajectoryAxisInput.getCoderInput(secondInputNode.getValue()));
					case BrasSinus:
						// The sinus arm offers all three coder inputs, whatever the configured
						// axis inputs are.
						return EnumSet.of(TrajectoryAxisInput.Coder_1, TrajectoryAxisInput.Coder_2, TrajectoryAxisInput.Coder_3);
					default:
						throw new UnsupportedOperationException();
					}
				}
			};
		}
		return availableAxisInputNode;
	}

	private final INode<TrajectoryAxisInput> getAxisInputNode()
	{
		if (axisInputNode == null)
			axisInputNode = new TrajectoryAxisInputNode(getSecondAxisNode());
		return axisInputNode;
	}

	private AMultiInvalidationTrigger getSinusInversionTrigger()
	{
		if (sinusInversionTrigger == null)
		{
			// no parent
			sinusInversionTrigger = new AMultiInvalidationTrigger()
			{

				{
					addDependencies(getCodeurMecaNode().getBrasSinusNode());
					addDependencies(getTrajectoryNode().getOrientationNode());
					addDependencies(getFirstEncodedAxisNode().getInvertedNode());
					addDependencies(getSecondEncodedAxisNode().getInvertedNode());
				}

				@Override
				protected void invalidated()
				{
					// Does nothing until the sinus arm value and both encoded-axis values are
					// present. Once they are, only the `ALONG` and `ACROSS` orientations are
					// accepted and any other orientation throws.
					if (getCodeurMecaNode().getBrasSinusNode().getValue() == null || getFirstEncodedAxisNode().getValue() == null || getSecondEncodedAxisNode().getValue() == null)
						return;
					switch (getTrajectoryNode().getOrientationNode().getValue())
					{
					case ALONG:
						break;
					case ACROSS:
						break;
					default:
						throw new UnsupportedOperationException();
					}
				}

			};
		}
		return sinusInversionTrigger;
	}

	private IRONode<Set<EnumUnit>> getAvailableUnitsNode()
	{
		if (availableUnitsNode == null)
		{
			// These nodes are resolved once, when the compute node is created, and are reused on
			// every recomputation.
			NozzleNode nozzleNode = getGeometrieNode().getNozzleNode();
			CylindreExterneNode cylinderNode = getGeometrieNode().getCylindreExterneNode();
			IRONode<EnumOrientation> orientationNode = getTrajectoryNode().getOrientationNode();
			EnumUnitNode prefDistanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();

			availableUnitsNode = new AComputeNode<Set<EnumUnit>>(null, this)
			{

				{
					addDependency(nozzleNode);
					addDependency(nozzleNode.getControlTypeNode());
					addDependency(cylinderNode);
					addDependency(cylinderNode.getOrientationNode());
					addDependency(orientationNode);
					addDependency(prefDistanceUnitNode);
					addDependency(getAxisInputNode());

					addActivityUpdate(this);
				}

				@Override
				protected Set<EnumUnit> computePropertyValue()
				{
					EnumUnit distanceUnit = prefDistanceUnitNode.getValue();

					EnumSet<EnumUnit> value;
					// An external cylinder takes priority over a nozzle. Degrees are offered only
					// when the trajectory orientation equals the cylinder's orientation. For
					// example, `ALONG` against an `ALONG` cylinder gives the distance unit plus
					// `DEGREE`, while `ACROSS` against `ALONG` gives the distance unit alone.
					if (cylinderNode.getValue() != null)
					{
						if (orientationNode.getValue() == cylinderNode.getOrientationNode().getValue())
						{
							value = EnumSet.of(distanceUnit, DEGREE);
						} else
						{
							value = EnumSet.of(distanceUnit);
						}
					} else if (nozzleNode.getValue() != null)
					{
						// nozzle
						switch (nozzleNode.getControlTypeNode().getValue())
						{
						case MAIN:
							switch (orientationNode.getValue())
							{
							case ALONG:
								value = EnumSet.of(distanceUnit);
								break;
							case ACROSS:
								value = EnumSet.of(DEGREE);
								break;
							default:
								throw new UnsupportedOperationException();
							}
							break;
						case SECOND:
							switch (orientationNode.getValue())
							{
							case ALONG:
								value = EnumSet.of(distanceUnit);
								break;
							case ACROSS:
								value = EnumSet.of(distanceUnit, DEGREE);
								break;
							default:
								throw new UnsupportedOperationException();
							}
							break;
						default:
							throw new UnsupportedOperationException();
						}
					} else
					{
						// With neither a cylinder nor a nozzle, only the preferred distance unit
						// is allowed.
						value = EnumSet.of(distanceUnit);
					}
					return value;
				}
			};
		}
		return availableUnitsNode;
	}

	private void addAvailableUnitsTrigger()
	{
		if (availableUnitsTrigger == null)
		{
			// Index 1 selects the unit node of the second axis.
			final INode<EnumUnit> axisUnitNode = getContext().getAxisUnitNode(1);
			availableUnitsTrigger = new AMultiInvalidationTrigger(this)
			{

				@Override
				protected void invalidated()
				{
					Set<EnumUnit> availableUnits = getAvailableUnitsNode().getValue();
					// A null unit is left untouched. Every branch of the units node yields at
					// least one element, so `next()` always finds one. It returns the first unit
					// in `EnumUnit` declaration order, because `EnumSet` iterates that way.
					if (axisUnitNode.getValue() != null && !availableUnits.contains(axisUnitNode.getValue()))
					{
						axisUnitNode.setValue(availableUnits.iterator().next());
					}
				}
			};
			availableUnitsTrigger.addDependencies(getAvailableUnitsNode());
		}
	}

	private void addAvailableAxisInputsTrigger()
	{
		if (availableAxisInputsTrigger == null)
		{
			final INode<TrajectoryAxisInput> axisInputNode = getAxisInputNode();
			availableAxisInputsTrigger = new AMultiInvalidationTrigger(this)
			{

				@Override
				protected void invalidated()
				{
					Set<TrajectoryAxisInput> availableAxisInputs = getAvailableAxisInputsNode().getValue();
					// `None` is added so that clearing the input always counts as allowed. For
					// example, a TOFD rafale empties the set, so any coder selection is replaced
					// by `None`.
					availableAxisInputs.add(TrajectoryAxisInput.None);
					if (axisInputNode.getValue() != null && !availableAxisInputs.contains(axisInputNode.getValue()))
					{
						// Picks the lowest-ordinal allowed input other than `None`, falling back
						// to `None`. For example, under `TwoAxis` with inputs mapping to `Coder_1`
						// and `Coder_2`, a stale `Coder_3` becomes `Coder_1`.
						TrajectoryAxisInput trajectoryAxisInput = availableAxisInputs.stream().filter(i -> i != TrajectoryAxisInput.None).findFirst().orElse(TrajectoryAxisInput.None);
						axisInputNode.setValue(trajectoryAxisInput);
					}
				}
			};
			// The trigger depends on both the selection and the allowed set, so a new user choice
			// is checked as well as a change in the model. The `invalidate()` call below applies
			// the check once at install time.
			availableAxisInputsTrigger.addDependencies(axisInputNode);
			availableAxisInputsTrigger.addDependencies(getAvailableAxisInputsNode());
			addActivityUpdate(availableAxisInputsTrigger);
			availableAxisInputsTrigger.invalidate();
		}
	}

	@Override
	public MotionContext createContext()
	{
		// The `UiDistancePr` presenter must already be reachable through
		// `ACVPresenter.getPresenter` when the context is created, because its context is reused
		// here as is.
		return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
	}

	private GeometrieNode getGeometrieNode()
	{
		return getContext().getGeometrieNode();
	}

	private CodeurMecaNode getCodeurMecaNode()
	{
		return getContext().getCodeurMecaNode();
	}

	private MotionTrajectoryNode getTrajectoryNode()
	{
		return getContext().getTrajectoryNode();
	}

	/**
	 * These helpers re-read the context on every call. The compute nodes above instead capture
	 * their sources once, when they are created.
	 */
	private TrajectoryAxisNode getFirstAxisNode()
	{
		return getTrajectoryNode().getFirstAxisNode();
	}

	private TrajectoryEncodedAxisNode getFirstEncodedAxisNode()
	{
		return getFirstAxisNode().getEncodedAxisNode();
	}

	private TrajectoryAxisNode getSecondAxisNode()
	{
		return getTrajectoryNode().getSecondAxisNode();
	}

	private TrajectoryEncodedAxisNode getSecondEncodedAxisNode()
	{
		return getSecondAxisNode().getEncodedAxisNode();
	}
}
