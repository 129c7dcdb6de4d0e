/*
 * Value node that always yields the coordinate system given at construction. The constructor
 * listens to nothing and nothing here cancels the instance, so the value never changes. Each
 * newInstance call wraps that same CoordSystemImm in a new ValuedInstance.
 */
package fr.pelnenia.impact.presenter.controle.tools;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;

/**
 * Node fournissant un système de coordonnées immuable (associé à ses coordonnées globales).
 */
public class FixedCoordSystemNode extends AInstanceValueNode<CoordSystemImm> implements ICoordSystemNode {

  private final CoordSystemImm coordSystem;

  //------------------------------------------------------------------------------------------------------------------
  public FixedCoordSystemNode(final CoordSystemImm coordSystem) {
    this.coordSystem = coordSystem;
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  protected IValuedInstance<CoordSystemImm> newInstance() throws
    UnavailableInstanceException {
    return new ValuedInstance<>(this.coordSystem);
  }

}
