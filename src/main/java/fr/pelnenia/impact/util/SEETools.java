package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Utility class for IMPACT SEE features
 *
 */
public final class SEETools {
    /**
     * Compute the number of columns and lines depending on current complete area and on a specific area element (pixel)
     * @param ftp FTP in used
     * @param map current sensitivity map object
     * @param material material in used
     * @param transducer transucer in used for emission
     * @param HD size : high definition
     * @param LD size : not High definition (low)
     * @param optimizedResolutionRatio optimized resolution step computed based on wave geometry (wave length)
     * @param nbMinLine minimum number of line for displaying a volume complete picture
     * @param nbMinColumn minimum number of columns for displaying a volume complete picture
     * @return the computed number of columns (width) and lines (height)
     */
    public static SEESize computeSize(FTP ftp, SensitivityMap map, Materiau material, Transducer transducer, double HD, double LD, double optimizedResolutionRatio, int nbMinLine, int nbMinColumn) {

        SEESize result = new SEESize();
        // Width-to-height ratio of the FTP area; a zero height gives an infinite ratio.
        final double r = ftp.getLargeur() / ftp.getHauteur();

        switch (map.getMapResolution()) {
            case HIGH:
                // Pixel budget HD is split to keep the area aspect: width*height is about HD,
                // width/height about r. E.g. HD 10000 and r 4 give 200 by 50.
                result.width = Math.max((int) Math.sqrt(HD * r), nbMinColumn);
                result.height = Math.max((int) Math.sqrt(HD / r), nbMinLine);
                break;
            case LOW:
                result.width = Math.max((int) Math.sqrt(LD * r), nbMinColumn);
                result.height = Math.max((int) Math.sqrt(LD / r), nbMinLine);
                break;
            case OPTIMIZED:
                //The preferred size of the sensitivity map is the maximum number of pixels per wavelength
                final double lambda = ImpactTools.computeLambda(ftp.getMode(), material, transducer);

                // Pixels follow wavelength: e.g. width 40, ratio 5 and lambda 2 give 100 columns,
                // never below the minimum.
                result.width = Math.max((int) ((ftp.getLargeur() * optimizedResolutionRatio) / lambda), nbMinColumn);
                result.height = Math.max((int) ((ftp.getHauteur() * optimizedResolutionRatio) / lambda), nbMinLine);
                break;
            default:
                // Any new resolution mode must be handled here explicitly.
                throw new UnsupportedOperationException();
        }

        return result;
    }

    /**
     * check if we have SEE for a rafale
     * @param rafale rafale in used
     * @return true if a SEE is available for the rafale
     */
    public static boolean hasSEE(Rafale rafale) {
        if (ImpactTools.isBalayageFTP(rafale)) {
            // Only FTP scans carry a sensitivity map, so other scan types answer false.
            return ((FTP) (((CalibrationBalayage) rafale.getCalibTirs()).getBalayage())).getSensitivityMap() != null;
        }
        return false;
    }

    public static boolean hasSEEData(Rafale rafale) {
        if (ImpactTools.isBalayageFTP(rafale)) {
            // Data exists only when a map is present and its bounding box has been filled.
            SensitivityMap m = ((FTP) (((CalibrationBalayage) rafale.getCalibTirs()).getBalayage())).getSensitivityMap();
            if(m != null)
                return m.getSeeBB() != null;
        }

        return false;
    }

    public static int getCountX(SensitivityMap m) {
        return m.getSeeInfo().getCountOfPixelX();
    }

    public static int getCountY(SensitivityMap m) {
        return m.getSeeInfo().getCountOfPixelY();
    }

    /**
     * Check if a part/rafale could be modelled for VOlume result using SEE.
     *
     * @param pp part in used
     * @param rafale rafael in used
     * @return true if a volume result could be modelled
     */
    public static boolean checkCompatibleMode(PieceParametrique pp, Rafale rafale) {
        //Current version doesn't manage cylinder longi
        if (ImpactTools.isCylinderLongi(pp.getGeometrie()))
            return false;

        // Matrix cutting, TRL and pitch-catch transducers cannot produce a volume result.
        if (ImpactTools.isDecoupageMatriciel(rafale.getTransducerEmission()))
            return false;

        if (ImpactTools.isTRL(rafale.getTransducerEmission()) || ImpactTools.isPitchCatch(rafale.getTransducerEmission()))
            return false;

        // The FTP scan check comes last, after the part and transducer restrictions.
        if (!ImpactTools.isBalayageFTP(rafale))
            return false;

        return true;
    }

    public static boolean checkTfmMode(Rafale rafale) {
        //we compute TFM only with FTP mode
        if (ImpactTools.isBalayageFTP(rafale)) {
            // Every listed FTP mode supports TFM; an unlisted mode throws instead of returning
            // false.
            final EnumFTPMode mode = ((FTP) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage()).getMode();
            switch (mode) {
                case LLLLL:
                case TTTTT:
                case LLL:
                case LLLL:
                case TTT:
                case TTTT:
                case TLT:
                case TLL:
                case LTT:
                case LLT:
                case LL:
                case TT:
                    return true;
                default:
                    throw new UnsupportedOperationException();
            }
        } else
            return false;
    }

    /**
     * Pixel dimensions of a sensitivity map, filled by computeSize.
     */
    public static class SEESize {
        public int height;
        public int width;
    }
}
