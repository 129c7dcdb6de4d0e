package fr.pelnenia.impact.app;

import fr.pelnenia.impact.model.data.frame.IFrameReaderDisplay;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public interface IFrameReaderManager {


    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////// DATA ACCESSORS /////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    public DataAccessorProvider getDataAccessorProvider();

    /**
     * Replaces the provider used by the data accessor getter.
     */
    public void setDataAccessorProvider(final DataAccessorProvider dataAccessorProvider);

    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////// LECTURE & AFFICHAGE DES DONNEES ////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Lecture des données de la frame, positionnement de l'interrupteur en conséquence
     * Reset des structures de données s'il y a une rupture
     *
     * @param tir
     * @param frameInfo
     * @param frameExtractor
     * @param frame
     * @return boolean (true si les données ont été lues, false sinon)
     */
    public boolean readData(final int tir, final IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame);

    /**
     * Gère les rafrachissements de données pour les simulations de porte
     */
    public void computeAdditionnalGateData();

    /**
     * Lecture des données intéréssantes de la frame et affichage du signal et de l'échodyn
     *
     * @param tir
     * @param frameInfo
     * @param frameExtractor
     * @param frame
     * @return boolean (true si les données ont été lues, false sinon)
     */
    public boolean readStreamingData(final int tir, final IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame);

    /**
     * Tells the manager whether an acquisition is running so reading can follow that state.
     */
    void setAcquisitionRunning(boolean isAcquisitionRunning);

    public void clearFrameGridProgressWindow();

    public void resetFrameGrid();

    /**
     * Time value of the last read data.
     */
    public float getTime();

    /**
     * Encoder values of the last read data.
     */
    public int[] getEncoders();

    public IFrameReaderDisplay getFrameReaderDisplay();

}
