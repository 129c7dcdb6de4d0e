/*
 * Binds an equipment file to the shared coder controller; createImpactDataFile makes another coder
 * file for a given path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class CoderDataFile extends EquipmentDataFile<CoderDataFileController>
{

    public CoderDataFile(File equipmentFile)
    {
        super(CoderDataFileController.getSingleton(), equipmentFile);
    }

    @Override
    protected IImpactDataFile createImpactDataFile(File file)
    {
        return new CoderDataFile(file);
    }
}
