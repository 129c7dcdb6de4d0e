/*
 * Reads the emitting transducer of one salvo from the impact model: its element count from the
 * probe layout, and the type and sizes of its wedge. Each public method walks again from the
 * impact's calibration to the salvo at a list index, then to the transducer and its probe or
 * wedge. It picks a branch by testing the subtype with instanceof. A subtype that is not handled
 * throws UnsupportedOperationException, and so does any wedge measurement asked of a transducer
 * with no wedge. getWedgeType is the only wedge method that answers for the no-wedge case, so
 * callers can check it before asking for sizes.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

public class CaptureTransducerUtil {

	/**
	 * Without means the transducer has no wedge at all, while Flat and Angled follow the subtype
	 * of the wedge geometry.
	 */
	public enum EWedgeType {
		Without,
		Flat,
		Angled
	};

	/**
	 * A mono layout counts as 1, a linear layout gives its element count, and a matrix layout
	 * gives width count times length count, so 8 by 4 elements gives 32.
	 */
	public static int getElementCount(Impact impact, int salveIndex) {
		Decoupage dec = getDecoupage(impact, salveIndex);
		if (dec instanceof DecMono) {
			return 1;
		} else if (dec instanceof DecMultiLineaire) {
			return ((DecMultiLineaire)dec).getNbElements();
		} else if (dec instanceof DecMultiMatriciel) {
			return ((DecMultiMatriciel)dec).getNbEltLargeur() * ((DecMultiMatriciel)dec).getNbEltLongueur();
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * The null wedge test comes first because getGeometrieSabot dereferences the wedge.
	 */
	public static EWedgeType getWedgeType(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) == null) {
			return EWedgeType.Without;
		} else if (getGeometrieSabot(impact, salveIndex) instanceof SabotPlat) {
			return EWedgeType.Flat;
		} else if (getGeometrieSabot(impact, salveIndex) instanceof SabotIncline) {
			return EWedgeType.Angled;
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * A flat wedge reports its height, and an angled wedge reports its getHa value.
	 */
	public static double getWedgeHeight(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) != null) {
			if (getGeometrieSabot(impact, salveIndex) instanceof SabotPlat) {
				return ((SabotPlat)getGeometrieSabot(impact, salveIndex)).getHauteur();
			} else if (getGeometrieSabot(impact, salveIndex) instanceof SabotIncline) {
				return ((SabotIncline)getGeometrieSabot(impact, salveIndex)).getHa();
			}
			throw new UnsupportedOperationException();
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * A flat wedge is reported with an angle of 0.
	 */
	public static double getWedgeAngle(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) != null) {
			if (getGeometrieSabot(impact, salveIndex) instanceof SabotPlat) {
				return 0;
			} else if (getGeometrieSabot(impact, salveIndex) instanceof SabotIncline) {
				return ((SabotIncline)getGeometrieSabot(impact, salveIndex)).getAngle();
			}
			throw new UnsupportedOperationException();
		}
		throw new UnsupportedOperationException();
	}

	public static double getWedgeLength(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) != null) {
			return getGeometrieSabot(impact, salveIndex).getLongueur();
		}
		throw new UnsupportedOperationException();
	}

	public static double getWeldWidth(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) != null) {
			return getGeometrieSabot(impact, salveIndex).getLargeur();
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * A flat wedge is split in half, so a length of 40 gives a front length of 20. An angled wedge
	 * uses its getA value instead.
	 */
	public static double getWedgeFrontLength(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) != null) {
			if (getGeometrieSabot(impact, salveIndex) instanceof SabotPlat) {
				return getGeometrieSabot(impact, salveIndex).getLongueur()/2;
			} else if (getGeometrieSabot(impact, salveIndex) instanceof SabotIncline) {
				return ((SabotIncline)getGeometrieSabot(impact, salveIndex)).getA();
			}
			throw new UnsupportedOperationException();
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * For an angled wedge the back is what remains of the length, so a length of 40 with getA of
	 * 15 gives 25. Front and back therefore add up to the length in this example.
	 */
	public static double getWedgeBackLength(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) != null) {
			if (getGeometrieSabot(impact, salveIndex) instanceof SabotPlat) {
				return getGeometrieSabot(impact, salveIndex).getLongueur()/2;
			} else if (getGeometrieSabot(impact, salveIndex) instanceof SabotIncline) {
				return getGeometrieSabot(impact, salveIndex).getLongueur()-((SabotIncline)getGeometrieSabot(impact, salveIndex)).getA();
			}
			throw new UnsupportedOperationException();
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * This value is read from the wedge geometry, not from the probe.
	 */
	public static double getWedgeSpeed(Impact impact, int salveIndex) {
		if (getSabot(impact, salveIndex) != null) {
			return getGeometrieSabot(impact, salveIndex).getVitesse();
		}
		throw new UnsupportedOperationException();
	}

	///// Model /////

    private static Calibration getCalibration(Impact impact) {
		return impact.getCalibration();
	}

    private static Rafales getRafales(Impact impact) {
		return getCalibration(impact).getRafales();
	}

    private static List<Rafale> getRafaleList(Impact impact) {
		return getRafales(impact).getRafale();
	}

    /**
     * salveIndex must be from 0 to the list size minus 1, or List.get throws
     * IndexOutOfBoundsException.
     */
    private static Rafale getRafale(Impact impact, int salveIndex) {
		return getRafaleList(impact).get(salveIndex);
	}

    /**
     * Only the emitting transducer is read, so every element and wedge value in this class refers
     * to it.
     */
    private static Transducer getTransducer(Impact impact, int salveIndex) {
		return getRafale(impact, salveIndex).getTransducerEmission();
	}

    private static Sonde getSonde(Impact impact, int salveIndex) {
		return getTransducer(impact, salveIndex).getSonde();
	}

    private static Decoupage getDecoupage(Impact impact, int salveIndex) {
		return getSonde(impact, salveIndex).getDecoupage();
	}

    private static Sabot getSabot(Impact impact, int salveIndex) {
		return getTransducer(impact, salveIndex).getSabot();
	}

    private static GeometrieSabot getGeometrieSabot(Impact impact, int salveIndex) {
		return getSabot(impact, salveIndex).getGeometrieSabot();
	}
}
