/*
 * Builds chains of reactive nodes that show a gate position in the unit the user picks, and
 * answers two small gate questions. A gate start is stored either as a time or as a cartesian
 * depth. It is checked by a validator fed from min and max nodes, then wrapped in a converted
 * node. That node's converter is picked by a SwitchedRONode keyed on the EnumAscanUnit value: TOF,
 * SOUNDPATH or TRUEDEPTH. Each converter is an AComputeNode that reads the raypath, distance unit
 * and other inputs once, and is rebuilt when any of its dependencies change; its forward and
 * reverse methods delegate to UVGateAlgo and scale millimetres to inches by 25.4 when needed. Most
 * nodes register with the shared IActivity and update once when they are built.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;

import org.jdesktop.beansbinding.Converter;

public class GateNodeTools {

	/**
	 * Returns the gate start as the user sees it. soundpathTimeNode holds a time, which is checked
	 * by a validator built from maxNode, minNode and the zero constant node. The result is mapped
	 * through the converter that depthUnitNode selects, at the resolution from
	 * createGateResolutionNode. pieceNode and rafaleNode only matter for TRUEDEPTH, where a
	 * cylindrical part can change the formula.
	 */
	@SuppressWarnings("serial")
	static public INumberNode<Double> createGateSoundpathNode(final PieceParametriqueNode pieceNode, final RafaleNode rafaleNode, INumberNode<Double> soundpathTimeNode, final IRONode<EnumAscanUnit> depthUnitNode, final IRONode<EnumUnit> distanceUnitNode, final IRONode<RayPath3D> raypathNode, final IRONode<Integer> inputNode, IRONode<Double> minNode, IRONode<Double> maxNode, IActivity activity) {
		// The validator takes the max node before the min node.
		DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxNode, minNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
			{
				// Registering and then updating inside the initializer gives the node a value as
				// soon as it exists, before the next node in this chain is built on top of it.
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		INumberNode<Double> validatedStartNode = new NumberValidatedNode<Double>(soundpathTimeNode, validatorNode, activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		// Forward maps the stored time to the displayed value; reverse maps a value the user types
		// back to a time.
		IRONode<Converter<Double, Double>> converterNode = createSoundpathToDepthConverterNode(pieceNode, rafaleNode, depthUnitNode, distanceUnitNode, raypathNode, inputNode, activity);
		// The resolution follows both the A-scan unit and the distance unit, so it changes when
		// either one switches.
		IRONode<Double> resolutionNode = createGateResolutionNode(depthUnitNode, distanceUnitNode, activity);
		ConvertedDoubleNode convertedValidatedStartNode = new ConvertedDoubleNode(validatedStartNode, resolutionNode, converterNode, activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};

		return convertedValidatedStartNode;
	}
	
	/**
	 * Create gate depth node
	 *  
	 * @param cartesianDepthNode source/service cartesian node used to build gate depth node
	 * @param depthUnitNode intermediate unit property in order to allow unit switch
	 * @param distanceUnitNode second intermediate unit property of type : distance
	 * @param raypathNode required information to convert cartesian depth node into depth node (raypath)
	 * @param inputNode required information to convert cartesian depth node into depth node (input)
	 * @param minNode min value used to validate gate depth
	 * @param maxNode max value used to validate gate depth
	 * @return converted and validated gateDepth node from cartesian depth node
	 */
	@SuppressWarnings("serial")
	static public INumberNode<Double> createGateDepthNode(INumberNode<Double> cartesianDepthNode,
			IRONode<EnumAscanUnit> depthUnitNode, IRONode<EnumUnit> distanceUnitNode, IRONode<RayPath3D> raypathNode,
			IRONode<Integer> inputNode, IRONode<Double> minNode, IRONode<Double> maxNode, IActivity activity) {
		DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxNode, minNode, NodeFactory.getInstance().getZeroConstNode(), activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		INumberNode<Double> validatedNode = new NumberValidatedNode<>(cartesianDepthNode, validatorNode, activity);
		// Here the stored value is a cartesian depth in millimetres. Forward goes from that depth
		// to a time, a soundpath depth or a display-unit depth, and reverse comes back.
		IRONode<Converter<Double, Double>> converterNode = createDepthToSoundpathConverter(depthUnitNode, distanceUnitNode, raypathNode, inputNode, activity);
		ConvertedNumberNode<Double, Double> convertedValidatedNode = new ConvertedNumberNode<Double, Double>(Double.class, validatedNode, converterNode, activity) {
			{
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
		return convertedValidatedNode;
	}

	/**
	 * Picks the converter from time to displayed value by A-scan unit. TOF keeps a constant node
	 * holding NoneDoubleConverter's converter, which depends on no raypath or unit. SOUNDPATH uses
	 * the soundpath depth converter, and TRUEDEPTH the cartesian or cylindrical depth converter.
	 * Changing depthUnitNode swaps which of these nodes is exposed.
	 */
	@SuppressWarnings("serial")
	public static IRONode<Converter<Double, Double>> createSoundpathToDepthConverterNode(final PieceParametriqueNode pieceNode, final RafaleNode rafaleNode, IRONode<EnumAscanUnit> depthUnitNode, IRONode<EnumUnit> distanceUnitNode, IRONode<RayPath3D> raypathNode, IRONode<Integer> inputNode, IActivity activity) {
		return new SwitchedRONode<EnumAscanUnit, Converter<Double, Double>>(null, depthUnitNode, activity) {
			{
				addRefNode(EnumAscanUnit.TOF, NodeFactory.getInstance().createExternalNode(NoneDoubleConverter.get()));
				addRefNode(EnumAscanUnit.SOUNDPATH, createSounpathToSoundpathDepthConverterNode(distanceUnitNode, raypathNode, inputNode, activity));
				addRefNode(EnumAscanUnit.TRUEDEPTH, createSoundpathToCartesianDepthConverterNode(pieceNode, rafaleNode, distanceUnitNode, raypathNode, activity));
				activity.addActivityUpdate(this);
				update(activity);
			}
		};
	}

	/**
	 * Create soundpath time to soundpath depth converter node
	 * 
	 * @param distanceUnitNode distance unit property
	 */
	@SuppressWarnings("serial")
	public static IRONode<Converter<Double, Double>> createSounpathToSoundpathDepthConverterNode(final IRONode<EnumUnit> distanceUnitNode, final IRONode<RayPath3D> raypathNode, final IRONode<Integer> inputNode, IActivity activity) {
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependency(distanceUnitNode);
				addDependency(raypathNode);
				addDependency(inputNode);
				activity.addActivityUpdate(this);
				update(activity);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				// Values are read once here and captured by the converter, so a change of unit,
				// raypath or input produces a new converter through the dependencies rather than
				// altering this one. inputNode must hold a non-null value because it is unboxed to
				// int.
				final EnumUnit distanceUnit = distanceUnitNode.getValue();
				final RayPath3D raypath = raypathNode.getValue();
				final int input = inputNode.getValue();
				return new Converter<Double, Double>() {

					@Override
					public Double convertForward(Double time) {
						if (time == null || raypath == null) {
							// A missing time or raypath gives positive infinity instead of a
							// number.
							return Double.POSITIVE_INFINITY;
						}
						if (distanceUnit == EnumUnit.INCH) {
							// The algorithm's result is taken as millimetres; for example, a 50.8
							// mm soundpath depth shows as 50.8 / 25.4 = 2 inches.
							return UVGateAlgo.computeSoundpathDepth(raypath, input, time) / 25.4d;
						}
						return UVGateAlgo.computeSoundpathDepth(raypath, input, time);
					}

					@Override
					public Double convertReverse(Double depth) {
						if (depth == null || raypath == null) {
							return Double.POSITIVE_INFINITY;
						}
						if (distanceUnit == EnumUnit.INCH) {
							// Inches are scaled back to millimetres before the time is computed,
							// so 2 inches becomes 50.8 mm.
							return UVGateAlgo.computeSoundpathTime(raypath, input, depth * 25.4d);
						}
						return UVGateAlgo.computeSoundpathTime(raypath, input, depth);
					}
				};
			}

		};
	}

	/**
	 * Create Soundpath to cartesian depth converter node
	 *  
	 * @param pieceNode required for cylindrical computation
	 * @param rafaleNode required for cylindrical computation
	 * @param distanceUnitNode required for unit conversion
	 * @param raypathNode required for depth computation
	 */
	@SuppressWarnings("serial")
	public static IRONode<Converter<Double, Double>> createSoundpathToCartesianDepthConverterNode(final PieceParametriqueNode pieceNode, final RafaleNode rafaleNode, final IRONode<EnumUnit> distanceUnitNode, final IRONode<RayPath3D> raypathNode, IActivity activity) {
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependency(distanceUnitNode);
				addDependency(raypathNode);
				addDependency(pieceNode);
				addDependency(rafaleNode.getTransducerEmissionNode());
				activity.addActivityUpdate(this);
				update(activity);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				final EnumUnit distanceUnit = distanceUnitNode.getValue();
				final RayPath3D raypath = raypathNode.getValue();
				// The cylinder may be null, and a null cylinder forces the cartesian formula.
				final CylindreExterne cylinder = pieceNode.getGeometrieNode().getCylindreExterneNode().getValue();
				final Transducer transducer = rafaleNode.getTransducerEmissionNode().getValue();
				// isTfm is true when ImpactTools reports an FTP or ATFM scan, and such scans
				// always use the cartesian formula.
				final boolean isTfm = ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue());
				return new Converter<Double, Double>() {
					@Override
					public Double convertForward(Double time) {
						if (time == null || raypath == null) {
							return Double.POSITIVE_INFINITY;
						}
						// time -> depth (mm), then mm -> inch if needed
						double depth;
						// The outer-radius cylindrical formula applies only when four things hold:
						// isMonoPE is false, the scan is not TFM, a cylinder exists, and its
						// orientation is ALONG. Every other case, a flat part included, gets the
						// cartesian depth.
						if (!ImpactTools.isMonoPE(transducer) && !isTfm && cylinder != null && cylinder.getOrientation() == EnumOrientation.ALONG) {
							depth = UVGateAlgo.computeCylindricalDepth(raypath, time, cylinder.getRayonExterne());
						} else {
							depth = UVGateAlgo.computeCartesianDepth(raypath, time);
						}
						if (distanceUnit == EnumUnit.INCH) {
							return depth / 25.4d;
						}
						return depth;
					}

					@Override
					public Double convertReverse(Double depth) {
						if (depth == null || raypath == null) {
							return Double.POSITIVE_INFINITY;
						}
						// Reverse mirrors forward. Inches become millimetres first, then the same
						// cylinder test picks the formula for the time. The time is returned
						// without unit scaling.
						if (distanceUnit == EnumUnit.INCH) {
							depth = depth * 25.4d;
						}
						double time;
						if (!ImpactTools.isMonoPE(transducer) && !isTfm && cylinder != null && cylinder.getOrientation() == EnumOrientation.ALONG) {
							time = UVGateAlgo.computeCylindricalTime(raypath, depth, cylinder.getRayonExterne());
						} else {
							time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
						}
						return time;
					}
				};
			}

		};
	}

	/**
	 * Switched counterpart of createSoundpathToDepthConverterNode for a value stored as cartesian
	 * depth. All three converter nodes are built up front, and depthUnitNode only chooses which
	 * one is exposed.
	 */
	public static IRONode<Converter<Double, Double>> createDepthToSoundpathConverter(IRONode<EnumAscanUnit> depthUnitNode, IRONode<EnumUnit> distanceUnitNode, IRONode<RayPath3D> raypathNode, IRONode<Integer> inputNode, IActivity activity) {
		final IRONode<Converter<Double, Double>> depthToTimeConverterNode = createDepthToTimeConverterNode(raypathNode, activity);
		final IRONode<Converter<Double, Double>> depthToSoundpathDepthConverterNode = createDepthToSoundpathDepthConverterNode(distanceUnitNode, raypathNode, inputNode, activity);
		final IRONode<Converter<Double, Double>> depthToCartesianDepthConverterNode = createDepthToCartesianDepth(distanceUnitNode, activity);
		IRONode<Converter<Double, Double>> converterNode = new SwitchedRONode<EnumAscanUnit, Converter<Double, Double>>(null, depthUnitNode, activity) {
			{
				addRefNode(EnumAscanUnit.TOF, depthToTimeConverterNode);
				addRefNode(EnumAscanUnit.SOUNDPATH, depthToSoundpathDepthConverterNode);
				addRefNode(EnumAscanUnit.TRUEDEPTH, depthToCartesianDepthConverterNode);
			}
		};
		return converterNode;
	}

	/**
	 * Create depth to time converter
	 * 
	 * @param raypathNode required for cartesian computation
	 */
	@SuppressWarnings("serial")
	public static IRONode<Converter<Double, Double>> createDepthToTimeConverterNode(final IRONode<RayPath3D> raypathNode, IActivity activity) {
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependency(raypathNode);
				activity.addActivityUpdate(this);
				update(activity);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				// Forward turns a depth into a time with the cartesian formula and reverse does
				// the inverse. No distance unit applies, since the displayed value is a time.
				final RayPath3D raypath = raypathNode.getValue();
				return new Converter<Double, Double>() {
					@Override
					public Double convertForward(Double depth) {
						return UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
					}

					@Override
					public Double convertReverse(Double time) {
						return UVGateAlgo.computeCartesianDepth(raypath, time);
					}
				};
			}

		};
	}

	/**
	 * Create depth to Soundpath depth converter
	 * 
	 * @param distanceUnitNode
	 * @param raypathNode
	 * @param inputNode
	 */
	@SuppressWarnings("serial")
	public static IRONode<Converter<Double, Double>> createDepthToSoundpathDepthConverterNode(final IRONode<EnumUnit> distanceUnitNode, final IRONode<RayPath3D> raypathNode, final IRONode<Integer> inputNode, IActivity activity) {
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependency(distanceUnitNode);
				addDependency(raypathNode);
				addDependency(inputNode);
				activity.addActivityUpdate(this);
				update(activity);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				// Read and captured once, as in the other converters; inputNode must not be empty
				// because its value is unboxed to int.
				final EnumUnit distanceUnit = distanceUnitNode.getValue();
				final RayPath3D raypath = raypathNode.getValue();
				final int input = inputNode.getValue();
				return new Converter<Double, Double>() {
					@Override
					public Double convertForward(Double depth) {
						// depth (in mm) -> time -> soundpath
						double time = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth);
						// Only the soundpath result is scaled for inches; the intermediate time
						// carries no unit.
						if (distanceUnit == EnumUnit.INCH) {
							// time -> soundpath(mm) -> soundpath(inch)
							return UVGateAlgo.computeSoundpathDepth(raypath, input, time) / 25.4d;
						}
						return UVGateAlgo.computeSoundpathDepth(raypath, input, time);
					}

					@Override
					public Double convertReverse(Double soundpathDepth) {
						// soundpath -> time -> depth
						double time;
						if (distanceUnit == EnumUnit.INCH) {
							// soundpath(inch) -> soundpath(mm) -> time;
							time = UVGateAlgo.computeSoundpathTime(raypath, input, soundpathDepth * 25.4d);
						} else {
							time = UVGateAlgo.computeSoundpathTime(raypath, input, soundpathDepth);
						}
						// Both directions go through the cartesian time. A forward call followed
						// by a reverse call gives back the first depth only as far as each
						// UVGateAlgo pair inverts the other.
						return UVGateAlgo.computeCartesianDepth(raypath, time);
					}
				};
			}
		};
	}

	@SuppressWarnings("serial")
	public static IRONode<Converter<Double, Double>> createDepthToCartesianDepth(final IRONode<EnumUnit> distanceUnitNode, IActivity activity) {
		return new AComputeNode<Converter<Double, Double>>(null, activity) {
			{
				addDependency(distanceUnitNode);
				activity.addActivityUpdate(this);
				update(activity);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				return new Converter<Double, Double>() {
					@Override
					public Double convertForward(Double depth) {
						// Unlike the other converters, this one reads the distance unit on every
						// call instead of capturing it, while the dependency still rebuilds the
						// converter when the unit changes. With INCH, 25.4 mm forwards to 1.0 and
						// 1.0 reverses to 25.4.
						EnumUnit distanceUnit = distanceUnitNode.getValue();
						if (distanceUnit == EnumUnit.INCH) {
							return depth / 25.4d;
						}
						return depth;
					}

					@Override
					public Double convertReverse(Double cartesianDepth) {
						EnumUnit distanceUnit = distanceUnitNode.getValue();
						if (distanceUnit == EnumUnit.INCH) {
							return cartesianDepth * 25.4d;
						}
						return cartesianDepth;
					}
				};
			}
		};
	}

	/**
	 * Chooses a resolution index by unit: 1 for TOF, 2 for millimetre distances and 3 for inch
	 * distances. Any other combination of units throws UnsupportedOperationException when the
	 * value is computed.
	 */
	private static IRONode<Double> createGateResolutionNode(final IRONode<EnumAscanUnit> aScanUnitNode, final IRONode<EnumUnit> distanceUnitNode, IActivity activity) {
		return new AComputeNode<Double>(Double.class, activity, aScanUnitNode, distanceUnitNode) {
			{
				activity.addActivityUpdate(this);
			}

			@Override
			protected Double computePropertyValue() {
				// SOUNDPATH and TRUEDEPTH share one branch because both display a distance; only
				// the distance unit changes their resolution.
				switch (aScanUnitNode.getValue()) {
				case SOUNDPATH:
				case TRUEDEPTH:
					switch (distanceUnitNode.getValue()) {
					case MILIMETER:
						return ResolutionFactory.get().getResolution(2);
					case INCH:
						return ResolutionFactory.get().getResolution(3);
					default:
						throw new UnsupportedOperationException();
					}
				case TOF:
					return ResolutionFactory.get().getResolution(1);
				default:
					throw new UnsupportedOperationException();
				}
			}
		};
	}

	/**
	 * Walks the gate list in index order and stops at the first gate whose synchronization is
	 * SYNCHRONISEE. An empty list returns false.
	 */
	public static boolean hasSynchroGate(PortesNode portesNode) {
		boolean result = false;
		ListPropertyNode<Porte> listPortesNode = portesNode.getListPorteNode();
		for (int i : MathUtil.count(listPortesNode.getSizeNode().getValue())) {
			PorteNode porteNode = listPortesNode.getNodeAt(Porte.class, i);
			if (porteNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Create scan gate visible node
	 */
	public static IRONode<Boolean> createScanGateVisibleNode(final IRONode<Boolean> gateVisibleNode, final IRONode<EnumTypeSynchronisation> gateSynchroTypeNode, final IRONode<Boolean> linearizeNode) {
		// The dependencies go straight to the constructor, and unlike the gate nodes above, no
		// activity is involved.
		AComputeNode<Boolean> scanGateVisibleNode = new AComputeNode<Boolean>(Boolean.class, gateVisibleNode, gateSynchroTypeNode, linearizeNode) {

			@Override
			protected Boolean computePropertyValue() {
				// && binds tighter than ||, so the gate must be visible and also either have
				// linearization set to false or be SYNCHRONISEE. For example, a visible gate with
				// linearize null that is not synchronized gives false. gateVisibleNode must hold a
				// non-null value since it is unboxed.
				return gateVisibleNode.getValue() && (linearizeNode.getValue() != null && !linearizeNode.getValue() || gateSynchroTypeNode.getValue() == EnumTypeSynchronisation.SYNCHRONISEE);
			}
		};
		return scanGateVisibleNode;
	}

}
