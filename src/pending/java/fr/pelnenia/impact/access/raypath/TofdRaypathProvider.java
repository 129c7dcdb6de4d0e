/*
 * TOFD variant of the mono provider: it reuses the nominal manager built by MonoRaypathProvider
 * and changes only how getRaypathLocal reads skip counts and decides to convert. Display settings
 * are read on the Swing event thread as in the base class, then the flat shot index is split into
 * sequence and shot before fetching the path.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.NativeRaypathTools;

import javax.swing.SwingUtilities;

public class TofdRaypathProvider extends MonoRaypathProvider
{
	public TofdRaypathProvider(Impact impact, Rafale rafale, Transducer transducer, TransducerPositionning transducerPositionning, EnumOrientation orientation, IPositionExtractorProvider positionExtractorProvider)
	{
		super(impact, rafale, transducer, transducerPositionning, orientation, positionExtractorProvider);
	}

	@Override
	public double[] getRaypathLocal(final int shotIndex, double[] raypathCache, final boolean direct, final boolean nominal)
	{
		final INativeTrajet nativeTrajet = getNativeTrajet(nominal);
		if(nativeTrajet == null)
			return null;
		if (shotIndex >= nativeTrajet.getNbTir() * nativeTrajet.getNbSeq())
		{
			return null;
		}

		final AccesInfoInEdt accesEdt = new AccesInfoInEdt();
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				accesEdt.reflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode()
						  .getValue();

				// Nominal requests use the application's maximum skip count; other requests use
				// the skip count set in the acquisition layout.
				if(nominal) {
					accesEdt.nbSkips = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
				} else {
					accesEdt.nbSkips = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue().intValue();
				}
			}
		};

		// The read is waited for when off the event thread and run inline on it; any failure of
		// the wait gives null.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						runnable.run();
					}
				});			}
			catch (final Exception e)
			{
				return null;
			}
		}
		else
		{
			runnable.run();
		}

		// With 4 shots per sequence, index 9 gives shot 1 of sequence 2.
		final int numTir = shotIndex % nativeTrajet.getNbTir();
		final int numSeq = shotIndex / nativeTrajet.getNbTir();

		// Unlike the base class, any non-direct request is converted with the skip count, whatever
		// the reflexion display setting.
		if (direct)
		{
			return nativeTrajet.getTrajet3DDirect(0, numSeq, numTir, raypathCache);
		}
		else
		{
			final double[] trajet = nativeTrajet.getTrajet3D(0, numSeq, numTir, raypathCache);
			return NativeRaypathTools.convertRaypath(trajet, accesEdt.nbSkips, true);
		}
	}
}
