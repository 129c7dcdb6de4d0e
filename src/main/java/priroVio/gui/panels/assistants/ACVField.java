/*
 * Adapts Swing and project components to one IUiField interface, where each adapter exposes one
 * main value of type V and can parse it from a string. The public createUiField(name, o) tests the
 * object against known component types in a fixed order, builds the matching anonymous ACVField
 * subclass and records the name; unknown types yield null. Values arrive either typed through
 * setValue(V) or as text through setValueFromString, which parses with the adapter's own
 * getValueFromString, and both end in onSetValue. Any other bean property of the wrapped component
 * can be read or written by name through reflection, and addConstraintPropertyNode uses that path
 * to keep a boolean property equal to the AND of observed constraint nodes.
 */
package priroVio.gui.panels.assistants;

import fr.pelnenia.impact.core.node.IUiField;
import java.util.Map;
import java.util.List;
import java.util.HashMap;
import java.util.ArrayList;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.AComputeNode;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.passwordField.ACVPasswordField;
import priroVio.gui.tabs.CVTabbedCardPanel;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.reglages.jobdetails.TextAreaPanel;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Wraps a swing component to offer a generic access its 'main' property.
 *
 * The access to the property is granted by setter/getter corresponding to the property name and the access is granted
 * through reflection.
 *
 * @param <T>
 *            the wrapped component type.
 * @param <V>
 *            the main property type
 */
abstract class ACVField<T, V> implements IUiField<T, V>
{

	/**
	 * Converter used to create a property object from a string. See the getValueFromString(Class, String) method
	 */
	private static final ConvertUtilsBean CONVERTER = new ConvertUtilsBean();

	/**
	 * The wrapped component
	 */
	private final T wrappedCompoment;

	/**
	 * Name given by createUiField(name, o); it stays empty for adapters built directly through the
	 * typed factory methods.
	 */
	private String fieldName = "";

	public String getFieldName()
	{
		return fieldName;
	}

	private void setFieldName( final String fieldName )
	{
		this.fieldName = fieldName;
	}

	public T getWrappedComponent()
	{
		return wrappedCompoment;
	}

	/**
	 * Private, so the only subclasses are the anonymous adapters created by the factory methods
	 * further down in this class.
	 */
	private ACVField( final T wrappedCompoment )
	{
		super();
		this.wrappedCompoment = wrappedCompoment;
	}

		/**
	 * Constraint nodes per property: the property is true only while all its constraint nodes are
	 * true (a null constraint counts as true), and follows their changes.
	 */
	private final Map< String, ConstraintNode> constraintNodes = new HashMap< String, ConstraintNode>();

	/**
	 * Creates the per-property ConstraintNode on the first call for a property and registers one
	 * listener on it, so later calls for the same property add constraints to the same node
	 * instead of stacking listeners. The final setValue pushes the current combined value at once,
	 * so the component matches the constraints before any of them changes. Example: constraints
	 * true and false on a property such as enabled combine to false, which setValue converts
	 * through the bean property type and passes to setEnabled(false).
	 */
	@Override
	public void addConstraintPropertyNode( final String property, final IRONode< Boolean> node )
	{
		ConstraintNode constraintNode = constraintNodes.get( property );
		if( constraintNode == null )
		{
			constraintNode = new ConstraintNode();
			// Each change of the combined value is written back as the text true or false, so the
			// property must accept a boolean converted from that text.
			constraintNode.addListener( ( observable, oldValue, newValue ) -> setValue( property, String.valueOf( newValue ) ) );
			constraintNodes.put( property, constraintNode );
		}
		constraintNode.add( node );
		setValue( property, String.valueOf( constraintNode.getValue() ) );
	}

	/**
	 * Boolean node holding the AND of its constraints' values.
	 */
	private static final class ConstraintNode extends AComputeNode< Boolean>
	{
		private final List< IRONode< Boolean>> constraints = new ArrayList< IRONode< Boolean>>();

		ConstraintNode()
		{
			super( Boolean.class );
		}

		/**
		 * Stops at the first constraint whose value is FALSE; TRUE and null values both pass, and
		 * an empty list gives true.
		 */
		@Override
		protected Boolean computePropertyValue()
		{
			for( final IRONode< Boolean> constraint : constraints )
			{
				if( Boolean.FALSE.equals( constraint.getValue() ) )
				{
					return false;
				}
			}
			return true;
		}

		/**
		 * Puts the constraint both in the list read by computePropertyValue and among this node's
		 * dependencies, then invalidates the node so the added constraint is taken into account.
		 */
		void add( final IRONode< Boolean> constraint )
		{
			constraints.add( constraint );
			addDependency( constraint );
			invalidate();
		}
	}

	/**
	 * Resolves the property's declared type on the wrapped component, converts the text to it with
	 * the shared ConvertUtilsBean and calls the matching setter. The name must be a simple bean
	 * property with a setter; a missing property, a failed conversion or an exception from the
	 * setter all surface as a RuntimeException wrapping the cause. Example: for a boolean property
	 * the text false becomes Boolean.FALSE before the setter is called.
	 */
	public final void setValue( final String propertyName,
									final String value )
	{
		try
		{
			final Class< ? > type = PropertyUtils.getPropertyType( wrappedCompoment, propertyName );
			final Object obj = getValueFromString( type, value );
			PropertyUtils.setSimpleProperty( wrappedCompoment, propertyName, obj );
		}
		catch( final Throwable t )
		{
			throw new RuntimeException( t );
		}
	}

	/**
	 * Reads a simple bean property of the wrapped component through its getter; any failure is
	 * rethrown as an unchecked RuntimeException.
	 */
	public final Object getValue( final String propertyName )
	{
		try
		{
			return PropertyUtils.getSimpleProperty( wrappedCompoment, propertyName );
		}
		catch( final Throwable t )
		{
			throw new RuntimeException();
		}
	}

	@Override
	public abstract V getValue();

	/**
	 * The adapter-specific parser turns the string into V first, so a parse error is thrown before
	 * the component is touched; the parsed value then takes the same onSetValue path as
	 * setValue(V).
	 */
	@Override
	public void setValueFromString( final String value )
	{
		onSetValue( getValueFromString( value ) );
	}

	public final void setValue( final V value )
	{
		onSetValue( value );
	}

	/**
	 * Applies a typed value to the wrapped component; each anonymous adapter maps it to that
	 * component's own setter.
	 */
	protected abstract void onSetValue( V value );

	/**
	 * Parses text into the adapter's value type; the accepted formats differ from one adapter to
	 * the next.
	 */
	public abstract V getValueFromString( String string );

	/**
	 * Uses an instance of {@link ConvertUtilsBean} to convert the string value to the correct property type.
	 */
	private static Object getValueFromString( final Class< ? > cl, final String value )
	{
		// This static overload serves setValue(String, String), where the target type comes from
		// reflection rather than from V.
		return CONVERTER.convert( value, cl );
	}

	/**
	 * Dispatches on the runtime type of o, then stores the name on the adapter. When o matches
	 * none of the supported types the result is null and no name is set.
	 */
	public final static IUiField< ?, ? extends Object> createUiField( final String name, final Object o )
	{
		// The cast holds because every branch of the private dispatcher returns an ACVField
		// subclass or null, and casting null is allowed.
		final ACVField< ?, ? > field = ( ACVField< ?, ? > ) createUiField( o );
		if( field != null )
		{
			field.setFieldName( name );
		}
		return field;
	}

	/**
	 * Tests run top to bottom and the first match wins, so for an object matching several of these
	 * types the earlier test decides which adapter and value type it gets.
	 */
	private final static IUiField< ?, ? extends Object> createUiField( final Object o )
	{
		if( o instanceof TextAreaPanel )
		{
			return createUiField( ( TextAreaPanel ) o );
		}
		if( o instanceof CVEnumComboBox )
		{
			return createUiField( ( CVEnumComboBox< ? > ) o );
		}
		if( o instanceof ACVComboBox )
		{
			return createUiField( ( ACVComboBox< ? > ) o );
		}
		if( o instanceof CVNumberTextField )
		{
			return createUiField( ( CVNumberTextField< ? > ) o );
		}
		if( o instanceof ICVButtonGroup )
		{
			return createUiField( ( ICVButtonGroup< ? > ) o );
		}
		if( o instanceof AbstractButton )
		{
			return createUiField( ( AbstractButton ) o );
		}
		if( o instanceof JList )
		{
			return createUiField( ( JList< ? > ) o );
		}
		if( o instanceof JTable )
		{
			return createUiField( ( JTable ) o );
		}
		if( o instanceof ACVPasswordField )
		{
			return createUiField( ( ACVPasswordField ) o );
		}
		if( o instanceof ACVTextField )
		{
			return createUiField( ( ACVTextField ) o );
		}
		if( o instanceof JLabel )
		{
			return createUiField( ( JLabel ) o );
		}
		if( o instanceof JSeparator )
		{
			return createUiField( ( JSeparator ) o );
		}
		if( o instanceof JEditorPane )
		{
			return createUiField( ( JEditorPane ) o );
		}
		if( o instanceof CVTabbedCardPanel )
		{
			return createUiField( ( CVTabbedCardPanel< ? > ) o );
		}
		return null;
	}

	/**
	 * Adapter whose value is the index of the selected card.
	 */
	public final static < K > IUiField< CVTabbedCardPanel< K>, Integer> createUiField(
																						final CVTabbedCardPanel< K> component )
	{

		return new ACVField< CVTabbedCardPanel< K>, Integer>( component )
		{

			@Override
			public Integer getValue()
			{
				return ( ( CVTabbedCardPanel< ? > ) getWrappedComponent() ).getSelectedIndex();
			}

			@Override
			protected void onSetValue( final Integer value )
			{
				( ( CVTabbedCardPanel< ? > ) getWrappedComponent() ).setSelectedIndex( value );
			}

			// Trims before parsing, so the text " 2 " gives 2; non-numeric text makes
			// Integer.valueOf throw NumberFormatException. The other index-based adapters below
			// parse the same way.
			@Override
			public Integer getValueFromString( final String string )
			{
				return Integer.valueOf( string.trim() );
			}

			public String getPropertyName()
			{
				return "selectedIndex";
			}

			// Visibility and enabled queries delegate to the captured component in every adapter
			// here, except the button group's isShowing further down.
			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter with no value: reading, writing and parsing do nothing and return null, and only the
	 * visibility and enabled queries reach the separator.
	 */
	public final static IUiField< JSeparator, Void> createUiField( final JSeparator component )
	{
		return new ACVField< JSeparator, Void>( component )
		{

			@Override
			public Void getValue()
			{
				return null;
			}

			@Override
			protected void onSetValue( final Void value )
			{
				// rien
			}

			@Override
			public Void getValueFromString( final String string )
			{
				return null;
			}

			public String getPropertyName()
			{
				return null;
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter mapping the value to the button's selected state.
	 */
	public final static IUiField< AbstractButton, Boolean> createUiField( final AbstractButton component )
	{
		return new ACVField< AbstractButton, Boolean>( component )
		{

			// The Boolean is unboxed, so a null value cannot be applied.
			@Override
			protected void onSetValue( final Boolean value )
			{
				getWrappedComponent().setSelected( value.booleanValue() );
			}

			@Override
			public Boolean getValue()
			{
				return getWrappedComponent().isSelected();
			}

			// Boolean.valueOf gives true only for the text true in any letter case; every other
			// string, null included, gives false.
			@Override
			public Boolean getValueFromString( final String string )
			{
				return Boolean.valueOf( string );
			}

			public String getPropertyName()
			{
				return "selected";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter whose value type N is the field's declared number type.
	 */
	public final static < N extends Number & Comparable< N>> IUiField< CVNumberTextField< N>, N> createUiField( final CVNumberTextField< N> component )
	{
		return new ACVField< CVNumberTextField< N>, N>( component )
		{

			@Override
			protected void onSetValue( final N value )
			{
				getWrappedComponent().setValue( value );
			}

			// Casts the field's value to the class reported by getType; a mismatch is rethrown as
			// a RuntimeException wrapping the ClassCastException.
			@Override
			public N getValue()
			{
				N result = null;
				try
				{
					result = getWrappedComponent().getType()
							.cast( getWrappedComponent().getValue() );
				}
				catch( final ClassCastException e )
				{
					throw new RuntimeException( e );
				}
				return result;
			}

			// Only Integer and Double field types are parsed, any other type throws. Integer text
			// is trimmed explicitly while Double.valueOf ignores surrounding whitespace itself, so
			// " 42 " parses for both types.
			@Override
			@SuppressWarnings(
			{
				"unchecked",
				"cast"
			} )
			public N getValueFromString( final String string )
			{
				N result = null;
				final Class< N > type = ( ( CVNumberTextField< N> ) getWrappedComponent() ).getType();
				if( type.equals( Integer.class ) )
				{
					result = type.cast( Integer.valueOf( string.trim() ) );
				}
				else if( type.equals( Double.class ) )
				{
					result = type.cast( Double.valueOf( string ) );
				}
				else
				{
					throw new RuntimeException( "Unsupported type" );
				}
				return result;
			}

			public String getPropertyName()
			{
				return "value";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}

		};
	}

	/**
	 * Text adapter: this one and those for ACVTextField, ACVPasswordField, TextAreaPanel, JLabel
	 * and JEditorPane pass strings through unchanged and read and write the component's text.
	 */
	public final static IUiField< JTextField, String> createUiField( final JTextField component )
	{
		return new ACVField< JTextField, String>( component )
		{

			@Override
			protected void onSetValue( final String value )
			{
				getWrappedComponent().setText( value );
			}

			@Override
			public String getValue()
			{
				return getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString( final String string )
			{
				return string;
			}

			public String getPropertyName()
			{
				return "text";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	public final static IUiField< ACVTextField, String> createUiField( final ACVTextField component )
	{
		return new ACVField< ACVTextField, String>( component )
		{

			@Override
			protected void onSetValue( final String value )
			{
				getWrappedComponent().setText( value );
			}

			@Override
			public String getValue()
			{
				return getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString( final String string )
			{
				return string;
			}

			public String getPropertyName()
			{
				return "text";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	public final static IUiField< ACVPasswordField, String> createUiField( final ACVPasswordField component )
	{
		return new ACVField< ACVPasswordField, String>( component )
		{

			@Override
			protected void onSetValue( final String value )
			{
				getWrappedComponent().setText( value );
			}

			@Override
			public String getValue()
			{
				return getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString( final String string )
			{
				return string;
			}

			public String getPropertyName()
			{
				return "text";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Reads and writes the text of the panel's main component rather than the panel itself, while
	 * visibility and enabled state still come from the panel.
	 */
	public final static IUiField< TextAreaPanel, String> createUiField( final TextAreaPanel component )
	{
		return new ACVField< TextAreaPanel, String>( component )
		{

			@Override
			protected void onSetValue( final String value )
			{
				getWrappedComponent().getMainComponent().setText( value );
			}

			@Override
			public String getValue()
			{
				return getWrappedComponent().getMainComponent().getText();
			}

			@Override
			public String getValueFromString( final String string )
			{
				return string;
			}

			public String getPropertyName()
			{
				return "text";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	public final static IUiField< JLabel, String> createUiField( final JLabel component )
	{
		return new ACVField< JLabel, String>( component )
		{

			@Override
			protected void onSetValue( final String value )
			{
				getWrappedComponent().setText( value );
			}

			@Override
			public String getValue()
			{
				return getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString( final String string )
			{
				return string;
			}

			public String getPropertyName()
			{
				return "text";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter whose value is the selected row index; getSelectedRow gives -1 when no row is
	 * selected.
	 */
	public final static IUiField< JTable, Integer> createUiField( final JTable component )
	{
		return new ACVField< JTable, Integer>( component )
		{

			// Selects exactly one row by using the same index for both ends of the interval; an
			// index outside the table's rows makes setRowSelectionInterval throw
			// IllegalArgumentException.
			@Override
			protected void onSetValue( final Integer value )
			{
				getWrappedComponent().setRowSelectionInterval( value, value );
				getWrappedComponent().repaint();
			}

			@Override
			public Integer getValue()
			{
				return getWrappedComponent().getSelectedRow();
			}

			@Override
			public Integer getValueFromString( final String string )
			{
				return Integer.valueOf( string.trim() );
			}

			public String getPropertyName()
			{
				return "selectedIndex";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter whose value is the selected list index, -1 when nothing is selected.
	 */
	public final static IUiField< JList< ? >, Integer> createUiField( final JList< ? > component )
	{
		return new ACVField< JList< ? >, Integer>( component )
		{

			// Replaces the selection with the single given index; an index at or beyond the model
			// size leaves the list unchanged.
			@Override
			protected void onSetValue( final Integer value )
			{
				( ( JList< ? > ) getWrappedComponent() ).setSelectedIndex( value );
				( ( JList< ? > ) getWrappedComponent() ).repaint();
			}

			@Override
			public Integer getValue()
			{
				return ( ( JList< ? > ) getWrappedComponent() ).getSelectedIndex();
			}

			@Override
			public Integer getValueFromString( final String string )
			{
				return Integer.valueOf( string.trim() );
			}

			public String getPropertyName()
			{
				return "selectedIndex";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter whose value is the group's selected index, read and written through the group
	 * itself.
	 */
	public final static < K > IUiField< ICVButtonGroup< K>, Integer> createUiField( final ICVButtonGroup< K> component )
	{
		return new ACVField< ICVButtonGroup< K>, Integer>( component )
		{

			@Override
			public Integer getValue()
			{
				return getWrappedComponent().getSelectedIndex();
			}

			@Override
			protected void onSetValue( final Integer value )
			{
				getWrappedComponent().setSelectedIndex( value );
			}

			@Override
			public Integer getValueFromString( final String string )
			{
				return Integer.valueOf( string.trim() );
			}

			public String getPropertyName()
			{
				return "selectedIndex";
			}

			// Showing as soon as one of the group's buttons is showing
			@Override
			public boolean isShowing()
			{
				for( final AbstractButton btn : component.getListButton() )
				{
					if( btn.isShowing() )
					{
						return true;
					}
				}
				// Reached when the group has no buttons or none of them is showing.
				return false;
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter whose value is the position of the selected item in the list model, not the item
	 * itself.
	 */
	public final static < E> IUiField< ACVComboBox< E>, Integer> createUiField( final ACVComboBox< E> component )
	{
		return new ACVField< ACVComboBox< E>, Integer>( component )
		{

			@SuppressWarnings(
			{
				"unchecked"
			} )
			@Override
			public Integer getValue()
			{
				// Items are matched by identity, not equals, so an equal but distinct object does
				// not match. When nothing matches, a null selection included, the result is 0, the
				// same as for the first item. Example: model [a, b, c] with b selected gives 1.
				final E selectedItem = ( E ) getWrappedComponent().getSelectedItem();
				for( int i = 0; i < getWrappedComponent().getListModel().getSize(); i++ )
				{
					if( getWrappedComponent().getListModel().getElementAt( i ) == selectedItem )
					{
						return Integer.valueOf( i );
					}
				}
				return Integer.valueOf( 0 );
			}

			@SuppressWarnings(
			{
				"unchecked"
			} )
			@Override
			protected void onSetValue( final Integer value )
			{
				// The index must lie within the list model; the item found there becomes the
				// selection.
				final E selectedItem = getWrappedComponent().getListModel().getElementAt( value.intValue() );
				getWrappedComponent().setSelectedItem( selectedItem );
			}

			@Override
			public Integer getValueFromString( final String string )
			{
				return Integer.valueOf( string.trim() );
			}

			public String getPropertyName()
			{
				return "selectedItem";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	/**
	 * Adapter whose value is the selected enum constant itself.
	 */
	public final static < E extends Enum< E>> IUiField< CVEnumComboBox< E>, E> createUiField( final CVEnumComboBox< E> component )
	{
		return new ACVField< CVEnumComboBox< E>, E>( component )
		{

			@Override
			public E getValue()
			{
				return ( E ) getWrappedComponent().getSelectedItem();
			}

			@Override
			protected void onSetValue( final E value )
			{
				getWrappedComponent().setSelectedItem( value );
			}

			@Override
			public E getValueFromString( final String string )
			{
				// Example: with items [LOW, HIGH] the text 1 selects HIGH by index and the text
				// HIGH selects it by name; an unknown name makes Enum.valueOf throw
				// IllegalArgumentException, and empty text throws here.
				if( string.length() > 0 )
				{
					// A leading digit means an index in the list, otherwise the enum constant name
					if( string.charAt( 0 ) >= '0' && string.charAt( 0 ) <= '9' )
					{
						// Only the first character is checked, so text such as 1x reaches
						// Integer.valueOf and throws NumberFormatException, while -1 goes to the
						// name lookup.
						final int index = Integer.valueOf( string ).intValue();
						return getWrappedComponent().getListModel().getElementAt( index );
					}
					return Enum.valueOf( component.getItemClass(), string );
				}
				else
				{
					throw new RuntimeException( "Unsupported type" );
				}
			}

			public String getPropertyName()
			{
				return "selectedItem";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}

	public final static IUiField< JEditorPane, String> createUiField( final JEditorPane component )
	{
		return new ACVField< JEditorPane, String>( component )
		{

			@Override
			protected void onSetValue( final String value )
			{
				getWrappedComponent().setText( value );
			}

			@Override
			public String getValue()
			{
				return getWrappedComponent().getText();
			}

			@Override
			public String getValueFromString( final String string )
			{
				return string;
			}

			public String getPropertyName()
			{
				return "text";
			}

			@Override
			public boolean isShowing()
			{
				return component.isShowing();
			}

			@Override
			public boolean isVisible()
			{
				return component.isVisible();
			}

			@Override
			public boolean isEnabled()
			{
				return component.isEnabled();
			}
		};
	}
}
