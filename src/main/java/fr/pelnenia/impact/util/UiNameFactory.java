/*
 * Registry of names for UI fields and their components. A singleton registration binds a name to
 * one field and one component, while a non-singleton registration adds the field to a per-name
 * set. In both cases a reverse map from component to name feeds getName and remove. getField
 * prefers the singleton entry; otherwise it picks the single showing field from the set.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.swing.textField.IUIName;
import fr.pelnenia.impact.core.node.IUiField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UiNameFactory
{

    private static UiNameFactory singleton;

    private final Map<String, IUiField<?, ?>> mapUiFieldSingleton;

    private final Map<String, Set<IUiField<?, ?>>> mapUiField;

    private final Map<Object, String> mapRevUiField;

    private final Map<String, Object> mapUiCompSingleton;

    private UiNameFactory()
    {
        mapUiFieldSingleton = new HashMap<String, IUiField<?, ?>>();
        mapUiField = new HashMap<String, Set<IUiField<?, ?>>>();
        mapRevUiField = new HashMap<Object, String>();
        mapUiCompSingleton = new HashMap<String, Object>();
    }

    /**
     * Only this lazy creation is synchronized; the registry methods are not.
     */
    public static synchronized UiNameFactory getSingleton()
    {
        if( singleton == null )
        {
            singleton = new UiNameFactory();
        }

        return singleton;
    }

    public static UiNameFactory getInstance()
    {
        return getSingleton();
    }

    /**
     * En considérant que le nom n'existe pas déjà
     */
    public final void putNameOnUiField( final String name, final Object uiComp, final IUiField<?, ?> uiField,
                                        final boolean isSingleton, final boolean overwrite )
        throws Exception
    {
        // Without overwrite, a name that is already a singleton throws. With overwrite, both the
        // field and the component are replaced.
        if( isSingleton )
        {
            if( !overwrite && this.mapUiFieldSingleton.containsKey( name ) )
            {
                throw new Exception( "this name :: " + name + " already exist" );
            }

            this.mapUiFieldSingleton.put( name, uiField );
            this.mapUiCompSingleton.put( name, uiComp );

        }
        else
        {
            // The per-name set is created on first use. A duplicate field throws unless overwrite
            // is set, and then adding it again leaves the set unchanged.
            Set<IUiField<?, ?>> instances = this.mapUiField.get( name );
            if( instances == null )
            {
                instances = new HashSet<IUiField<?, ?>>();
                this.mapUiField.put( name, instances );
            }

            if( !overwrite && instances.contains( uiField ) )
            {
                throw new Exception( "this field <" + uiField + "> for name :: " + name + " already exist" );
            }

            instances.add( uiField );
        }

        // Components that can hold a UI name are told the name they were registered under.
        if( uiComp instanceof IUIName )
        {
            ((IUIName)uiComp).setUiName( name );
        }

        // Both branches record the reverse mapping, so a component registered twice keeps only its
        // latest name.
        this.mapRevUiField.put( uiComp, name );

    }

    /**
     * Only the singleton entry for the name is cleared, when this component registered it; a field registered in the non-singleton
     * set stays there.
     */
    public void remove( final Object uiComp )
    {

        if( this.mapRevUiField.get( uiComp ) != null )
        {

            final String name = this.mapRevUiField.remove( uiComp );
            // Uses an identity check, so a name that a different component has since taken over as
            // singleton is kept.
            if( this.mapUiCompSingleton.containsKey( name ) && this.mapUiCompSingleton.get( name ) == uiComp )
            {
                this.mapUiCompSingleton.remove( name );
                this.mapUiFieldSingleton.remove( name );
            }

        }

    }

    public final String getName( final Object uiField )
    {

        // An empty registered name counts as unregistered.
        String name = this.mapRevUiField.get( uiField );
        // Lookup falls back to the component's own UI name (the priroVio components register here
        // too); throws for an unregistered component that has none.
        if( ( name == null ) || ( name.isEmpty() ) )
        {
            if( uiField instanceof IUIName )
            {
                name = ( (IUIName)uiField ).getUiName();
            }
            else
            {
                throw new RuntimeException( "Unknown field [" + ( ( uiField == null ) ? null : uiField.toString() )
                    + "]" );
            }

        }

        return name;

    }

    public final IUiField<?, ?> getField( final String name )
    {

        // A singleton entry takes precedence over any non-singleton fields with the same name.
        IUiField<?, ?> instance = this.mapUiFieldSingleton.get( name );

        if( instance == null )
        {

            final Set<IUiField<?, ?>> instances = this.mapUiField.get( name );

            if( instances != null )
            {

                for( final IUiField<?, ?> field : instances )
                {
                    // Returns null when no field is showing; two or more showing fields throw.
                    if( field.isShowing() )
                    {
                        if( instance == null )
                        {
                            instance = field;

                        }
                        else
                        {
                            throw new RuntimeException( "Multiple instances of field <" + name + "> are showing !" );
                        }

                    }

                }
            }
        }

        return instance;

    }

}
