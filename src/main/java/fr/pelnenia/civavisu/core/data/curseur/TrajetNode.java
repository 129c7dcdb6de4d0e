package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.ADataNode;

import java.util.Arrays;

import javax.swing.SwingUtilities;

public class TrajetNode extends ADataNode {

    private double[] value;
    
    /**
     * @return une copie du tableau de valeurs du trajet
     */
    public double[] getValue() {
        // Returns a copy so callers cannot modify the stored array.
        double[] val = getCurrentValue();
        if (val != null) {
            val = val.clone();
        }
        return val;
    }

    /**
     * Modifie le tableau de valeurs du trajet (une copie est conservée).
     */
    public void setValue(double[] v) {
        if (v != null) {
            v = v.clone();
        }
        changeCurrentValue(v);
    }

    /**
     * @return le tableau de valeurs courant du DN
     */
    protected double[] getCurrentValue() {
        // Reads and writes are only allowed on the Swing event thread; this is checked only when
        // assertions are enabled.
        assert SwingUtilities.isEventDispatchThread();
        return value;
    }

    /**
     * @param v
     *            le nouveau tableau de valeurs
     */
    protected void changeCurrentValue(double[] v) {
        assert SwingUtilities.isEventDispatchThread();
        double[] oldVal = value;
        // Notifies only on a real change: null to null or equal contents are ignored.
        if ((oldVal != null || v != null) && (oldVal == null || !Arrays.equals(oldVal, v))) {
            synchronized (this) {
                value = v;
            }
            notifyDataNodeChange();
        }
    }
}
