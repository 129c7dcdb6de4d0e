/*
 * Per-indication registry that maps a key class to one object; only the values that are operators
 * are collected for launching or released when they are detached or when the service is released.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators;

import java.util.HashMap;
import java.util.List;

/**
 * Service class for operators services
 */
public final class CaptureOperatorService implements ICaptureOperatorService {

    private final HashMap<Class<?>, Object> serviceOp = new HashMap<>();


    @Override
    public void collectAllOperators(List<ICaptureOperator> toCollect) {
        for (Object op : serviceOp.values()) {
            if (op instanceof ICaptureOperator) {
                toCollect.add((ICaptureOperator) op);
            }
        }
    }

    @Override
    public <C> void attachOperator(Class<? extends C> dataKey, C dataImpl) {
        // The implementation must be an instance of its key class, and each key can be attached
        // only once; both violations throw IllegalArgumentException.
        if (!dataKey.isAssignableFrom(dataImpl.getClass())) {
            throw new IllegalArgumentException();
        }
        if (serviceOp.containsKey(dataKey)) {
            throw new IllegalArgumentException();
        }
        serviceOp.put(dataKey, dataImpl);
    }

    @Override
    public <C> void detachOperator(Class<? extends C> dataKey) {
        // Detaching removes the entry first and then releases it, so a detached operator is no
        // longer found by getOperator or collectAllOperators.
        Object op = serviceOp.remove(dataKey);
        if (op instanceof ICaptureOperator) {
            ((ICaptureOperator) op).releaseOerator();
        }
    }

    @Override
    public <C> C getOperator(Class<? extends C> dataKey) {
        // Unchecked cast; a key that was never attached returns null.
        return (C) serviceOp.get(dataKey);
    }

    @Override
    public void releaseService() {

        //start by release all operator in the service
        for (Object op : serviceOp.values()) {
            if (op instanceof ICaptureOperator) {
                ((ICaptureOperator) op).releaseOerator();
            }
        }
        //and flush the map after
        serviceOp.clear();
    }
}
