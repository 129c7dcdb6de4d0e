/*
 * Base for coder and transducer data files, tying each file to an equipment controller of type C.
 * Loading checks run against a private license tool that grants every model. canBeLoaded passes
 * that tool instead of the one it receives, so its result does not depend on the tools the caller
 * supplies.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;

import java.io.File;

/**
 * Base class for equipment (coder,transducer) data files.
 *
 * @param <C> the type of controller.
 */
public abstract class EquipmentDataFile<C extends EquipmentDataFileController> extends AImpactDataFile
{
    protected EquipmentDataFile(C equipmentController, File equipmentFile)
    {
        // The third argument to the base constructor is always null for equipment files.
        super(equipmentController, equipmentFile, null);
    }

    /*
     * License tools that accept every model, so an equipment file is never invalidated by the license check.
     */
    private final ILicenseTools licenseTools = new ILicenseTools()
                                             {

                                                 // Each overload returns true for whatever model it
                                                 // receives, including null.
                                                 @Override
                                                 public boolean isLicenseAvailableForModel(Codeur coder)
                                                 {
                                                     return true;
                                                 }

                                                 @Override
                                                 public boolean isLicenseAvailableForModel(Transducer sonde)
                                                 {
                                                     return true;
                                                 }

                                                 @Override
                                                 public boolean isLicenseAvailableForModel(Piece piece)
                                                 {
                                                     return true;
                                                 }

                                                 @Override
                                                 public boolean isLicenseAvailableForModel(Impact model, boolean strict)
                                                 {
                                                     return true;
                                                 }


                                                 // The body is empty, so the mode is not stored and
                                                 // has no effect on the answers above.
                                                 public void setLicenseBartMode(boolean isBart)
                                                 {
                                                 }
                                             };

    /**
     * Because the field is used rather than the argument, a caller with restrictive license tools
     * gets the same outcome as one with permissive tools.
     */
    @Override
    public boolean canBeLoaded(ILicenseTools tools)
    {
        // The given license tools are ignored for equipment files.
        return super.canBeLoaded(licenseTools);
    }
}
