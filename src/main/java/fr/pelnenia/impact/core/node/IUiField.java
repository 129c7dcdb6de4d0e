/*
 * Contract for a UI field that wraps a component of type T holding a value of type V, with access
 * to that value directly, by name or from a string, and queries for visibility and enablement.
 */
package fr.pelnenia.impact.core.node;

public interface IUiField<T,V>
{
  String getFieldName();
  T getWrappedComponent();

  V getValue();
  void setValue(String name, String value);
  Object getValue(String name);
  void setValue(V value);
  void addConstraintPropertyNode(String name, IRONode<Boolean> constraintNode);
  void setValueFromString(String oldValue);
  V getValueFromString(String oldValue);

  String getPropertyName();

  boolean isShowing();

  boolean isVisible();

  boolean isEnabled();
}
