/*
 * Immutable description of a calibration block, whose fields APIAlgoTCG passes to the native
 * calibration setup. The private constructor is reached only through two factories.
 * buildPieceEtalonPlane fixes typePieceEtalon 0, typeCtrlEtalonCyl 0, typeCtrl 1 and rayon 0.
 * buildPieceEtalonCylindrique fixes typePieceEtalon 1 and takes the radius and both control types
 * from the caller.
 */
package fr.pelnenia.apiCivaUT.tcg;

public class PieceEtalon {
	
	private final double  epaisseur;
	private final int     typePieceEtalon;
	private final int     typeCtrlEtalonCyl;
	private final int     typeCtrl;
	private final double  rayon;
	
	private PieceEtalon (final double  epaisseur,
	 final int     typePieceEtalon,
	 final int     typeCtrlEtalonCyl,
	 final int     typeCtrl,
	 final double  rayon){
		this.epaisseur = epaisseur;
		this.typePieceEtalon = typePieceEtalon;
		this.typeCtrlEtalonCyl = typeCtrlEtalonCyl;
		this.typeCtrl = typeCtrl;
		this.rayon = rayon;
	}

	public static PieceEtalon buildPieceEtalonPlane(final double  epaisseur){
		return new PieceEtalon( epaisseur,
			 0,
			 0,
			 1,
			 0 );
	}
	
		public static PieceEtalon buildPieceEtalonCylindrique(final double  epaisseur,
	 final double  rayon ,
	 final int     typeCtrlEtalonCyl,
	 final int     typeCtrl){
		return new PieceEtalon( epaisseur,
			 1,
			 typeCtrlEtalonCyl,
			 typeCtrl,
			 rayon );
	}

		public double getEpaisseur() {
		return epaisseur;
	}

		public int getTypePieceEtalon() {
		return typePieceEtalon;
	}

		public int getTypeCtrlEtalonCyl() {
		return typeCtrlEtalonCyl;
	}

		public int getTypeCtrl() {
		return typeCtrl;
	}

		public double getRayon() {
		return rayon;
	}
	

}
