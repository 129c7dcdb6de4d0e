/*
 * Holds one sizing result: its extension, its 2D sizing manager and its peak measure, each stored
 * as given and returned by the matching getter.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;

public class CaptureSizingMeasure implements ICaptureSizingMeasure {

    final CaptureSizingUtil.SizingExtension extension;
    final CaptureSizingUtil.IManagerSizing2D managerSizing2D;
    final ICapturePeakMeasure capturePeakMeasure;

    /**
     * All three references are kept without copy or null check.
     */
    public CaptureSizingMeasure(CaptureSizingUtil.SizingExtension extension, CaptureSizingUtil.IManagerSizing2D managerSizing2D, ICapturePeakMeasure capturePeakMeasure) {
	this.extension = extension;
	this.managerSizing2D = managerSizing2D;
	this.capturePeakMeasure = capturePeakMeasure;
    }

    @Override
    public CaptureSizingUtil.SizingExtension getExtension() {
	return extension;
    }

    @Override
    public CaptureSizingUtil.IManagerSizing2D getManagerSizing2D() {
	return managerSizing2D;
    }

    @Override
    public ICapturePeakMeasure getCapturePeakMeasure() {
	return capturePeakMeasure;
    }

}
