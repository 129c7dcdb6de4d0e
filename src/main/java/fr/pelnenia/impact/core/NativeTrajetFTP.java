/*
 * Builds synthetic three-point FTP raypaths in Java, with no native handle. The constructor sets
 * one position, one sequence and one shot per beam, and registers an FtpTrajetUSMode keyed by the
 * integer wave code from convertTypeOnde. That mode computes each beam on first request through
 * getFTPTrajet and caches a copy per index. getFTPTrajet lays a vertical line through the beam's
 * coordinate across the width. It then applies the X offset, as a translation or, for an external
 * cylinder oriented ALONG, as a rotation about the cylinder axis, and finally the skew rotation
 * about Z.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

/**
 * Clone de NativeTrajet permettant de gerer (un faisceau de) raypaths FTP
 */
public class NativeTrajetFTP extends ANativeTrajet {
	
	/* Cette hauteur est inventee de toute piece et doit etre sup a l'epaisseur de la piece */
	private static final int 		MAX_HEIGHT = 1000;
	
	/**
	 * The shot count comes from FTPTools.getNbTir, and the wave type comes from the first wave of
	 * the FTP mode.
	 */
	public NativeTrajetFTP(FtpInfo ftpInfo, Geometrie geometrie, Materiau specimen, double width, EnumFTPMode ftpMode, double offsetX, double skewAngle) {
		super(1, 1, FTPTools.getNbTir(ftpInfo), 1, 1);
		int typeOnde = convertTypeOnde(FTPTools.getTypeOfFirstWave(ftpMode));
		initbufferroot(typeOnde);
		addTrajetsMode(typeOnde, FtpTrajetUSMode.build(this, ftpInfo, geometrie, specimen, width, ftpMode, offsetX, skewAngle));			
	}
	
	/**
	 * Only ONDE_L and ONDE_T map to a code; any other value falls out of the switch and throws
	 * UnsupportedOperationException.
	 */
	public static int convertTypeOnde(EnumTypeOnde typeOnde) {
		switch (typeOnde) {
		case ONDE_L:	 return 8;
		case ONDE_T:	 return 16;
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Convenience overload that takes the FTP settings from ftp and the geometry and material from
	 * the parametric piece.
	 */
	public static double[] getFTPTrajet(double width, int numBeam, FTP ftp, PieceParametrique pieceParametrique) {
		return getFTPTrajet(width, numBeam, ftp.getFtpInfo(), pieceParametrique.getGeometrie(), pieceParametrique.getMateriau(), ftp.getMode(), ftp.getOffsetX(), ftp.getSkewAngle());
	}
	
	public static double[] getFTPTrajet(double width, int numBeam, FtpInfo ftpInfo, Geometrie geometrie, Materiau specimen, EnumFTPMode ftpMode, double offsetX, double skewAngle) {
		// 3 points (x, y, z, temps)
		double[] trajet3dPoints = new double[12];

		// Beams are spread evenly from -width/2 to +width/2: with width 10 and 5 pixels, beam 0
		// gives -5, beam 2 gives 0 and beam 4 gives 5.
		double beamCoord = width*((double)numBeam/(ftpInfo.getCountOfPixelX()-1)-0.5);

		// *** Raypath descendant
		trajet3dPoints[0 * 4 + 0] = beamCoord;
		trajet3dPoints[0 * 4 + 1] = 0.0;
		trajet3dPoints[0 * 4 + 2] = -MAX_HEIGHT;

		// The start time is negative and proportional to the distance: with a speed of 5900,
		// -2000/(5900*1e-3) ≈ -338.98.
		trajet3dPoints[3] = -2*MAX_HEIGHT/(FTPTools.getSpecimenSpeed(specimen, ftpMode)*1e-3);

		trajet3dPoints[1 * 4 + 0] = beamCoord;
		trajet3dPoints[1 * 4 + 1] = 0.0;
		trajet3dPoints[1 * 4 + 2] = 0.0;
		// The middle point at z = 0 is the time origin of the path.
		trajet3dPoints[1 * 4 + 3] = 0.0;
		
		// *** Raypath montant
		trajet3dPoints[2 * 4 + 0] = beamCoord;
		trajet3dPoints[2 * 4 + 1] = 0.0;
		// The rising leg ends at z = 100000, with time 2*100000/(speed*1e-3), so it stays positive
		// and ten times larger than the start time in magnitude.
		trajet3dPoints[2 * 4 + 2] = 100*MAX_HEIGHT;

		trajet3dPoints[11] = 2*(100*MAX_HEIGHT)/(FTPTools.getSpecimenSpeed(specimen, ftpMode)*1e-3);

		Transformation3D t3d = Transformation3D.identity();

		if ((geometrie instanceof CylindreExterne) && (((CylindreExterne)geometrie).getOrientation() == EnumOrientation.ALONG)) {
			double rayonCourbure = ((CylindreExterne)geometrie).getRayonExterne();
			// Offset en X applique comme une rotation autour de l'axe du cylindre
			t3d = t3d.mult(Transformation3D.translation(Vecteur3D.VZ.mult(rayonCourbure)));

			// The angle is arc length over radius, so offsetX 10 on radius 50 gives 0.2 rad; the
			// translations on each side move the pivot along Z by the radius.
			t3d = t3d.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), offsetX/rayonCourbure));

			t3d = t3d.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(rayonCourbure)));			
		} else {
			//1- Application de l'offset en X
			t3d = t3d.mult(Transformation3D.translation(Vecteur3D.VX.mult(offsetX)));
		}

		//2- Application de l'angle
		t3d = t3d.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.toRadians(skewAngle)));

		// The transform is applied to the 3 points with stride 4, matching the x, y, z, time
		// layout.
		t3d.applyOnPoints(trajet3dPoints, 0, 3, 4);

		return trajet3dPoints;
	}
	
	/**
	 * Reuses the parent's cache with a null delegate and a null repereControl, so the inherited
	 * isValid returns false for it.
	 */
	private static class FtpTrajetUSMode extends TrajetUSMode {
		
		private final FtpInfo 			ftpInfo;
		private final Geometrie 		geometrie;
		private final Materiau 			specimen;
		private final double			width;
		private final EnumFTPMode		ftpMode;
		private final double			offsetX;
		private final double			skewAngle;

		public static FtpTrajetUSMode build(ANativeTrajet nativeTrajet, FtpInfo ftpInfo, Geometrie geometrie, Materiau specimen, double width, EnumFTPMode ftpMode, double offsetX, double skewAngle) {
			int nbPos = nativeTrajet.getNbPos();
			int nbSeq = nativeTrajet.getNbSeq();
			int nbTir = nativeTrajet.getNbTir();
			// The cache is 1 × 1 × nbTir for this class, because the constructor fixes positions
			// and sequences at 1.
			return new FtpTrajetUSMode(ftpInfo, geometrie, specimen, width, ftpMode, offsetX, skewAngle, new double[nbPos][nbSeq][nbTir][]);
		}
		
		private FtpTrajetUSMode(FtpInfo ftpInfo, Geometrie geometrie, Materiau specimen, double width, EnumFTPMode ftpMode, double offsetX, double skewAngle, double[][][][] cache) {
			super(null, cache, null);
			this.ftpInfo = ftpInfo;
			this.geometrie = geometrie;
			this.specimen = specimen;
			this.width = width;
			this.ftpMode = ftpMode;
			this.offsetX = offsetX;
			this.skewAngle = skewAngle;
		}

		/**
		 * Remplit le buffer avec les donnees de trajet
		 * @param nPos Index du point d'auscultation
		 * @param nSeq Index de la sequence
		 * @param nTir Index du tir
		 * @param trajet buffer ou copier le trajet
		 * @return trajet, ou un nouveau buffer si sa taille ne convient pas
		 */
		@Override
		public double[] getTrajet3D(int nPos, int nSeq, int nTir, double[] trajet) {
			if (cache[nPos][nSeq][nTir] == null) {
				// nTir is used as the beam number; nPos and nSeq only index the cache, and no
				// repere transform or computeRaypath step is applied, unlike the parent.
				trajet = getFTPTrajet(width, nTir, ftpInfo, geometrie, specimen, ftpMode, offsetX, skewAngle);
				// A clone is stored so callers can modify the returned array without corrupting
				// the cache; on this first call the caller's buffer is not used.
				cache[nPos][nSeq][nTir] = trajet.clone();
			} else {
				int length = cache[nPos][nSeq][nTir].length;
				// The caller's buffer is reused only when its length matches the cached path's
				// length (12 here).
				if (trajet == null || trajet.length != length) {
					trajet = new double[length];
				}
				System.arraycopy(cache[nPos][nSeq][nTir], 0, trajet, 0, length);
			}
			return trajet;
		}
		
	}
}
