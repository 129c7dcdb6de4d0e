/*
 * Wraps the trajectory axis property, whose value is either none or one of three axis kinds (time,
 * increment, encoded), and lets the type node swap the stored object between those kinds. When a
 * kind is chosen, the type node's factory builds a new model object. It spans an encoded axis over
 * the whole circumference on a full cylinder, then seeds the step of an increment axis from the
 * calibration rafales. The step and unit nodes switch on the type node and forward to the matching
 * subtype child node. The orientation node derives this axis's direction from the enclosing motion
 * trajectory. All four helper nodes are created on first request and cached in fields.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>TrajectoryAxisNode</code> is an extension of <code>APropertyNode</code> to TrajectoryAxis objects.
 * Traject Axis has many sub type, this node manages that.
 *
 */
public class TrajectoryAxisNode extends APropertyNode<TrajectoryAxis> {

	/** Trajectory axis type**/
	public enum TrajectoryAxisType {None,Time,Increment,Encoded};

	/**
	 * Built lazily by getTypeNode; the step and unit switches both key on it, so calling either of
	 * their getters also creates it.
	 */
	private PropertyTypeNode<TrajectoryAxisType, TrajectoryAxis> typeNode;
	/**
	 * Null until getOrientationNode first runs; after that it holds either a computed node or a
	 * constant null-valued node and is not reassigned.
	 */
	private INode<EnumOrientation> orientationNode;
	private SwitchedRONode<TrajectoryAxisType, Double> stepNode;
	private SwitchedRONode<TrajectoryAxisType, EnumUnit> unitNode;
	
	public TrajectoryAxisNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryAxis> cl) {
		super(parentNode, keyProperty, cl);
	}

	public TrajectoryTimeAxisNode getTimeAxisNode() {
		return (TrajectoryTimeAxisNode) getChildNode(TrajectoryTimeAxis.class);
	}

	public TrajectoryEncodedAxisNode getEncodedAxisNode() {
		return (TrajectoryEncodedAxisNode) getChildNode(TrajectoryEncodedAxis.class);
	}

	public TrajectoryIncrementAxisNode getIncrementAxisNode() {
		return (TrajectoryIncrementAxisNode) getChildNode(TrajectoryIncrementAxis.class);
	}

	/**
	 * Creates the type node on first call and registers one model class per axis type, with None
	 * given no class.
	 */
	public INode<TrajectoryAxisType> getTypeNode() {
		if (typeNode==null) {
			typeNode = new PropertyTypeNode<>(TrajectoryAxisType.class, this, new PropertyTypeNode.IPropertyTypeObjectFactory<TrajectoryAxis>() {
				@Override
				public <T extends TrajectoryAxis> T createObject(Class<T> cl, TrajectoryAxis trajectoryAxis) {
					// The axis passed in is not consulted; every type switch gets a new object
					// from the model facade.
					T object = GekkoUtil.getApplication().getImpactModelFacade().createModel(cl);

					// Reads the part geometry of the impact node held by the global context, so
					// the full-cylinder check below depends on the part currently loaded there.
					ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
					PieceParametriqueNode pieceNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
					CylindreExterneNode cylindreNode = pieceNode.getGeometrieNode().getCylindreExterneNode();

					// On a full cylinder, the encoded axis spans the whole circumference
					if (cl == TrajectoryEncodedAxis.class && cylindreNode.getValue()!=null && cylindreNode.getSecteurAngulaireNode().getValue() == 360) {
						TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis) object;
						encodedAxis.setStart(0d);
						// With an outer radius of 50, the end becomes 2 × π × 50 ≈ 314.16.
						encodedAxis.setEnd(2d * Math.PI* cylindreNode.getRayonExterneNode().getValue());
					}
					// Called for every new object, but only an increment axis is changed by it.
					initStep(object);
					return object;
				}
			});

			typeNode.addType(TrajectoryAxisType.None, null);
			typeNode.addType(TrajectoryAxisType.Time, TrajectoryTimeAxis.class);
			typeNode.addType(TrajectoryAxisType.Encoded, TrajectoryEncodedAxis.class);
			typeNode.addType(TrajectoryAxisType.Increment, TrajectoryIncrementAxis.class);
		}
		return typeNode;
	}
	
	/**
	 * Seeds the step of a new increment axis from the calibration rafales; other axis kinds, and
	 * calibrations with no L0, FTP, DecMultiLineaire or DecMultiMatriciel rafale, are left
	 * untouched.
	 */
	private void initStep(TrajectoryAxis trajectoryAxis) {
		if (trajectoryAxis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis trajectoryIncrementAxis = (TrajectoryIncrementAxis) trajectoryAxis;
			ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
			ListPropertyNode<Rafale> listRafalesNode = impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode();

			List<RafaleNode> rafaleL0Nodes = new ArrayList<RafaleNode>();
			List<RafaleNode> rafaleFTPNodes = new ArrayList<RafaleNode>();
			List<RafaleNode> rafalePANodes = new ArrayList<RafaleNode>();

			// The three tests are independent, so one rafale can join several groups.
			for (int i : MathUtil.count(listRafalesNode.getSizeNode().getValue())) {
				RafaleNode rafaleNode = listRafalesNode.getNodeAt(Rafale.class, i);
				Rafale rafale = rafaleNode.getValue();
				if (ImpactTools.isBalayageL0(rafale))
					rafaleL0Nodes.add(rafaleNode);
				if (ImpactTools.isBalayageFTP(rafale))
					rafaleFTPNodes.add(rafaleNode);
				DecoupageNode.DecoupageType decoupageType = rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode().getDecoupageTypeNode().getValue();
				if (decoupageType==DecoupageNode.DecoupageType.DecMultiLineaire || decoupageType==DecoupageNode.DecoupageType.DecMultiMatriciel)
					rafalePANodes.add(rafaleNode);
			}

			boolean hasL0 = !rafaleL0Nodes.isEmpty();
			boolean hasFTP = !rafaleFTPNodes.isEmpty();
			boolean hasPA = !rafalePANodes.isEmpty();

			if (hasL0 || hasFTP || hasPA) {
				double step;
				// Groups are tried in the order L0, FTP, then phased array, and only the first
				// rafale of the chosen group is used.
				if (hasL0) {
					RafaleNode rafaleNode = rafaleL0Nodes.get(0);
					Decoupage decoupage = rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode().getValue();
					double[] pitches = ImpactTools.computePitches(decoupage);
					double longitudinalPitch = pitches[0];

					Balayage balayage = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
					double firstElement = ImpactTools.getFirstElement(balayage);
					double lastElement = ImpactTools.getLastElement(balayage);
					// Element span minus the aperture, counted in elements: first 0, last 63 and
					// aperture 16 give 47.
					double activeAperture = lastElement - firstElement - ImpactTools.getAperture(rafaleNode.getValue());

					double activeApertureLength = activeAperture * longitudinalPitch;
					// Passes a fresh Double node as scanner resolution and false as the motorized
					// flag, so a rafale that matches none of computeMinStep's electronic, FTP or
					// ATFM cases lands in its unmotorized branch.
					double minStep = computeMinStep(//
							NodeFactory.getInstance().createExternalNode(Double.class), //
							rafaleNode, //
							NodeFactory.getInstance().createExternalNode(false));

					// Ninety percent of the active length, rounded half up to a whole number of
					// minimum steps: length 23.5 and minStep 0.5 give 21.15 / 0.5 = 42.3, plus 0.5
					// truncates to 42, so the step is 21.0.
					step = (int)(activeApertureLength * 0.9 / minStep + 0.5) * minStep;
				} else if (hasFTP) {
					RafaleNode rafaleNode = rafaleFTPNodes.get(0);
					FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
					double largeur = ftpNode.getLargeurNode().getValue();
					double pixelXStep = FTPTools.getPixelXStep(largeur, ftpNode.getFtpInfoNode().getValue());
					// The same rounding applied to the FTP width: width 30 and pixel step 0.4 give
					// 27 / 0.4 = 67.5, which rounds to 68, so the step is 27.2.
					step = (int)(largeur * 0.9 / pixelXStep + 0.5) * pixelXStep;
				} else {
					// Phased Array

					// Get first rafale phased array
					RafaleNode rafaleNode = rafalePANodes.get(0);

					// Get transducer information from the rafale
					TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();

					// Get decoupage from transducer probe
					DecoupageNode<Decoupage> decoupageNode = transducerNode.getSondeNode().getDecoupageNode();
					Decoupage decoupage = decoupageNode.getValue();

					// Compute transducer element pitches
					double[] pitches = ImpactTools.computePitches(decoupage);
					// Use longitudinal pitch
					double longitudinalPitch = pitches[0];

					// Compute the active aperture length of the ultrasonic array.
					// Compute it using decoupage probe information and transducer selection to get the active apertures
					double nbElementsLength = ImpactTools.computeNbElementsLength(decoupage, transducerNode.getValue());

					// step = 50% active aperture length
					step = 0.5 * nbElementsLength * longitudinalPitch;
				}

				// Overwrites whatever step the new model object came with.
				trajectoryIncrementAxis.setStep(step);
			}
		}
	}

	/**
	 * Returns the distance when it is known, otherwise the maximum that the facade's validator
	 * allows for the encoded axis "step" property, so callers get a bound even before start and
	 * end are set.
	 */
	public static double computeMaxStep(IRONode<Double> distanceNode)  {
		double maxStep;
		if (distanceNode.getValue()!=null) 
			maxStep = distanceNode.getValue();
		else
			maxStep = getFacade().getNumberValidator(TrajectoryEncodedAxis.class, "step", Double.class).getMaxValue();
		return maxStep;
	}

	/**
	 * Derives the smallest step from the rafale's scan setup, testing in order: an electronic scan
	 * at angle 0 with a known pitch, then FTP, then ATFM, then the scanner settings.
	 */
	public static double computeMinStep(IRONode<Double> scannerResolutionNode, RafaleNode rafaleNode, IRONode<Boolean> motorizedScannerNode) {
		double step;
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		SondeNode sondeNode = rafaleNode.getTransducerEmissionNode().getSondeNode();
		DecMultiLineaireNode decoupageNode = sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
		if (balayageNode.getBalayageElectroniqueNode().getValue() != null && decoupageNode.getPitchNode().getValue() != null && balayageNode.getBalayageElectroniqueNode().getAngleNode().getValue() == 0) {
			// Element pitch times the electronic scan's pas value, e.g. pitch 0.6 and pas 2 give
			// 1.2.
			step = decoupageNode.getPitchNode().getValue() * balayageNode.getBalayageElectroniqueNode().getPasNode().getValue();
		} else if (balayageNode.getFTPNode().getValue()!=null) {
			// Spacing between pixel columns: width 20 over 101 pixels gives 20 / 100 = 0.2;
			// without FTP info a fixed 0.1 is used.
			if (balayageNode.getFTPNode().getFtpInfoNode().getValue()!=null) 
				step = balayageNode.getFTPNode().getLargeurNode().getValue() / (balayageNode.getFTPNode().getFtpInfoNode().getCountOfPixelXNode().getValue() - 1);
			else
				step = 0.1D;
		} else if (balayageNode.getATFMNode().getValue()!=null) {
			// Same pixel-column spacing, taken from the ATFM inspection zone width and its pixel
			// count.
			step = balayageNode.getATFMNode().getZoneInspectionWidthNode().getValue() / (balayageNode.getATFMNode().getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue() - 1);
		} else if (motorizedScannerNode.getValue()==null || !motorizedScannerNode.getValue()) {
			// Zero is excluded so that 1 / resolution cannot become infinite; a resolution of 20
			// gives a step of 0.05.
			if (scannerResolutionNode.getValue()==null || scannerResolutionNode.getValue() == 0)
				step = getFacade().getNumberValidator(TrajectoryEncodedAxis.class, "step", Double.class).getMinValue();
			else
				step = 1 / scannerResolutionNode.getValue();
		} else {
			// A motorized scanner always gets the validator minimum.
			step = getFacade().getNumberValidator(TrajectoryEncodedAxis.class, "step", Double.class).getMinValue();
		}
		return step;
	}

	private static IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	/**
	 * Also clears the type node's last values, but only if getTypeNode has already built it.
	 */
	@Override
	public void clearLastValues() {
		super.clearLastValues();
		if (typeNode!=null)
			typeNode.clearLastValues();
	}

	/**
	 * Built once: under a MotionTrajectoryNode ancestor it is a computed node fed by the
	 * trajectory orientation and this node's property name; otherwise it is a constant node
	 * holding null.
	 */
	public IRONode<EnumOrientation> getOrientationNode() {
		if (orientationNode == null) {
			MotionTrajectoryNode trajectoryNode = RootNodeUtilities.getRootNode(this, MotionTrajectoryNode.class);

			if (trajectoryNode != null) {

				orientationNode = new AComputeNode<EnumOrientation>(EnumOrientation.class, trajectoryNode.getOrientationNode(), getPropertyNameNode()) {
					@Override
					protected EnumOrientation computePropertyValue() {
						// firstAxis follows the trajectory orientation, secondAxis takes the other
						// one, and any other property name yields null.
						if ("firstAxis".equals(TrajectoryAxisNode.this.getPropertyNameNode().getValue()))
							return trajectoryNode.getOrientationNode().getValue();
						else if ("secondAxis".equals(TrajectoryAxisNode.this.getPropertyNameNode().getValue()))
							return TrajectoryAxisNode.invert(trajectoryNode.getOrientationNode().getValue());
						else
							return null;
					}
				};
			} else {
				orientationNode = NodeFactory.getInstance().createExternalNode(null);
			}

		}
		return orientationNode;
	}

	/**
	 * Swaps ALONG and ACROSS; any other constant throws UnsupportedOperationException, and a null
	 * argument makes the switch throw NullPointerException.
	 */
	private static EnumOrientation invert(EnumOrientation orientation) {
		switch (orientation) {
		case ALONG: return EnumOrientation.ACROSS;
		case ACROSS: return EnumOrientation.ALONG;
		default: throw new UnsupportedOperationException();
		}
	}

	/**
	 * Forwards to the step node of the subtype that matches the current type, or to a constant 0
	 * for None; building it also looks up all three subtype child nodes.
	 */
	public IRONode<Double> getStepNode() {
		if (stepNode==null) {

			stepNode = new SwitchedRONode<>(Double.class, getTypeNode());
			stepNode.addRefNode(TrajectoryAxisType.None, NodeFactory.getInstance().createExternalNode(0D));
			stepNode.addRefNode(TrajectoryAxisType.Time, getTimeAxisNode().getStepNode());
			stepNode.addRefNode(TrajectoryAxisType.Encoded, getEncodedAxisNode().getStepNode());
			stepNode.addRefNode(TrajectoryAxisType.Increment, getIncrementAxisNode().getStepNode());
		}
		return stepNode;
	}

	/**
	 * Time axes always report seconds and None reports NONE, while encoded and increment axes
	 * forward to their own unit child nodes.
	 */
	public IRONode<EnumUnit> getUnitNode() {
		if (unitNode==null) {

			unitNode = new SwitchedRONode<>(EnumUnit.class, getTypeNode());
			unitNode.addRefNode(TrajectoryAxisType.None, NodeFactory.getInstance().createExternalNode(EnumUnit.NONE));
			unitNode.addRefNode(TrajectoryAxisType.Time, NodeFactory.getInstance().createExternalNode(EnumUnit.SECONDS));
			unitNode.addRefNode(TrajectoryAxisType.Encoded, getEncodedAxisNode().getUnitNode());
			unitNode.addRefNode(TrajectoryAxisType.Increment, getIncrementAxisNode().getUnitNode());
		}
		return unitNode;
	}

}
