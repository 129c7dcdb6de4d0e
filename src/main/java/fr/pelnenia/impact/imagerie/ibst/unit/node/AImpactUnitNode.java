package fr.pelnenia.impact.imagerie.ibst.unit.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.beans.PropertyChangeListener;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AImpactUnitNode extends AComputeNode<IUnit> implements IImpactUnitNode {
  protected final IRONode<EnumUnit> unitNode;
  private final Set<EnumUnit> allowedUnitSet;

  private String[] allowedUnitNames = null;

  /**
   * Creates a new unit node depending on unitNode, with an allowed unit set
   * containing all of unit type.
   * 
   * @param unitNode The node giving the unit type
   */
  public AImpactUnitNode(final IRONode<EnumUnit> unitNode) {
    // With no explicit set, every EnumUnit constant is offered as a choice.
    this(unitNode, EnumSet.allOf(EnumUnit.class));
  }

  /**
   * Creates a new unit node depending on unitNode, with the given allowed unit set.
   * 
   * @param unitNode The node giving the unit type
   * @param allowedUnitSet The subset of EnumUnit the user can choose from
   */
  public AImpactUnitNode(final IRONode<EnumUnit> unitNode, final Set<EnumUnit> allowedUnitSet) {
    super(IUnit.class);
    this.unitNode = unitNode;
    this.allowedUnitSet = allowedUnitSet;
    // This dependency makes the node recompute its IUnit whenever the unit type changes.
    addDependencies(unitNode);
  }

  public final String[] getAllowedUnitNames() {
    // The array is built once and cached, so later changes to allowedUnitSet are not reflected and
    // callers share the same array. Order follows the set's iterator, which for an EnumSet is
    // declaration order.
    if (allowedUnitNames == null) {
      allowedUnitNames = new String[allowedUnitSet.size()];
      int i = 0;
      for (final Iterator<EnumUnit> iter = allowedUnitSet.iterator(); iter.hasNext();) {
        allowedUnitNames[i++] = iter.next().name();
      }
    }

    return allowedUnitNames;
  }

  // -------- méthodes pour implementer IImpactUnitNode --------
  public final void setUnit(final String unitName) throws IllegalArgumentException {
    // The unit is chosen through the unit type node, so setting it by name is not allowed.
    throw new UnsupportedOperationException();
  }

  @Override
  public Set<EnumUnit> getAllowedUnitTypes() {
    // The set is returned as stored, so changing it affects this node.
    return allowedUnitSet;
  }

  @Override
  public IRONode<EnumUnit> getUnitTypeNode() {
    return unitNode;
  }

  public boolean isAjusting() {
    throw new UnsupportedOperationException();
  }

  public void setAjusting(final boolean b) {
    throw new UnsupportedOperationException();
  }

  public boolean isValid() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addPropertyChangeListener(final PropertyChangeListener listener) {
    throw new UnsupportedOperationException();
  }

  public void removePropertyChangeListener(final PropertyChangeListener listener) {
    throw new UnsupportedOperationException();
  }
}
