/*
 * Declares the contract for a displayable object typed by its state class S and its properties
 * class P. It gathers the visibility, opacity, highlight, representation and activation services
 * from the interfaces it extends. Callers register property change listeners, either for every
 * property or for one property name, and replace the state through setState. installe attaches the
 * object to a view context and desinstalle detaches it. The nested Owner supplies the context and
 * its own active flag, and because it is a PropertyChangeListener it can be registered on the
 * objects it owns.
 */
package fr.pelnenia.v3d.objects;

import fr.pelnenia.civa.util.IActivable;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IOpacityModifiable;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.services.IVisibilityModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;

import java.beans.PropertyChangeListener;

public interface IV3DObject<S extends IV3DState, P extends IV3DProperties> extends IVisibilityModifiable,
                                                                                   IOpacityModifiable,
                                                                                   IHighlightable,
                                                                                   IRepresentationModifiable,
                                                                                   IActivable
{
    public String getName();
    public String getName(int index);

    public Owner getOwner();
    public void setOwner(Owner owner);

    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public S getState();
    public void setState(S state);

    public P getProperties();

    public boolean isInteractive();
    public void setInteractive(boolean value);

    public boolean isAdjusting();
    public void setAdjusting(boolean value);

    /**
     * Redeclared from IActivable and paired here with setActive, so activation can be changed
     * through this interface as well as read.
     */
    @Override
    public boolean isActive();
    public void setActive(boolean value);

    public void installe(final IV3DViewContext context);
    public void desinstalle(final IV3DViewContext context);
    public void releaseResources();

    double[] getBounds();

    public interface Owner extends PropertyChangeListener
    {
        public IV3DViewContext getContext();
        public boolean isActive();
        public void addActiveListener(PropertyChangeListener listener);
        public void removeActiveListener(PropertyChangeListener listener);
    }
}
