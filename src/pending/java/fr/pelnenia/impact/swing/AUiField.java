package fr.pelnenia.impact.swing;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IUiField;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedToggleButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.swing.panel.JPanelWithConstraint;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextArea;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.ImpactSlider;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.editor.I18nEditorPane;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.swing.panel.ResumePanel;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.ATabbedCardPanel;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.text.JTextComponent;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * The basic implementation of the {@link IUiField} interface. This class is both
 * implemented as a wrapper and a final version of a {@link IUiField}. 
 * 
 * Of course, extending this class is also possible, allowing to
 * define personalized {@link IUiField}s.
 */
abstract class AUiField<T, V> implements IUiField<T, V> {

	/** The converter bean useful to cast values to a specific type. */
	private static final ConvertUtilsBean CONVERTER = new ConvertUtilsBean();
	
	/** The wrapped component */
	private final T wrappedCompoment;
	/** A map that allows retrieving constraint property nodes from the associated property name of the wrapped component. */
	private Map<String, ConstraintPropertyNode> constraintPropertyNodeMap;
	/** The name of the field */
	private String fieldName = "";

	@Override
	public String getFieldName() {
		return fieldName;
	}
	
	private void setFieldName(final String fieldName){
		this.fieldName  = fieldName;
	}
	
	@Override
	public T getWrappedComponent() {
		return this.wrappedCompoment;
	}

	private AUiField(final T wrappedCompoment){
		this.wrappedCompoment = wrappedCompoment;
	}
	
	/**
	 * It aims lazily to access the constraint property map.
	 * @return the constraint property node map if it has been previously instantiated, instantiates it and return it otherwise. 
	 */
	private Map<String, ConstraintPropertyNode> getConstraintPropertyNodeMap(){
		// The map is created on first use, so fields that never receive a constraint keep it null.
		if(this.constraintPropertyNodeMap == null){
			this.constraintPropertyNodeMap = new HashMap<>();
		}
		return constraintPropertyNodeMap;
	}

	@Override
	public final void setValue(final String propertyName, final String value) {
		try {
			// The target type is looked up by reflection so that the string can be converted to
			// it; for example "true" becomes Boolean.TRUE for a boolean property. Any failure,
			// including an unknown property, is rethrown as an unchecked RuntimeException.
			final Class<?> type = PropertyUtils.getPropertyType(this.wrappedCompoment, propertyName);
			final Object obj = AUiField.getValueFromString(type, value);
			PropertyUtils.setSimpleProperty(this.wrappedCompoment, propertyName, obj);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}
	
	@Override
	public final Object getValue(String propertyName) {
		try {
			// Reads the named property by reflection; any failure is rethrown as an unchecked
			// RuntimeException.
			return PropertyUtils.getSimpleProperty(this.wrappedCompoment, propertyName);
		} catch (Throwable t) {
			throw new RuntimeException();
		}
	}

	@Override
	public void addConstraintPropertyNode(final String property, final IRONode<Boolean> node) {
		this.getConstraintPropertyNode(property).addContraintDependencyNode(node);
	}

	/**
	 * A node is created once per property name and reused afterwards, so later calls add
	 * dependencies to the same node instead of replacing it.
	 */
	private ConstraintPropertyNode getConstraintPropertyNode(final String property){
		ConstraintPropertyNode contraintPropertyNode = null;
		if(this.getConstraintPropertyNodeMap().containsKey(property)){
			contraintPropertyNode = this.getConstraintPropertyNodeMap().get(property);
		}
		if(contraintPropertyNode == null){
			contraintPropertyNode = new ConstraintPropertyNode();
			// Every change of the node's boolean is pushed into the wrapped component's property
			// as the string "true" or "false", converted back to the property's type by
			// setValue(String, String).
			contraintPropertyNode.addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					AUiField.this.setValue(property, String.valueOf(newValue));
				}
			}); 
			// The property is set once from the node's current value right after the listener is
			// attached, so the component starts in step with the constraint before any change
			// event fires. A missing or unconvertible property fails here, before the node is
			// stored in the map.
			this.setValue(property, String.valueOf(contraintPropertyNode.getValue()));
			this.getConstraintPropertyNodeMap().put(property, contraintPropertyNode);
		}
		return contraintPropertyNode;
	}
	
	@Override
	public abstract V getValue();

	@Override
	public void setValueFromString(String value) {
		// The string is parsed by the subtype's own rule before being applied, so invalid text
		// fails in getValueFromString and the component is left unchanged.
		this.onSetValue(this.getValueFromString(value));
	}

	@Override
	public final void setValue(V value) {
		this.onSetValue(value);
	}

	protected abstract void onSetValue(V value);

	@Override
	public abstract V getValueFromString(String value);

	private static Object getValueFromString(final Class<?> cl, final String value) {
		return CONVERTER.convert(value, cl);
	}

	/**
	 * This method allows automatically creating an {@link IUiField} from a name and a Swing component.
	 * @param name the name associated to the UI field
	 * @param o the o to be wrapped (for example, an extension of an {@link AbstractButton}, an {@link ImpactTextField}...
	 */
	public static final IUiField<?, ? extends Object> createUiField(String name, Object o){
		// The field is only named when the component type is recognised; for an unrecognised
		// object this returns null and no name is set.
		AUiField<?, ? extends Object> field = (AUiField<?, ? extends Object>)AUiField.createUiField(o);
		if(field != null){
			field.setFieldName(name);
		}
		return field;
	}
	
	/**
	 * This method allows automatically creating an {@link IUiField} from a Swing component.
	 * @param o the o to be wrapped (for example, an extension of an {@link AbstractButton}, an {@link ImpactTextField}...
	 */
	private static final IUiField<?, ? extends Object> createUiField(Object o ){
		// Branches are tested in order and the first matching type wins, so a component that is an
		// instance of several listed types is wrapped by the earliest branch. Moving a branch can
		// change the value type and property name a component is bound to.
		if (o instanceof ImpactComboSelector<?>) {
			final ImpactComboSelector<Object> selector = (ImpactComboSelector<Object>) o;
			// The cast to ImpactComboSelector<Object> is unchecked; items are handled only as
			// Object, matched by their toString in getValueFromString.
			return AUiField.createUiField(selector);
		}
		if (o instanceof AbstractButton) {
			return createUiField((AbstractButton) o);
		}
		if (o instanceof JComboBox<?>) {
			return createUiField((JComboBox<?>) o);
		}
		if (o instanceof NumberImpactTextField<?>) {
			return createUiField((NumberImpactTextField<?>) o);
		}
		if (o instanceof ImpactButtonGroup) {
			return createUiField((ImpactButtonGroup) o);
		}
		if (o instanceof JShapedToggleButton) {
			return createUiField((JShapedToggleButton) o);
		}
		if (o instanceof ATabbedCardPanel<?>) {
			return createUiField((ATabbedCardPanel<?>) o);
		}
		if (o instanceof BoolChoiceSelector<?>) {
			return createUiField((BoolChoiceSelector<?>) o);
		}
		if (o instanceof DynamicSelectOneButton) {
			return createUiField((DynamicSelectOneButton) o);
		}
		if (o instanceof OneChoiceSelector<?>) {
			return createUiField((OneChoiceSelector<?>) o);
		}
		if (o instanceof JList<?>) {
			return createUiField((JList<?>) o);
		}
		if (o instanceof ImpactTextField) {
			return createUiField((ImpactTextField) o);
		}
		if (o instanceof ImpactTextArea) {
			return createUiField((ImpactTextArea) o);
		}
		if (o instanceof ImpactPasswordField) {
			return createUiField((ImpactPasswordField) o);
		}
		if (o instanceof ImpactLabel) {
			return createUiField((ImpactLabel) o);
		}
		if (o instanceof ImpactLabelMultiLine) {
			return createUiField((ImpactLabelMultiLine) o);
		}
		if (o instanceof JSeparator) {
			return createUiField((JSeparator) o);
		}
		if (o instanceof ResumePanel) {
			return createUiField((ResumePanel) o);
		}
		if (o instanceof JPanelWithConstraint) {
			return createUiField((JPanelWithConstraint) o);
		}
		if (o instanceof ImpactSlider) {
			return createUiField((ImpactSlider) o);
		}
		if (o instanceof IBannerButton) {
			return createUiField((IBannerButton) o);
		}
		if (o instanceof I18nEditorPane) {
			return createUiField((I18nEditorPane) o);
		}
		// JTextComponent is tested last so that the text types listed above keep their own
		// wrappers; any other text component falls back to plain getText/setText.
		if (o instanceof JTextComponent) {
			return createUiField((JTextComponent) o);
		}

		// Unrecognised components yield null rather than an exception, so callers must check the
		// result.
		return null;
	}
	
	/**
	 * Creates an {@link IUiField} from a {@link JPanelWithConstraint} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<JPanelWithConstraint, Void> createUiField(final JPanelWithConstraint component) {
		// This panel carries no value: getValue and getValueFromString return null, setting a
		// value does nothing, and the property name is null. Only the visibility and enabled state
		// are forwarded.
		return new AUiField<JPanelWithConstraint, Void>(component) {
			
			@Override
			protected void onSetValue(Void value) {
			}
			
			@Override
			public Void getValue() {
				return null;
			}
			
			@Override
			public Void getValueFromString(String value) {
				return null;
			}
			
			@Override
			public String getPropertyName() {
				return null;
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}
	
	/**
	 * Creates an {@link IUiField} from a {@link ImpactSlider} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ImpactSlider, Void> createUiField(final ImpactSlider component) {
		// Like the panel wrapper, the slider is exposed without a value; only showing, visible and
		// enabled are forwarded.
		return new AUiField<ImpactSlider, Void>(component) {
			
			@Override
			protected void onSetValue(Void value) {
			}
			
			@Override
			public Void getValue() {
				return null;
			}
			
			@Override
			public Void getValueFromString(String value) {
				return null;
			}
			
			@Override
			public String getPropertyName() {
				return null;
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}
	
	public static final IUiField<JSeparator, Void> createUiField(final JSeparator component){
		// A separator has no value; only showing, visible and enabled are forwarded.
		return new AUiField<JSeparator, Void>(component) {
			
			@Override
			protected void onSetValue(Void value) {
			}
			
			@Override
			public Void getValue() {
				return null;
			}
			
			@Override
			public Void getValueFromString(String value) {
				return null;
			}
			
			@Override
			public String getPropertyName() {
				return null;
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}
	
	/**
	 * Creates an {@link IUiField} from a {@link ResumePanel} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ResumePanel, Boolean> createUiField(final ResumePanel component) {
		return new AUiField<ResumePanel, Boolean>(component) {
			
			@Override
			protected void onSetValue(Boolean value) {
				// The bound value is whether the summary is enabled, under the property name
				// "summaryEnabled".
				this.getWrappedComponent().setSummaryEnabled(value);
			}
			
			@Override
			public Boolean getValue() {
				return this.getWrappedComponent().isSummaryEnabled();
			}
			
			@Override
			public Boolean getValueFromString(String value) {
				// Boolean.valueOf is true only for "true" ignoring case; any other text, including
				// null, gives false.
				return Boolean.valueOf(value);
			}
			
			@Override
			public String getPropertyName() {
				return "summaryEnabled";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link AbstractButton} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<AbstractButton, Boolean> createUiField(final AbstractButton component) {
		return new AUiField<AbstractButton, Boolean>(component) {

			@Override
			protected void onSetValue(Boolean value) {
				// A null value throws a NullPointerException here because of the unboxing.
				this.getWrappedComponent().setSelected(value.booleanValue());
			}

			@Override
			public Boolean getValue() {
				// The bound value is the selection state under the property name "selected".
				return this.getWrappedComponent().isSelected();
			}

			@Override
			public Boolean getValueFromString(String value) {
				return Boolean.valueOf(value);
			}

			@Override
			public String getPropertyName() {
				return "selected";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a subclass of a {@link NumberImpactTextField} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final <N extends Number & Comparable<N>> IUiField<NumberImpactTextField<N>, N> createUiField(final NumberImpactTextField<N> component) {
		return new AUiField<NumberImpactTextField<N>, N>(component) {

			@Override
			protected void onSetValue(final N value) {
				this.getWrappedComponent().setValue(value);
			}

			@SuppressWarnings("unchecked")
			@Override
			public N getValue() {
				N result = null;
				try {
					// The raw value is cast to the field's declared number type, so a value of
					// another class surfaces as a RuntimeException wrapping the
					// ClassCastException.
					result = this.getWrappedComponent().getType().cast(this.getWrappedComponent().getValue());
					return result;

				} catch (ClassCastException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public N getValueFromString(final String value) {
				N result = null;
				final Class<N> type = this.getWrappedComponent().getType();
				// Only Integer and Double fields are supported; any other number type throws.
				// Integer text is trimmed first, so "  42 " gives 42.
				if (type.equals(Integer.class)) {
					result = type.cast(Integer.valueOf(value.trim()));
				} else if (type.equals(Double.class)) {
					// Double.valueOf already ignores leading and trailing whitespace, so " 1.5"
					// gives 1.5.
					result = type.cast(Double.valueOf(value));
				} else {
					throw new RuntimeException("Unsupported type");
				}
				return result; 
			}

			@Override
			public String getPropertyName() {
				return "value";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link ImpactButtonGroup} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ImpactButtonGroup, Integer> createUiField(final ImpactButtonGroup component) {
		return new AUiField<ImpactButtonGroup, Integer>(component) {

			@Override
			protected void onSetValue(Integer value) {
				this.getWrappedComponent().setSelectedIndex(value);
			}

			@Override
			public Integer getValue() {
				return this.getWrappedComponent().getSelectedIndex();
			}

			@Override
			public Integer getValueFromString(String value) {
				// The text is trimmed before parsing, so " 2 " selects index 2; non-numeric text
				// throws NumberFormatException.
				return Integer.valueOf(value.trim());
			}

			@Override
			public String getPropertyName() {
				return "selectedIndex";
			}
			
			@Override
			public boolean isShowing(){
				// The group counts as showing as soon as any one of its buttons is showing; an
				// empty group is never showing.
				for (final AbstractButton btn : component.getListButton()) {
					if(btn.isShowing()){
						return true;
					}
				}
				return false;				
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link JTextComponent} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<JTextComponent, String> createUiField(final JTextComponent component) {
		return new AUiField<JTextComponent, String>(component){

			@Override
			protected void onSetValue(String value) {
				this.getWrappedComponent().setText(value);
			}

			@Override
			public String getValue() {
				return this.getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString(String value) {
				return value;
			}

			@Override
			public String getPropertyName() {
				return "text";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link ImpactTextField} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ImpactTextField, String> createUiField(final ImpactTextField component) {
		return new AUiField<ImpactTextField, String>(component){

			@Override
			protected void onSetValue(String value) {
				// This field goes through the text field's own setValue and getValue rather than
				// setText and getText.
				this.getWrappedComponent().setValue(value);
			}

			@Override
			public String getValue() {
				return (String) this.getWrappedComponent().getValue();
			}

			@Override
			public String getValueFromString(String value) {
				return value;
			}

			@Override
			public String getPropertyName() {
				return "text";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link ImpactTextArea} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ImpactTextArea, String> createUiField(final ImpactTextArea  component) {
		return new AUiField<ImpactTextArea, String>(component){

			@Override
			protected void onSetValue(String value) {
				this.getWrappedComponent().setText(value);
			}

			@Override
			public String getValue() {
				return this.getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString(String value) {
				return value;
			}

			@Override
			public String getPropertyName() {
				return "text";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link I18nEditorPane} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<I18nEditorPane, String> createUiField(final I18nEditorPane  component) {
		return new AUiField<I18nEditorPane, String>(component){

			@Override
			protected void onSetValue(String value) {
				this.getWrappedComponent().setText(value);
			}

			@Override
			public String getValue() {
				return this.getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString(String value) {
				return value;
			}

			@Override
			public String getPropertyName() {
				return "text";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}
	
	/**
	 * Creates an {@link IUiField} from a {@link ImpactPasswordField} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ImpactPasswordField, String> createUiField(final ImpactPasswordField component) {
		return new AUiField<ImpactPasswordField, String>(component){

			@Override
			protected void onSetValue(String value) {
				this.getWrappedComponent().setText(value);
			}
			
			// The password is read as a character array and turned into a String for the value.
			private String getPassword() {
				String pwd = "";
				for(char c:this.getWrappedComponent().getPassword()) {
					pwd = pwd + c;
				}
				return pwd;
			}

			@Override
			public String getValue() {
				return this.getPassword();
			}

			@Override
			public String getValueFromString(String value) {
				return value;
			}

			@Override
			public String getPropertyName() {
				return "text";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link ImpactLabel} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ImpactLabel, String> createUiField(final ImpactLabel component) {
		return new AUiField<ImpactLabel, String>(component){

			@Override
			protected void onSetValue(String value) {
				this.getWrappedComponent().setText(value);
			}

			@Override
			public String getValue() {
				return this.getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString(String value) {
				return value;
			}

			@Override
			public String getPropertyName() {
				return "text";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link ImpactLabelMultiLine} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ImpactLabelMultiLine, String> createUiField(final ImpactLabelMultiLine component) {
		return new AUiField<ImpactLabelMultiLine, String>(component){

			@Override
			protected void onSetValue(String value) {
				this.getWrappedComponent().setText(value);
			}

			@Override
			public String getValue() {
				return this.getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString(String value) {
				return value;
			}

			@Override
			public String getPropertyName() {
				return "text";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link JComboBox<?>} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<JComboBox<?>, Integer> createUiField(final JComboBox<?> component) {
		return new AUiField<JComboBox<?>, Integer>(component) {

			@Override
			protected void onSetValue(final Integer value) {
				// An index at or beyond the model size is ignored; with three items, 3 leaves the
				// selection as it was. The combo is repainted either way.
				if( value < this.getWrappedComponent().getModel().getSize()){
					this.getWrappedComponent().setSelectedIndex(value);
				}
				this.getWrappedComponent().repaint();
			}

			@Override
			public Integer getValue() {
				return this.getWrappedComponent().getSelectedIndex();
			}

			@Override
			public Integer getValueFromString(final String value) {
				return Integer.valueOf(value.trim());
			}

			@Override
			public String getPropertyName() {
				return "selectedIndex";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link JList<?>} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<JList<?>, Integer> createUiField(final JList<?> component) {
		return new AUiField<JList<?>, Integer>(component) {

			@Override
			protected void onSetValue(final Integer value) {
				// The list is repainted after the selection change.
				this.getWrappedComponent().setSelectedIndex(value);
				this.getWrappedComponent().repaint();
			}

			@Override
			public Integer getValue() {
				return this.getWrappedComponent().getSelectedIndex();
			}

			@Override
			public Integer getValueFromString(final String value) {
				return Integer.valueOf(value.trim());
			}

			@Override
			public String getPropertyName() {
				return "selectedIndex";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link JShapedToggleButton} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<JShapedToggleButton, Boolean> createUiField(final JShapedToggleButton component) {
		return new AUiField<JShapedToggleButton, Boolean>(component){

			@Override
			public Boolean getValue() {
				// The bound value here is the button's visibility, not its selection, under the
				// property name "visible".
				return this.getWrappedComponent().isVisible();
			}

			@Override
			protected void onSetValue(Boolean value) {
				this.getWrappedComponent().setVisible(value);}

			@Override
			public Boolean getValueFromString(String value) {
				return Boolean.valueOf(value);
			}

			@Override
			public String getPropertyName() {
				return "visible";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link IBannerButton} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<IBannerButton, Boolean> createUiField(final IBannerButton component) {
		return new AUiField<IBannerButton, Boolean>(component){

			@Override
			public Boolean getValue() {
				// The bound value is the banner button's visibility, under the property name
				// "visible".
				return this.getWrappedComponent().isVisible();
			}

			@Override
			protected void onSetValue(Boolean value) {
				this.getWrappedComponent().setVisible(value);}

			@Override
			public Boolean getValueFromString(String value) {
				return Boolean.valueOf(value);
			}

			@Override
			public String getPropertyName() {
				return "visible";
			}
			
			@Override
			public boolean isShowing(){
				// Showing is read from the button's container rather than from the button itself.
				return component.getPnlContainer().isShowing();
			}

			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link ATabbedCardPanel<?>} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<ATabbedCardPanel<?>, Integer> createUiField(final ATabbedCardPanel<?> component) {
		return new AUiField<ATabbedCardPanel<?>, Integer>(component){

			@Override
			public Integer getValue() {
				return this.getWrappedComponent().getSelectedIndex();
			}

			@Override
			protected void onSetValue(final Integer value) {
				this.getWrappedComponent().setSelectedIndex(value);
			}

			@Override
			public Integer getValueFromString(final String value) {
				return Integer.valueOf(value.trim());
			}

			@Override
			public String getPropertyName() {
				return "selectedIndex";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link BoolChoiceSelector <?>} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<BoolChoiceSelector<?>, Integer> createUiField(final BoolChoiceSelector<?> component) {
		return new AUiField<BoolChoiceSelector<?>, Integer>(component){

			@Override
			public Integer getValue() {
				return this.getWrappedComponent().getSelectedIndex();
			}

			@Override
			protected void onSetValue(final Integer value) {
				this.getWrappedComponent().setSelectedIndex(value);
			}

			@Override
			public Integer getValueFromString(final String value) {
				return Integer.valueOf(value.trim());
			}

			@Override
			public String getPropertyName() {
				return "selectedIndex";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link DynamicSelectOneButton} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<DynamicSelectOneButton, Integer> createUiField(final DynamicSelectOneButton component) {
		return new AUiField<DynamicSelectOneButton, Integer>(component){

			@Override
			public Integer getValue() {
				// Selection is held by the component's group, so both reading and writing go
				// through getGroup().
				return this.getWrappedComponent().getGroup().getSelectedIndex();
			}

			@Override
			protected void onSetValue(final Integer value) {
				this.getWrappedComponent().getGroup().setSelectedIndex(value);
			}

			@Override
			public Integer getValueFromString(final String value) {
				return Integer.valueOf(value.trim());
			}

			@Override
			public String getPropertyName() {
				return "selectedIndex";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link OneChoiceSelector <?>} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final IUiField<OneChoiceSelector<?>, Integer> createUiField(final OneChoiceSelector<?> component) {
		return new AUiField<OneChoiceSelector<?>, Integer>(component){

			@Override
			public Integer getValue() {
				return this.getWrappedComponent().getSelectedIndex();
			}

			@Override
			protected void onSetValue(final  Integer value) {
				this.getWrappedComponent().setSelectedIndex(value);
			}

			@Override
			public Integer getValueFromString(final String value) {
				return Integer.valueOf(value.trim());
			}

			@Override
			public String getPropertyName() {
				return "selectedIndex";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

	/**
	 * Creates an {@link IUiField} from a {@link ImpactComboSelector <?>} instance.
	 * @param component the component to wrap
	 * @return the built {@link IUiField}
	 */
	public static final <E> IUiField<ImpactComboSelector<Object>, Object> createUiField(final ImpactComboSelector<Object> component) {
		return new AUiField<ImpactComboSelector<Object>, Object>(component){

			@Override
			public Object getValue() {
				return this.getWrappedComponent().getSelectedItem();
			}

			@Override
			protected void onSetValue(final Object  value) {
				// The bound value is the selected item itself, not its index, under the property
				// name "selectedItem".
				this.getWrappedComponent().setSelectedItem(value);
			}

			@Override
			public Object getValueFromString(final String value) {
				// Items are matched by comparing their toString with the trimmed text; the first
				// matching item in list order is returned, and null is returned when nothing
				// matches.
				ListModel<Object> listModel = this.getWrappedComponent().getListModel();
				for (int index = 0; index < listModel.getSize(); index ++) {
					final Object item = listModel.getElementAt(index);
					if(item.toString().equals(value.trim())) {
						return item;
					}
				}
				return null;
			}

			@Override
			public String getPropertyName() {
				return "selectedItem";
			}
			
			@Override
			public boolean isShowing(){
				return component.isShowing();
			}
			
			@Override
			public boolean isVisible(){
				return component.isVisible();
			}
			
			@Override
			public boolean isEnabled(){
				return component.isEnabled();
			}
		};
	}

}
