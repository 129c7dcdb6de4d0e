package fr.pelnenia.civavisu.core.ui.graphic;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.Color;

/**
 * Une description de graphique basique se résumant à une couleur et à un pointillé.
 * Si l'on souhaite modifier ce descripteur, appliquer une autre couleur par exemple,
 * il suffit d'assigner la nouvelle couleur. Un noeud à une valeur unique créée
 * une nouvelle instance du <code>BasicGraphDef</code>.
 */
public class BasicGraphDefNode extends ValueNode<BasicGraphDef> {

  /**
   * Création d'un noeud de gestion à partir d'un numéro de descripteur de graphique
   * arbitraire.
   * Deux numéros identiques donnent le même descripteur initial.
   * En pratique, il y a 3 couleurs et une liste de 4 pointillés ce qui donne
   * en tout 12 descripteurs de courbes différents.
   * Cela dit, <code>getInstance(13)</code> retournera le même objet que <code>getInstance(1)</code>
   * @param numdefault le numéro du descripteur de graphique
   */
  public BasicGraphDefNode(int numdefault) {
    super();
    // The starting value is the shared instance from getInstance, so the setters below never
    // change it in place; they always replace it.
    changeCurrentValue(BasicGraphDef.getInstance(numdefault));
  }

  /**
   * Création d'un noeud de gestion à partir d'un descripteur de graphique.
   * @param grdef le descripteur de graphique
   */
  public BasicGraphDefNode(BasicGraphDef grdef) {
    super();
    changeCurrentValue(grdef);
  }

  /**
   * Modifie la couleur de ce descripteur de graphique
   * @param color la nouvelle couleur
   */
  public void setColor(Color color) throws UnavailableInstanceException {
    BasicGraphDef inst = getValue();
    // A new descriptor is built rather than changing the current one, which may be shared. The
    // width goes back to 1.0 because this constructor does not take it.
    changeCurrentValue(new BasicGraphDef(inst.getDash(),color));
  }

  /**
   * Modifie les récurrences des pointillés du tracé
   * @param dash le nouveau tableau de récurrence des pointillés
   */
  public void setDash(float[] dash) throws UnavailableInstanceException {
    BasicGraphDef inst = getValue();
    // The dash array is copied by the constructor. As in setColor, the width is reset to 1.0.
    changeCurrentValue(new BasicGraphDef(dash,inst.getColor()));
  }
  
}
