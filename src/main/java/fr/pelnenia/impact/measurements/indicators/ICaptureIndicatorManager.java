/*
 * Manager of indicator measures and their contexts that finds the indicator handling a given
 * EnumDataType, yielding an empty Optional when none does, validates itself and supplies the
 * export service.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.measurements.indicators.export.IIndicatorExportService;
import fr.pelnenia.impact.uimodel.EnumDataType;

import java.util.Optional;

public interface ICaptureIndicatorManager<C extends ICaptureIndicatorContext> extends ICaptureMeasManager<ICaptureIndicator, C>
{

    Optional<ICaptureIndicator> getMeasure(EnumDataType kindOfProcessing);

    void validateManager();

    IIndicatorExportService getIndicatorExportService();
}
