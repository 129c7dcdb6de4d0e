/*
 * Presenter for the weld tab of the specimen screen, keeping the weld-related parts of the view in
 * step with the shared specimen data model. `install` wires each field, selector and panel to a
 * node of the piece's weld, geometry, heat-affected-zone (HAZ) and preferences data, through
 * one-way or two-way synchros and converters. Static builders create the heel-width, gap,
 * HAZ-width and nozzle-weld validator nodes, so validation can be built from a `PieceNode` without
 * a view. A multi-invalidation trigger watches chamfer parameters and specimen dimensions, then
 * writes a recomputed, rounded heel width back into the chamfer node. Bean-style visibility
 * properties let synchros show or hide whole groups of components.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.MmInchValidatedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.WeldShapeValidator;
import fr.pelnenia.impact.core.node.model.AsymmetricChamferNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.ChamferDoubleUNode;
import fr.pelnenia.impact.core.node.model.ChamferDoubleVNode;
import fr.pelnenia.impact.core.node.model.ChamferJNode;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.ChamferNotStraightNode;
import fr.pelnenia.impact.core.node.model.ChamferUNode;
import fr.pelnenia.impact.core.node.model.ChamferVNode;
import fr.pelnenia.impact.core.node.model.ChamferXNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUUNode;
import fr.pelnenia.impact.core.node.model.ChamferXUUVNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVUNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.HazNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SymmetricChamferNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.prepverif.piece.UiWeld;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.TempGapCalculator;
import fr.pelnenia.impact.util.equals.EqualsTools;
import fr.m2m.resources.IResourceBundle;

import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * The context comes from the piece presenter rather than being built here, so both presenters work
 * on the same `PieceNode`. The gap, HAZ-width, enablement and pseudo-chamfer nodes are built
 * lazily and cached in fields, so each is created once per presenter.
 */
public class UiWeldPr extends AContextPresenter<UiWeld, SpecimenContext> {

	public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Instance bundle used by the nozzle-weld-type and profile converters, which turn keys from
	 * `LangUtils` into display text.
	 */
	private final IResourceBundle bundle = ResourceService.getDefault().getBundle();

	/**
	 * Heel-width rounding step of 0.1, passed to `roundToPrecision` when the trigger writes a new
	 * heel width.
	 */
	private static final double heelWidthResolution = Math.pow(10, -1);

	/**
	 * Visibility flags written through bean accessors by the synchros in `install`. The property
	 * names used there ("visiblePnlWeldDir", "visiblePnlControl") match the accessor names, not
	 * these field names.
	 */
	private boolean parametersNozzleWeldVisible;
	private boolean parametersWeldSTSVisible;
	private boolean parametersHazVisible;
	private boolean pnlWeldDirVisible;
	private boolean pnlWeldControlVisible;
	/**
	 * Built on first call to `getGapValidatorNode` and reused, so the install synchros share one
	 * node.
	 */
	private IValidatorNode<Double> gapValidatorNode;
	private IValidatorNode<Double> widthHazValidatorNode;
	/**
	 * Cached nodes built on first access by their getters.
	 */
	private AComputeNode<Boolean> selectWithWeldOrNotEnabledNode;
	private AComputeNode<Chamfer> pseudoChamferNode;

	/**
	 * Fails when the butt weld's heel width is larger than the specimen dimension across the weld.
	 * That dimension is the length for a parallelepiped or a cylinder oriented ACROSS, and the
	 * width for any other cylinder orientation.
	 */
	public static class HeelWidthValidatorNode extends AValidatorNode<WeldSTS> {
		/**
		 * Geometry node kept from the constructor, so `verify` can read the current shape each
		 * time it runs.
		 */
		GeometrieNode geoNode;

		protected HeelWidthValidatorNode(WeldSTSNode node, PieceParametriqueNode pieceNode) {
			super(node);
			geoNode = pieceNode.getGeometrieNode();
			// The heel width is a dependency so the check re-runs whenever the computed width
			// changes. The piece dependencies below make it re-run on geometry, weld or material
			// edits too.
			addDependency(node.getChamferNode().getHeelWidthNode());

			Set<INodeBinding<?>> dependencies = ImpactDataModelServices.getDataPieceDependencies(pieceNode.getGeometrieNode(),
				pieceNode.getWeldNode(), pieceNode.getMateriauNode());
			for (INodeBinding<?> dependency : dependencies) {
				addDependency(dependency);
			}
		}

		@Override
		public boolean verify(WeldSTS value) {
			// No butt weld means there is nothing to check, so null counts as valid.
			if (value == null)
				return true;

			double h = value.getChamfer().getHeelWidth();
			// Stays 0 when the specimen is neither a parallelepiped nor a cylinder, so only a heel
			// width of 0 or less passes then.
			double width = 0;

			if(geoNode.getParallelepipedeNode().getValue() != null) {
				width = ImpactTools.getSpecimenLength(geoNode.getValue());
			}

			else if (geoNode.getCylindreExterneNode().getValue() != null) {
				// ACROSS takes the specimen length, any other orientation the width. For example,
				// ACROSS with length 200 and heel 12 passes.
				if (geoNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS)
					width = ImpactTools.getSpecimenLength(geoNode.getValue());
				else
					width = ImpactTools.getSpecimenWidth(geoNode.getValue());
			}

			// Inclusive bound: a heel width of 10 on a 10-wide specimen still passes.
			return h <= width;
		}
	}

	/**
	 * Collects every weld-tab validator for the piece into one multi-validator, so callers can
	 * check the whole tab without a presenter instance. This covers the heel width's own
	 * validator, gap and HAZ width, the modify-weld validators, weld shape, and the tee-weld
	 * validators. `checkLicense` only reaches the piece tee-weld validator, and `activity` only
	 * the modify-weld one.
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceNode<Piece> pieceNode, boolean checkLicense, IActivity activity) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		PieceParametriqueNode pieceParametriqueNode = pieceNode.getPieceParametriqueNode();
		GeometrieNode geometrieNode = pieceParametriqueNode.getGeometrieNode();
		MateriauNode materiauNode = pieceParametriqueNode.getMateriauNode();
		WeldNode<Weld> weldNode = pieceParametriqueNode.getWeldNode();
		WeldSTSNode weldSTSNode = weldNode.getWeldSTSNode();
		ChamferNode<Chamfer> chamferNode = weldSTSNode.getChamferNode();

		// The heel-width node's own validator goes in, not `HeelWidthValidatorNode`. The dimension
		// check is only attached to the view, in `install`.
		validatorNode.addValidatorNode(chamferNode.getHeelWidthNode().getValidatorNode());
		validatorNode.addValidatorNode(buildGapValidatorNode(weldSTSNode, pieceParametriqueNode));
		validatorNode.addValidatorNode(buildWidthHazValidatorNode(weldSTSNode, pieceParametriqueNode));

		validatorNode.addValidatorNode(UiModifyWeldPr.buildValidatorNode(geometrieNode, weldNode, materiauNode, activity));

		validatorNode.addValidatorNode(new WeldShapeValidator(weldNode, geometrieNode, materiauNode));

		// The tee-weld parameter and piece tee-weld validators are wrapped together in a
		// `TeeWeldValidatorNode` rather than added one by one.
		IMultiValidatorNode teeWeldValidatorNode = UiTeeWeldParametersPr.buildValidatorNode(pieceParametriqueNode);
		IMultiValidatorNode pieceTeeweldValidatorNode = UiPieceTeeWeldPr.buildValidatorNode(pieceParametriqueNode, checkLicense);
		validatorNode.addValidatorNode(new TeeWeldValidatorNode(
				pieceParametriqueNode, teeWeldValidatorNode, pieceTeeweldValidatorNode));

		return validatorNode;
	}

	/**
	 * Lazily builds the gap validator on the current weld and piece nodes. Call it only once the
	 * context is available, because it reads the piece node.
	 */
	public IValidatorNode<Double> getGapValidatorNode() {
		if (gapValidatorNode == null) {
			gapValidatorNode = buildGapValidatorNode(getWeldNode().getWeldSTSNode(),
				getPieceNode().getPieceParametriqueNode());
		}
		return gapValidatorNode;
	}

	/**
	 * Checks the heel (S) of a set-in or set-on nozzle chamfer against a cylinder wall thickness,
	 * and also requires the heel node's own validator to pass. Set-in welds use the first
	 * cylinder's thickness, set-on welds the second's. The bound is strict, so S 5 with thickness
	 * 5 fails.
	 */
	public static IValidatorNode<NozzleWeld> buildNozzleWeldHeelValidatorNode(final NozzleWeldNode<NozzleWeld> nozzleWeldNode,
	                                                                          final NozzleNode nozzleNode) {
		final IRONode<Double> chamferVHeelNode = nozzleWeldNode.getNozzleWeldVNode().getChamferNode().getSNode();
		final IRONode<Double> chamferKHeelNode = nozzleWeldNode.getNozzleWeldKNode().getChamferNode().getSNode();

		final IRONode<Double> epaisseurPrincipalNode = nozzleNode.getFirstCylinderNode().getEpaisseurNode();
		final IRONode<Double> epaisseurSecondaireNode = nozzleNode.getSecondCylinderNode().getEpaisseurNode();

		return new ExternalValidatorNode<NozzleWeld>(nozzleWeldNode) {
			{
				// These dependencies make the check re-run when the nozzle, either heel, or either
				// thickness changes, not only when the nozzle weld itself changes.
				addDependencies(nozzleNode, chamferVHeelNode, chamferKHeelNode);
				addDependencies(epaisseurPrincipalNode, epaisseurSecondaireNode);
			}

			@Override
			public boolean verify(NozzleWeld nozzleWeld) {
				boolean result = true;

				// Without a nozzle, or for any nozzle weld type not listed below, the result stays
				// true.
				if (nozzleNode.getValue() != null) {
					if (nozzleWeld instanceof NozzleWeldSetInV) {
						result = ((NozzleWeldSetInV)nozzleWeld).getChamfer().getS() < epaisseurPrincipalNode.getValue()
								&& chamferVHeelNode.getValidatorNode().getValue();
					}
					else if (nozzleWeld instanceof NozzleWeldSetInK) {
						result = ((NozzleWeldSetInK)nozzleWeld).getChamfer().getS() < epaisseurPrincipalNode.getValue()
								&& chamferKHeelNode.getValidatorNode().getValue();
					}
					else if (nozzleWeld instanceof NozzleWeldSetOnV) {
						// The set-on V case reads the V chamfer's heel validator, the same one as
						// set-in V, but compares against the secondary cylinder.
						result = ((NozzleWeldSetOnV)nozzleWeld).getChamfer().getS() < epaisseurSecondaireNode.getValue()
								&& chamferVHeelNode.getValidatorNode().getValue();
					}
				}

				return result;
			}
		};
	}

	/**
	 * Only set-in K nozzle welds are constrained here. Their chamfer height H must be strictly
	 * below the first cylinder's thickness, and the height node's own validator must pass. Every
	 * other case, including no nozzle, is valid.
	 */
	public static IValidatorNode<NozzleWeld> buildNozzleWeldHeightValidatorNode(final NozzleWeldNode<NozzleWeld> nozzleWeldNode,
	                                                                            final NozzleNode nozzleNode) {
		final IRONode<Double> chamferKHeightNode = nozzleWeldNode.getNozzleWeldKNode().getChamferNode().getHNode();

		final IRONode<Double> epaisseurPrincipalNode = nozzleNode.getFirstCylinderNode().getEpaisseurNode();

		return new ExternalValidatorNode<NozzleWeld>(nozzleWeldNode) {
			{
				addDependencies(nozzleNode, chamferKHeightNode);
				addDependencies(epaisseurPrincipalNode);
			}

			@Override
			public boolean verify(NozzleWeld nozzleWeld) {
				boolean result = true;

				if (nozzleNode.getValue() != null) {
					if (nozzleWeld instanceof NozzleWeldSetInK) {
						result = ((NozzleWeldSetInK)nozzleWeld).getChamfer().getH() < epaisseurPrincipalNode.getValue()
							&& chamferKHeightNode.getValidatorNode().getValue();
					}
				}

				return result;
			}
		};
	}

	/**
	 * Validates the chamfer spacing (gap). It must pass the basic double validator, and for a
	 * cylinder oriented ALONG it must be strictly below the internal diameter. Null is valid.
	 */
	public static IValidatorNode<Double> buildGapValidatorNode(WeldSTSNode weldNode, PieceParametriqueNode pieceNode) {
		return new ExternalValidatorNode<Double>(weldNode.getChamferNode().getSpacingNode()) {
			{
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getEpaisseurNode());
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
				// The cylinder node itself is a dependency, so switching the geometry to or from a
				// cylinder re-runs the check.
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode());
			}

			@Override
			public boolean verify(Double value) {
				if (value == null)
					return true;
				CylindreExterneNode cylinderNode = pieceNode.getGeometrieNode().getCylindreExterneNode();
				boolean result = BasicDoubleValidator.defaultValidator.verify(value);
				if (cylinderNode.getValue() != null) {
					if (cylinderNode.getOrientationNode().getValue() == EnumOrientation.ALONG) {
						// Internal radius is the outer radius minus the wall thickness. For outer
						// radius 50 and thickness 10, r is 40 and the diameter 80, so a gap of
						// 79.9 passes and 80 fails.
						double r = cylinderNode.getRayonExterneNode().getValue() - cylinderNode.getEpaisseurNode().getValue();
						double internalDiameter = 2 * r;
						result &= value < internalDiameter;
					}
				}
				return result;
			}
		};
	}

	/**
	 * Lazily builds the HAZ-width validator once; `install` passes it to the validated mm/inch
	 * node of the HAZ width field.
	 */
	public IValidatorNode<Double> getWidthHazValidatorNode() {
		if (widthHazValidatorNode == null) {
			widthHazValidatorNode = buildWidthHazValidatorNode(getWeldNode().getWeldSTSNode(),
				getPieceNode().getPieceParametriqueNode());
		}
		return widthHazValidatorNode;
	}

	/**
	 * Validates the HAZ width so both HAZ bands plus the weld cap fit within the specimen. It
	 * first applies the basic double validator, then adds a shape-specific bound whenever a
	 * chamfer exists. Null is valid, and with no chamfer only the basic check applies.
	 */
	public static IValidatorNode<Double> buildWidthHazValidatorNode(WeldSTSNode weldNode, PieceParametriqueNode pieceNode) {
		return new ExternalValidatorNode<Double>(weldNode.getHazNode().getWidthNode()) {
			{
				addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
				addDependency(pieceNode.getWeldNode().getWeldSTSNode().getChamferNode().getHeelWidthNode());
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getSecteurAngulaireNode());
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
				addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getEpaisseurNode());
				addDependency(pieceNode.getWeldNode().getWeldSTSNode().getChamferNode().getSpacingNode());
			}

			@Override
			public boolean verify(Double value) {
				if (value == null) {
					return true;
				}
				ParallelepipedeNode parallelePipedeNode = pieceNode.getGeometrieNode().getParallelepipedeNode();
				CylindreExterneNode cylindreExterneNode = pieceNode.getGeometrieNode().getCylindreExterneNode();
				ChamferNode<Chamfer> chamferNode = pieceNode.getWeldNode().getWeldSTSNode().getChamferNode();
				double maxValueWidthHaz = 0;

				boolean result = BasicDoubleValidator.defaultValidator.verify(value);

				if (chamferNode.getValue() != null) {
					// Unboxes the spacing; the chamfer-exists test above is the only guard before
					// it.
					double gap = chamferNode.getSpacingNode().getValue();
					if (parallelePipedeNode.getValue() != null) {
						// The parallelepiped's longueur is taken as the dimension across the weld.
						double largeur = parallelePipedeNode.getLongueurNode().getValue();
						double capWidth = chamferNode.getHeelWidthNode().getValue();
						// For an asymmetric chamfer only half the specimen is available past the
						// cap's offset: length 100, cap 20, gap 4 gives 50 - (20 - 2) = 32. A
						// symmetric chamfer splits what remains after the cap: (100 - 20) / 2 =
						// 40. The bound is inclusive.
						if(AsymmetricChamfer.class.isAssignableFrom(chamferNode.getValue().getClass())) {
								maxValueWidthHaz = largeur / 2 - (capWidth - gap/2);
							} else  {
								maxValueWidthHaz = (largeur - capWidth) / 2;
							}
						result &= value <= maxValueWidthHaz;
					} else if (cylindreExterneNode.getValue() != null) {
						double capWidth = chamferNode.getHeelWidthNode().getValue();
						// ACROSS cylinders use the cylinder length exactly as the parallelepiped
						// uses its length.
						if (cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ACROSS) {
							double l = cylindreExterneNode.getLongueurNode().getValue();
							if (AsymmetricChamfer.class.isAssignableFrom(chamferNode.getValue().getClass())) {
								maxValueWidthHaz = l / 2 - (capWidth - gap / 2);
							} else {
								maxValueWidthHaz = (l - capWidth) / 2;
							}
							result &= value <= maxValueWidthHaz;
						} else {
							// Along the axis, widths become arcs. Math.PI - 2*acos(c/(2R)) equals
							// 2*asin(c/(2R)), the angle a chord of length c subtends on radius R.
							// For R 100 and HAZ 20 that is about 0.200 rad. A chord longer than 2R
							// makes acos return NaN, and the comparison then fails.
							if (AsymmetricChamfer.class.isAssignableFrom(chamferNode.getValue().getClass())) {
								// Asymmetric case: the cap offset angle plus one HAZ angle must
								// stay strictly below half the angular sector, converted from
								// degrees.
								double alpha1 = Math.PI - 2 * Math.acos((capWidth - gap / 2) / (2 * cylindreExterneNode.getRayonExterneNode().getValue()));
								double alpha = Math.PI - 2 * Math.acos((value / 2) / cylindreExterneNode.getRayonExterneNode().getValue());
								result &= (alpha1 + alpha) < Math.toRadians(cylindreExterneNode.getSecteurAngulaireNode().getValue() / 2.d);
							} else {
								// Symmetric case: HAZ, cap and HAZ angles together must stay
								// strictly below the full angular sector.
								double alpha1 = Math.PI - 2 * Math.acos((value / 2) / cylindreExterneNode.getRayonExterneNode().getValue());
								double alpha2 = Math.PI - 2 * Math.acos((chamferNode.getHeelWidthNode().getValue() / 2) / cylindreExterneNode.getRayonExterneNode().getValue());
								double alpha3 = Math.PI - 2 * Math.acos((value / 2) / cylindreExterneNode.getRayonExterneNode().getValue());
								result &= (alpha1 + alpha2 + alpha3) < Math.toRadians(cylindreExterneNode.getSecteurAngulaireNode().getValue());
							}
						}
					}
				}
				return result;
			}
		};
	}

	public UiWeldPr(UiWeld component) {
		super(component);
	}

	/**
	 * Handles the "Equipment_WeldTab_ModifyWeld" topic, the same name `install` registers as the
	 * modify-weld button's action. It swaps the frame's current panel for the modify-weld editor.
	 */
	@EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeld")
	public void onModifyWeld(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getUiButtWeldParameters().getUiModifyWeld());
	}

	/**
	 * Binds the view to the model; call it after the context exists, since every getter below
	 * walks from the context's piece node. Computed or display-only values use one-way synchros,
	 * editable ones two-way. The heel-width trigger is registered last among the weld nodes, so
	 * its dependencies cover all chamfer variants.
	 */
	@Override
	public void install() {
		super.install();

		// Two-way binding between the "with weld or not" selector and the weld node. Forward: a
		// null weld gives false. On a tee-weld piece, a `TeeWeld` equal to a fresh empty one also
		// reads as false.
		addSynchro(getWeldNode().createSynchro(getComponent().getSelectWithWeldOrNot(),
				"selectedItem", new AConverterWithNullSource<Weld, Boolean>() {
			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}

			@Override
			public Boolean convertForward(Weld value) {
				boolean result = value != null;

				if (result && getPieceNode().getPieceParametriqueNode().getGeometrieNode().
						getPieceTeeWeldNode().getValue() != null) {
					// On a tee-weld piece a weld that is not a `TeeWeld` still reads as true.
					if (value instanceof TeeWeld) {
						return !isEmptyTeeWeld((TeeWeld)value);
					}
				}
				return result;
			}

			@Override
			public Weld convertReverse(Boolean value) {
				// Selecting "with weld" builds a fresh model matching the geometry: a `TeeWeld`
				// for a tee piece, a set-in V nozzle weld for a nozzle, otherwise a `WeldSTS`.
				if (value) {
					if (getGeometrieNode().getPieceTeeWeldNode().getValue() != null) {
						return APresenterEx.getFacade().createModel(TeeWeld.class);
					} else if (getGeometrieNode().getNozzleNode().getValue() != null) {
						return ObjectFactoryEx.createNozzleWeldSetInV(getGeometrieNode().getNozzleNode().getValue());
					} else {
						return APresenterEx.getFacade().createModel(WeldSTS.class);
					}
				} else {
					// Deselecting on a tee piece keeps a `TeeWeld` object but clears both chamfers
					// and both back strips, instead of setting the weld to null as the other
					// shapes do.
					if (getGeometrieNode().getPieceTeeWeldNode().getValue() != null) {
						TeeWeld teeWeld = APresenterEx.getFacade().createModel(TeeWeld.class);
						teeWeld.setTeeWeldChamfer1(null);
						teeWeld.setTeeWeldChamfer2(null);
						teeWeld.setBackStrip1(null);
						teeWeld.setBackStrip2(null);
						return teeWeld;
					} else {
						return null;
					}
				}
			}
		}));

		// These one-way synchros call the visibility setters below, so panels follow whether a
		// nozzle weld, butt weld, cylinder or nozzle is present.
		addSynchro(getNozzleWeldNode().createUniSynchro(this, "parametersNozzleWeldVisible", new ObjectExistenceConverter()));
		addSynchro(getImpactWeldSTSNode().createUniSynchro(this, "parametersWeldSTSVisible", new ObjectExistenceConverter()));
		addSynchro(getGeometrieNode().getCylindreExterneNode().
			createUniSynchro(this, "visiblePnlWeldDir", new ObjectExistenceConverter()));
		addSynchro(getGeometrieNode().getNozzleNode().
			createUniSynchro(this, "visiblePnlControl", new ObjectExistenceConverter()));

		// Two-way: the direction button group edits the cylinder's orientation, which the gap and
		// HAZ checks read.
		addSynchro(getGeometrieNode().getCylindreExterneNode().getOrientationNode().
			createSynchro(getComponent().getBgSens(), "selectedItem"));

		// Heel width is shown one way only, in the current distance unit, because
		// `updateHeelWidth` computes and writes it.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getWeldSTSChamferNode().getHeelWidthNode()).
			createUniSynchro(getComponent().getUiButtWeldParameters().getFieldHeelWidth(), "value"));

		// The heel-width field is only coloured by this dimension check; `buildValidatorNode` uses
		// the heel-width node's own validator instead.
		HeelWidthValidatorNode heelWidthValidatorNode = new HeelWidthValidatorNode(
			getImpactWeldSTSNode(), getPieceNode().getPieceParametriqueNode());

		addSynchro(heelWidthValidatorNode.createUniColorSynchro(getComponent().getUiButtWeldParameters().getFieldHeelWidth()));

		// Spacing is editable in mm or inch, and the gap validator colours the field.
		addSynchro(NodeFactory.getInstance().createMmInchNode((getWeldSTSChamferNode().getSpacingNode())).
			createSynchro(getComponent().getUiButtWeldParameters().getFieldSpacing(), "value"));
		addSynchro(getGapValidatorNode().createUniColorSynchro(getComponent().getUiButtWeldParameters().getFieldSpacing()));

		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
			createSynchro(getComponent().getUiButtWeldParameters().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
			createSynchro(getComponent().getUiButtWeldParameters().getFieldSpacing(), "DecimalFormat"));

		addSynchro(getNozzleWeldNode().createSynchro(getComponent().getUiButtWeldParameters().getFieldNozzleWeldType(),
			"value", new AForwardConverter<NozzleWeld, String>() {
			@Override
			public String convertForward(NozzleWeld nozzleWeld) {
				return bundle.getString(LangUtils.getPositioningBundleKey(nozzleWeld));
			}
		}));

		// The profile field shows the localized name of the pseudo-chamfer, which covers butt
		// welds and K/V nozzle welds alike.
		addSynchro(getPseudoChamferNode().createUniSynchro(getComponent().getUiButtWeldParameters().getFieldProfile(),
			"value", new AForwardConverter<Chamfer, String>() {

			@Override
			public String convertForward(Chamfer chamfer) {
				return bundle.getString(LangUtils.getBundleKey(chamfer));
			}

		}));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().
			createUniSynchro(getComponent().getUiHazParameters().getLblUnitWidth(), "value"));

		// The HAZ width is edited through a validated mm/inch node that uses the cached HAZ-width
		// validator.
		addSynchro(new MmInchValidatedNode(getHazNode().getWidthNode(), 2, 3, this).
			createSynchro(getComponent().getUiHazParameters().getFieldWidth(), "value",
			getWidthHazValidatorNode()));
		addSynchro(getHazNode().getHazTypeNode().
			createSynchro(getComponent().getUiHazParameters().getCBXTypeHaz(), "selectedItem"));
		addSynchro(getHazNode().createUniSynchro(this, "parametersHazVisible", new ObjectExistenceConverter()));

		addSynchro(getHazNode().getTypeNode().
			createSynchro(getComponent().getSelectWithHazWeldOrNot(), "selectedItem"));

		getComponent().getUiButtWeldParameters().getFieldNozzleWeldType().setEnabled(false);
		getComponent().getUiButtWeldParameters().getFieldProfile().setEnabled(false);

		addAction("Equipment_WeldTab_ModifyWeld", getComponent().getUiButtWeldParameters().getBtnModifyWeld());

		// Creates the heel-width trigger, subscribes it to every chamfer parameter and specimen
		// dimension, then registers it with the presenter's activity updates.
		final AMultiInvalidationTrigger trigger = createHeelWidthUpdateTrigger(
			getPieceNode().getPieceParametriqueNode(), getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode());

		setHeelWidthUpdateTrigger(getGeometrieNode(), getPieceNode().getPieceParametriqueNode().getWeldNode(), trigger);
		addActivityUpdate(trigger);

		addSynchro(getGeometrieNode().getNozzleNode().getControlTypeNode().
			createSynchro(getComponent().getBgControl(), "selectedItem"));

		// The weld selector's enabled state follows the computed node below.
		addSynchro(getSelectWithWeldOrNotEnabledNode().createUniSynchro(getComponent().getSelectWithWeldOrNot(), "enabled"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getUiButtWeldParameters().getLblUnitHeelWidth(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getUiButtWeldParameters().getLblUnitSpacing(), "value"));

		// Picks the parameter panel shown for the current weld. A `TeeWeld` still shows NONE while
		// the selector is unchecked, because deselecting keeps a stripped `TeeWeld` in the node
		// rather than null. This converter reads the selector's state from the view, not from the
		// model.
		addSynchro(getContext().getPieceParametriqueNode().getWeldNode().createSynchro(getComponent().getPanelParametre(), "selectedItem", new AForwardConverterWithNullSource<Weld, UiWeld.EnumWeld>() {

			@Override
			public UiWeld.EnumWeld getValueIfSourceNull() {
				return UiWeld.EnumWeld.NONE;
			}

			@Override
			public UiWeld.EnumWeld convertForward(Weld weld) {
				if (weld != null) {
					if (weld instanceof TeeWeld) {
						if (!getComponent().getSelectWithWeldOrNot().getSelectedItem()) {
							return UiWeld.EnumWeld.NONE;
						} else {
							return UiWeld.EnumWeld.TEE_WELD;
						}
					} else {
						return UiWeld.EnumWeld.BUTT_WELD;
					}
				} else {
					return UiWeld.EnumWeld.NONE;
				}
			}
		}));
	}

	@Override
	protected void preInitModel() {
		// do nothing
	}

	/**
	 * Reuses the piece presenter's context, so this tab reads and writes the same specimen nodes
	 * as the piece tab.
	 */
	@Override
	protected SpecimenContext createContext() {
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext();
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();
	}

	/**
	 * "Empty" means equal, by `EqualsTools`, to a freshly constructed `TeeWeld` with its default
	 * field values, not a `TeeWeld` whose fields are all null.
	 */
	private boolean isEmptyTeeWeld(TeeWeld teeWeld) {
		TeeWeld empty = new TeeWeld();
		return EqualsTools.INSTANCE.isEqual(teeWeld, empty);
	}

	private GeometrieNode getGeometrieNode() {
		return getPieceNode().getPieceParametriqueNode().getGeometrieNode();
	}

	/**
	 * The weld selector is enabled only without a CAO 2D5 part, and either with no nozzle or with
	 * a nozzle angle of exactly 90. An angle of 45 disables it. The nozzle-null test comes first,
	 * so the angle is only unboxed when a nozzle exists.
	 */
	private IRONode<Boolean> getSelectWithWeldOrNotEnabledNode() {
		if (selectWithWeldOrNotEnabledNode == null) {
			final NozzleNode nozzleNode = getGeometrieNode().getNozzleNode();
			final IRONode<Double> nozzleAngleNode = nozzleNode.getNozzleAngleNode();
			final Cao2D5Node<Cao2D5> cao2D5Node = getGeometrieNode().getCao2D5Node();
			selectWithWeldOrNotEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, nozzleNode, nozzleAngleNode, cao2D5Node) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return (nozzleNode.getValue() == null || nozzleAngleNode.getValue() == 90.d) && cao2D5Node.getValue() == null;
				}
			};
		}
		return selectWithWeldOrNotEnabledNode;
	}

	public boolean isVisiblePnlWeldDir() {
		return pnlWeldDirVisible;
	}

	/**
	 * Stores the flag and shows or hides the direction label and panel together.
	 */
	public void setVisiblePnlWeldDir(boolean visible) {
		pnlWeldDirVisible = visible;
		getComponent().getLblSens().setVisible(visible);
		getComponent().getSensPanel().setVisible(visible);
	}

	public boolean isVisiblePnlControl() {
		return pnlWeldControlVisible;
	}

	/**
	 * Stores the flag and shows or hides the control-type label and panel together.
	 */
	public void setVisiblePnlControl(boolean visible) {
		pnlWeldControlVisible = visible;
		getComponent().getLblControl().setVisible(visible);
		getComponent().getPnlControl().setVisible(visible);
	}

	public boolean isParametersNozzleWeldVisible() {
		return parametersNozzleWeldVisible;
	}

	/**
	 * Stores the flag and toggles the nozzle-weld-type label and field.
	 */
	public void setParametersNozzleWeldVisible(boolean visible) {
		parametersNozzleWeldVisible = visible;
		getComponent().getUiButtWeldParameters().getLblNozzleWeldType().setVisible(visible);
		getComponent().getUiButtWeldParameters().getFieldNozzleWeldType().setVisible(visible);
	}


	public boolean isParametersWeldSTSVisible() {
		return parametersWeldSTSVisible;
	}

	/**
	 * Besides the heel-width and spacing fields, labels and units, this also hides the HAZ
	 * separator, selector and label, so the HAZ options only appear with a butt weld.
	 */
	public void setParametersWeldSTSVisible(boolean visible) {
		parametersWeldSTSVisible = visible;
		getComponent().getUiButtWeldParameters().getFieldHeelWidth().setVisible(visible);
		getComponent().getUiButtWeldParameters().getFieldSpacing().setVisible(visible);
		getComponent().getUiButtWeldParameters().getLblUnitSpacing().setVisible(visible);
		getComponent().getUiButtWeldParameters().getLblUnitHeelWidth().setVisible(visible);
		getComponent().getUiButtWeldParameters().getLblHeelWidth().setVisible(visible);
		getComponent().getUiButtWeldParameters().getLblSpacing().setVisible(visible);
		getComponent().getSeparator_haz().setVisible(visible);
		getComponent().getSelectWithHazWeldOrNot().setVisible(visible);
		getComponent().getLblHaz().setVisible(visible);
	}


	public boolean isParametersHazVisible() {
		return parametersHazVisible;
	}

	/**
	 * Stores the flag and toggles the whole HAZ parameters panel.
	 */
	public void setParametersHazVisible(boolean visibleHaz) {
		parametersHazVisible = visibleHaz;
		getComponent().getUiHazParameters().setVisible(visibleHaz);
	}

	/**
	 * The cast assumes the context is a `SpecimenContext`, as `createContext` provides.
	 */
	private PieceNode<Piece> getPieceNode() {
		return ((SpecimenContext)getContext()).getPieceNode();
	}

	private WeldSTSNode getImpactWeldSTSNode() {
		return getWeldNode().getWeldSTSNode();
	}

	private WeldNode<Weld> getWeldNode() {
		return getPieceNode().getPieceParametriqueNode().getWeldNode();
	}

	private NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
		return getWeldNode().getNozzleWeldNode();
	}

	/**
	 * Subscribes the trigger to one node, so any invalidation of that node fires
	 * `updateHeelWidth`.
	 */
	private static void constraintToPropertyTrigger(ANode<?> node, AMultiInvalidationTrigger trigger) {
		trigger.addDependency(node);
	}

	/**
	 * Subscribes the trigger to every chamfer parameter that can change the heel width: spacing,
	 * heels, heights, angles and radii of each symmetric and asymmetric chamfer variant. It also
	 * subscribes the chamfer node itself, the parallelepiped thickness, and the cylinder thickness
	 * and length. It is static, so other presenters can attach the same trigger to their own
	 * geometry and weld nodes.
	 */
	public static void setHeelWidthUpdateTrigger(GeometrieNode geometrieNode, WeldNode weldNode,
		AMultiInvalidationTrigger trigger) {

		// WeldSTSTrigger
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSpacingNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getSNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getSNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getChamferKNode().getHNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getHNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getAsymmetricChamferNode().
			getChamferJNode().getAngleNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getAsymmetricChamferNode().
			getChamferYNode().getAngleNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferUNode().getAngleNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferVNode().getAngleNode(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getChamferKNode().getAngle1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getChamferKNode().getAngle2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
				getAsymmetricChamferNode().getChamferKNode().getAngle2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getAngle1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getAngle2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferDoubleUNode().getAngle1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferDoubleUNode().getAngle2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferDoubleVNode().getAngle1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferDoubleVNode().getAngle2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getChamferKNode().getChamferKUVNode().getRNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
				getAsymmetricChamferNode().getChamferKNode().getChamferKUVNode().getAngle2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getChamferKNode().getChamferKVUNode().getRNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
				getAsymmetricChamferNode().getChamferKNode().getChamferKVUNode().getAngle2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getChamferKNode().getChamferKUUNode().getR1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
			getAsymmetricChamferNode().getChamferKNode().getChamferKUUNode().getR2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().
				getAsymmetricChamferNode().getChamferKNode().getChamferKUUNode().getAngle2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferDoubleUNode().getR1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferDoubleUNode().getR2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferXUUNode().getR1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferXUUNode().getR2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getR1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getR2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getAngle3Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getR3Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode().getH2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode().getR1Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode().getR2Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode().getAngle3Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode().getH2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferXUVNode().getRNode(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferXVUNode().getRNode(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVUNode().getRNode(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVUNode().getAngle3Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVUNode().getH2Node(), trigger);

		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVVNode().getAngle3Node(), trigger);
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode().getSymmetricChamferNode().
			getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVVNode().getH2Node(), trigger);

		// The whole chamfer node is a dependency, so switching the chamfer type also recomputes
		// the heel width.
		constraintToPropertyTrigger(weldNode.getWeldSTSNode().getChamferNode(), trigger);

		// Parallelepipede
		constraintToPropertyTrigger(geometrieNode.getParallelepipedeNode().getEpaisseurNode(), trigger);

		// Cylinder
		constraintToPropertyTrigger(geometrieNode.getCylindreExterneNode().getEpaisseurNode(), trigger);
		constraintToPropertyTrigger(geometrieNode.getCylindreExterneNode().getLongueurNode(), trigger);
	}

	/**
	 * Shortcuts from the butt weld's chamfer node down to each chamfer variant's node.
	 */
	private ChamferXUUNode getChamferXUUNode() {
		return getChamferXNode().getChamferXUUNode();
	}

	private ChamferXUUUNode getChamferXUUUNode() {
		return getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode();
	}
	private ChamferXUUVNode getChamferXUUVNode() {
		return getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode();
	}

	private ChamferXVVUNode getChamferXVVUNode() {
		return getChamferXNode().getChamferThreeFloorsNode().getChamferXVVUNode();
	}

	private ChamferJNode getChamferJNode() {
		return getAsymmetricChamferNode().getChamferJNode();
	}

	private ChamferYNode getChamferYNode() {
		return getAsymmetricChamferNode().getChamferYNode();
	}

	private ChamferUNode getChamferUNode() {
		return getSymmetricChamferNode().getChamferNotStraightNode().getChamferUNode();
	}

	private ChamferVNode getChamferVNode() {
		return getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode();
	}

	private ChamferKNode<ChamferK> getChamferKNode() {
		return getAsymmetricChamferNode().getChamferKNode();
	}

	private ChamferXNode<ChamferX> getChamferXNode() {
		return getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode();
	}

	private ChamferDoubleUNode getChamferDoubleUNode() {
		return getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode();
	}

	private ChamferDoubleVNode getChamferDoubleVNode() {
		return getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleVNode();
	}

	private ChamferNotStraightNode<ChamferNotStraight> getChamferNotStraightNode() {
		return getSymmetricChamferNode().getChamferNotStraightNode();
	}

	private SymmetricChamferNode<SymmetricChamfer> getSymmetricChamferNode() {
		return getWeldSTSChamferNode().getSymmetricChamferNode();
	}

	private AsymmetricChamferNode<AsymmetricChamfer> getAsymmetricChamferNode() {
		return getImpactWeldSTSNode().getChamferNode().getAsymmetricChamferNode();
	}

	private ChamferNode<Chamfer> getWeldSTSChamferNode() {
		return getImpactWeldSTSNode().getChamferNode();
	}

	/**
	 * Builds, once, the chamfer shown as the weld profile. The butt weld's chamfer takes priority;
	 * otherwise it is derived from the nozzle weld, and it is null when neither weld exists. Its
	 * dependencies include both nozzle chamfer nodes, so edits there also recompute it.
	 */
	private IRONode<Chamfer> getPseudoChamferNode() {
		if (pseudoChamferNode == null) {
			final WeldSTSNode weldSTSNode = getImpactWeldSTSNode();
			final ChamferNode<Chamfer> weldSTSChamferNode = weldSTSNode.getChamferNode();
			final NozzleWeldNode<NozzleWeld> nozzleWeldNode = getNozzleWeldNode();

			final ChamferKNode<ChamferK> chamferKNode
				= nozzleWeldNode.getNozzleWeldKNode().getChamferNode();
			final ChamferYNode chamferYNode
				= nozzleWeldNode.getNozzleWeldVNode().getChamferNode();
			pseudoChamferNode = new AComputeNode<Chamfer>(Chamfer.class, this,
				weldSTSNode, weldSTSChamferNode, nozzleWeldNode, chamferKNode, chamferYNode ) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Chamfer computePropertyValue() {
					Chamfer chamfer = null;
					if (weldSTSNode.getValue() != null) {
						chamfer = weldSTSChamferNode.getValue();
					}
					else if (nozzleWeldNode.getValue() != null) {
						chamfer = getPseudoChamfer(nozzleWeldNode.getValue());
					}
					return chamfer;
				}
			};
		}
		return pseudoChamferNode;
	}

	/**
	 * K nozzle welds return their own chamfer. V nozzle welds return a new default `ChamferV`, so
	 * only its type carries meaning, for the label. Any other value, including null since
	 * instanceof fails on null, throws, so callers must pass a K or V weld.
	 */
	public static Chamfer getPseudoChamfer(NozzleWeld nozzleWeld) {
		Chamfer chamfer;
		if (nozzleWeld instanceof NozzleWeldK) {
			chamfer = ((NozzleWeldK)nozzleWeld).getChamfer();
		}
		else if (nozzleWeld instanceof NozzleWeldV) {
			chamfer = new ChamferV();
		}
		else {
			throw new UnsupportedOperationException();
		}
		return chamfer;
	}

	private HazNode getHazNode() {
		return getImpactWeldSTSNode().getHazNode();
	}

	/**
	 * The returned trigger recomputes the heel width for the given piece and butt weld on each
	 * invalidation. It uses `TrueActivity` and still needs its dependencies set, as
	 * `setHeelWidthUpdateTrigger` does.
	 */
	public static AMultiInvalidationTrigger createHeelWidthUpdateTrigger(
		final PieceParametriqueNode pieceNode, final WeldSTSNode weldSTSNode) {
		return new AMultiInvalidationTrigger(TrueActivity.get()) {
			@Override
			public void invalidated() {
				updateHeelWidth(pieceNode, weldSTSNode);
			}
		};
	}

	/**
	 * Tee-weld and CAO 2D5 specimens keep their heel width untouched, and nothing happens without
	 * a butt weld. Otherwise the width comes from the chamfer, its spacing and the specimen
	 * thickness, rounded to 0.1. A null result from the calculator throws rather than writing
	 * null.
	 */
	private static void updateHeelWidth(PieceParametriqueNode pieceNode, final WeldSTSNode weldSTSNode) {
		PieceParametrique piece = pieceNode.getValue();
		if (ImpactTools.isSpecimenTeeWeld(piece) || ImpactTools.isCao2D5(piece)) {
			return;
		}
		WeldSTS weldSTS = weldSTSNode.getValue();
		if (weldSTS != null) {
			Double heelWidth = TempGapCalculator.calculateHeelWidth(
				weldSTS.getChamfer(), weldSTS.getChamfer().getSpacing(),
				ImpactTools.getSpecimenThickness(piece));
			if (heelWidth == null) {
				throw new UnsupportedOperationException();
			}
			weldSTSNode.getChamferNode().getHeelWidthNode().
				setValue(roundToPrecision(heelWidth, heelWidthResolution));
		}
	}

	/**
	 * Rounds to the nearest multiple of `precision`. For 3.47 with step 0.1: 3.47 / 0.1 is 34.7,
	 * which rounds to 35, giving about 3.5. Math.round rounds halves up.
	 */
	private static double roundToPrecision(double value, double precision) {
		return Math.round(value/precision) * precision;
	}
}
