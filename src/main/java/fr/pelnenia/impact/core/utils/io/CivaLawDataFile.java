/*
 * Wraps a law file for the shared law controller, built either from a parent folder and a name or
 * from a File. createImpactDataFile makes another law file for a different path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class CivaLawDataFile extends AImpactDataFile
{

    public CivaLawDataFile(String parentFolder, String name)
    {
        super(CivaLawDataFileController.getSingleton(), parentFolder, name, null);
    }

    public CivaLawDataFile(File civaDataFile)
    {
        super(CivaLawDataFileController.getSingleton(), civaDataFile, null);
    }
    
    @Override
    public IImpactDataFile createImpactDataFile(File file)
    {
        return new CivaLawDataFile(file);
    }

}
