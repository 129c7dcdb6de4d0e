package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * Adaptateur obligeant la synchronisation d'un DN Integer sur un DN Double.
 * 
 */
public class Int2DoubleAdapter extends DoubleNode {
    
    private final IIntegerNode intNode;
    
    /**
     * Constructeur.
     * @param src doit être non {@code null}.
     */
    public Int2DoubleAdapter(IIntegerNode src) {
        // src must not be null; it is dereferenced on the next line.
        intNode = src;
        changeCurrentValue(intNode.getValue().doubleValue());
        listenTo(src); // on met en place l'écoute des changements sur le DN d'origine.
    }
    
    @Override
    public boolean isSettable() {
        return intNode.isSettable();
    }
    
    @Override
    public void setValue(Double v) {
        // Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, 2.4 gives 2. Values beyond the
        // int range saturate on the cast.
        intNode.setValue((int) (v > 0 ? v+0.5 : v-0.5));
    }
    
    @Override
    public void setAjusting(boolean ajusting) {
        intNode.setAjusting(ajusting);
    }
    
    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        if (evt != null) {
            Object evtsrc = evt.getSource();
            String prop = evt.getPropertyName();
            // Forwards adjusting changes of the wrapped node so this adapter's adjusting state
            // follows it.
            if (evtsrc == intNode && prop.equals("DataNodeAjusting")) { // DN = intNode --> notification de changement d'ajustement
                // --> transmission !
                setAjusting(intNode.isAjusting());
            }
        }
        super.handlePropertyChangeEvent(evt);
    }
    
    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
        // The double value is only ever rebuilt from the integer node, so a write through setValue
        // shows up here already rounded.
        changeCurrentValue(intNode.getValue().doubleValue());
    }
}
