/*
 * Value node that derives a cursor's local coordinate system, expressed in global coordinates. It
 * reads the first two cursors of a view context, the context's source and the coordinate system
 * node chosen by dim. The constructor listens to those four nodes and puts one shared listener on
 * seven offset and orientation value nodes; any change there cancels the cached instance, so
 * newInstance recomputes it on the next read. close undoes both kinds of registration and must be
 * called when the node is dropped, because the referenced nodes keep the listener.
 */
package fr.pelnenia.impact.presenter.controle.tools;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Node du système de coordonnées local associé à un curseur donné (associé à ses coordonnées globales).
 */
public class LocalCoordSystemNode extends AInstanceValueNode<CoordSystemImm> implements ICoordSystemNode {

  //------------------------------------------------------------------------------------------------------------------
  private final IROValueNode<Integer> incNode;
  private final IROValueNode<Integer> balNode;
  private final IIBSTSrcNode srcNode;
  private final ICoordSystemNode coordSystemNode;

  private final PropertyChangeListener coordSystemListener;

  private final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode;
  private final SpecimenReferenceNode specimenReferenceNode;
  private final GroupReferenceNode groupReferenceNode;
  private final MotionTrajectoryNode motionTrajectoryNode;

  //------------------------------------------------------------------------------------------------------------------
  public LocalCoordSystemNode(final IIbstViewContext viewContext,
                              final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode,
                              final SpecimenReferenceNode specimenReferenceNode,
                              final GroupReferenceNode groupReferenceNode,
                              final MotionTrajectoryNode motionTrajectoryNode,
                              final int dim) {
    // The view context must expose at least two cursors: the first for inc, the second for bal.
    // The generic cast is unchecked, so a non-Integer value only fails later, at unboxing in
    // newInstance.
    this.incNode = (IROValueNode<Integer>) viewContext.getCurseurs()[0];
    this.balNode = (IROValueNode<Integer>) viewContext.getCurseurs()[1];
    this.srcNode = viewContext.getSourceNode();
    // dim selects the coordinate system node of the view context against which the result is
    // expressed.
    this.coordSystemNode = viewContext.getCoordSystemNode(dim);

    this.transducerReferenceNode = transducerReferenceNode;
    this.specimenReferenceNode = specimenReferenceNode;
    this.groupReferenceNode = groupReferenceNode;
    this.motionTrajectoryNode = motionTrajectoryNode;

    // These four nodes are the ones read in newInstance; close calls stopListening on the same
    // four.
    this.listenTo(this.incNode);
    this.listenTo(this.balNode);
    this.listenTo(this.srcNode);
    this.listenTo(this.coordSystemNode);

    // The reference nodes below are not passed to listenTo. Instead, this single listener cancels
    // the instance when any of their "value" properties changes. It is kept in a field so that
    // close can remove the same object.
    this.coordSystemListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(final PropertyChangeEvent evt) {
        LocalCoordSystemNode.this.cancelInstance();
      }
    };

    this.groupReferenceNode.getScanOffsetNode().addPropertyChangeListener("value", this.coordSystemListener);
    this.groupReferenceNode.getIndexOffsetNode().addPropertyChangeListener("value", this.coordSystemListener);
    this.specimenReferenceNode.getOriginNode().addPropertyChangeListener("value", this.coordSystemListener);
    this.transducerReferenceNode.getScanOffsetNode().addPropertyChangeListener("value", this.coordSystemListener);
    this.transducerReferenceNode.getIndexOffsetNode().addPropertyChangeListener("value", this.coordSystemListener);
    this.transducerReferenceNode.getOrientationNode().addPropertyChangeListener("value", this.coordSystemListener);
    this.motionTrajectoryNode.getOrientationNode().addPropertyChangeListener("value", this.coordSystemListener);

  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  protected IValuedInstance<CoordSystemImm> newInstance() throws
    UnavailableInstanceException {
    // Unboxing requires both cursors to hold a non-null value; otherwise a NullPointerException is
    // thrown.
    final int inc = this.incNode.getValue();
    final int bal = this.balNode.getValue();
    final IIBSTSrc src = this.srcNode.getInstance();

    try {
      final CoordSystemImm coordSystem = this.coordSystemNode.getInstance().getValue();

      // Starting from identity, the transform first takes repereInv of the control frame at (inc,
      // bal), then repere of the global frame; the order of the two mult calls fixes the
      // composition. Applying the product to the absolute frame gives the local frame, which is
      // returned as a new CoordSystemImm.
      Transformation3D transform = Transformation3D.identity();
      final Repere3D repControl = Repere3D.fromArray(src.getRepereControle(inc, bal));
      transform = transform.mult(Transformation3D.repereInv(repControl));
      // The global frame is rebuilt from the origin (X0, Y0, Z0) and the U, V and W axis
      // components of the selected coordinate system.
      final Repere3D repGlobal = new Repere3D(new Point3D(coordSystem.getX0(),
                                                          coordSystem.getY0(),
                                                          coordSystem.getZ0()),
                                              new Vecteur3D(coordSystem.getUx(),
                                                            coordSystem.getUy(),
                                                            coordSystem.getUz()),
                                              new Vecteur3D(coordSystem.getVx(),
                                                            coordSystem.getVy(),
                                                            coordSystem.getVz()),
                                              new Vecteur3D(coordSystem.getWx(),
                                                            coordSystem.getWy(),
                                                            coordSystem.getWz()));
      transform = transform.mult(Transformation3D.repere(repGlobal));
      final Repere3D repLocal = Repere3D.ABSOLU.transformer(transform);
      return new ValuedInstance<>(new CoordSystemImm(Repere3D.toArray(repLocal)));
    } catch (final InterruptedException e) {
      // An InterruptedException from the coordinate system lookup cannot pass through
      // newInstance's throws clause, so it propagates wrapped in a RuntimeException.
      throw new RuntimeException(e);
    }

  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  public void close() {
    // The parent is closed first, then the seven "value" listeners and the four listenTo
    // registrations are removed. Each removal matches a registration in the constructor, so a
    // source added there needs its removal here.
    super.close();
    this.groupReferenceNode.getScanOffsetNode().removePropertyChangeListener("value", this.coordSystemListener);
    this.groupReferenceNode.getIndexOffsetNode().removePropertyChangeListener("value", this.coordSystemListener);
    this.specimenReferenceNode.getOriginNode().removePropertyChangeListener("value", this.coordSystemListener);
    this.transducerReferenceNode.getScanOffsetNode().removePropertyChangeListener("value", this.coordSystemListener);
    this.transducerReferenceNode.getIndexOffsetNode().removePropertyChangeListener("value", this.coordSystemListener);
    this.transducerReferenceNode.getOrientationNode().removePropertyChangeListener("value", this.coordSystemListener);
    this.motionTrajectoryNode.getOrientationNode().removePropertyChangeListener("value", this.coordSystemListener);

    this.stopListening(this.incNode);
    this.stopListening(this.balNode);
    this.stopListening(this.srcNode);
    this.stopListening(this.coordSystemNode);
  }

}
