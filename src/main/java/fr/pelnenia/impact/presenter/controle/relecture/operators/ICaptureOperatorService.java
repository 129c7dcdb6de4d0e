package fr.pelnenia.impact.presenter.controle.relecture.operators;

import java.util.List;

/**
 * Interface for operator service data holder.
 */
public interface ICaptureOperatorService {
    /**
     * Attach operator to indication
     *
     * @param dataKey  the key
     * @param dataImpl the operator implementation
     */
    <C> void attachOperator(Class<? extends C> dataKey, C dataImpl);

    /**
     * Detach operator from indication
     *
     * @param dataKey the key
     */
    <C> void detachOperator(Class<? extends C> dataKey);

    /**
     * Get operator from indication
     *
     * @param dataKey the key
     * @param <C>     the C return parameter (as dataKey)
     * @return the operator for this key, C object
     */
    <C> C getOperator(Class<? extends C> dataKey);

    /**
     * Collect operators that must be launched
     *
     * @param toCollect
     */
    void collectAllOperators(List<ICaptureOperator> toCollect);

    /**
     * Release service for indication
     */
    void releaseService();
}
