/*
 * Loads indicators by building one for each CaptureMeasIdentite through CaptureIndicatorFactory
 * and keeping those that isIndicatorValid accepts. validateManager repeats that pass on a cleared
 * list. Subclasses narrow the set by overriding isIndicatorValid, and a data-type lookup returns
 * the first match in identity order.
 */
package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.measurements.ACaptureMeasManager;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.ICaptureMeasFactory;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.export.CaptureIndicatorExport;
import fr.pelnenia.impact.measurements.indicators.export.IIndicatorExportService;
import fr.pelnenia.impact.uimodel.EnumDataType;

import java.util.Optional;

public abstract class ACaptureIndicatorManager <C extends ICaptureIndicatorContext>  extends ACaptureMeasManager<ICaptureIndicator, C> implements ICaptureIndicatorManager<C> {

	private final ICaptureMeasFactory<ICaptureIndicator> factory = new CaptureIndicatorFactory();

	private final CaptureIndicatorExport export;


	/*
	 * Le constructeur charge les indicateurs en les filtrant via la méthode
	 * isIndicatorValid
	 */
	public ACaptureIndicatorManager() {
		super(CaptureMeasDestination.Indicator);

		// isIndicatorValid runs from this constructor, before subclass fields are initialized, so
		// an override must not rely on its own instance fields.
		for (final CaptureMeasIdentite identite : CaptureMeasIdentite.values()) {
			ICaptureIndicator indicator = factory.build(identite);

			if (isIndicatorValid(indicator)) {
				this.listMeas.add(indicator);
			}
		}

		// Built after the list is filled; the second argument is true only when this manager is an
		// acquisition indicator manager.
		this.export = new CaptureIndicatorExport(this, this instanceof ICaptureAcqIndicatorManager);
	}

	@Override
	public final IIndicatorExportService getIndicatorExportService () {
		return this.export;
	}

	@Override
	public void validateManager() {
		this.listMeas.clear();

		for (final CaptureMeasIdentite identite : CaptureMeasIdentite.values()) {
			ICaptureIndicator indicator = factory.build(identite);

			if (isIndicatorValid(indicator)) {
				this.listMeas.add(indicator);
			}
		}
	}


	/*
	 * A surcharger si besoin
	 */
	protected boolean isIndicatorValid(ICaptureIndicator indicator) {

		return true;
	}




	@Override
	public final Optional<ICaptureIndicator> getMeasure(EnumDataType enumDataType) {
		// Linear scan: if two indicators share a data type, the earlier one wins.
		for (final ICaptureIndicator indic : this.listMeas) {
			if (indic.getEnumDataType() == enumDataType) {
				return Optional.of(indic);
			}
		}
	
		return Optional.empty();
	}
}
