/*
 * Binds the trajectory-type controls of a motion settings panel to the motion context and works
 * out which trajectory types the current setup allows. The allowed set comes from the coder, the
 * part geometry and whether any transducer has a TOFD configuration. The TOFD flag feeds the
 * allowed set, and the allowed set feeds both the combo box's choices and a validator that colours
 * the selector. install wires these bindings and listens for type changes so it can switch the
 * trigger type. The static builders let the same validation be built from plain nodes outside this
 * presenter.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.icon.IconResources.Configuration.Motion.TrajectoryType;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode.TriggerType;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectoryType;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.util.CaptureAutoTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.util.EnumSet;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

/**
 * Présenteur du type de trajectoire.
 */
public class UiTrajectoryTypePr extends ACVContextPresenter<UiTrajectoryType, MotionContext> {
	/**
	 * Icon node, built on the first call to getTrajectoryPatternIconNode and then reused.
	 */
	private IRONode<IResourcePropertyKey> trajectoryPatternIconNode;

	/**
	 * Allowed trajectory types, built lazily and shared by the combo box binding and the validator
	 * made in install.
	 */
	private IRONode<Set<EnumTypeTrajectory>> availableTrajectoryTypeSetNode;

	/**
	 * TOFD flag, built once so the allowed-type node and the auto-invalidation trigger read the
	 * same node.
	 */
	private IRONode<Boolean> containsTOFDNode;

	/**
	 * Trigger that clears the auto flag, built on the first call to getAutoInvalidationTrigger.
	 */
	private AMultiInvalidationTrigger autoInvalidationTrigger;
	
	/**
	 * Validator for the presenter's own use: it takes the already cached allowed-type node as a
	 * dependency instead of building and internalising new nodes the way buildValidatorNode does.
	 */
	private static IValidityNode buildTypeTrajectoryValidityNode(IRONode<EnumTypeTrajectory> typeTrajectoryNode, IRONode<Set<EnumTypeTrajectory>> availableTrajectoryTypeSetNode, IActivity activity) {
		return new AValidatorNode<EnumTypeTrajectory>(typeTrajectoryNode, activity) {
			{
				addDependency(availableTrajectoryTypeSetNode);
			}
			
			@Override
			public boolean verify(EnumTypeTrajectory typeTrajectory) {
				// Valid only when the selected type is in the current allowed set. For example,
				// RASTER_SCAN with a one-axis coder and a TOFD transducer gives false.
				return availableTrajectoryTypeSetNode.getValue().contains(typeTrajectory);
			}
		};
			
	}

	/**
	 * Build the complete validator node.
	 */
	public static IValidityNode buildValidatorNode(IRONode<EnumTypeTrajectory> typeTrajectoryNode, ListPropertyNode<Transducer> transducerListNode, CodeurNode codeurNode, GeometrieNode geometrieNode,
			IActivity activity) {
		// Builds fresh TOFD and allowed-type nodes from the given inputs, so this validator does
		// not depend on any presenter's cached nodes.
		IRONode<Boolean> containsTOFDNode = buildContainsTOFDNode(transducerListNode, activity);
		IRONode<Set<EnumTypeTrajectory>> availableTrajectoryTypeSetNode = buildAvailableTrajectoryTypeSetNode(codeurNode, geometrieNode, containsTOFDNode, activity);

		return new AValidatorNode<EnumTypeTrajectory>(typeTrajectoryNode, activity) {
			{
				addDependency(availableTrajectoryTypeSetNode);
				// Both intermediate nodes are passed to addToInternal, since nothing outside this
				// validator holds them.
				addToInternal(containsTOFDNode);
				addToInternal(availableTrajectoryTypeSetNode);
			}

			@Override
			public boolean verify(EnumTypeTrajectory typeTrajectory) {
				return availableTrajectoryTypeSetNode.getValue().contains(typeTrajectory);
			}
		};
	}

	public UiTrajectoryTypePr(UiTrajectoryType component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();

		CVEnumComboBox<EnumTypeTrajectory> trajectoryTypeSelector = getComponent().getTrajectoryTypeSelector();

		addSynchro(getContext().getTrajectoryNode().getAutoNode().createSynchro(getComponent().getTrajectoryAutoButton(), "selected"));
		// The converter passes values through unchanged in both directions. Its only role is the
		// side effect in convertReverse.
		addSynchro(getContext().getTrajectoryNode().getTypeTrajectoryNode().createSynchro(trajectoryTypeSelector, "selectedItem", new Converter<EnumTypeTrajectory, EnumTypeTrajectory>() {

			@Override
			public EnumTypeTrajectory convertForward(EnumTypeTrajectory value) {
				return value;
			}

			@Override
			public EnumTypeTrajectory convertReverse(EnumTypeTrajectory value) {
				// Reached when the selector pushes a value into the model, so choosing a type by
				// hand turns automatic mode off.
				UiTrajectoryTypePr.this.getContext().getTrajectoryNode().getAutoNode().setValue(false);
				return value;
			}
		}));
		// One-way binding: the combo box only offers the types in the computed allowed set.
		addSynchro(getAvailableTrajectoryTypeSetNode().createUniSynchro(trajectoryTypeSelector, "availableValues"));

		// Colours the selector by validity, so a type that is no longer allowed stays visible but
		// is marked.
		addSynchro(buildTypeTrajectoryValidityNode(getContext().getTrajectoryNode().getTypeTrajectoryNode(), getAvailableTrajectoryTypeSetNode(), this).createUniColorSynchro(trajectoryTypeSelector));

		addSynchro(getTrajectoryPatternIconNode().createUniSynchro(getComponent().getTrajectoryPatternLabel(), "iconName"));

		// Keeps the trigger type consistent with the trajectory type each time the type value
		// changes.
		getContext().getTrajectoryNode().getTypeTrajectoryNode().addPropertyChangeListener("value", new PresenterPropertyChangeListener(this) {

			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				EnumTypeTrajectory newValue = (EnumTypeTrajectory) evt.getNewValue();
				EnumTypeTrajectory oldValue = (EnumTypeTrajectory) evt.getOldValue();

				// A null new value would make this enum switch throw NullPointerException.
				switch (newValue) {
				case ONE_LINE_SCAN:
				case PAINT_BRUSH:
				case RASTER_SCAN:
					// Only a change away from TIME forces the trigger to Axis. Moving between
					// ONE_LINE_SCAN, PAINT_BRUSH and RASTER_SCAN leaves the trigger as it is.
					if (oldValue == EnumTypeTrajectory.TIME) {
						UiTrajectoryTypePr.this.getContext().getTrajectoryNode().getTriggerNode().getTypeNode().setValue(TriggerType.Axis);
					}
					break;

				case TIME:
					UiTrajectoryTypePr.this.getContext().getTrajectoryNode().getTriggerNode().getTypeNode().setValue(TriggerType.Time);
					break;

				default:
					// Any enum constant not handled above fails loudly here.
					throw new RuntimeException();
				}
			}
		});
	}

	@Override
	public MotionContext createContext() {
		// Shares the context of the distance presenter
		return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Lazy getter, so the node is created only after the context is available.
	 */
	private IRONode<Boolean> getContainsTOFDNode() {
		if (containsTOFDNode == null) {
			containsTOFDNode = buildContainsTOFDNode(getContext().getTransducerListNode(), this);
		}

		return containsTOFDNode;
	}
	
	/**
	 * Computes whether any transducer in the list has a ConfigSondeTOFD configuration. It
	 * registers itself with the given activity for updates.
	 */
	public static IRONode<Boolean> buildContainsTOFDNode(ListPropertyNode<Transducer> transducerListNode, IActivity activity){
		return new AComputeNode<Boolean>(Boolean.class, activity, transducerListNode) {
			{
				// Dependencies are registered for every slot up to the application's maximum
				// transducer count, not the current list size. A probe configured later in an
				// unused slot is therefore already watched, but getNodeAt must return a node for
				// every index below that maximum.
				for(Integer i : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax())) {
					TransducerNode transducerNode = (TransducerNode) transducerListNode.getNodeAt(Transducer.class, i);
					addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
				}

				activity.addActivityUpdate(this);
			}
			
			@Override
			protected Boolean computePropertyValue() {
				// Etude de chaque transducer
				boolean containsTOFD = false;

				// Only the slots currently in the list are inspected. An empty list gives false.
				for(Integer i : MathUtil.count(transducerListNode.size())) {
					TransducerNode transducerNode = (TransducerNode) transducerListNode.getNodeAt(Transducer.class, i);
					ConfigurationSonde configurationSonde = transducerNode.getSondeNode().getConfigurationSondeNode().getValue();

					// Le tableau contient un TOFD
					if (configurationSonde instanceof ConfigSondeTOFD) {
						containsTOFD = true;
						// The first TOFD found settles the answer, so the rest are skipped.
						break;
					}
				}

				return containsTOFD;
			}
		};
	}

	/**
	 * While auto mode is on, this trigger compares the trigger type and both axis types with what
	 * CaptureAutoTools derives from the coder and the TOFD flag. Any mismatch switches auto mode
	 * off.
	 */
	public AMultiInvalidationTrigger getAutoInvalidationTrigger() {
		if (autoInvalidationTrigger == null) {
			final CodeurNode codeurNode = getContext().getCodeurNode();
			final MotionTriggerNode triggerNode = getContext().getTrajectoryNode().getTriggerNode();
			final TrajectoryAxisNode firstAxisNode = getContext().getTrajectoryNode().getFirstAxisNode();
			final TrajectoryAxisNode secondAxisNode = getContext().getTrajectoryNode().getSecondAxisNode();
			final IRONode<Boolean> containsTOFDNode = getContainsTOFDNode();
			final INode<Boolean> autoNode = getContext().getTrajectoryNode().getAutoNode();

			autoInvalidationTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					if (autoNode.getValue()) {
						TriggerType autoTriggerType = CaptureAutoTools.getTrajectoryAutoTriggerType(codeurNode.getValue());
						TrajectoryAxisType autoFirstAxisType = CaptureAutoTools.getTrajectoryAutoFirstAxisType(codeurNode.getValue());
						TrajectoryAxisType autoSecondAxisType = CaptureAutoTools.getTrajectoryAutoSecondAxisType(codeurNode.getValue(), containsTOFDNode.getValue());

						// Example: auto is on and the tools expect an Axis trigger, but the
						// trigger node now holds Time. The first comparison differs, so auto is
						// set to false. If auto is already off, nothing is checked.
						if ((triggerNode.getTypeNode().getValue() != autoTriggerType) || (firstAxisNode.getTypeNode().getValue() != autoFirstAxisType) || (secondAxisNode.getTypeNode().getValue() != autoSecondAxisType)) {
							autoNode.setValue(false);
						}
					}
				}
			};

			// The trigger re-evaluates when either axis type, the trigger type or the TOFD flag
			// changes.
			autoInvalidationTrigger.addDependencies(triggerNode.getTypeNode());
			autoInvalidationTrigger.addDependencies(firstAxisNode.getTypeNode());
			autoInvalidationTrigger.addDependencies(secondAxisNode.getTypeNode());
			autoInvalidationTrigger.addDependencies(containsTOFDNode);
		}

		return autoInvalidationTrigger;
	}

	/**
	 * Lazy getter that reads the geometry from the parametric part node of the context.
	 */
	private IRONode<Set<EnumTypeTrajectory>> getAvailableTrajectoryTypeSetNode() {
		if (availableTrajectoryTypeSetNode == null) {
			availableTrajectoryTypeSetNode = buildAvailableTrajectoryTypeSetNode(getContext().getCodeurNode(), getContext().getPieceParametriqueNode().getGeometrieNode(), getContainsTOFDNode(), this);
		}

		return availableTrajectoryTypeSetNode;
	}
	
	private static IRONode<Set<EnumTypeTrajectory>> buildAvailableTrajectoryTypeSetNode(CodeurNode codeurNode, GeometrieNode geometrieNode,IRONode<Boolean> containsTOFDNode, IActivity activity) {
		// A null value class is passed because a generic Set has no usable class literal. The node
		// recomputes from the coder, the geometry and the TOFD flag.
		return new AComputeNode<Set<EnumTypeTrajectory>>(null, activity, codeurNode, geometrieNode, containsTOFDNode) {
			{
				activity.addActivityUpdate(this);
			}

			@Override
			protected Set<EnumTypeTrajectory> computePropertyValue() {
				Codeur codeur = codeurNode.getValue();
				boolean containsTOFD = containsTOFDNode.getValue();
				Set<EnumTypeTrajectory> availableTrajectoryTypes;

				// A time coder allows only TIME. A null coder fails both instanceof tests and
				// reaches the final throw.
				if (codeur instanceof CodeurTemps) {
					availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME);
				} else if (codeur instanceof CodeurMeca) {
					CodeurMeca codeurMeca = (CodeurMeca) codeur;

					if (codeurMeca instanceof OneAxisCoder) {
						Geometrie geometrie = geometrieNode.getValue();
						// For a one-axis coder, RASTER_SCAN is dropped if a TOFD probe is present
						// or the part is a PieceTeeWeld or Cao2D5. For example, a plain part with
						// no TOFD gives TIME, ONE_LINE_SCAN and RASTER_SCAN.
						if (containsTOFD || (geometrie instanceof PieceTeeWeld) || (geometrie instanceof Cao2D5)) {
							// Un trandsucteur de la chaine est de type TOFD ou la pièce déclarées est hors surfacique
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN);
						} else {
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN, EnumTypeTrajectory.RASTER_SCAN);
						}

					} else if (codeurMeca instanceof TwoAxisCoder) {
						// Two-axis, roll-scan and nozzle coders follow the same rule: TOFD removes
						// RASTER_SCAN, whatever the geometry.
						if (containsTOFD) {
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN);
						} else {
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN, EnumTypeTrajectory.RASTER_SCAN);
						}

					} else if (codeurMeca instanceof RollScanCoder) {
						if (containsTOFD) {
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN);
						} else {
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN, EnumTypeTrajectory.RASTER_SCAN);
						}

					} else if (codeurMeca instanceof BrasSinus) {
						// This arm coder allows TIME and PAINT_BRUSH only, with or without TOFD.
						availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.PAINT_BRUSH);

					} else if (codeurMeca instanceof NozzleCoder) {
						if (containsTOFD) {
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN);
						} else {
							availableTrajectoryTypes = EnumSet.of(EnumTypeTrajectory.TIME, EnumTypeTrajectory.ONE_LINE_SCAN, EnumTypeTrajectory.RASTER_SCAN);
						}
					} else {
						// A mechanical coder of any other subtype is rejected.
						throw new UnsupportedOperationException();
					}
				} else {
					throw new UnsupportedOperationException();
				}

				return availableTrajectoryTypes;
			}
		};
	}

	/**
	 * Builds a node mapping trajectory type, geometry and orientation to the pattern icon shown
	 * next to the selector.
	 */
	private IRONode<IResourcePropertyKey> getTrajectoryPatternIconNode() {
		if (trajectoryPatternIconNode == null) {
			MotionTrajectoryNode trajectoryNode = getContext().getTrajectoryNode();
			final INode<EnumTypeTrajectory> typeTrajectoryNode = trajectoryNode.getTypeTrajectoryNode();
			final GeometrieNode geometrieNode = getContext().getGeometrieNode();
			final EnumOrientationNode orientationNode = trajectoryNode.getOrientationNode();

			trajectoryPatternIconNode = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class, this, typeTrajectoryNode, geometrieNode, orientationNode) {
				{
					UiTrajectoryTypePr.this.addActivityUpdate(this);
				}

				@Override
				protected IResourcePropertyKey computePropertyValue() {
					// Nozzle geometries get orientation-specific icons for the scan types. Other
					// geometries use one icon per type.
					boolean isNozzle = ImpactTools.isNozzle(geometrieNode.getValue());
					EnumOrientation orientation = orientationNode.getValue();

					IResourcePropertyKey iconName;

					switch (typeTrajectoryNode.getValue()) {
					case ONE_LINE_SCAN:
						if (isNozzle) {
							// Only ALONG selects the along icon. Any other orientation, null
							// included, gives the across variant.
							iconName = (orientation == EnumOrientation.ALONG) ? TrajectoryType.OneLineScanNozzleAlong : TrajectoryType.OneLineScanNozzleAcross;
						} else {
							iconName = TrajectoryType.OneLineScan;
						}
						break;

					case RASTER_SCAN:
						if (isNozzle) {
							iconName = (orientation == EnumOrientation.ALONG) ? TrajectoryType.RasterScanNozzleAlong : TrajectoryType.RasterScanNozzleAcross;
						} else {
							iconName = TrajectoryType.RasterScan;
						}
						break;

					case PAINT_BRUSH:
						iconName = TrajectoryType.PaintBrush;
						break;

					case TIME:
						iconName = TrajectoryType.Time;
						break;

					default:
						// A type with no icon mapping throws instead of leaving the label stale.
						throw new UnsupportedOperationException();
					}

					return iconName;
				}
			};
		}

		return trajectoryPatternIconNode;
	}
}
