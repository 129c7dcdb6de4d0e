/*
 * Wraps an ICaptureIndicationManager and, before forwarding each call unchanged, checks whether it
 * runs on the Swing event dispatch thread. A call from any other thread still goes through; the
 * only effect is a three-line warning on standard error naming the calling thread. It adds no
 * locking and no rescheduling, so the threading rule is reported, not enforced.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.ICaptureViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureIndicationAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.conversion.ICaptureIndicationsConverter;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorsFactory;

import java.util.List;

import javax.swing.SwingUtilities;

public class CaptureIndicationManagerEdt implements ICaptureIndicationManager {

    /**
     * Receives every call after the thread check; it is not null-checked.
     */
    final ICaptureIndicationManager proxy;

    public CaptureIndicationManagerEdt(ICaptureIndicationManager proxy) {
        this.proxy = proxy;
    }

    /**
     * Uses SwingUtilities.isEventDispatchThread. On any other thread it prints a banner with the
     * current thread's name to System.err and returns normally, never throwing. Example: a call
     * from a thread named "worker-1" prints "-- IndicationManager -- Bad call : worker-1" between
     * two dashed lines.
     */
    private void checkThread() {
        if(!SwingUtilities.isEventDispatchThread()) {
            System.err.println("-------");
            System.err.println("-- IndicationManager -- Bad call : " + Thread.currentThread().getName());
            System.err.println("-------");
        }
    }

    @Override
    public ICaptureIndicationRoiService getIndicationRoiService() {
        // Each method checks first and forwards second, so a warning appears before any effect or
        // exception of the wrapped call.
        checkThread();
        return proxy.getIndicationRoiService();
    }

    @Override
    public ICaptureUnitNodeProvider getUnitNodeProvider() {
        checkThread();
        return proxy.getUnitNodeProvider();
    }

    @Override
    public ICaptureIndicationFactory getIndicationFactory() {
        checkThread();
        return proxy.getIndicationFactory();
    }

    @Override
    public ICaptureViewContextToSourceUniqueIdAccessor getViewContextToSourceUniqueIdAccessor() {
        checkThread();
        return proxy.getViewContextToSourceUniqueIdAccessor();
    }

    @Override
    public ICaptureIndicationSelection getIndicationSelection() {
        checkThread();
        return proxy.getIndicationSelection();
    }

    @Override
    public ICaptureIndicationPersistence getIndicationPersistence() {
        checkThread();
        return proxy.getIndicationPersistence();
    }

    @Override
    public ICaptureIndicationModel getIndicationModel() {
        checkThread();
        return proxy.getIndicationModel();
    }

    @Override
    public void addIndication(ICaptureIndication indication) {
        // State changes are forwarded even off the event dispatch thread; only the warning marks
        // them.
        checkThread();
        proxy.addIndication(indication);
    }

    @Override
    public void removeIndication(ICaptureIndication indication) {
        checkThread();
        proxy.removeIndication(indication);
    }

    @Override
    public void removeIndications(List<ICaptureIndication> listIndications) {
        checkThread();
        proxy.removeIndications(listIndications);
    }

    @Override
    public int getCountIndications() {
        checkThread();
        return proxy.getCountIndications();
    }

    @Override
    public List<ICaptureIndication> getIndications() {
        checkThread();
        // The list is returned exactly as the wrapped manager gives it, and later reads of it are
        // not checked.
        return proxy.getIndications();
    }

    @Override
    public ICaptureIndicationGeneratorId getIndicationGeneratorId() {
        checkThread();
        return proxy.getIndicationGeneratorId();
    }

    @Override
    public void closeManager() {
        // Closing is checked and forwarded like any other call.
        checkThread();
        proxy.closeManager();
    }

    @Override
    public ICaptureIndicationService getIndicationService() {
        checkThread();
        return proxy.getIndicationService();
    }

    @Override
    public ICaptureIndicationsConverter getIndicationsConverter() {
        checkThread();
        return proxy.getIndicationsConverter();
    }

    @Override
    public IRONode<ICaptureIndicationAccessor> getIndicationAccessorNode() {
        checkThread();
        return proxy.getIndicationAccessorNode();
    }

    @Override
    public ICaptureIndicationSnapshotService getIndicationSnapshotService() {
        checkThread();
        return proxy.getIndicationSnapshotService();
    }

    @Override
    public ICaptureOperatorsFactory getOperatorsFactory() {
        checkThread();
        return proxy.getOperatorsFactory();
    }

    @Override
    public ICaptureIndicationAvgManager getIndicationAvgManager() {
        checkThread();
        return proxy.getIndicationAvgManager();
    }

    @Override
    public ICaptureIndicationGroup getIndicationGroup() {
        checkThread();
        return proxy.getIndicationGroup();
    }
}
