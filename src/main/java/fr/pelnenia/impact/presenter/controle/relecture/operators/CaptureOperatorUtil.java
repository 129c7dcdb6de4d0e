/*
 * Runs every operator attached to an indication.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.ArrayList;
import java.util.List;

/**
 * Utily class for Operators object class
 */

public final class CaptureOperatorUtil {
    private CaptureOperatorUtil() {
    }

    public static void launchAllOperators(ICaptureIndication indication) {

        // Operators are copied into a new list first, so runOperator does not execute while the
        // service map is being iterated.
        final List<ICaptureOperator> list = new ArrayList<>();
        indication.getOperatorService().collectAllOperators(list);

        for (ICaptureOperator op : list) {
            op.runOperator();
        }
    }
}
