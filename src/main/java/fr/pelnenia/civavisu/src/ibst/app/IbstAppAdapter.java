/*
 * Bundles the five data parts built by IbstAppAdapterNode into one instance. Subclasses and
 * same-package code read them through protected getters, and with no setters the parts stay as
 * given.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstProfilPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;

public class IbstAppAdapter {

    // Members
    private IIbstGridPart    grid;
    private IIbstRayPathPart raypath;
    private IIbstSignalDataPart  somme;   // may be null if not available
    private IIbstSignalDataPart  voies;   // may be null if not available
    private IIbstProfilPart  profil;

    /**
     * somme and voies may be null, so callers of getSomme and getVoies have to handle that.
     */
    public IbstAppAdapter(IIbstGridPart grid, IIbstRayPathPart raypath,
                          IIbstSignalDataPart somme, IIbstSignalDataPart voies, IIbstProfilPart profil){
        super();
        this.grid = grid;
        this.raypath = raypath;
        this.somme = somme;
        this.voies = voies;
        this.profil = profil;
    }


    protected IIbstGridPart getGrid(){
        return this.grid;
    }

    protected IIbstProfilPart getProfil(){
        return this.profil;
    }

    protected IIbstRayPathPart getRaypath(){
        return this.raypath;
    }

    protected IIbstSignalDataPart getSomme(){
        return this.somme;
    }

    protected IIbstSignalDataPart getVoies() {
        return this.voies;
    }

}
