package fr.privenex.impact.analysisassist.weld;

public interface ICaptureAssistWeldProfile {
    /**
     * The zone used for membership tests and the ROI.
     */
    public ICaptureAssistWeldShape getWeldShape();

    /**
     * @return true si le profil est de type V
     */
    public boolean isChamferV();

    /**
     * @return true si le profil est de type W
     */
    public boolean isChamferDoubleV();

    /**
     * @return l'épaisseur
     */
    public double getThikness();

    /**
     * @return la hauteur du delta entre le chanfreins
     */
    public double getS();

    /**
     * @return la distance entre les 2 chanfreins
     */
    public double getG();

    /**
     * Height parameter of the profile. Single V profiles do not provide it and throw.
     */
    public double getH();

    /**
     * @return l'angle du chanfrein V ou le premier chanfrein supérieur W
     */
    public double getAlpha1();

    /**
     * @return l'angle du second chanfrein supérieur W
     */
    public double getAlpha2();

    /**
     * @return la longeur de la soudure
     */
    public double getL();
}
