/*
 * Wraps the list of IndicatorsExportState entries together with a model version string, both fixed
 * at construction.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class IndicatorsExportsState implements IState {
    /**
     * The list passed to the constructor is kept by reference, not copied, and the getter returns
     * it as is.
     */
    final public List<IndicatorsExportState> indicatorsExport;

    final public String MODEL_VERSION;


    public IndicatorsExportsState(List<IndicatorsExportState> indicatorsExport,
                                 String MODEL_VERSION) {
        this.indicatorsExport = indicatorsExport;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    final public List<IndicatorsExportState> getIndicatorsExport() {
        return this.indicatorsExport;
    }

    final public String getMODEL_VERSION() {
        return this.MODEL_VERSION;
    }
}
