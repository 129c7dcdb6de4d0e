/*
 * Adapts the ICivaCallLibrary4C interface onto APICivaUTModel4C.CivaCallLibrary4C.INSTANCE. Each
 * overriding method passes its arguments, in the same order and unchanged, to the same-named
 * method on that delegate, then returns the delegate's result or returns nothing when that method
 * is void. The class keeps no per-call state, and its only field is the static INSTANCE that
 * getInstance hands out. Handles travel as plain Java long values, arrays and Strings are handed
 * over as given, and JNA IntByReference holders go across for the delegate to use. No argument is
 * checked and no exception is caught here, and nothing returned is tracked or released here, so
 * ordering between calls and validation rest with the caller and the delegate.
 */
package fr.pelnenia.apiCivaUT;

import com.sun.jna.ptr.IntByReference;

/**
 * Implémentation de l'interface ICivaCallLibrary4C utilisant directement les appels JNA
 */
public final class APICivaLibrary4C implements ICivaCallLibrary4C {
    
    // Singleton instance
    private static final APICivaLibrary4C INSTANCE = new APICivaLibrary4C();
    
    /**
     * Obtenir l'instance unique de l'implémentation
     * @return L'instance de APICivaLibrary4C
     */
    public static APICivaLibrary4C getInstance() {
        // INSTANCE is built eagerly during class initialization, which the JVM runs once, so every
        // call returns the same object. Because the class has no instance fields, that object
        // carries nothing from one call to the next.
        return INSTANCE;
    }
    
    // ========== Data piece methods ==========

	@Override
    public long initDataPiecePlane4C(double p_length, double p_width, int p_nVolumes, 
                                   double[] p_epaisseur, long[] p_dataMateriau_piece) {
        // Both arrays reach the delegate exactly as the caller built them, and nothing here
        // compares their lengths with p_nVolumes. Whatever pairing the delegate expects, for
        // example p_nVolumes = 2 alongside two thicknesses and two material handles, must already
        // hold when this is called.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPiecePlane4C(
                p_length, p_width, p_nVolumes, p_epaisseur, p_dataMateriau_piece);
    }
    
	/**
	 * Has the same shape as initDataPiecePlane4C, a volume count followed by two arrays, but takes
	 * p_RMoyen, p_longueur and p_sektor where the plane takes a length and a width. The trailing
	 * material array is forwarded without any check.
	 */
	@Override
    public long initDataPieceCylindrique4C(double p_RMoyen, double p_longueur, double p_sektor, int p_nVolumes, 
                                         double[] p_epaisseur, long[] p_dataMateriau_isotrope) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPieceCylindrique4C(
                p_RMoyen, p_longueur, p_sektor, p_nVolumes, p_epaisseur, p_dataMateriau_isotrope);
    }
    
	/**
	 * Takes the profile as a long handle instead of as dimensions, next to a revolution radius and
	 * a sector. The handle is not checked with isCAO2D5ProfileValid4C and is not deleted here, so
	 * the profile's lifetime stays with the caller.
	 */
	@Override
    public long initDataPieceCao2D5Revol4C(double p_rayonRevol, double p_sector, long p_CAO2D5Profile, 
                                         long p_dataMateriauIsotrope) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPieceCao2D5Revol4C(
                p_rayonRevol, p_sector, p_CAO2D5Profile, p_dataMateriauIsotrope);
    }

	/**
	 * Counterpart of initDataPieceCao2D5Revol4C that replaces the radius and sector with an int
	 * direction and a single length, p_dim. The profile and material handles are forwarded the
	 * same way.
	 */
	@Override
    public long initDataPieceCao2D5Trans4C(int p_direction, double p_dim, long p_CAO2D5Profile, 
                                         long p_dataMateriauIsotrope) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPieceCao2D5Trans4C(
                p_direction, p_dim, p_CAO2D5Profile, p_dataMateriauIsotrope);
    }

	/**
	 * The String is forwarded as a path, and this method opens no file itself. Any problem reading
	 * the file can therefore only show through the long the delegate returns.
	 */
	@Override
    public long buildCAO2D5ProfileFromPath4C(String p_pathPieceDXF) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildCAO2D5ProfileFromPath4C(p_pathPieceDXF);
    }

	/**
	 * Returns the same kind of value as buildCAO2D5ProfileFromPath4C, but the String carries the
	 * file's text instead of its location. No file-system access happens in this method.
	 */
	@Override
    public long buildCAO2D5ProfileFromContent4C(String p_contentPieceDXF) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildCAO2D5ProfileFromContent4C(p_contentPieceDXF);
    }

	/**
	 * The delegate's int comes back unchanged and is not mapped to a boolean. Callers have to
	 * compare it against the values the delegate defines.
	 */
	@Override
    public int isCAO2D5ProfileValid4C(long p_CAO2D5Profile) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.isCAO2D5ProfileValid4C(p_CAO2D5Profile);
    }

	/**
	 * Java passes p_CAO2D5Profile by value, so the caller's variable holds the same number after
	 * this returns. Discarding that number afterwards is left to the caller.
	 */
	@Override
    public void deleteCAO2D5Profile4C(long p_CAO2D5Profile) {
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.deleteCAO2D5Profile4C(p_CAO2D5Profile);
    }
    
	/**
	 * Eleven arguments go across in declaration order, nine of them doubles. Swapping two doubles
	 * still compiles, so every call site must follow this signature position by position.
	 */
	@Override
    public long initDataPiecePiquage4C(double p_CylinderPrincipalHeight, double p_CylinderPrincipalThickness,
                                     double p_CylinderPrincipalInternalRadius, double p_CylinderSecondaryLength,
                                     double p_CylinderSecondaryThickness, double p_CylinderSecondaryInternalRadius,
                                     double p_Angle, double p_PrincipalRadiusChamfer, double p_SideChamfer,
                                     boolean p_radioSection3D, long p_dataMateriauIsotrope) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPiecePiquage4C(
                p_CylinderPrincipalHeight, p_CylinderPrincipalThickness, p_CylinderPrincipalInternalRadius,
                p_CylinderSecondaryLength, p_CylinderSecondaryThickness, p_CylinderSecondaryInternalRadius,
                p_Angle, p_PrincipalRadiusChamfer, p_SideChamfer, p_radioSection3D, p_dataMateriauIsotrope);
    }
        
	/**
	 * The widest signature in the piece section, with eighteen arguments. The first fifteen are
	 * all numeric (six doubles, the int p_chamferType, then eight doubles) and are forwarded
	 * purely by position, so the compiler catches no misplaced chamfer value among them.
	 */
	@Override
    public long initDataPieceSoudurePiquage4C(
            double p_CylinderPrincipalHeight,
            double p_CylinderPrincipalThickness,
            double p_CylinderPrincipalInternalRadius,
            double p_CylinderSecondaryLength,
            double p_CylinderSecondaryThickness,
            double p_CylinderSecondaryInternalRadius,
            int p_chamferType,
            double p_chamferHeighInside,
            double p_chamferHeighOutside,
            double p_chamferRadius,
            double p_chamferAngleInside,
            double p_chamferAngleOutside,
            double p_chamferCenterToRootWidth,
            double p_chamferGapInside,
            double p_chamferGapOutside,
            boolean p_separateSaddles,
            boolean p_radioSection3D,
            long p_dataMateriauIsotrope) {

        // p_chamferType is the only int among the fifteen leading numbers. An int value placed in
        // one of the double slots widens silently, for example 2 becomes 2.0, whereas a double
        // placed in the p_chamferType slot would not compile.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPieceSoudurePiquage4C(
                p_CylinderPrincipalHeight, p_CylinderPrincipalThickness, p_CylinderPrincipalInternalRadius,
                p_CylinderSecondaryLength, p_CylinderSecondaryThickness, p_CylinderSecondaryInternalRadius,
                p_chamferType, p_chamferHeighInside, p_chamferHeighOutside, p_chamferRadius,
                p_chamferAngleInside, p_chamferAngleOutside, p_chamferCenterToRootWidth,
                p_chamferGapInside, p_chamferGapOutside, p_separateSaddles, p_radioSection3D, p_dataMateriauIsotrope);
    }
    
	/**
	 * The delegate's int is returned as is. No value of it is turned into an exception here, so
	 * the caller has to inspect it.
	 */
	@Override
    public int verifySoudurePiquage4C(long p_DataSoudurePiquage) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.verifySoudurePiquage4C(p_DataSoudurePiquage);
    }
    
	/**
	 * The method is void, so the outcome of the write cannot be seen from this call. p_pathSortie
	 * is forwarded as the String given, with no path handling on the Java side.
	 */
	@Override
    public void writeSoudurePiquageBrep4C(long p_DataSoudurePiquage, String p_pathSortie) {
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.writeSoudurePiquageBrep4C(p_DataSoudurePiquage, p_pathSortie);
    }
        
	/**
	 * p_size is forwarded separately from the three arrays, which reach the delegate as given. How
	 * p_size relates to their lengths is settled by the delegate, not here.
	 */
	@Override
    public long initButtWeldChamferPartUParameters4C(int p_size, double[] p_angles, double[] p_radii, double[] p_depths) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldChamferPartUParameters4C(
                p_size, p_angles, p_radii, p_depths);
    }
    
	/**
	 * Same shape as the U variant without the radii array: a count followed by the angle and depth
	 * arrays.
	 */
	@Override
    public long initButtWeldChamferPartVParameters4C(int p_size, double[] p_angles, double[] p_depths) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldChamferPartVParameters4C(
                p_size, p_angles, p_depths);
    }
    
	/**
	 * Both part handles are always forwarded, whatever p_partU and p_partV say, so the choice of
	 * which part is used happens inside the delegate. p_symmetrical is likewise passed through
	 * without affecting which arguments are sent.
	 */
	@Override
    public long initButtWeldChamferParameters4C(double p_rootFaceHeight, double p_gap,
                                              boolean p_symmetrical, boolean p_partU, boolean p_partV,
                                              long p_chamferPartUParameters, long p_chamferPartVParameters) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldChamferParameters4C(
                p_rootFaceHeight, p_gap, p_symmetrical, p_partU, p_partV,
                p_chamferPartUParameters, p_chamferPartVParameters);
    }
    
	/**
	 * p_thicknessA and p_thicknessB are both forwarded even when p_uniqueThickness is true. No
	 * value is dropped or defaulted on the Java side.
	 */
	@Override
    public long initButtWeldThicknessParameters4C(boolean p_uniqueThickness, double p_thicknessA, double p_thicknessB,
                                                double p_tendHeight, double p_tendLength, double p_angle) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldThicknessParameters4C(
                p_uniqueThickness, p_thicknessA, p_thicknessB, p_tendHeight, p_tendLength, p_angle);
    }
    
	/**
	 * Two doubles and no handle argument, so this call depends on no earlier call in this class.
	 */
	@Override
    public long initButtWeldConfPlaneParameters4C(double p_width, double p_length) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldConfPlaneParameters4C(
                p_width, p_length);
    }
    
	/**
	 * The cylinder and longitudinal configurations take the identical argument list (width,
	 * length, angle, p_clos). They differ only in which delegate method receives it.
	 */
	@Override
    public long initButtWeldConfCylinderParameters4C(double p_width, double p_length, double p_angle, boolean p_clos) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldConfCylinderParameters4C(
                p_width, p_length, p_angle, p_clos);
    }
        
	/**
	 * Same four arguments as initButtWeldConfCylinderParameters4C, sent to a separate delegate
	 * entry point.
	 */
	@Override
    public long initButtWeldConfLongitudinalParameters4C(double p_width, double p_length, double p_angle, boolean p_clos) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldConfLongitudinalParameters4C(
                p_width, p_length, p_angle, p_clos);
    }
    
	/**
	 * The int and the double are both forwarded without being interpreted here.
	 */
	@Override
    public long initButtWeldHeatAffectedArea4C(int p_areaType, double p_percentWallOrWidth) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initButtWeldHeatAffectedArea4C(
                p_areaType, p_percentWallOrWidth);
    }
    
	/**
	 * Five long handles in the order configuration, thickness, chamfer, haz, material. All five
	 * share the type long, so a swap still compiles and call sites must keep this order.
	 */
	@Override
    public long initDataPieceSoudureBAB4C(long p_buttWeldConfParams, long p_thicknessParams,
            long p_chamferParams, long p_haz, long p_dataMateriauIsotrope) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPieceSoudureBAB4C(
                p_buttWeldConfParams, p_thicknessParams, p_chamferParams, p_haz, p_dataMateriauIsotrope);
    }
    
	/**
	 * Like verifySoudurePiquage4C, the int result is returned raw, with no mapping or exception.
	 */
	@Override
    public int verifySoudureBAB4C(long p_SoudureBAB) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.verifySoudureBAB4C(p_SoudureBAB);
    }
    
    /**
     * Seven consecutive doubles with no grouping. Exchanging, say, p_hauteurPiece and
     * p_longueurPiece compiles, so the call site has to follow this order exactly.
     */
    @Override
    public long initTeeWeldConfigurationParameters4C(double p_hauteurPiece, double p_longueurSupport,
            double p_hauteurSupport, double p_longueurPiece,
            double p_epaisseurPiece, double p_epaisseurSupport, double p_angle) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initTeeWeldConfigurationParameters4C(
                p_hauteurPiece, p_longueurSupport, p_hauteurSupport, p_longueurPiece,
                p_epaisseurPiece, p_epaisseurSupport, p_angle);
    }

	/**
	 * Four doubles: two angles first, then two lengths, forwarded positionally.
	 */
	@Override
    public long initTeeWeldChamferParameters4C(double p_anglePieceHaut, double p_angleSupportHaut,
            double p_longueurBiseauPiece, double p_longueurBiseauSupport) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initTeeWeldChamferParameters4C(
                p_anglePieceHaut, p_angleSupportHaut, p_longueurBiseauPiece, p_longueurBiseauSupport);
    }

	/**
	 * Two booleans come first, then five doubles. All seven are forwarded regardless of the flags'
	 * values.
	 */
	@Override
    public long initTeeWeldBackStripParameters4C(boolean p_bandeEnFond, boolean p_affichage,
            double p_hauteurBande, double p_largeurBande,
            double p_hauteurPlaque, double p_largeurPlaque, double p_epaisseur) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initTeeWeldBackStripParameters4C(
                p_bandeEnFond, p_affichage, p_hauteurBande, p_largeurBande,
                p_hauteurPlaque, p_largeurPlaque, p_epaisseur);
    }
    
	/**
	 * Four long handles in the order configuration, chamfer, back strip, material. The compiler
	 * cannot tell them apart, so an ordering mistake would only show in what the delegate does.
	 */
	@Override
    public long initDataPieceTeeWeld4C(long p_TeeWeldConfigurationParameters,
            long p_TeeWeldChamferParameters,
            long p_TeeWeldBackStripParameters,
            long p_dataMateriauIsotrope) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPieceTeeWeld4C(
                p_TeeWeldConfigurationParameters,
                p_TeeWeldChamferParameters,
                p_TeeWeldBackStripParameters,
                p_dataMateriauIsotrope);
    }
    
	/**
	 * The delegate's int comes back unchanged, as with the other verify methods.
	 */
	@Override
    public int verifyTeeWeld4C(long p_DataSoudureTES) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.verifyTeeWeld4C(p_DataSoudureTES);
    }
    
    // ========== Data material methods ==========
    
	@Override
    public long initDataMateriauFluide4C(String p_MatName, double p_SonicVelocity, double p_Denpi) {
        // p_MatName is a Java String forwarded as is. The fluid variant takes one velocity plus
        // p_Denpi, whereas the isotrope variant below takes two velocities.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataMateriauFluide4C(p_MatName, p_SonicVelocity, p_Denpi);
    }
    
	/**
	 * p_TShearVelocity comes before p_LShearVelocity. Both are doubles, so exchanging them
	 * compiles without warning.
	 */
	@Override
    public long initDataMateriauIsotrope4C(String p_MatName, double p_TShearVelocity, double p_LShearVelocity, double p_Denpi) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataMateriauIsotrope4C(p_MatName, p_TShearVelocity, p_LShearVelocity, p_Denpi);
    }
    
    // ========== Control configuration methods ==========
    
	@Override
    public long initDataPieceCtrl4C(long p_dataMateriau_envi, long p_dataMateriau_coup, long p_dataMateriau_fond, int p_CEF) {
        // Three material handles followed by the int p_CEF, forwarded positionally. A primitive
        // long cannot be null, so an absent handle can only be expressed by a value the delegate
        // accepts.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPieceCtrl4C(
                p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, p_CEF);
    }
    
    // ========== Transducer methods ==========
    
	@Override
    public long initDataDecoupageMultiLineaire4C(double p_spaceInterIncid, double p_curvature,
            double p_pressedWidthIncid, double p_activeHeightIncid, double p_pressedWidthOrtho,
            double p_activeHeightOrtho, int p_nu2d, int p_nbIncidentVoices, int[] p_indAxisIncid,
            int[] p_indAxisOrtho) {
        // p_nu2d and p_nbIncidentVoices are forwarded beside p_indAxisIncid and p_indAxisOrtho
        // without any length check here. Sizing those arrays is left to the caller and the
        // delegate.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataDecoupageMultiLineaire4C(
                p_spaceInterIncid, p_curvature, p_pressedWidthIncid, p_activeHeightIncid,
                p_pressedWidthOrtho, p_activeHeightOrtho, p_nu2d, p_nbIncidentVoices,
                p_indAxisIncid, p_indAxisOrtho);
    }
    
	@Override    
	public long initDataDecoupageMonoRectangulaire4C(double p_WidthIncid, double p_HeightIncid) {
		// Takes only two doubles and no arrays, so nothing beyond primitive values is borrowed
		// from the caller.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataDecoupageMonoRectangulaire4C(p_WidthIncid, p_HeightIncid);
	}

	@Override    
	public long initDataDecoupageMonoCirculaire4C(double p_Diameter) {
		// Takes a single double, the circular counterpart of the rectangular method above.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataDecoupageMonoCirculaire4C(p_Diameter);
	}
    
	@Override
    public long initDataDecoupageMultiMatriciel4C(double p_spaceInterIncid, double p_activeWidthIncid, double p_HeightIncid,
            double p_spaceInterOrtho, double p_activeWidthOrtho, double p_HeightOrtho, int p_nbOrthoVoice,
            int[] p_indAxisIncid, int[] p_indAxisOrtho, int p_nbLine, int[] p_indLine) {
        // Three int arrays travel with the counts p_nbOrthoVoice and p_nbLine, which this method
        // never reads. p_indLine comes last, right after p_nbLine.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataDecoupageMultiMatriciel4C(
                p_spaceInterIncid, p_activeWidthIncid, p_HeightIncid, p_spaceInterOrtho, p_activeWidthOrtho,
                p_HeightOrtho, p_nbOrthoVoice, p_indAxisIncid, p_indAxisOrtho, p_nbLine, p_indLine);
    }
    
    // ========== Focusing model methods ==========
    
	@Override
    public long initDataModeleFocalisationSurfacePlane4C(double p_skew, double p_squintAngle,
            int p_amplitudeLawType) {
        // p_amplitudeLawType is an int selector forwarded without interpretation, after the two
        // angle doubles.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataModeleFocalisationSurfacePlane4C(
                p_skew, p_squintAngle, p_amplitudeLawType);
    }
    
    // ========== Signal methods ==========
    
	@Override
    public long initDataSignalQuelconque4C(double p_deltaT, double p_samplingFreq, double p_centralFreq,
            int p_numberOfValues, double[] p_values, int p_indiceMaxAmpliSignal) {
        // p_numberOfValues is not compared with p_values.length, and p_indiceMaxAmpliSignal is
        // forwarded without a range check against the array. Any such relation is settled inside
        // the delegate.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataSignalQuelconque4C(
                p_deltaT, p_samplingFreq, p_centralFreq, p_numberOfValues, p_values, p_indiceMaxAmpliSignal);
    }
    
    // ========== Search unit methods ==========
    
	@Override
    public long initDataSabotPlan4C(boolean p_bVaardkampNormalisee, double p_AngleIncidence,
            double p_AngleSkew, double p_AngleBigle, double p_AngleToit, double p_AngleRotSabot,
            double p_Height, double p_Width, double p_LengthRear, double p_LengthFront,
            double p_Gap, int p_SabotPart, long p_dataMateriau_sabot) {
        // Thirteen arguments: one boolean, ten consecutive doubles, the int p_SabotPart and a
        // material handle. The run of ten doubles means positional mistakes go unnoticed by the
        // compiler.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataSabotPlan4C(
            p_bVaardkampNormalisee, p_AngleIncidence, p_AngleSkew, p_AngleBigle, p_AngleToit, p_AngleRotSabot,
            p_Height, p_Width, p_LengthRear, p_LengthFront, p_Gap, p_SabotPart, p_dataMateriau_sabot);
    }
    
    // ========== Traducteur methods ==========
    
	@Override
    public long initDataTradContact4C(int p_type_emetteur_recepteur, long p_dataDecoupagePastille,
            long p_dataModeleFocalisation, long p_dataSignal, long p_dataSabot) {
        // Combines four handles (decoupage, focalisation model, signal, sabot) with an int type.
        // initDataTradSE4C further down takes an array of sabot handles instead of a single one.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataTradContact4C(
                p_type_emetteur_recepteur, p_dataDecoupagePastille, p_dataModeleFocalisation,
                p_dataSignal, p_dataSabot);
    }
    
    // ========== Control setup methods ==========
    
	@Override
    public long initDataPositionConfigurationPiecePlane4C(double p_AngleDegres, int p_Side,
            int p_ControlSense) {
        // Plane and cylindrical position configurations share p_AngleDegres, p_Side and
        // p_ControlSense. The cylindrical one inserts p_ScanningDirection before p_ControlSense,
        // so the two calls are not interchangeable by position.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPositionConfigurationPiecePlane4C(
                p_AngleDegres, p_Side, p_ControlSense);
    }
    
	@Override
    public long initDataCoordPlanes4C(double p_x, double p_y, double p_z) {
        // Takes three Cartesian doubles in x, y, z order. The cylindrical counterpart below takes
        // angle, z, r, so the second argument is z in both.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataCoordPlanes4C(p_x, p_y, p_z);
    }
    
	@Override
    public long initDataPositionConfigurationPieceCylindrique4C(double p_AngleDegres, int p_Side,
            int p_ScanningDirection, int p_ControlSense) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataPositionConfigurationPieceCylindrique4C(
                p_AngleDegres, p_Side, p_ScanningDirection, p_ControlSense);
    }
    
	@Override
    public long initDataCoordCylindriques4C(double p_angle, double p_z, double p_r) {
        // Angle comes first and radius last, the reverse of the usual radius-then-angle habit, so
        // call sites must follow this order.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataCoordCylindriques4C(
                p_angle, p_z, p_r);
    }
    
	@Override
    public long initDataOrientationPlan4C(double p_DebAngleIncidence, double p_FinAngleIncidence,
            double p_Pas_AngleIncidence, double p_DebAngleBigle, double p_FinAngleBigle,
            double p_Pas_AngleBigle) {
        // Two start/end/step triples, incidence first and then bigle. The six doubles are
        // forwarded without comparing start, end and step here.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataOrientationPlan4C(
                p_DebAngleIncidence, p_FinAngleIncidence, p_Pas_AngleIncidence,
                p_DebAngleBigle, p_FinAngleBigle, p_Pas_AngleBigle);
    }
    
    // ========== Scanning methods ==========
    
	@Override
    public long initDataFocalisationBalayageAng4C(boolean bMirrorRebound, boolean bUseTOFExtend,
            int iRaybendingLaw, int iAmplitudeLaw, int iSound, int iCalculationLaw,
            int iScanningType, double dDeb, double dfin, int iNbStep, boolean bPlastic,
            int Qxyz, long p_dataOrientation) {
        // Booleans, int selectors, a dDeb to dfin range with iNbStep, another boolean, the int
        // Qxyz and finally the orientation handle. All thirteen go across positionally.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataFocalisationBalayageAng4C(
                bMirrorRebound, bUseTOFExtend, iRaybendingLaw, iAmplitudeLaw, iSound,
                iCalculationLaw, iScanningType, dDeb, dfin, iNbStep, bPlastic, Qxyz, p_dataOrientation);
    }
    
	@Override
    public long initDataBalayageQuelconque4C(boolean bTransmitAndReceive, boolean bBur2d5XYZ,
            int iNbTransmitSabot, int iNbReceiveSabot, int iNbTransmitFocal, int[] iNbTransmit,
            int[] iTransmitListe, int[] iNbReceive, int[] iReceiveListe, boolean bOneDriveData,
            int nb_saisie_driver, int nb_tirs_type_balayage) {
        // The four int arrays travel next to the counts iNbTransmitSabot, iNbReceiveSabot,
        // iNbTransmitFocal, nb_saisie_driver and nb_tirs_type_balayage, none of which this method
        // reads. Only the delegate relates them.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataBalayageQuelconque4C(
            bTransmitAndReceive, bBur2d5XYZ, iNbTransmitSabot, iNbReceiveSabot, iNbTransmitFocal,
            iNbTransmit, iTransmitListe, iNbReceive, iReceiveListe, bOneDriveData,
            nb_saisie_driver, nb_tirs_type_balayage);
    }
    
    // ========== Integrated model methods ==========
    
	@Override
    public long initDataUtilisationTraducteur4C(long p_dataTradContact, long p_dataPositionConfiguration,
            long p_dataCoordCentre, long p_dataPiece, long p_dataPieceCtrl,
            long p_dataLiaisonSouple, int p_controlMode) {
        // Six long handles followed by the int p_controlMode. Because every handle has the same
        // type, the order traducteur, position configuration, centre, piece, control, liaison must
        // be kept by the caller.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataUtilisationTraducteur4C(
                p_dataTradContact, p_dataPositionConfiguration, p_dataCoordCentre,
                p_dataPiece, p_dataPieceCtrl, p_dataLiaisonSouple, p_controlMode);
    }
    
	@Override
    public long buildModPiece4C(long p_dataPiece, long p_dataPieceCtrl) {
        // This method, buildModUtilisationTraducteur4C and buildModCtrlUS4C each return one long,
        // and buildModCtrlUS4C accepts two longs, so callers can chain them. This class keeps none
        // of the returned values.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildModPiece4C(p_dataPiece, p_dataPieceCtrl);
    }
    
	@Override
    public long buildModUtilisationTraducteur4C(long p_dataUtilisationTraducteur) {
        // Takes a single handle and returns the delegate's long unchanged.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildModUtilisationTraducteur4C(p_dataUtilisationTraducteur);
    }
    
	@Override
    public long buildModCtrlUS4C(long p_modPiece, long p_ModUtilisationTraducteur) {
        // The two longs are forwarded in the order modPiece, then utilisation; a swap would still
        // compile.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildModCtrlUS4C(p_modPiece, p_ModUtilisationTraducteur);
    }
    
    // ========== Model building methods ==========
    
	@Override
    public long buildModRegME_ModBlocLois4C(long p_modCtrlUS, long p_dataUtilisationTraducteur,
            long p_dataLoiRetards_E, long p_dataLoiRetards_R, long p_dataBalayage,
            boolean p_CalculT0, boolean p_Haibord) {
        // p_dataLoiRetards_E and p_dataLoiRetards_R sit side by side as longs, and p_CalculT0 and
        // p_Haibord sit side by side as booleans. A swap within either pair compiles, so the call
        // site carries the meaning.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildModRegME_ModBlocLois4C(
                p_modCtrlUS, p_dataUtilisationTraducteur, p_dataLoiRetards_E, p_dataLoiRetards_R,
                p_dataBalayage, p_CalculT0, p_Haibord);
    }
    
	@Override
    public long buildDTRayPathManager4C(long p_modCtrlUS, long p_ModRegME_ModBlocLois,
            boolean p_DynFocusing, boolean p_SameME_E_E, boolean p_T0Enable) {
        // Same five-argument shape as buildDTRayPathManager_fromPositionedModelUT4C further down,
        // two handles and then three booleans, but it calls a different delegate entry point.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildDTRayPathManager4C(
                p_modCtrlUS, p_ModRegME_ModBlocLois, p_DynFocusing, p_SameME_E_E, p_T0Enable);
    }
    
    // ========== Deletion methods ==========
    
	@Override
    public void deleteModPiece4C(long p_ModPiece) {
        // Every delete method in this section is void and leaves the caller's long untouched,
        // because Java passes it by value. Discarding the variable afterwards is up to the caller.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.deleteModPiece4C(p_ModPiece);
    }
    
	@Override
    public void deleteModUtilisationTraducteur4C(long p_ModUtilisationTraducteur) {
        // Like deleteModPiece4C, this gives nothing back, so its outcome cannot be observed here.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.deleteModUtilisationTraducteur4C(p_ModUtilisationTraducteur);
    }
    
	@Override
    public void deleteModCtrlUS4C(long p_ModCtrlUS) {
        // Forwards one handle. Calling it does not change any other long the caller holds.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.deleteModCtrlUS4C(p_ModCtrlUS);
    }
    
	@Override
    public void deleteModRegME_ModBlocLois4C(long p_ModRegME_ModBlocLois) {
        // Void, and the long passed in is unchanged in the caller's variable after the call.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.deleteModRegME_ModBlocLois4C(p_ModRegME_ModBlocLois);
    }
    
	@Override
    public void deleteDTRayPathManager4C(long p_DTRayPathManager) {
        // Void deletion of one handle, mirroring the other delete methods.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.deleteDTRayPathManager4C(p_DTRayPathManager);
    }
    
	@Override
    public void clearCaches4C() {
        // The only method here with neither an argument nor a result, so everything it does
        // happens inside the delegate.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.clearCaches4C();
    }
    
    // ========== Information retrieval methods ==========
    
	@Override
    public int getNbTirsE4C(long p_ModRegME_ModBlocLois, int iSequence, int iEmissionBlock) {
        // iSequence and iEmissionBlock are forwarded as indices without bounds checks.
        // getNbSequences4C takes the same handle and iEmissionBlock.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getNbTirsE4C(p_ModRegME_ModBlocLois, iSequence, iEmissionBlock);
    }
    
    @Override
    public int getPieceNVolumes4C(long p_ModPiece) {
        // The only int getter here that takes a ModPiece handle. Its value comes straight from the
        // delegate.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getPieceNVolumes4C(p_ModPiece);
    }
    
	@Override
    public int getNbSequences4C(long p_ModRegME_ModBlocLois, int iEmissionBlock) {
        // Returns the delegate's int for the given handle and iEmissionBlock with no caching, so
        // every call reaches the delegate.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getNbSequences4C(p_ModRegME_ModBlocLois, iEmissionBlock);
    }

	@Override
    public long getListRetardsEmission4C(
			long p_ModRegME_ModBlocLois,
            int iSequence,
            int iEmissionBlock,
            int iMeTir,
            IntByReference size) {
        // The result comes back in two parts: the returned long and whatever the delegate stores
        // in size. The caller creates the IntByReference, passes it and reads it with getValue()
        // after the call, since this method neither reads nor resets it.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getListRetardsEmission4C(p_ModRegME_ModBlocLois, iSequence, iEmissionBlock, iMeTir, size);
    }

	@Override
    public long getRaypathBufferHeader4C(
            long ptr,
            int waveType,
            int nbReflections,
            double t_max,
            boolean local_coordinate,
            boolean smooth_interface,
            IntByReference size) {
        // Same seven parameters as getRaypathBufferData4C below; only the delegate method differs.
        // Each call has its own size holder.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getRaypathBufferHeader4C(ptr, waveType, nbReflections, t_max, local_coordinate, smooth_interface, size);
    }

	@Override
    public long getRaypathBufferData4C(
            long ptr,
            int waveType,
            int nbReflections,
            double t_max,
            boolean local_coordinate,
            boolean smooth_interface,
            IntByReference size) {
        // Forwards the same seven arguments as the header getter, so passing the same settings to
        // both is up to the caller.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getRaypathBufferData4C(ptr, waveType, nbReflections, t_max, local_coordinate, smooth_interface, size);
    }
	
	@Override
	public long getRaypath4C(
			long ptr,
	        int ind_position,
	        int ind_seq,
	        int ind_tir,
	        IntByReference size) {
		// ptr is a raw long, followed by three indices in the order position, sequence, shot. size
		// is not touched here, so a reused IntByReference keeps its previous value unless the
		// delegate writes it.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getRaypath4C(ptr, ind_position, ind_seq, ind_tir, size);
	}
	
	@Override
	public long buildRaypath4C(
			long bufferHeader,
			long bufferData,
	        int indexRafale,
	        int indexBurst,
	        int indexSequence) {
		// bufferHeader and bufferData are both longs, so passing them swapped compiles. The
		// indices follow in the order rafale, burst, sequence.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildRaypath4C(bufferHeader, bufferData, indexRafale, indexBurst, indexSequence);
	}
	
    
    // ========== Sabot methods ==========
    
	@Override
	public long initDataTradSE4C(
			int p_typeU,
			long p_dataDecoupagePastille,
			long p_dataModeleFocalisation,
			long p_dataSignal,
			long[] p_dataSabots,
			int p_nbSabots,
			int NbPastillesEmissionSE,
			boolean NbPastillesERendentMemeSabot) {
		// p_nbSabots travels with p_dataSabots but is not compared with its length here, and the
		// array reaches the delegate as the caller built it.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataTradSE4C(p_typeU, p_dataDecoupagePastille, p_dataModeleFocalisation, 
				p_dataSignal, p_dataSabots, p_nbSabots, NbPastillesEmissionSE, NbPastillesERendentMemeSabot);
	}
	
    
	@Override
	public long initDataFocBalAngProf4C(
			boolean bHalfPathRight,
			boolean bConvertToHalfPathLeft,
	        int iRayBendingLaw,
	        int iAmplitudeLaw,
	        int iSound,
	        int iCalculTimeLaw,
	        int iKindScanning,
	        double Xd,
	        double Yd,
	        double Zd,
	        double AngleSkew,
	        double thetad,
	        double Xa,
	        double Ya,
	        double Za,
	        double AngleSkew2,
	        double thetaa,
	        boolean PlasticOption,
	        int Nb_Step,
	        long p_dataOrientationPlan,
			double ProfondeurDepart,
			double ProfondeurArrivee,
			int typeProfondeur) {
		// The widest forwarding in the class, with twenty-three arguments: seven flags and
		// selectors, the Xd to thetad block, the Xa to thetaa block, then PlasticOption, Nb_Step,
		// the orientation handle and the depth bounds. The two five-double blocks have identical
		// types, so exchanging them compiles.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataFocBalAngProf4C(
				bHalfPathRight,
				bConvertToHalfPathLeft,
				iRayBendingLaw, 
				iAmplitudeLaw, 
				iSound, 
				iCalculTimeLaw, 
				iKindScanning, 
				Xd, Yd, Zd, AngleSkew, thetad, 
				Xa, Ya, Za, AngleSkew2, thetaa, 
				PlasticOption, Nb_Step,	p_dataOrientationPlan, 
			ProfondeurDepart, ProfondeurArrivee, typeProfondeur);
	}
    
    
    @Override
    public long buildProfilPiece2D_34C(
            long p_ModPiece,
            double inputDeflexion,
            int inputNbPositions,
            double[] inputRelativeAbscissa,
            String[] inputDescription,
            double[] localCoordParameters) {
        // inputNbPositions is forwarded beside inputRelativeAbscissa, inputDescription and
        // localCoordParameters with no length comparison. The String[] goes across as given.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildProfilPiece2D_34C(
                p_ModPiece, inputDeflexion, inputNbPositions, inputRelativeAbscissa,
                inputDescription, localCoordParameters);
    }
    
	@Override
    public long initDataFocalisationAucune4C(boolean bHalfPathRight, boolean bConvertToHalfPathLeft,
            int iRayBendingLaw, int iAmplitudeLaw, int iSound, int iCalculTimeLaw, int iKindScanning) {
        // Its seven parameters match the first seven of initDataFocBalAngProf4C in order and type,
        // and it takes nothing else.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataFocalisationAucune4C(
                bHalfPathRight, bConvertToHalfPathLeft, iRayBendingLaw, iAmplitudeLaw, iSound,
                iCalculTimeLaw, iKindScanning);
    }
    
	@Override
	public long initSimulationOptions4C(boolean tofBybeamComputation, int typeBeamSimulation,
			boolean filtreConeDiffraction, double angleConeDiffraction, boolean filtreConeDiffractionPWI) {
		// filtreConeDiffraction and filtreConeDiffractionPWI are both booleans separated by the
		// angle double. Exchanging them compiles, so the order matters at call sites.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initSimulationOptions4C(tofBybeamComputation, typeBeamSimulation,
				filtreConeDiffraction, angleConeDiffraction, filtreConeDiffractionPWI) ;
	}
	
	/**
	 * Overload that takes the focusing zone and its frame as double[]; the overload below takes
	 * longs in those two slots. Java picks one at compile time by static type: a double[] variable
	 * binds here and a long binds there. isOkPtr is neither set nor read on the Java side.
	 */
	@Override
	public long buildDataTOF4C(
			long p_AlgoTOF, 
			long p_UtilisationTraducteur, 
			long p_compo, 
			long lSimulOptions,
	        double[] focusingZonePositions,
	        int nbRow,
	        double[] repereFocusingZone,
	        double Pas_GrilleFocxx,
	        int nbPtsxx,
	        double Pas_GrilleFocyy,
	        int nbPtsyy,
	        int typeExcit,
	        int typeTrajEmission,
	        int typeTrajReception,
	        IntByReference isOkPtr) {
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildDataTOF4C(p_AlgoTOF, p_UtilisationTraducteur, p_compo, lSimulOptions,
				focusingZonePositions, nbRow, repereFocusingZone, Pas_GrilleFocxx, nbPtsxx, 
				Pas_GrilleFocyy, nbPtsyy, typeExcit, typeTrajEmission, typeTrajReception, isOkPtr);	
	}
	
	/**
	 * Overload taking positions as double[], with nbPos next to it. The long-typed twin further
	 * down is chosen whenever a long is passed in that slot.
	 */
	@Override
	public long buildDataFTP4C(
			long p_AlgoFTP, 
			long p_UtilisationTraducteur, 
			long p_compo, 
			long p_Zone,
	        int mode_e_r,
	        int typeAlgoCalcT,
	        int typeExcit,
	        double[] positions,
	        int nbPos,
	        IntByReference isOkPtr){
		
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildDataFTP4C(p_AlgoFTP, p_UtilisationTraducteur, p_compo, p_Zone, 
				mode_e_r, typeAlgoCalcT, typeExcit, 
			positions, nbPos, isOkPtr);
	}
	
	/**
	 * Long-typed twin of the double[] overload above. The other thirteen arguments are identical
	 * in type and order, so only the static type of focusingZonePositions and repereFocusingZone
	 * decides which method is called.
	 */
	@Override
	public long buildDataTOF4C(
			long p_AlgoTOF, 
			long p_UtilisationTraducteur, 
			long p_compo, 
			long lSimulOptions,
	        long focusingZonePositions,
	        int nbRow,
	        long repereFocusingZone,
	        double Pas_GrilleFocxx,
	        int nbPtsxx,
	        double Pas_GrilleFocyy,
	        int nbPtsyy,
	        int typeExcit,
	        int typeTrajEmission,
	        int typeTrajReception,
	        IntByReference isOkPtr) {
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildDataTOF4C(p_AlgoTOF, p_UtilisationTraducteur, p_compo, lSimulOptions,
				focusingZonePositions, nbRow, repereFocusingZone, Pas_GrilleFocxx, nbPtsxx, 
				Pas_GrilleFocyy, nbPtsyy, typeExcit, typeTrajEmission, typeTrajReception, isOkPtr);	
	}

	/**
	 * Only positions changes, from double[] to long; nbPos is forwarded beside it in both
	 * overloads.
	 */
	@Override
    public long buildDataFTP4C(
            long p_AlgoFTP,
            long p_UtilisationTraducteur,
            long p_compo,
            long p_Zone,
            int mode_e_r,
            int typeAlgoCalcT,
            int typeExcit,
            long p_positions,
            int nbPos,
            IntByReference isOkPtr) {
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildDataFTP4C(p_AlgoFTP, p_UtilisationTraducteur, p_compo,
                p_Zone, mode_e_r, typeAlgoCalcT, typeExcit, p_positions, nbPos, isOkPtr);
    }
    
	/**
	 * modesE is a String where the TOF and FTP builders pass int selectors. isOkPtr again goes
	 * through untouched.
	 */
	@Override
    public long buildDataSEE4C(
			long p_AlgoSEE, 
			long p_UtilisationTraducteur, 
			long p_compo, 
	        double[] focusingZonePositions,
	        double pas_x, // Pas de la grille de résolution selon x
	        int nPtsX, //Nombre de points de résolution selon x
	        double pas_y, // Pas de la grille de résolution selon y
	        int nPtsY, // Nombre de points de résolution selon y
	        String modesE,
	        int typeExcitationEmetteur,
	        double orientation,
	        double precision,
	        IntByReference isOkPtr) {
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildDataSEE4C(p_AlgoSEE, p_UtilisationTraducteur, p_compo, 
				focusingZonePositions, pas_x, nPtsX, pas_y, nPtsY, 
				modesE, typeExcitationEmetteur, orientation, precision, isOkPtr);
	}
	
	@Override
	public double getTOFTmin4C(long p_algoTOF, int mode_e_r) {
		// getTOFTmin4C and getTOFTmax4C take the same two arguments and each returns the
		// delegate's double. Min and max therefore cost two separate delegate calls.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getTOFTmin4C(p_algoTOF, mode_e_r);
	}

	@Override
	public double getTOFTmax4C(long p_algoTOF, int mode_e_r) {
		// Returns the delegate's double without rounding or conversion.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getTOFTmax4C(p_algoTOF, mode_e_r);
	}
	
	@Override
	public void getGeometricFocalizationPoint4C(long p_UtilisationTraducteur, long p_compo, int traj_Rafale, int traj_Tir,
			double[] point, boolean localCoord) {
		// The method is void, so among its arguments only the caller-owned array point can carry
		// data back. No array is allocated or sized here.
		APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getGeometricFocalizationPoint4C(p_UtilisationTraducteur, p_compo, traj_Rafale,
				traj_Tir, point, localCoord);
	}

	@Override
	public long buildAlgoTOFImpact4C() {
		// The three buildAlgo*Impact4C methods take no arguments and each returns the delegate's
		// long. Nothing here caches the value, so every call reaches the delegate again.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildAlgoTOFImpact4C();
	}

	@Override
	public long buildAlgoFTPImpact4C() {
		// No arguments; the long comes straight from the delegate.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildAlgoFTPImpact4C();
	}
	@Override
	public long buildAlgoSEEImpact4C() {
		// Same pattern as the TOF and FTP algo builders above.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildAlgoSEEImpact4C();
	}

	@Override
	public long AVG_computeReference4C(long p_modPiece, long p_modFocus, int eSequence, int eTir,
			int typeUT, int typeEtalon, double diametre, double profondeur, double rayon,
			double gain, double amplitudeMax) {
		// diametre, profondeur, rayon, gain and amplitudeMax are five consecutive doubles
		// forwarded positionally. typeUT and typeEtalon are ints placed just before them.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.AVG_computeReference4C(p_modPiece, p_modFocus, eSequence, eTir,
				typeUT, typeEtalon, diametre, profondeur, rayon, gain, amplitudeMax);
	}

	@Override
	public boolean AVG_saveParam4C(String filePathName, long avgPArametersReference) {
		// Returns the delegate's boolean. A false result is passed up without any exception being
		// raised here.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.AVG_saveParam4C(filePathName, avgPArametersReference);
	}

	@Override
	public double AVG_computeEFBH4C(long p_modPiece, long p_modFocus, 
			long avgPArametersReference, int eSequence, int eTir,
			int typeUT,
			double AvgGainDeAcquisition, double Anorm, double tempsVol,
			double firstDeltaR, double deltaR, double rInit,
			int nbMaxIter, int nbSecteurs) {
		// Returns a double computed by the delegate from fourteen arguments, including a long in
		// the avgPArametersReference slot, which has the same type that AVG_computeReference4C
		// returns.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.AVG_computeEFBH4C(p_modPiece, p_modFocus, 
				avgPArametersReference, eSequence, eTir, typeUT,
				AvgGainDeAcquisition, Anorm, tempsVol, firstDeltaR, deltaR, rInit,
				nbMaxIter, nbSecteurs);
	}

	@Override
	public long computeBeamCharacteristics4C(
			long p_modPiece, 
			long p_modFocus, 
			int ind_raf, 
			int ind_seq,
	        int em_rec, 
			boolean isPWI, 
			double rate) {
		// rate is the only double and isPWI the only boolean. The three ints are forwarded in the
		// order ind_raf, ind_seq, em_rec.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.computeBeamCharacteristics4C( 
				p_modPiece, p_modFocus, ind_raf, ind_seq,
		        em_rec, 
				isPWI, 
				rate);
	}

	@Override
    public int getNumeroSegmentDansPiece4C(long trajetR) {
        // Takes the same single trajetR argument as isNumeroSegmentDansPieceOK4C. The two are
        // separate delegate calls.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getNumeroSegmentDansPiece4C(trajetR);
    }

	@Override
    public boolean isNumeroSegmentDansPieceOK4C(long trajetR) {
        // Returns the delegate's boolean as is; nothing here links it to the int from
        // getNumeroSegmentDansPiece4C.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.isNumeroSegmentDansPieceOK4C(trajetR);
    }
	
	@Override
	public long buildRaypathSupportZoneFixedSequence4C(
			long p_modFocus,
            int ind_seq,
            int waveType,
            int nbReflections,
            double t_max,
            boolean local_coordinate,
            boolean smooth_interface,
            boolean keepInputShotsEnabled,
            double refinementAnglePrecision) {
		// The FixedSequence and FixedShot builders take identical arguments except the second:
		// ind_seq here and ind_tir in the next method.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildRaypathSupportZoneFixedSequence4C(p_modFocus, ind_seq, waveType, nbReflections,
				t_max, local_coordinate, smooth_interface, keepInputShotsEnabled, refinementAnglePrecision);		
	}
	
	@Override
	public long buildRaypathSupportZoneFixedShot4C(
			long p_modFocus,
            int ind_tir,
            int waveType,
            int nbReflections,
            double t_max,
            boolean local_coordinate,
            boolean smooth_interface,
            boolean keepInputShotsEnabled,
            double refinementAnglePrecision) {
		// The second argument is ind_tir; the other eight match the fixed-sequence builder in type
		// and order.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildRaypathSupportZoneFixedShot4C(p_modFocus, ind_tir, waveType, nbReflections,
				t_max, local_coordinate, smooth_interface, keepInputShotsEnabled, refinementAnglePrecision);		
	}
	
	@Override
	public long rasterizeRaypathSupportZone4C(
			long p_RasterSupportZone,
			double[] scale,
			int[] resolution,
			double[] origin,
			IntByReference nbBlocks3DPtr_) {
		// scale, resolution and origin are arrays of the caller's choosing, forwarded without a
		// length check. The caller reads nbBlocks3DPtr_ with getValue() after return.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.rasterizeRaypathSupportZone4C(p_RasterSupportZone, scale, resolution, origin, nbBlocks3DPtr_);		
	}
	
	@Override
	public long getBlocks2DRaypathSupportZone4C(
			long p_RasterSupportZone,
			double[] limits2d) {
		// limits2d is the only input besides the zone handle, whereas the 3D block getter below
		// needs nothing else.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getBlocks2DRaypathSupportZone4C(p_RasterSupportZone, limits2d);		
	}
	
	@Override
	public long getBlocks3DRaypathSupportZone4C(
			long p_RasterSupportZone) {
		// Takes only the zone handle and returns the delegate's long.
		return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getBlocks3DRaypathSupportZone4C(p_RasterSupportZone);		
	}
	
	@Override
	public void writeMesh2DRaypathSupportZone4C(
			long p_RasterSupportZone,
            long position,
            String path,
            int fileFormat) {
		// position is a long like the zone handle, so swapping the first two arguments still
		// compiles. fileFormat is an int passed through as is.
		APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.writeMesh2DRaypathSupportZone4C(p_RasterSupportZone, position, path, fileFormat);		
	}
	
	@Override
	public void writeMesh3DRaypathSupportZone4C(
			long p_RasterSupportZone,
            String path, int fileFormat) {
		// Same as the 2D writer without the position argument.
		APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.writeMesh3DRaypathSupportZone4C(p_RasterSupportZone, path, fileFormat);		
	}

	@Override
	public void deleteRaypathSupportZone4C(long p_RasterSupportZone) {
		// Any longs the caller got earlier from the block getters stay as numbers in the caller's
		// variables, since this void call cannot reach them.
		APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.deleteRaypathSupportZone4C(p_RasterSupportZone);		
	}

	@Override
    public long buildFocusingViewModel4C(long p_modCtrlUS, long p_ModRegME_ModBlocLois) {
        // Two handles in, one long out, with nothing retained on the Java side.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildFocusingViewModel4C(p_modCtrlUS, p_ModRegME_ModBlocLois);
    }
    
    @Override
    public long buildPositionedModelUT4C(long dataPiece, long mod, long traducteur, 
            long l_ME_E, long l_ME_R, long traitement) {
        // Six long handles in a row, with l_ME_E and l_ME_R adjacent and of the same type. Their
        // order must follow this signature.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildPositionedModelUT4C(
            dataPiece, mod, traducteur, l_ME_E, l_ME_R, traitement);
    }
    
	@Override
    public long repositionPositionedModelUT4C(long compo, long inputData, long center, boolean recomputeT0) {
        // recomputeT0 is the only argument that is not a handle.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.repositionPositionedModelUT4C(
            compo, inputData, center, recomputeT0);
    }
    
	@Override
    public long buildModRegME_ModBlocLois_fromPositionedModelUT4C(long inputData, boolean CETF_findMinimum,
			boolean CETF_sameME_E_R) {
        // The two booleans CETF_findMinimum and CETF_sameME_E_R are forwarded in that order after
        // the single handle.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildModRegME_ModBlocLois_fromPositionedModelUT4C(
            inputData, CETF_findMinimum, CETF_sameME_E_R);
    }
    
	@Override
    public long buildDTRayPathManager_fromPositionedModelUT4C(long p_compo, long pRegME_ModBlocLois,
			boolean p_dynamicFocusing, boolean p_sameMe_e_r, boolean p_Twave) {
        // Mirrors buildDTRayPathManager4C: two handles, then three booleans.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.buildDTRayPathManager_fromPositionedModelUT4C(
            p_compo, pRegME_ModBlocLois, p_dynamicFocusing, p_sameMe_e_r, p_Twave);
    }
    
	@Override
    public int isEntirelyValid4C(long modelFocalisation) {
        // Returns an int rather than a boolean, exactly as the delegate supplies it.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.isEntirelyValid4C(modelFocalisation);
    }
    
	@Override
    public int getNumberOfSegments4C(long modelFocalisation) {
        // The count comes back as an int from the delegate. This class does not use it to size the
        // array passed to getSegments4C.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getNumberOfSegments4C(modelFocalisation);
    }
    
	@Override
    public int getNumberOfPoints4C(long modelFocalisation) {
        // Likewise not used here to size pointsArray or validityArray.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getNumberOfPoints4C(modelFocalisation);
    }
    
	@Override
    public void getSegments4C(long modelFocalisation, double[] segmentsArray, boolean useGlobalCoord) {
        // segmentsArray belongs to the caller and is not allocated or resized here. useGlobalCoord
        // is forwarded as is.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getSegments4C(modelFocalisation, segmentsArray, useGlobalCoord);
    }
    
	@Override
    public void getPoints4C(long modelFocalisation, double[] pointsArray, boolean[] validityArray,
			boolean useGlobalCoord) {
        // validityArray is a boolean[] next to pointsArray; both are supplied and sized by the
        // caller.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getPoints4C(modelFocalisation, pointsArray, validityArray, useGlobalCoord);
    }
    
	@Override
    public void getRepereControlFromPositionedModelUT4C(long compo, int traj_Rafale, int traj_Seq, int traj_tir, double[] matRep) {
        // The method is void, so the array matRep is the only argument through which data can come
        // back to the caller.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.getRepereControlFromPositionedModelUT4C(
            compo, traj_Rafale, traj_Seq, traj_tir, matRep);
    }
    
	@Override
    public long initDataEtalonnageUS4C(int typeEtalonnage, double diametre_mm, double epaisseur_etalon,
            double[] prof_pre_mm, int nb_prof_pre_mm, int typePiece, int ChampDiametreEtalonnage,
            int typeEtalon, double rayon_etalon_mm, boolean EtalonInfini, 
            long dataMatEtalon, boolean age, int typeOnde) {
        // Thirteen arguments: prof_pre_mm travels with nb_prof_pre_mm without a length check, and
        // dataMatEtalon is the only handle among them.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.initDataEtalonnageUS4C(
            typeEtalonnage, diametre_mm, epaisseur_etalon, prof_pre_mm, nb_prof_pre_mm,
            typePiece, ChampDiametreEtalonnage, typeEtalon, rayon_etalon_mm, 
            EtalonInfini, dataMatEtalon, age, typeOnde);
    }
    
	@Override
    public long TCG4TFM_compute4C(long p_AlgoSimulUTImpact, long p_ModRegME_ModBlocLois, long p_dataEtalonnage,
            double[] focusingZonePositions, double Pas_Grillex, int nbPtsx, double Pas_Grille_y, int nbPtsy) {
        // The grid arguments follow the pattern used by buildDataSEE4C and buildDataTOF4C: a step
        // and a point count for x, then a step and a count for y.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG4TFM_compute4C(
            p_AlgoSimulUTImpact, p_ModRegME_ModBlocLois, p_dataEtalonnage,
            focusingZonePositions, Pas_Grillex, nbPtsx, Pas_Grille_y, nbPtsy);
    }
    
	@Override
    public long TCG_compute4C(long p_compo, long p_FocalisationModelOAB, long p_dataEtalonnage) {
        // Three handles in and one long out. The TCG_get* accessors and TCG_freeResult4C below
        // each take a single long p_res.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_compute4C(
            p_compo, p_FocalisationModelOAB, p_dataEtalonnage);
    }
    
	@Override
    public int TCG_getNbRes4C(long p_res) {
        // Returns the delegate's int, with no caching between calls.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_getNbRes4C(p_res);
    }
    
	@Override
    public long TCG_getValues4C(long p_res) {
        // Unlike its siblings this returns a long rather than a count or a reference value, and it
        // reports no size. The counts are available only through the separate int getters.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_getValues4C(p_res);
    }
    
	@Override
    public double TCG_getRef4C(long p_res) {
        // The only double among the TCG accessors.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_getRef4C(p_res);
    }
    
	@Override
    public int TCG_getNbSeq4C(long p_res) {
        // One of the int count getters on the same p_res.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_getNbSeq4C(p_res);
    }
    
	@Override
    public int TCG_getNbTir4C(long p_res) {
        // Another int getter taking the same p_res, passed straight through.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_getNbTir4C(p_res);
    }
    
	@Override
    public int TCG_getNbCol4C(long p_res) {
        // Forwards p_res and returns the delegate's int unchanged.
        return APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_getNbCol4C(p_res);
    }

	@Override
    public void TCG_freeResult4C(long p_res) {
        // Void, and the caller's long is unchanged afterwards because Java passes it by value.
        APICivaUTModel4C.CivaCallLibrary4C.INSTANCE.TCG_freeResult4C(p_res);
    }
}
