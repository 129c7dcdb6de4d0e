/*
 * Declares native entry points for building and querying ultrasonic inspection models. Objects
 * created on the native side come back as long handles, and integer out-parameters use JNA's
 * IntByReference. Init methods turn scalars and arrays into data handles for pieces, welds,
 * materials, signals, focalisations and scans. Build methods combine those handles into models,
 * and query methods read counts, times and buffers from them. A handle has to come from its
 * producing call before it is passed on. Several builders have a matching delete or free method
 * that ends that handle's use.
 */
package fr.pelnenia.apiCivaUT;

import com.sun.jna.ptr.IntByReference;

/**
 * Package-private, so only classes in fr.pelnenia.apiCivaUT can call these entry points directly.
 */
interface ICivaCallLibrary4C {

    /**
     * nbValues is passed next to values so the callee knows how many entries to read, so the two
     * have to agree; materials here is an array of material handles, unlike the single long taken
     * by the CAO extrusion builders.
     */
    long initDataPiecePlane4C(double length, double width, int nbValues, double[] values, long[] materials);

    /**
     * Same pattern as the planar piece, with radius and thickness in place of width.
     */
    long initDataPieceCylindrique4C(double length, double radius, double thickness, int nbValues, double[] values,
                                    long[] materials);

    /**
     * profile is a handle from one of the buildCAO2D5Profile calls; rayonRevol and
     * secteurAngulaire are the same pair of values that ModelExtrusionCyl holds.
     */
    long initDataPieceCao2D5Revol4C(double rayonRevol, double secteurAngulaire, long profile, long materials);

    /**
     * Translation extrusion of the same kind of profile; direction and dimExtrusion are the pair
     * held by ModelExtrusionPlane, whose comment maps 1, 2 and 3 to Ox, Oy and Oz.
     */
    long initDataPieceCao2D5Trans4C(int direction, double dimExtrusion, long profile, long materials);

    /**
     * There are two ways to get a profile handle: from a file path here, or from the profile text
     * in the next method. Either result can be checked with isCAO2D5ProfileValid4C before it is
     * used.
     */
    long buildCAO2D5ProfileFromPath4C(String profilePath);

    long buildCAO2D5ProfileFromContent4C(String profileContent);

    int isCAO2D5ProfileValid4C(long profile);

    /**
     * Releases a profile handle, after which the value must not be passed to the extrusion
     * builders again.
     */
    void deleteCAO2D5Profile4C(long profile);

    /**
     * The nine unnamed doubles and the flag are positional, so argument order is the only thing
     * tying each value to its meaning.
     */
    long initDataPiecePiquage4C(double value0, double value1, double value2, double value3, double value4,
                                double value5, double value6, double value7, double value8,
                                boolean flag, long materials);

    /**
     * Produces the dataPiece handle that verifySoudurePiquage4C checks and
     * writeSoudurePiquageBrep4C writes to a file.
     */
    long initDataPieceSoudurePiquage4C(double value0, double value1, double value2, double value3, double value4,
                                       double value5, int type,
                                       double value6, double value7, double value8, double value9,
                                       double value10, double value11, double value12, double value13,
                                       boolean flag0, boolean flag1, long materials);

    int verifySoudurePiquage4C(long dataPiece);

    void writeSoudurePiquageBrep4C(long dataPiece, String filePath);

    /**
     * The U and V chamfer parts are built first from parallel arrays of nbValues entries. Their
     * handles become the partU and partV arguments of initButtWeldChamferParameters4C.
     */
    long initButtWeldChamferPartUParameters4C(int nbValues, double[] values0, double[] values1, double[] values2);

    long initButtWeldChamferPartVParameters4C(int nbValues, double[] values0, double[] values1);

    long initButtWeldChamferParameters4C(double value0, double value1, boolean flag0, boolean flag1, boolean flag2,
                                         long partU, long partV);

    long initButtWeldThicknessParameters4C(boolean flag, double value0, double value1, double value2, double value3,
                                           double value4);

    /**
     * The plane, cylinder and longitudinal builders each return a configuration handle, of the
     * kind initDataPieceSoudureBAB4C takes as configuration.
     */
    long initButtWeldConfPlaneParameters4C(double value0, double value1);

    long initButtWeldConfCylinderParameters4C(double value0, double value1, double value2, boolean flag);

    long initButtWeldConfLongitudinalParameters4C(double value0, double value1, double value2, boolean flag);

    long initButtWeldHeatAffectedArea4C(int type, double width);

    /**
     * Assembles a butt weld piece from the chamfer, thickness, configuration and heat affected
     * area handles built above, plus materials; verifySoudureBAB4C then checks the result.
     */
    long initDataPieceSoudureBAB4C(long chamfer, long thickness, long configuration, long heatAffectedArea,
                                   long materials);

    int verifySoudureBAB4C(long dataPiece);

    /**
     * Tee weld pieces follow the same route. Configuration, chamfer and back strip handles are
     * built first, then combined by initDataPieceTeeWeld4C and checked by verifyTeeWeld4C.
     */
    long initTeeWeldConfigurationParameters4C(double value0, double value1, double value2, double value3,
                                              double value4, double value5, double value6);

    long initTeeWeldChamferParameters4C(double value0, double value1, double value2, double value3);

    long initTeeWeldBackStripParameters4C(boolean flag0, boolean flag1, double value0, double value1, double value2,
                                          double value3, double value4);

    long initDataPieceTeeWeld4C(long configuration, long chamfer, long backStrip, long materials);

    int verifyTeeWeld4C(long dataPiece);

    /**
     * Material handles built here feed the material arguments of other builders, such as
     * initDataPieceCtrl4C and initDataSabotPlan4C.
     */
    long initDataMateriauFluide4C(String name, double value0, double value1);

    long initDataMateriauIsotrope4C(String name, double value0, double value1, double value2);

    /**
     * Links a piece handle with two material handles; the result is the dataPieceCtrl taken by
     * buildModPiece4C and initDataUtilisationTraducteur4C.
     */
    long initDataPieceCtrl4C(long dataPiece, long dataMateriau0, long dataMateriau1, int type);

    long initDataDecoupageMultiLineaire4C(double value0, double value1, double value2, double value3, double value4,
                                          double value5, int count0, int count1, int[] values0, int[] values1);

    /**
     * The four decoupage builders share one result type, so any of them can supply dataDecoupage
     * to initDataTradContact4C.
     */
    long initDataDecoupageMonoRectangulaire4C(double length, double width);

    long initDataDecoupageMonoCirculaire4C(double diameter);

    /**
     * Unlike the multi-linear form, this takes three int arrays and places its second count after
     * the first two arrays.
     */
    long initDataDecoupageMultiMatriciel4C(double value0, double value1, double value2, double value3, double value4,
                                           double value5, int count0, int[] values0, int[] values1, int count1,
                                           int[] values2);

    /**
     * The focalisation surface model handle is taken by the contact and shoe transducer builders
     * and by AVG_computeReference4C.
     */
    long initDataModeleFocalisationSurfacePlane4C(double value0, double value1, int type);

    /**
     * Builds an arbitrary signal from nbValues samples; the handle is the dataSignalQcq argument
     * of the transducer builders.
     */
    long initDataSignalQuelconque4C(double value0, double value1, double value2, int nbValues, double[] values,
                                    int type);

    long initDataSabotPlan4C(boolean flag, double value0, double value1, double value2, double value3, double value4,
                             double value5, double value6, double value7, double value8, double value9, int type,
                             long dataMateriau);

    /**
     * Contact transducer: combines a signal, a decoupage, a focalisation model and a position
     * configuration handle, all of which must exist first.
     */
    long initDataTradContact4C(int typeTraduction, long dataSignalQcq, long dataDecoupage,
                               long dataModeleFocalisationSurfacePlane, long dataPositionConfiguration);

    /**
     * The position configurations for plane and cylindrical pieces differ by one extra index
     * argument.
     */
    long initDataPositionConfigurationPiecePlane4C(double value, int index0, int index1);

    long initDataCoordPlanes4C(double x, double y, double z);

    long initDataPositionConfigurationPieceCylindrique4C(double value, int index0, int index1, int index2);

    long initDataCoordCylindriques4C(double value0, double value1, double value2);

    /**
     * The orientation handle is the dataOrientation argument of initDataUtilisationTraducteur4C.
     */
    long initDataOrientationPlan4C(double value0, double value1, double value2, double value3, double value4,
                                   double value5);

    /**
     * iMin, iMax, nI, jMin and jMax appear again with the same names in
     * initDataFocalisationAucune4C, the variant without focalisation.
     */
    long initDataFocalisationBalayageAng4C(boolean controleOrientation, boolean extensible,
                                           int iMin, int iMax, int nI, int jMin, int jMax,
                                           double value0, double value1, int mode, boolean flag, int count,
                                           long data);

    long initDataBalayageQuelconque4C(boolean flag0, boolean flag1, int count0, int count1, int count2,
                                      int[] values0, int[] values1, int[] values2, int[] values3,
                                      boolean flag2, int count3, int count4);

    /**
     * Gathers every setup handle of one transducer use: transducer, controlled piece, emission and
     * reception focalisations, scan and orientation. The result feeds
     * buildModUtilisationTraducteur4C.
     */
    long initDataUtilisationTraducteur4C(long dataTrad, long dataPieceCtrl, long dataFocalisation_E,
                                         long dataFocalisation_R, long dataBalayage, long dataOrientation,
                                         int type);

    /**
     * Model chain: the results of buildModPiece4C and buildModUtilisationTraducteur4C are combined
     * by buildModCtrlUS4C. That result in turn feeds buildModRegME_ModBlocLois4C and
     * buildDTRayPathManager4C.
     */
    long buildModPiece4C(long dataPiece, long dataPieceCtrl);

    long buildModUtilisationTraducteur4C(long dataUtilisationTraducteur);

    long buildModCtrlUS4C(long modPiece, long modUtilisationTraducteur);

    long buildModRegME_ModBlocLois4C(long modCtrlUS, long data0, long data1, long data2, long data3,
                                     boolean flag0, boolean flag1);

    /**
     * @return handle to PositionedModelUT
     */
    long buildPositionedModelUT4C(long modCtrlUSSimple, long modRegME_ModBlocLois, long dataPiece,
                                  long dataPieceSimple, long dataUT, long dataUTSimple);

    long repositionPositionedModelUT4C(long positionedModel, long data0, long data1, boolean flag);

    /**
     * Derives the law block directly from a positioned model, without going through
     * buildModRegME_ModBlocLois4C and its modCtrlUS argument.
     */
    long buildModRegME_ModBlocLois_fromPositionedModelUT4C(long positionedModel, boolean flag0, boolean flag1);

    /**
     * @param modRegME_ModBlocLois handle returned by buildModRegME_ModBlocLois_fromPositionedModelUT4C
     * @return handle to DTRayPathManager
     */
    long buildDTRayPathManager_fromPositionedModelUT4C(long modCtrlUSSimple, long modRegME_ModBlocLois,
                                                       boolean forceHeadWaves, boolean shear, boolean headWaves);

    /**
     * @return a non-zero value the provided model is entirely valid. It is a bit mask that indicates which parts of
     * the model are invalid.
     */
    int isEntirelyValid4C(long handle);

    /**
     * @return the number of  segment in the ray tracing model. Can be 0 on early steps of operation
     */
    int getNumberOfSegments4C(long handle);

    /**
     * @return the number of  Points in the ray tracing model. Can be 0 on early steps of operation.
     * Constant for a given Piece.
     */
    int getNumberOfPoints4C(long handle);

    /**
     * Fill the provided array with the coordinate of segments in the model
     *
     * @param handle     model handle
     * @param segments   provided buffer
     * @param isReceiver defines the coordinate values written in the buffer
     * @note only the first  4*getNumberOfSegments() values are set in the buffer.
     *       The layout of provided segments array follow the layout of CIVA telemac file
     */
    void getSegments4C(long handle, double[] segments, boolean isReceiver);

    /**
     * Fill the provide array with the coordinate of points in the model
     *
     * @param isReceiver defines the coordinate values written in the buffer
     * @note only the first  3*getNumberOfPoints() values are set in the buffer.
     *       The layout of provided segments array follow the layout of CIVA telemac file
     */
    void getPoints4C(long handle, double[] points, boolean[] validity, boolean isReceiver);

    /**
     * Initialize referencial
     */
    void getRepereControlFromPositionedModelUT4C(long modelHandle, int posIndex, int seqIndex, int voieEmission, double[] repere);

    /**
     * Construction d'une DTRayPathManager à partir d'un DTRayPathManager existant a modele geometrique specifie.
     */
    long buildDTRayPathManager4C(long modCtrlUS, long modRegME_ModBlocLois,
                                 boolean premiereOnde,
                                 boolean equi,
                                 boolean critique);

    /**
     * Each of these four deletes releases the handle from the matching build method, after which
     * that value must not be passed again.
     */
    void deleteModPiece4C(long modPiece);

    void deleteModUtilisationTraducteur4C(long modUtilisationTraducteur);

    void deleteModCtrlUS4C(long modCtrlUS);

    void deleteModRegME_ModBlocLois4C(long modRegME_ModBlocLois);

    /**
     * Destruction d'une DTRayPathManager precedemment creee par buildDTRayPathManager
     *
     * @param dtRayPathManager
     */
    void deleteDTRayPathManager4C(long dtRayPathManager);

    /**
     * Takes no handle, so it clears state shared by all models rather than state of one instance.
     */
    void clearCaches4C();

    /**
     * These per-position and per-sequence counts give the ranges for the sequence and shot indices
     * passed to the raypath getters.
     */
    int getNbTirsE4C(long dtRayPathManager, int idPos, int idSeq);

    int getNbSequences4C(long dtRayPathManager, int idPos);

    /**
     * length is an out-parameter that the callee fills with the number of delays behind the
     * returned long.
     */
    long getListRetardsEmission4C(long dtRayPathManager, int idPos, int idSeq, int indexBille,
                                  IntByReference length);

    /**
     * The header and data calls take identical arguments. A matching pair comes from passing the
     * same position, sequence, threshold and flags to both.
     */
    long getRaypathBufferHeader4C(long dtRayPathManager, int idPos, int idSeq, double amplitudeSeuil,
                                  boolean decompose,
                                  boolean optim,
                                  IntByReference length);

    long getRaypathBufferData4C(long dtRayPathManager, int idPos, int idSeq, double amplitudeSeuil, boolean decompose,
                                boolean optim,
                                IntByReference length);

    /**
     * Per-shot path for one idtir; length again receives the size of the result.
     */
    long getRaypath4C(long dtRayPathManager, int idPos, int idSeq, int idtir,
                      IntByReference length);

    /**
     * Unlike getRaypath4C, this takes the control model as well as the manager, and it indexes by
     * bille instead of by shot.
     */
    long buildRaypath4C(long dtRayPathManager, long modCtrlUS, int posIndex, int idSeq, int indexBille);

    /**
     * listDataPositionConfigurationPieceCao2D5 is an array of handles, and
     * nbDataPositionConfigurationPieceCao2D5 gives how many of them are used.
     */
    long initDataTradSE4C(int typeTraduction, long dataSignalQcq, long dataSabot,
                          long dataModeleFocalisationSurfacePlane, long[] listDataPositionConfigurationPieceCao2D5,
                          int nbDataPositionConfigurationPieceCao2D5,
                          int nbTirMinInit,
                          boolean angleLoiVitesseConstante);

    /**
     * listProfForce is passed as a single long, with nListProfForce giving its entry count, rather
     * than as a Java array.
     */
    long initDataFocBalAngProf4C(boolean controleOrientation,
                                 boolean extensible,
                                 int iMin, int iMax, int nLines,
                                 int jMin, int jMax, double deltaBasic,
                                 double deltaI_deg_basic, double deltaJ_deg_basic,
                                 double deltaI_mm_basic, double deltaJ_mm_basic,
                                 double deltaI_deg_min, double deltaJ_deg_min,
                                 double deltaI_mm_min, double deltaJ_mm_min,
                                 double parcours_initial,
                                 boolean controleAttenuation,
                                 int nListProfForce, long listProfForce,
                                 double gainDebut, double gainFin,
                                 int modeRetardInitResBal);

    /**
     * Three parallel lists of nbEntry entries describe the profile, one of them as strings;
     * alpha_deg is an angle in degrees.
     */
    long buildProfilPiece2D_34C(long dataPiecePlane, double alpha_deg, int nbEntry, double[] listTypeEntry,
                                String[] listTypeCAO, double[] listValEntry);

    long initDataFocalisationAucune4C(boolean controleOrientation, boolean extensible,
                                      int iMin, int iMax, int nI,
                                      int jMin, int jMax);

    /**
     * Gathers a shot limit, a threshold and three flags into one options handle.
     */
    long initSimulationOptions4C(boolean nbShotLimit, int nbLimit,
                                 boolean indirectFlightTimeInsideReference, double threshold,
                                 boolean shearWaveAmplitudeSign);

    /**
     * The three algorithm builders take no input. Their handles are the first argument of the
     * matching buildData methods, and the SEE one is also passed to buildDataTOF4C and
     * buildDataFTP4C.
     */
    long buildAlgoTOFImpact4C();

    long buildAlgoFTPImpact4C();

    long buildAlgoSEEImpact4C();

    /**
     * Builds TOF data from the TOF algorithm, the ray path manager and the SEE algorithm.
     * defaultTOF travels with nbDefaultTOF, and length receives the result size.
     */
    long buildDataTOF4C(long algoTOFImpact, long DTRayPathManager, long algoSEEImpact, long nonTempMod,
                        double[] defaultTOF, int nbDefaultTOF,
                        double[] tmp, double tminPos, int nTminPos,
                        double tminShiftPos, int nTminShiftPos,
                        int nTOFPos, int nTOFSeq, int nTOFTir,
                        IntByReference length);

    /**
     * basicWidthPosMember is a Java array of nPosMember values; the long overload further down
     * takes the same parameter as a long.
     */
    long buildDataFTP4C(long algoFTPImpact, long DTRayPathManager, long algoSEEImpact, long nonTempMod,
                        int iMin, int iMax, int nI, double[] basicWidthPosMember, int nPosMember,
                        IntByReference length);

    long buildDataSEE4C(long algoSEEImpact, long DTRayPathManager, long modCtrlUSSimple,
                        double[] defaultSEE, double delay, int types, double pitch, int emairs,
                        String unite, int plotage, double etendue, double signedNorm,
                        IntByReference length);

    /**
     * Both read one position of a TOF data handle and return a time directly, not through a
     * buffer.
     */
    double getTOFTmin4C(long dataTOF_C, int posIndex);

    double getTOFTmax4C(long dataTOF_C, int posIndex);

    /**
     * Computes AVG reference parameters from the nominal law block. AVG_saveParam4C takes them
     * together with a mode string, and AVG_computeEFBH4C consumes them.
     */
    long AVG_computeReference4C(long dataModeleFocalisationSurfacePlane,
                                long modRegME_ModBlocLois_Nominal,
                                int nbEchantillonsSignalReference, int nbStepInSurfFilter,
                                int modeTauSpec_TarRec_replie, int nbTirParComb, double filenv,
                                double lambdaMin, double filterWidth, double lambdaMax,
                                double onef);

    boolean AVG_saveParam4C(String modeAVG,
                            long avgReferenceParams);

    /**
     * Takes two reference handles, one per mode, and returns its result as a double instead of a
     * handle.
     */
    double AVG_computeEFBH4C(long avgReferenceParamsFromModeRapide,
                             long avgReferenceParamsFromModeComplet,
                             long dtRayPathManager,
                             // Contexte pour mode complet
                             int typeOnde, int encodageTabParams, int Nx,
                             double ambDx, double ambDy, double lambdaMin,
                             double filterWidth, double lambdaMax,
                             double alphaAtt, int epfsi, int modeRetPuissExt);

    /**
     * The result is written into the caller's focPoint array instead of being returned.
     */
    void getGeometricFocalizationPoint4C(long modPositionedModelUT,
                                         long modRegME_ModBlocLois,
                                         int idPosition,
                                         int idSequence, double[] focPoint,
                                         boolean spot);

    /**
     * The returned handle is the one read by getNumeroSegmentDansPiece4C and
     * isNumeroSegmentDansPieceOK4C.
     */
    long computeBeamCharacteristics4C(long modPositionedModel, long modRegME_ModBlocLois, int positionIndex,
                                      int idSequence, int idEmissionChannel,
                                      boolean WPMode, double amplitudeSeuil);

    int getNumeroSegmentDansPiece4C(long modelBeamCharacteristics);

    boolean isNumeroSegmentDansPieceOK4C(long modelBeamCharacteristics);

    /**
     * The fixed-sequence and fixed-shot zone builders share one signature. Either handle serves
     * the rasterize, block, mesh and delete calls below.
     */
    long buildRaypathSupportZoneFixedSequence4C(long raypathManager, int posIndex, int seqIndex,
                                                int tirIndex, double seuil, boolean wDOR, boolean optimG,
                                                boolean decomposer, double marge);

    long buildRaypathSupportZoneFixedShot4C(long raypathManager, int posIndex, int seqIndex,
                                            int tirIndex, double seuil, boolean wDOR, boolean optimG,
                                            boolean decomposer, double marge);

    /**
     * grid is an input. maxCounter_out and maxAmp_out are caller arrays written by the callee, and
     * classification_out receives one int.
     */
    long rasterizeRaypathSupportZone4C(long zone, double[] grid, int[] maxCounter_out, double[] maxAmp_out,
                                       IntByReference classification_out);

    /**
     * Only the 2D block call takes extra coordinates in coordSup; the 3D one needs just the zone.
     */
    long getBlocks2DRaypathSupportZone4C(long zone, double[] coordSup);

    long getBlocks3DRaypathSupportZone4C(long zone);

    /**
     * format is a plain int, while IRaypathSupportZone.FileFormat offers GMSH_ASCII and VTK_ASCII
     * on the Java side.
     */
    void writeMesh2DRaypathSupportZone4C(long zone, long mapping, String meshFilePath, int format);

    void writeMesh3DRaypathSupportZone4C(long zone, String meshFilePath, int format);

    /**
     * Ends the use of a zone handle from either build call.
     */
    void deleteRaypathSupportZone4C(long zone);

    int getPieceNVolumes4C(long modelePiece);

    /**
     * Overload of the double[] form: basicWidthPosMember is passed as a long, so Java picks
     * between the two by argument type.
     */
    long buildDataFTP4C(long algoFTPImpact, long DTRayPathManager, long algoSEEImpact, long nonTempMod,
                        int iMin, int iMax, int nI, long basicWidthPosMember, int nPosMember,
                        IntByReference length);

    /**
     * Same idea for TOF: defaultTOF and tmp are passed as longs instead of double arrays.
     */
    long buildDataTOF4C(long algoTOFImpact, long DTRayPathManager, long algoSEEImpact, long nonTempMod,
                        long defaultTOF, int nbDefaultTOF,
                        long tmp, double tminPos, int nTminPos,
                        double tminShiftPos, int nTminShiftPos,
                        int nTOFPos, int nTOFSeq, int nTOFTir,
                        IntByReference length);

    /**
     * dataDecoupagePastille matches the getter of that name in IDataModelCivaUT and
     * IModelSettingsUT.
     */
    long buildFocusingViewModel4C(long modRegME_ModBlocLois_Nominal, long dataDecoupagePastille);

    /**
     * @return handle on DataEtalonnageUS
     */
    long initDataEtalonnageUS4C(int typePremierPointFTC, double v, double c, double[] delta_ref_FTC,
                                int i, int j, int i1, int j1,
                                double atten_etal, boolean attenuationFTC_FIT_nDTR, long refCouplant,
                                boolean injectionTauEquivSurfTirLoiFTC,
                                int mode);

    /**
     * final on two parameters only stops reassignment inside an implementation and changes nothing
     * for callers; refpiece is the only Java array here.
     */
    long TCG4TFM_compute4C(long daBh, final long dataSignalQcq, final long modulationPhaseRetard4MBDR, double[] refpiece,
                           double D, int i, double mu_ampli_spec, int mode_attenuation_etendue);

    /**
     * Returns a TCG model handle that the getters below read and TCG_freeResult4C releases.
     */
    long TCG_compute4C(long modBh, long dBridfmRefRec, long modModulationABC);

    int TCG_getNbRes4C(long TCGmodel);

    /**
     * The values come back as a long rather than an array. The NbRes, NbSeq, NbTir and NbCol
     * getters read their counts from the same handle.
     */
    long TCG_getValues4C(long TCGmodel);

    double TCG_getRef4C(long TCGmodel);

    int TCG_getNbSeq4C(long TCGmodel);

    int TCG_getNbTir4C(long TCGmodel);

    int TCG_getNbCol4C(long TCGmodel);

    /**
     * After this call the TCG getters must not be used with that handle.
     */
    void TCG_freeResult4C(long TCGmodel);
}
