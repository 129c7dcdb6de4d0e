/*
 * Builds composite native data handles (plain long values) through an APICivaLibrary wrapper and
 * leaves the leaf data to subclasses through abstract getters. Several public getters read an enum
 * choice from the subclass and dispatch to the matching abstract getter, so one subclass can
 * switch focusing, piece geometry or cutting type without changing the assembly code. At the top,
 * getDataUtilisationTraducteur and its simplified variant gather the transducer handle, position
 * configuration, centre, piece, flexible-link and control-piece handles and pass them to a single
 * wrapper call. The transducer handle is itself assembled from cutting, focal model, signal,
 * channel signal and wedge handles. Every step uses the one wrapper obtained in the constructor.
 */
package fr.pelnenia.apiCivaUT;

public abstract class ADataModelCivaUT implements IDataModelCivaUT {

	/** CIVA lib wrapper */
	protected final APICivaLibrary wl;

	/**
	 * Focusing choices for the emitter; unlike EnumFocalisation_R it has no FocalisationDynamique
	 * constant, so getDataFocalisation_E can never reach getDataFocalisationDynamique.
	 */
	public enum EnumFocalisation_E {
		FocalisationBalayageAngleProfondeur,
		FocalisationBalayageAngulaire,
		FocalisationAngleProfondeur,
		FocalisationAucune,
		DeviationAngulaire
	}

	/**
	 * Focusing choices for the receiver; it holds the emitter's five constants plus
	 * FocalisationDynamique.
	 */
	public enum EnumFocalisation_R {
		FocalisationBalayageAngleProfondeur,
		FocalisationBalayageAngulaire,
		FocalisationAngleProfondeur,
		FocalisationAucune,
		FocalisationDynamique,
		DeviationAngulaire
	}
	
	/**
	 * Aucun has no case in getDataPiece or getDataPositionConfiguration, so choosing it makes both
	 * return 0L.
	 */
	public enum EnumGeometriePiece {
		PiecePlane,
		Cylindre,
		Soudure,
		Cao2D5,
		Aucun
	}
	/**
	 * Aucun has no case in getDataDecoupagePastille, so choosing it yields a 0L cutting handle
	 * that is still passed on to initDataTradContact.
	 */
	public enum EnumDecoupage {      
		MultiDecLineaire,
		MultiDecMatriciel,
		MonoRect,
		MonoCirc,
		Aucun
	}
	
	/**
	 * Only the ordinal of this enum reaches the wrapper, so reordering or inserting constants
	 * changes the integer sent to initDataUtilisationTraducteur (REFERENCEPOINT_PROBE_CENTER is
	 * sent as 0, REFERENCEPOINT_PROBES_IMPACT_MIDPOINT as 4).
	 */
	public static enum EnumTypeReferencePoint {
  		REFERENCEPOINT_PROBE_CENTER,
  		REFERENCEPOINT_PROBE_BACK,
  		REFERENCEPOINT_PROBE_FRONT,
  		REFERENCEPOINT_PROBE_IMPACT_POINT,
  		REFERENCEPOINT_PROBES_IMPACT_MIDPOINT
	}
	
	/**
	 * Every instance keeps the wrapper returned by APICivaUTModel.getWrapLibrary at construction
	 * time; the field is final, so later build steps always use that same object.
	 */
	public ADataModelCivaUT() {
		wl = APICivaUTModel.getWrapLibrary();
	}
	/**
	 * access to the enum for focalization
	 * 
	 * @return EnumFocalisation_E
	 */
	protected abstract EnumFocalisation_E getTypeFocalisation_E();

	/**
	 * access to angular scanning focalization data
	 */
	protected abstract long getDataFocBalAngulaire();

	protected abstract long getDataFocBalAngProf();

	protected abstract long getDataFocalisationProfAngle();

	protected abstract long getDataFocalisationAucune();
	
	protected abstract long getDataFocalisationDynamique();

	protected abstract long getDataDeviationAngulaire();

	protected abstract EnumFocalisation_R getTypeFocalisation_R();


	/**
	 * Return the data focalization of the transmitter depending the type choosen by the user
	 * Emitting and receiving focusing modes have different lists to choose from
	 */
	@Override
	public long getDataFocalisation_E(){
		long result = 0L;
		// Every emitter constant has a case, so result stays 0L only when the selected subclass
		// getter itself returns 0L; a null enum from getTypeFocalisation_E throws
		// NullPointerException at the switch.
		switch(this.getTypeFocalisation_E()) {
		case FocalisationBalayageAngleProfondeur:
			result = this.getDataFocBalAngProf();
			break;
		case FocalisationBalayageAngulaire:
			result = this.getDataFocBalAngulaire();
			break;
		case FocalisationAngleProfondeur:
			result = this.getDataFocalisationProfAngle();
			break;
		case FocalisationAucune:
			result = this.getDataFocalisationAucune();
			break;
		case DeviationAngulaire:
			result = this.getDataDeviationAngulaire();
			break;
		}
		return result;
	}


	/**
	 * Return the data focalization of the receiver depending the type choosen by the user
	 * Emitting and receiving focusing modes have different lists to choose from
	 */
	@Override
	public long getDataFocalisation_R() {
		long result = 0L;
		// Same dispatch as the emitter version, plus the FocalisationDynamique case; all six
		// receiver constants are covered, and a null type throws NullPointerException.
		switch(this.getTypeFocalisation_R()) {
		case FocalisationBalayageAngleProfondeur:
			result = this.getDataFocBalAngProf();
			break;
		case FocalisationBalayageAngulaire:
			result = this.getDataFocBalAngulaire();
			break;
		case FocalisationAngleProfondeur:
			result = this.getDataFocalisationProfAngle();
			break;
		case FocalisationAucune:
			result = this.getDataFocalisationAucune();
			break;
		case FocalisationDynamique:
			result = this.getDataFocalisationDynamique();
			break;
		case DeviationAngulaire:
			result = this.getDataDeviationAngulaire();
			break;
		}
		return result;
	}

	/**
	 * Build dataBalayage from the generic scanning data
	 */
	@Override
	public long getDataBalayage() {		    	
		// Delegates entirely to the subclass; no wrapper call is made here.
		long dataBalayage = getDataBalayageQuelconque();

		return dataBalayage;
	}


	protected abstract EnumTypeReferencePoint getTypeReferencePoint();
	/**
	 * Build data utilisation traducteur depending on Data Piece type
	 */
	@Override
	public long getDataUtilisationTraducteur() {		    	
		// Each getter below builds a fresh handle through the wrapper on every call, so one call
		// here triggers the whole chain: transducer (five sub-handles), position configuration,
		// piece, and the control piece with its three fluid materials.
		long p_dataTradContact = this.getDataTraducteur();
		long p_dataPositionConfiguration = this.getDataPositionConfiguration();
		long p_dataCoordPlaneCentre = this.getCoordCentre();
		long p_dataPiece = this.getDataPiece();
		long p_dataLiaisonSouple = this.getDataLiaisonSouple();
		long p_dataPieceCtrl = this.getDataPieceCtrl();
		// A null reference-point type throws NullPointerException at the ordinal call below.
		EnumTypeReferencePoint typeReferencePoint = this.getTypeReferencePoint();
		
		// The argument order differs from the fetch order above: the control piece handle is
		// passed before the flexible-link handle.
		long p_dataUtilisationTraducteur = this.wl.initDataUtilisationTraducteur( p_dataTradContact, 
				p_dataPositionConfiguration, 
				p_dataCoordPlaneCentre, 
				p_dataPiece, 
				p_dataPieceCtrl, 
				p_dataLiaisonSouple,
				typeReferencePoint.ordinal());

		return p_dataUtilisationTraducteur;
	}

	/**
	 * Build or get data utilisation traducteur SIMPLIFIED
	 * 
	 */
	@Override
	public long getDataUtilisationTraducteurPieceSimple() {		    	
		long p_dataTradContact = this.getDataTraducteur();
		long p_dataPositionConfiguration = this.getDataPositionConfiguration();
		long p_dataCoordCentre = this.getCoordCentre();
		// This is the only difference from getDataUtilisationTraducteur: the piece handle comes
		// from getDataPieceSimple instead of the geometry dispatch in getDataPiece.
		long p_dataPiece = this.getDataPieceSimple();
		long p_dataPieceCtrl = this.getDataPieceCtrl();
		long p_dataLiaisonSouple = this.getDataLiaisonSouple();
		EnumTypeReferencePoint typeReferencePoint = this.getTypeReferencePoint();

		long p_dataUtilisationTraducteur = this.wl.initDataUtilisationTraducteur(p_dataTradContact, p_dataPositionConfiguration, 
				p_dataCoordCentre, p_dataPiece, p_dataPieceCtrl, p_dataLiaisonSouple,typeReferencePoint.ordinal());

		return p_dataUtilisationTraducteur;
	}

	protected abstract long getDataLiaisonSouple();


	/**
	 * A faire a chaque fois que la gemetrie saisie est modifiee
	 * 
	 * @return Data de la piece UTileS\API
	 */
	@Override
	public long getDataPiece()
	{
		long result = 0L;
		// Aucun falls through all cases and returns 0L; a null geometry type throws
		// NullPointerException.
		switch(this.getTypeGeometriePiece()) {
		case PiecePlane:
			result = this.getDataPiecePlane();
			break;
		case Cylindre:
			result = this.getDataPieceCylindrique();
			break;
		case Soudure:
			result = this.getDataPieceSoudure();
			break;
		case Cao2D5:
			result = this.getDataPieceCao2D5();
			break;
		}
		return result;
	}


	protected abstract long getDataPiecePlane();

	protected abstract long getDataPieceCylindrique();

	protected abstract long getDataPieceSoudure();

	protected abstract long getDataPieceCao2D5();

	
	/* (non-Javadoc)
	 * @see fr.pelnenia.apiCivaUT.IDataModelCivaUT#getDataPieceCtrl()
	 */
	@Override
	public long getDataPieceCtrl(){
		
    	int typeControle = 0;
    	typeControle = this.getTypeCtrlDataPiece();
    	
		// The environment, couplant and bottom materials are built from identical fixed values, so
		// each call makes three separate initDataMateriauFluide calls.
		long p_dataMateriau_envi = this.getDataMateriau_environnement();
		long p_dataMateriau_coup = this.getDataMateriau_couplant();
		long p_dataMateriau_fond = this.getDataMateriau_fondt();
		
    	// typeControle comes from the same subclass getter that
    	// getDataPositionConfigurationPieceCylindrique uses, so both handles agree for the
    	// Cylindre geometry.
    	return this.wl.initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, typeControle);
	}

	protected abstract int getTypeCtrlDataPiece();

	/**
	 * Private and fixed: subclasses cannot change the fluid name, velocity or density, and the
	 * same values are repeated in the two methods below.
	 */
	private long getDataMateriau_environnement() {
    	String nom_envi = "Fluide";
    	double PVelocity_envi = 1483.;
    	double masseVolumique_envi = 1.;
    	
		return this.wl.initDataMateriauFluide(nom_envi, PVelocity_envi, masseVolumique_envi);
	}
	
	private long getDataMateriau_couplant() {
    	String nom_coup = "Fluide";
    	double PVelocity_coup = 1483.;
    	double masseVolumique_coup = 1.;
    	
		return this.wl.initDataMateriauFluide(nom_coup, PVelocity_coup, masseVolumique_coup);
	}

	private long getDataMateriau_fondt() {
    	String nom_fond = "Fluide";
    	double PVelocity_fond = 1483.;
    	double masseVolumique_fond = 1.;
    	
		return this.wl.initDataMateriauFluide(nom_fond, PVelocity_fond, masseVolumique_fond);
	}


	protected abstract long getDataOrientationPlan();
	
	protected abstract long getDataBalayageQuelconque();


	protected abstract long getCoordCentre();


	/**
	 * With the defaults below, the plane configuration receives angle 0 and control plane 1;
	 * sensControle is always 1 and cannot be overridden.
	 */
	protected long getDataPositionConfigurationPiecePlane() {

    	double angle = this.getDataPositionConfigurationPiece_angle();
		int plan_controle = this.getDataPositionConfigurationPiecePlane_planControle();
    	int sensControle = 1;


		long p_dataPositionConfiguration = this.wl.initDataPositionConfigurationPiecePlane(angle,plan_controle,sensControle);

		return p_dataPositionConfiguration;
	}

	/**
	 * The control type is read from getTypeCtrlDataPiece, while sensControle is fixed at 1; with
	 * defaults the call receives angle 0 and control plane 4.
	 */
	protected long getDataPositionConfigurationPieceCylindrique() {
    	double angle = this.getDataPositionConfigurationPiece_angle();
		int plan_controle = this.getDataPositionConfigurationPieceCylindrique_planControle();
    	int type_controle = this.getTypeCtrlDataPiece();
    	int sensControle = 1;


		long p_dataPositionConfiguration = this.wl.initDataPositionConfigurationPieceCylindrique(angle,plan_controle,type_controle,sensControle);

		return p_dataPositionConfiguration;
	}
	
	
	/**
	 * A weld piece reuses the cylindrical initializer and the cylindrical control-plane getter
	 * (default 4), but passes a fixed control type of 2 instead of getTypeCtrlDataPiece.
	 */
	protected long getDataPositionConfigurationPieceSoudure() {

    	double angle = this.getDataPositionConfigurationPiece_angle();
		int plan_controle = this.getDataPositionConfigurationPieceCylindrique_planControle();
    	int type_controle = 2;
    	int sensControle = 1;
    	
		// TODO : to check if type_controle to be set to 2
		long p_dataPositionConfiguration = this.wl.initDataPositionConfigurationPieceCylindrique(angle,plan_controle,type_controle,sensControle);

		return p_dataPositionConfiguration;
	}
	
	/**
	 * Overridable default shared by the plane, cylindrical and weld position builders, so
	 * overriding it changes all three.
	 */
	protected double getDataPositionConfigurationPiece_angle() {
		return 0;
	}

	/**
	 * Used by both the Cylindre and the Soudure position builders.
	 */
	protected int getDataPositionConfigurationPieceCylindrique_planControle() {
		return 4;
	}

	protected int getDataPositionConfigurationPiecePlane_planControle() {
		return 1;
	}

	/**
	 * Build data position configuration piece depending of current hierarchy geometry
	 */
	private long getDataPositionConfiguration() {		    	
		long result = 0L;
		// Same geometry dispatch as getDataPiece; Cao2D5 is the only branch left entirely to the
		// subclass, and Aucun returns 0L.
		switch(this.getTypeGeometriePiece()) {
		case PiecePlane:
			result = this.getDataPositionConfigurationPiecePlane();
			break;
		case Cylindre:
			result = this.getDataPositionConfigurationPieceCylindrique();
			break;
		case Soudure:
			result = this.getDataPositionConfigurationPieceSoudure();
			break;
		case Cao2D5:
			result = this.getDataPositionConfigurationPieceCao2D5();
			break;
		}
		return result;
	}


	protected abstract long getDataPositionConfigurationPieceCao2D5();
	
	/**
	 * Build data traducteur in UTileS api
	 */
	private long getDataTraducteur() {
		// Pure delegation; contact transducer data is the only transducer kind built here.
		return this.getDataTradContact();
	}



	/**
	 * Build data trasnducteur in UTileS api
	 */
	private long getDataTradContact() {
    	// Despite its name, this variable holds whichever cutting handle getDataDecoupagePastille
    	// selects, including 0L for Aucun.
    	long p_dataDecMultiLineaire = this.getDataDecoupagePastille();
		long p_dataModFocalSurfPlane = this.getDataModeleFocalisation();
		long p_dataSignalQuelconque = this.getDataSignal();
		long p_dataSignalVoie = this.getDataSignalVoie();
		long p_dataSabotPlan = this.getDataSabot();
    	// The emitter/receiver type is fixed at 2 for every transducer built by this class.
    	int type_emetteur_recepteur = 2;
		return this.wl.initDataTradContact(type_emetteur_recepteur, 
				p_dataDecMultiLineaire,
				p_dataModFocalSurfPlane,
				p_dataSignalQuelconque,
				p_dataSignalVoie,
				p_dataSabotPlan);
	}


	/**
	 * Delegates to the subclass; the only wedge kind requested is the plane one.
	 */
	private long getDataSabot() {
		return this.getDataSabotPlan();
	}

	protected abstract long getDataSabotPlan();

	/**
	 * Overridable; the default passes no parameters, so every call gets the wrapper's default
	 * channel signal.
	 */
	protected long getDataSignalVoie() {

		return this.wl.initDataSignalVoie();
	}

	private long getDataSignal() {
		return this.getDataSignalQuelconque();
	}

	protected abstract long getDataSignalQuelconque();

	/**
	 * Goes through the overridable getDataModFocalSurfPlane, so a subclass can replace the focal
	 * model without touching getDataTradContact.
	 */
	private long getDataModeleFocalisation() {
		return this.getDataModFocalSurfPlane();
	}

	/**
	 * Build data decoupage pastille depending on TypeDecoupage 
	 */
	/* (non-Javadoc)
	 * @see fr.pelnenia.apiCivaUT.IDataModelCivaUT#getDataDecoupagePastille()
	 */
	@Override
	public long getDataDecoupagePastille() {		    	
		long result = 0L;
		// MonoRect and MonoCirc are listed in the opposite order from the enum; order does not
		// matter for a switch. Aucun returns 0L, and a null type throws NullPointerException.
		switch(this.getTypeDecoupage()) {
		case MultiDecLineaire:
			result = this.getDataDecMultiLineaire();
			break;
		case MultiDecMatriciel:
			result = this.getDataDecMultiMatriciel();
			break;
		case MonoCirc:
			result = this.getDataDecMonoCirculaire();
			break;
		case MonoRect:
			result = this.getDataDecMonoRectangulaire();
			break;
		}
		return result;
	}



	protected abstract long getDataDecMonoRectangulaire();



	protected abstract long getDataDecMonoCirculaire();



	protected abstract EnumDecoupage getTypeDecoupage();



	protected abstract long getDataDecMultiLineaire();
	
	protected abstract long getDataDecMultiMatriciel();

	/**
	 * Build mod focalisation surface plane
	 */
	protected long getDataModFocalSurfPlane() {
    	// Default focal model: inclination 0, radius 200.0 and focusing type 0; subclasses
    	// override the whole method to change any of them.
    	double inclinaison = 0;
    	double rayon = 200.0;
    	int typeFocalisation = 0;
		return wl.initDataModeleFocalisationSurfacePlane(inclinaison, 
				rayon, 
				typeFocalisation);
	}

	/**
	 * Public static sample table: the final modifier fixes only the array reference, so any caller
	 * can still overwrite its elements.
	 */
	public final static double signal_quelconque [] = new double [] {
		-0.09838809818029404, -0.08938602358102798, -0.06449326872825623, -0.02954007126390934, 0.0073352693580091, 0.03765588626265526, 0.05466378480195999, 0.05496892333030701, 0.03938858211040497, 0.01276733260601759, -0.01718893088400364, -0.041793473064899445, -0.05352666974067688, -0.047933418303728104, -0.024804282933473587, 0.011660346761345863, 0.053763482719659805, 0.09210297465324402, 0.11782461404800415, 0.1247987151145935, 0.11118681728839874, 0.07999931275844574, 0.038478922098875046, -0.003573995316401124, -0.03615696355700493, -0.0515458807349205, -0.04629532992839813, -0.02224930375814438, 0.013723619282245636, 0.05125543475151062, 0.07893922924995422, 0.08715726435184479, 0.07059406489133835, 0.029799094423651695, -0.02863173373043537, -0.0933670774102211, -0.1508927047252655, -0.18873614072799683, -0.19859912991523743, -0.17861570417881012, -0.13412818312644958, -0.07670517265796661, -0.02154596708714962, 0.016177073121070862, 0.025190016254782677, 0.0012499236036092043, -0.05129069462418556, -0.11998040974140167, -0.18683962523937225, -0.23250427842140198, -0.2410157322883606, -0.2041049301624298, -0.12386269122362137, -0.013009331189095974, 0.10748369246721268, 0.21302619576454163, 0.28130993247032166, 0.29809799790382385, 0.26144081354141235, 0.18312929570674896, 0.08678688108921051, 0.0027897257823497057, -0.03898730129003525, -0.016969600692391396, 0.07568490505218506, 0.22776685655117035, 0.410942941904068, 0.5851110219955444, 0.7072768807411194, 0.7420780658721924, 0.6714784502983093, 0.501109778881073, 0.26130411028862, 0.0019758695270866156, -0.21805071830749512, -0.3452211320400238, -0.34578391909599304, -0.21706673502922058, 0.007739514112472534, 0.2633098065853119, 0.46459320187568665, 0.525943398475647, 0.3830999433994293, 0.012931273318827152, -0.5542963743209839, -1.2342588901519775, -1.9014155864715576, -2.414233446121216, -2.6485047340393066, -2.5318570137023926, -2.071176052093506, -1.3650178909301758, -0.595331072807312, 0.003305867314338684, 0.19381685554981232, -0.20194637775421143, -1.2425142526626587, -2.820805311203003, -4.645997047424316, -6.262707710266113, -7.1106438636779785, -6.619977951049805, -4.329596042633057, -0.008658443577587605, 6.241886138916016, 13.930946350097656, 22.180461883544922, 29.79962158203125, 35.4278678894043, 37.731624603271484, 35.628089904785156, 28.5013370513916, 16.373207092285156, -0.005074513144791126, -19.164806365966797, -39.0446662902832, -57.220149993896484, -71.21147155761719, -78.828857421875, -78.50521850585938, -69.56439208984375, -52.38026809692383, -28.39612579345703, 0.006159639917314053, 29.77511978149414, 57.563228607177734, 80.1544189453125, 94.88536834716797, 100.0, 94.88536834716797, 80.1544189453125, 57.563228607177734, 29.77511978149414, 0.006159639917314053, -28.39612579345703, -52.38026809692383, -69.56439208984375, -78.50521850585938, -78.828857421875, -71.21147155761719, -57.220149993896484, -39.0446662902832, -19.164806365966797, -0.005074513144791126, 16.373207092285156, 28.5013370513916, 35.628089904785156, 37.731624603271484, 35.4278678894043, 29.79962158203125, 22.180461883544922, 13.930946350097656, 6.241886138916016, -0.008658443577587605, -4.329596042633057, -6.619977951049805, -7.1106438636779785, -6.262707710266113, -4.645997047424316, -2.820805311203003, -1.2425142526626587, -0.20194637775421143, 0.19381685554981232, 0.003305867314338684, -0.595331072807312, -1.3650178909301758, -2.071176052093506, -2.5318570137023926, -2.6485047340393066, -2.414233446121216, -1.9014155864715576, -1.2342588901519775, -0.5542963743209839, 0.012931273318827152, 0.3830999433994293, 0.525943398475647, 0.46459320187568665, 0.2633098065853119, 0.007739514112472534, -0.21706673502922058, -0.34578391909599304, -0.3452211320400238, -0.21805071830749512, 0.0019758695270866156, 0.26130411028862, 0.501109778881073, 0.6714784502983093, 0.7420780658721924, 0.7072768807411194, 0.5851110219955444, 0.410942941904068, 0.22776685655117035, 0.07568490505218506, -0.016969600692391396, -0.03898730129003525, 0.0027897257823497057, 0.08678688108921051, 0.18312929570674896, 0.26144081354141235, 0.29809799790382385, 0.28130993247032166, 0.21302619576454163, 0.10748369246721268, -0.013009331189095974, -0.12386269122362137, -0.2041049301624298, -0.2410157322883606, -0.23250427842140198, -0.18683962523937225, -0.11998040974140167, -0.05129069462418556, 0.0012499236036092043, 0.025190016254782677, 0.016177073121070862, -0.02154596708714962, -0.07670517265796661, -0.13412818312644958, -0.17861570417881012, -0.19859912991523743, -0.18873614072799683, -0.1508927047252655, -0.0933670774102211, -0.02863173373043537, 0.029799094423651695, 0.07059406489133835, 0.08715726435184479, 0.07893922924995422, 0.05125543475151062, 0.013723619282245636, -0.02224930375814438, -0.04629532992839813, -0.0515458807349205, -0.03615696355700493, -0.003573995316401124, 0.038478922098875046, 0.07999931275844574, 0.11118681728839874, 0.1247987151145935, 0.11782461404800415, 0.09210297465324402, 0.053763482719659805, 0.011660346761345863, -0.024804282933473587, -0.047933418303728104, -0.05352666974067688, -0.041793473064899445, -0.01718893088400364, 0.01276733260601759, 0.03938858211040497, 0.05496892333030701, 0.05466378480195999, 0.03765588626265526, 0.0073352693580091, -0.02954007126390934, -0.06449326872825623, -0.08938602358102798	};

}
