package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Tells whether the current licence allows the content of a data file.
 */
public interface ILicenseTools
{
    /**
     * Each overload answers for one part; the Impact overload covers a whole model, and strict
     * sets how much of it must be licensed.
     */
    boolean isLicenseAvailableForModel(Codeur coder);

    boolean isLicenseAvailableForModel(Transducer sonde);

    boolean isLicenseAvailableForModel(Piece piece);

    /**
     * @param strict true to require every feature the model uses
     */
    boolean isLicenseAvailableForModel(Impact model, boolean strict);

    /**
     * Switches to the licence rules of BART data files.
     */
    void setLicenseBartMode(boolean isBart);
}
