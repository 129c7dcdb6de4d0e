package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

/**
 * \class CodeurState.java
 * Class definition for a CodeurState
 */
public class CodeurState extends EtapeState {
    
    /**
     * The identifier for System rotation / translation interpolation 
     */
    public final String idNom;
    /**
     * The identifier for image to UUT rotation / translation interpolation 
     */
    public final String idImage;
    /**
     * The number of the input
     */
    public final int input;
    /**
     * The resolution in mm
     */
    public final double resolution;
    /**
     * axes list
     */
    public final List<AxeCodeurState> axe;
    public final DateTimeInfoState creationDate;
    public final InfoVersionState creationVersion;
    /** Version of the model */
    public final String MODEL_VERSION;

    /**
     * Only etat goes to EtapeState; every other value is kept in this class. idNom and idImage are
     * adjacent strings, so passing them in the wrong order compiles silently.
     */
    public CodeurState(EnumEtatEtape etat, String idNom, String idImage, int input, double resolution, 
            List<AxeCodeurState> axe, DateTimeInfoState creationDate, InfoVersionState creationVersion, String MODEL_VERSION) {
        super(etat);
        this.idNom = idNom;
        this.idImage = idImage;
        this.input = input;
        // No check against zero or negative resolution is made here.
        this.resolution = resolution;
        // The list is stored by reference, not copied, so a caller that later edits its list also
        // changes what getAxe() returns. A null or empty list is accepted without a check.
        this.axe = axe;
        this.creationDate = creationDate;
        this.creationVersion = creationVersion;
        this.MODEL_VERSION = MODEL_VERSION;
    }

    /**
     * Get the identifier for System rotation / translation interpolation 
     * @return the identifier for System rotation / translation interpolation 
     */
    public final String getIdNom() {
        return this.idNom;
    }

    /**
     * Get the identifier for image to UUT rotation / translation interpolation 
     * @return the identifier for image to UUT rotation / translation interpolation 
     */
    public final String getIdImage() {
        return this.idImage;
    }

    /**
     * Get the number of the input
     * @return the number of the input
     */
    public final int getInput() {
        return this.input;
    }

    /**
     * Get the resolution in mm
     * @return the resolution in mm
     */
    public final double getResolution() {
        return this.resolution;
    }

    /**
     * Get the axes list
     * @return the axes list
     */
    public final List<AxeCodeurState> getAxe() {
        return this.axe;
    }
    
    /**
     * Get the creation date
     * @return the creation date
     */
    public final DateTimeInfoState getCreationDate() {
        return this.creationDate;
    }

    /**
     * Get the creation version
     * @return the creation version
     */
    public final InfoVersionState getCreationVersion() {
        return this.creationVersion;
    }

    /**
     * Get the model version
     * @return the model version
     */
    public final String getMODEL_VERSION() {
        return this.MODEL_VERSION;
    }
}
