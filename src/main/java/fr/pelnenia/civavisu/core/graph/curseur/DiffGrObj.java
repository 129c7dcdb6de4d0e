package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.common.ui.fmt.UnitFormatter;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/**
 * Objet graphique représentant une différence.
 */
public class DiffGrObj extends ADiffGrObj {

  // *********************** Attributs ********************

  /**
   * Noeud contenant la valeur minimale en x.
   */
  private IDoubleNode xminNode;

  /**
   * Noeud contenant la valeur minimale en y.
   */
  private IDoubleNode yminNode;

  /**
   * Noeud contenant la valeur maximale en x.
   */
  private IDoubleNode xmaxNode;

  /**
   * Noeud contenant la valeur maximale en y.
   */
  private IDoubleNode ymaxNode;

  private IUnitNode xunitNode;

  private IUnitNode yunitNode;

  private UnitFormatter xformatter;

  private UnitFormatter yformatter;

  /**
   * Noeud contenant le premier point utilisé pour le calcul de la distance.
   */
  private IValueNode<? extends Point3d> pt1Node;

  /**
   * Noeud contenant le second point utilisé pour le calcul de la distance.
   */
  private IValueNode<? extends Point3d> pt2Node;

  // ***************** Constructeur ***********************

  /**
   * Constructeur.
   * @param xminNode Le noeud contenant la valeur minimale en x.
   * @param yminNode Le noeud contenant la valeur minimale en y.
   * @param xmaxNode Le noeud contenant la valeur maximale en x.
   * @param ymaxNode Le noeud contenant la valeur maximale en y.
   * @param pt1Node Noeud contenant la valeur du curseur 1.
   * @param pt2Node Noeud contenant la valeur du curseur 2.
   */
  public DiffGrObj(IDoubleNode xminNode, IDoubleNode yminNode, IDoubleNode xmaxNode, IDoubleNode ymaxNode,
      IUnitNode xunitNode, IUnitNode yunitNode,
      IValueNode<? extends Point3d> pt1Node, IValueNode<? extends Point3d> pt2Node) {
    super(xminNode, yminNode, xmaxNode, ymaxNode);
    this.xminNode = xminNode;
    this.yminNode = yminNode;
    this.xmaxNode = xmaxNode;
    this.ymaxNode = ymaxNode;
    this.xunitNode = xunitNode;
    this.yunitNode = yunitNode;
    this.xformatter = new UnitFormatter(xunitNode);
    this.yformatter = new UnitFormatter(yunitNode);
    this.pt1Node = pt1Node;
    this.pt2Node = pt2Node;
    // Listening to both cursor nodes makes the panel rebuild when either cursor moves; the bounds
    // nodes are given to the superclass.
    listenTo(pt1Node);
    listenTo(pt2Node);
  }

  // ******************** Méthodes ********************

  // construction du panneau
  @Override
  protected void buildPanel(Panel p) {
    // xmax, xmin, ymax, ymin, pt1, pt2
    double dx = xmaxNode.getValue().doubleValue() - xminNode.getValue().doubleValue();
    // Stays empty when there is no x unit node, so the value is shown without a unit.
    String xunitname = "";
    if (xunitNode!=null) {
      IUnit xunit = xunitNode.getValue();
      xunitname = xunit.getName();
      dx = xunit.getDisplayed(dx);
    }
    p.addLine("ΔH = " + xformatter.valueToString(dx) + xunitname);
    double dy = ymaxNode.getValue().doubleValue() - yminNode.getValue().doubleValue();
    String yunitname = "";
    if (yunitNode!=null) {
      IUnit yunit = yunitNode.getValue();
      yunitname = yunit.getName();
      // The displayed difference in y is the difference of the converted bounds, not the converted
      // difference, so units with an offset still give the right gap; dx converts the difference
      // directly.
      dy = yunit.getDisplayed(ymaxNode.getValue().doubleValue())-yunit.getDisplayed(yminNode.getValue().doubleValue());
    }
    p.addLine("ΔV = " + yformatter.valueToString(dy) + yunitname);
    // The distance D is given only when both axes use the same unit: the same node, both absent,
    // or units with the same name. Otherwise adding dx and dy would mix units.
    if (xunitNode==yunitNode || xunitNode!=null && yunitNode!=null &&
        xunitNode.getValue().getName().equals(yunitNode.getValue().getName())) {
      p.addLine("D = " + xformatter.valueToString(Math.hypot(dx,dy))+xunitname);
    }
    // distance 3D des deux curseurs
    if (pt1Node!=null && pt2Node!=null) {
      Point3d pt1 = pt1Node.getValue();
      Point3d pt2 = pt2Node.getValue();
      if (pt1!=null && pt2!=null) {
        double dx3d = pt2.getX()-pt1.getX();
        // The 3D differences are all formatted with the x formatter, and only the distance D gets
        // the x unit name appended.
        p.addLine("ΔX = " + xformatter.valueToString(dx3d));
        double dy3d = pt2.getY()-pt1.getY();
        p.addLine("ΔY = " + xformatter.valueToString(dy3d));
        double dz3d = pt2.getZ()-pt1.getZ();
        p.addLine("ΔZ = " + xformatter.valueToString(dz3d));
        double d = Math.sqrt(dx3d*dx3d+dy3d*dy3d+dz3d*dz3d);
        p.addLine("D = " + xformatter.valueToString(d)+xunitname);
      }
    }
  }

}
