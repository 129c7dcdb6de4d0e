package fr.pelnenia.impact.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlTransient;

import fr.pelnenia.impact.core.node.NodeBinding;

/**
 * Base of the model beans (uimodel). A bean reports each property change through
 * doBeforeModelDataChange / doAfterModelDataChange, which keeps the parent links of its child
 * beans and lists, drops the cached immutable state up to the root, fires the property change and
 * then "modified" on itself and every ancestor.
 * <p>
 * A property can be put in a transaction (openTransaction / closeTransaction, counted): while it
 * is open, changes of that property are stored and fired once, when the last transaction closes.
 */
@XmlTransient
public abstract class Pojo implements IDeepCloneable<Pojo>, IDeepEquatable, Cloneable
{
    /**
     * A value that can be invalidated and closed (nodes, validators).
     */
    public interface IValidatable
    {
        void invalidate();

        void close();
    }

    public static final String PN_MODIFIED = "modified";

    private transient PropertyChangeSupport propertyChangeSupport;
    private transient StateParentSupport parentSupport;
    private transient Object state;
    /** Open transactions per property name. */
    private transient Map<String, Integer> transactions;
    /** Change held back per property name while its transaction is open: {old value, new value}. */
    private transient Map<String, Object[]> pendingChanges;

    //<editor-fold defaultstate="collapsed" desc="Listeners">
    protected final PropertyChangeSupport getPropertyChangeSupport()
    {
        if (propertyChangeSupport == null)
            propertyChangeSupport = new PropertyChangeSupport(this);
        return propertyChangeSupport;
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener)
    {
        getPropertyChangeSupport().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(final PropertyChangeListener listener)
    {
        getPropertyChangeSupport().removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
    {
        getPropertyChangeSupport().addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
    {
        getPropertyChangeSupport().removePropertyChangeListener(propertyName, listener);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Changes">
    /**
     * Called by a setter before it writes the field; the field is written only when this returns
     * true. A value equal to the current one is refused, so it causes no event.
     */
    protected boolean doBeforeModelDataChange(final String propertyName, final Object oldValue, final Object newValue,
            final Object index)
    {
        // The index argument plays no part here. Only the old and new values decide.
        return !Objects.equals(oldValue, newValue);
    }

    /**
     * Called by a setter after it wrote the field.
     */
    protected void doAfterModelDataChange(final String propertyName, final Object oldValue, final Object newValue,
            final Object index)
    {
        // Moves the parent link from the old value to the new one, so only the new child reports
        // its changes up to this bean.
        getParentSupport().removeParent(this, oldValue);
        getParentSupport().addParent(this, newValue);
        // The snapshots are dropped before any listener runs, so a listener reading getState gets
        // one rebuilt from the new value.
        clearState();
        // Inside a transaction only the first old value and the latest new value are kept. For
        // example, 1 to 2 then 2 to 3 yields one event, 1 to 3, on close.
        if (getTransactionCount(propertyName) > 0)
        {
            final Object[] pending = getPendingChanges().get(propertyName);
            if (pending == null)
                getPendingChanges().put(propertyName, new Object[] { oldValue, newValue });
            else
                pending[1] = newValue;
        }
        else
        {
            // Fired at once when no transaction is open on this property.
            NodeBinding.runMarkingFirst(() -> getPropertyChangeSupport().firePropertyChange(propertyName, oldValue, newValue));
        }
        // "modified" fires on every change, even while the property change itself is held back.
        notifyChange();
    }

    /**
     * Fires "modified" from false to true on this bean, then on every parent in turn.
     */
    void notifyChange()
    {
        getPropertyChangeSupport().firePropertyChange(PN_MODIFIED, false, true);
        if (parentSupport != null)
        {
            // Recurses up every parent. The parent links must not form a cycle, or this never
            // ends.
            for (final Pojo parent : parentSupport.getPojoParents())
                parent.notifyChange();
            for (final ObservableListImpact<?> list : parentSupport.getListParents())
                list.notifyChange();
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Transactions">
    public int getTransactionCount(final String propertyName)
    {
        if (transactions == null)
            return 0;
        final Integer count = transactions.get(propertyName);
        return count == null ? 0 : count;
    }

    public void openTransaction(final String propertyName)
    {
        if (transactions == null)
            transactions = new HashMap<>();
        // Opens nest: two opens need two closes before the held change fires.
        transactions.put(propertyName, getTransactionCount(propertyName) + 1);
    }

    /**
     * Closing the last open transaction of the property fires the change held back, from the value
     * before the first change to the last value. A close without an open does nothing.
     */
    public void closeTransaction(final String propertyName)
    {
        final int count = getTransactionCount(propertyName);
        if (count == 0)
            return;
        if (count > 1)
        {
            transactions.put(propertyName, count - 1);
            return;
        }
        // The entry is removed rather than kept at zero, so getTransactionCount falls back to 0.
        transactions.remove(propertyName);
        final Object[] pending = pendingChanges == null ? null : pendingChanges.remove(propertyName);
        if (pending != null)
            NodeBinding.runMarkingFirst(() -> getPropertyChangeSupport().firePropertyChange(propertyName, pending[0], pending[1]));
    }

    private Map<String, Object[]> getPendingChanges()
    {
        if (pendingChanges == null)
            pendingChanges = new HashMap<>();
        return pendingChanges;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Parents">
    private StateParentSupport getParentSupport()
    {
        if (parentSupport == null)
            parentSupport = new StateParentSupport();
        return parentSupport;
    }

    public final void addParent(final Pojo parent)
    {
        getParentSupport().addParent(parent);
    }

    public final void removeParent(final Pojo parent)
    {
        getParentSupport().removeParent(parent);
    }

    public final void addParent(final ObservableListImpact<?> parent)
    {
        getParentSupport().addParent(parent);
    }

    public final void removeParent(final ObservableListImpact<?> parent)
    {
        getParentSupport().removeParent(parent);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="State">
    /**
     * The immutable snapshot of this bean, built on first read and kept until a change.
     */
    public Object getState()
    {
        // A buildState that returns null, as here, leaves nothing cached, so the snapshot is
        // rebuilt on every read.
        if (state == null)
            state = buildState();
        return state;
    }

    protected Object buildState()
    {
        return null;
    }

    /**
     * Drops the cached snapshot of this bean and of every ancestor.
     */
    protected final void clearState()
    {
        // Only this bean and its ancestors are cleared. Child beans keep their snapshots.
        state = null;
        if (parentSupport != null)
        {
            for (final Pojo parent : parentSupport.getPojoParents())
                parent.clearState();
            for (final ObservableListImpact<?> list : parentSupport.getListParents())
                list.clearState();
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Clone / equals">
    /**
     * A field by field copy with no listener, no parent and no open transaction; subclasses copy
     * their child beans and lists on top of it.
     */
    @Override
    public Pojo deepClone()
    {
        try
        {
            // Shallow copy: child beans and lists are shared until the subclass replaces them. The
            // cached snapshot is kept, since the copy starts with the same content.
            final Pojo result = (Pojo) super.clone();
            result.propertyChangeSupport = null;
            result.parentSupport = null;
            result.transactions = null;
            result.pendingChanges = null;
            return result;
        }
        catch (final CloneNotSupportedException e)
        {
            // Cannot happen while Pojo implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A deep copy whose only parent is the given bean or list.
     */
    public Pojo deepClone(final Object parent)
    {
        final Pojo result = deepClone();
        // Any other parent, null included, leaves the copy with no parent.
        if (parent instanceof Pojo)
            result.addParent((Pojo) parent);
        else if (parent instanceof ObservableListImpact)
            result.addParent((ObservableListImpact<?>) parent);
        return result;
    }

    /**
     * Same class is all this level checks; subclasses compare their fields after it.
     */
    @Override
    public boolean deepEquals(final Object other)
    {
        // Exact class match, so a subclass instance is never deep-equal to its base class.
        return other != null && other.getClass() == getClass();
    }

    /**
     * Null safe deep comparison: beans and lists of beans are compared with deepEquals, arrays
     * element by element, other values with equals.
     */
    public static boolean deepEquals(final Object o1, final Object o2)
    {
        if (o1 == o2)
            return true;
        if (o1 == null || o2 == null)
            return false;
        // The comparison goes through o1's own deepEquals, so argument order matters when only one
        // side is IDeepEquatable.
        if (o1 instanceof IDeepEquatable)
            return ((IDeepEquatable) o1).deepEquals(o2);
        // Lists are compared element by element with this method, so lists of beans compare
        // deeply. A list against a non-list falls through to Objects.deepEquals.
        if (o1 instanceof java.util.List && o2 instanceof java.util.List)
        {
            final java.util.List<?> l1 = (java.util.List<?>) o1;
            final java.util.List<?> l2 = (java.util.List<?>) o2;
            if (l1.size() != l2.size())
                return false;
            for (int i = 0; i < l1.size(); i++)
            {
                if (!deepEquals(l1.get(i), l2.get(i)))
                    return false;
            }
            return true;
        }
        // Arrays, including nested arrays, are compared element by element here.
        return Objects.deepEquals(o1, o2);
    }
    //</editor-fold>

    protected String getClassName()
    {
        return getClass().getSimpleName();
    }

    //<editor-fold defaultstate="collapsed" desc="XML adapters">
    public static ByteBuffer parseBinaryData(final String value)
    {
        // Trimmed because the XML text may carry surrounding whitespace. The basic decoder throws
        // IllegalArgumentException on any character outside the Base64 alphabet.
        return value == null ? null : ByteBuffer.wrap(Base64.getDecoder().decode(value.trim()));
    }

    public static String printBinaryData(final ByteBuffer value)
    {
        if (value == null)
            return null;
        // Encodes from 0 to the limit whatever the caller's position, without moving that
        // position. With a limit of 4 and a position of 2, all 4 bytes are written.
        final ByteBuffer copy = value.duplicate();
        copy.rewind();
        final byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static RaypathContainer parseRaypathContainer(final String value)
    {
        if (value == null)
            return null;
        try
        {
            return RaypathContainer.load(new ByteArrayInputStream(Base64.getDecoder().decode(value.trim())));
        }
        catch (final IOException e)
        {
            // Unchecked because the adapter methods declare no checked exception.
            throw new UncheckedIOException(e);
        }
    }

    public static String printRaypathContainer(final RaypathContainer value)
    {
        if (value == null)
            return null;
        try
        {
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            value.save(stream);
            return Base64.getEncoder().encodeToString(stream.toByteArray());
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /*
     * The native settings, ray path, profile, ray model and AVG reference data are written by the
     * services in their own folders next to the data file; the XML holds only their text
     * reference, which is kept as read. A value that is not text has no text form and is not written.
     */
    private static Object parseReference(final String value)
    {
        return value;
    }

    private static String printReference(final Object value)
    {
        // A value that is not a String becomes null and is therefore not written.
        return value instanceof String ? (String) value : null;
    }

    public static Object parseReglagesData(final String value)
    {
        return parseReference(value);
    }

    public static String printReglagesData(final Object value)
    {
        return printReference(value);
    }

    public static Object parseTrajetsData(final String value)
    {
        return parseReference(value);
    }

    public static String printTrajetsData(final Object value)
    {
        return printReference(value);
    }

    public static Object parseTrajetsNominalData(final String value)
    {
        return parseReference(value);
    }

    public static String printTrajetsNominalData(final Object value)
    {
        return printReference(value);
    }

    public static Object parseProfilData(final String value)
    {
        return parseReference(value);
    }

    public static String printProfilData(final Object value)
    {
        return printReference(value);
    }

    public static Object parseRaysUTModel(final String value)
    {
        return parseReference(value);
    }

    public static String printRaysUTModel(final Object value)
    {
        return printReference(value);
    }

    public static Object parseAvgParamsRef(final String value)
    {
        return parseReference(value);
    }

    public static String printAvgParamsRef(final Object value)
    {
        return printReference(value);
    }
    //</editor-fold>
}
