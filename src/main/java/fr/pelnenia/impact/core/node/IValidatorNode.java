/*
 * Combines value validation with a Boolean validity node. The redeclared getType narrows the node
 * type to Boolean, and the synchro factory binds a state support to the validity result. The
 * dependency methods add or remove node bindings one at a time, in bulk, or all at once.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.utils.validator.IValueValidator;

import java.beans.PropertyChangeListener;

/**
 * This interface captures the concept of node which verifies a property (via
 * {@link IValueValidator}).
 *
 */
public interface IValidatorNode<T> extends IValueValidator<T>, IValidityNode {

  @Override
  Class<? extends Boolean> getType();

  @Override
  ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorSynchro(
          IValidityStateSupport stateSupport);

  @Override
  void addPropertyChangeListener(String property, PropertyChangeListener listener);

  @Override
  void removePropertyChangeListener(String property, PropertyChangeListener listener);

  boolean addDependency(INodeBinding<?> dependency);

  boolean removeDependency(INodeBinding<?> dependency);

  /**
   * The varargs forms accept any number of bindings, including none.
   */
  void addDependencies(INodeBinding<?>... dependencies);

  void removeDependencies(INodeBinding<?>... dependencies);

  void removeAllDependencies();
}
