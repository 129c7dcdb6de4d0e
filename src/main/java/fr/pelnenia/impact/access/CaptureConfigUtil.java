/*
 * Static accessors for per-salvo acquisition settings in an Impact capture configuration. They
 * give the salvo, skew, shot and sequence counts, the digitization start and depth, the sampling
 * period and the analysis and acquisition time delays. Counts, the mono flag and the sampling
 * period are delegated to ImpactTools for the selected salvo. The other values are read straight
 * from the salvo's acquisition parameters or from the layout and motion settings, with nothing
 * cached.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/** Accès unifié aux données de configuration du fichier de capture.
 */
public class CaptureConfigUtil
{

	// Données communes

	public static int getSalvoCount(Impact impact)
	{
		// Valid salvo indices for the other methods run from 0 to this count minus one.
		return getRafaleList(impact).size();
	}

	public static boolean isMono(Impact impact, int iSalvo)
	{
		return ImpactTools.isMono(getRafale(impact, iSalvo));
	}

	public static int getSkewCount(Impact impact, int iSalvo)
	{
		return ImpactTools.getSkewCount(getRafale(impact, iSalvo));
	}

	public static int getShotCount(Impact impact, int iSalvo)
	{
		return ImpactTools.getShotCount(getRafale(impact, iSalvo));
	}

	public static int getSequenceCount(Impact impact, int iSalvo)
	{
		return ImpactTools.getSequenceCount(getRafale(impact, iSalvo));
	}

	public static double getDigitDelay(Impact impact, int iSalvo)
	{
		// The digitization window starts at the salvo's departure value; getDigitDepth gives its
		// length.
		return getRafale(impact, iSalvo).getRafaleParamAcq().getDepart();
	}

	@SuppressWarnings("deprecation")
	public static AnalysisOffset getOffset(Impact impact)
	{
		return getLayoutAcquisition(impact).getAnalysisOffset();
	}

	/** Temps de décalage d'analyse de la salve.
	 */
	public static double getAnalysisTimeDelay(Impact impact, int iSalvo)
	{
		// The analysis offset holds one time delay per salvo, indexed by iSalvo, so a list shorter
		// than the salvo count throws IndexOutOfBoundsException.
		return getOffset(impact).getTimeDelay().get(iSalvo);
	}

	/** Temps de décalage d'acquisition de la salve.
	 */
	public static double getAcquisitionTimeDelay(Impact impact, int iSalvo)
	{
		// This delay comes from the motion settings instead of the layout, but it is indexed per
		// salvo in the same way.
		return getMotion(impact).getTimeDelay().get(iSalvo);
	}

	public static double getDigitDepth(Impact impact, int iSalvo)
	{
		return getRafale(impact, iSalvo).getRafaleParamAcq().getProfondeur();
	}

	public static double getSamplingPeriod(Impact impact, int iSalvo)
	{
		// The sampling period is derived from the receiving transducer, not the emitting one.
		return ImpactTools.getDt(getRafale(impact, iSalvo).getTransducerReception());
	}

	// Accesseurs de classes intermédiaires

	@SuppressWarnings("deprecation")
	private static Motion getMotion(Impact impact)
	{
		return impact.getReglage().getMotion();
	}

	private static List<Rafale> getRafaleList(Impact impact)
	{
		return impact.getCalibration().getRafales().getRafale();
	}

	private static Rafale getRafale(Impact impact, int i)
	{
		return getRafaleList(impact).get(i);
	}

	private static Application getApplication(Impact impact)
	{
		return impact.getApplication();
	}

	private static FamilleApp getFamilleApp(Impact impact)
	{
		return getApplication(impact).getFamilleApp();
	}

	private static LayoutAcquisition getLayoutAcquisition(Impact impact)
	{
		return getFamilleApp(impact).getLayoutAcquisition();
	}
}
