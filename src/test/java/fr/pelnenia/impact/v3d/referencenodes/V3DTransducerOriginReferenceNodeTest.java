/*
 * Builds a V3DTransducerOriginReferenceNode and reads its origin, then swaps the encoder from a
 * CodeurMeca to a BrasSinus. Its inputs are a parallelepiped piece, a specimen origin at the
 * corner and a trajectory whose first axis runs from 10 down to 0. After the swap, the existing
 * node must give the same origin as a node built fresh from the same inputs, within 1e-9 per
 * coefficient. So the node has to recompute when the encoder node changes rather than keep its
 * first value. Everything runs on the Swing thread, with a Hibernate validator installed first.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import static org.junit.Assert.assertArrayEquals;

import javax.swing.SwingUtilities;

import org.hibernate.validator.HibernateValidator;
import org.hibernate.validator.messageinterpolation.ParameterMessageInterpolator;
import org.junit.Test;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.validator.ImpactValidator;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.math.geom3d.Repere3D;
import jakarta.validation.Validation;

/**
 * The origin of a transducer on a block, scanned along an inverted first axis.
 */
public class V3DTransducerOriginReferenceNodeTest {

	/** A sine arm encoder turns the transducer back on an inverted axis: choosing one moves the origin already shown. */
	@Test
	public void changingTheEncoderRecomputesTheOrigin() throws Exception {
		// Slot 0 holds the origin of the reused node and slot 1 that of a new node; both are
		// filled inside the Swing lambda.
		double[][] origins = new double[2][];
		SwingUtilities.invokeAndWait(() -> {
			// The validator is installed before any property node is created.
			ImpactValidator.getSingleton().setValidatorCourant(Validation.byProvider(HibernateValidator.class).configure()
					.messageInterpolator(new ParameterMessageInterpolator()).buildValidatorFactory().getValidator());
			NodeFactory factory = NodeFactory.getInstance();
			PieceParametrique piece = new PieceParametrique();
			piece.setGeometrie(new Parallelepipede());
			PieceParametriqueNode pieceNode = factory.createPropertyNode(null, null, PieceParametrique.class);
			pieceNode.setValue(piece);
			CodeurNode codeurNode = factory.createPropertyNode(null, null, Codeur.class);
			codeurNode.setValue(new CodeurMeca());
			SpecimenReference specimen = new SpecimenReference();
			specimen.setOrigin(EnumOrigin.SPECIMEN_CORNER);
			SpecimenReferenceNode specimenNode = factory.createPropertyNode(null, null, SpecimenReference.class);
			specimenNode.setValue(specimen);
			GroupReferenceNode groupNode = factory.createPropertyNode(null, null, GroupReference.class);
			groupNode.setValue(new GroupReference());
			TrajectoryEncodedAxis firstAxis = new TrajectoryEncodedAxis();
			// Start 10 and end 0 make the first axis run backwards.
			firstAxis.setStart(10);
			firstAxis.setEnd(0);
			MotionTrajectory trajectory = new MotionTrajectory();
			trajectory.setOrientation(EnumOrientation.ACROSS);
			trajectory.setFirstAxis(firstAxis);
			MotionTrajectoryNode trajectoryNode = factory.createPropertyNode(null, null, MotionTrajectory.class);
			trajectoryNode.setValue(trajectory);
			AcquisitionTransducerReferenceNode referenceNode = factory.createPropertyNode(null, null, AcquisitionTransducerReference.class);
			referenceNode.setValue(new AcquisitionTransducerReference());
			// An empty transducer list.
			ListPropertyNode<Transducer> transducersNode = factory.createListNode(new ObservableListCore<>(), Transducer.class);
			TransducerPositionning positionning = new TransducerPositionning();
			positionning.setInspectionFace(EnumInspectionFace.P_1_A);
			TransducerPositionningNode positionningNode = factory.createPropertyNode(null, null, TransducerPositionning.class);
			positionningNode.setValue(positionning);

			// The three trailing external nodes are further numeric inputs, all 0.0 here; the node
			// built below gets the same values.
			V3DTransducerOriginReferenceNode shown = new V3DTransducerOriginReferenceNode(TrueActivity.get(), pieceNode, codeurNode, specimenNode,
					groupNode, trajectoryNode, referenceNode, transducersNode, positionningNode, factory.createExternalNode(0.0),
					factory.createExternalNode(0.0), factory.createExternalNode(0.0));
			// Reading the value once makes the node compute its origin with the mechanical
			// encoder, so the next read tests the change.
			shown.getValue();
			// The encoder is the only input changed between the two reads.
			codeurNode.setValue(new BrasSinus());
			origins[0] = Repere3D.toArray(shown.getValue());
			// A node built after the change sees the sine-arm encoder from the start and gives the
			// expected origin.
			origins[1] = Repere3D.toArray(new V3DTransducerOriginReferenceNode(TrueActivity.get(), pieceNode, codeurNode, specimenNode,
					groupNode, trajectoryNode, referenceNode, transducersNode, positionningNode, factory.createExternalNode(0.0),
					factory.createExternalNode(0.0), factory.createExternalNode(0.0)).getValue());
		});
		// Repere3D.toArray flattens each frame so the two origins compare element by element.
		assertArrayEquals(origins[1], origins[0], 1e-9);
	}
}
