package fr.pelnenia.civavisu.core.util;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

import java.util.Arrays;

/** {@snippet :
 * classe regroupant des algorithmes mathematiques
 *}
 */


public class MathAlgo {
// =========================================================
// Interface
// =========================================================
    public enum Orientation {
	NONE,
	V_IS_X,
	V_IS_Y,
	V_IS_Z,
	H_IS_X,
	H_IS_Y,
	H_IS_Z,
    };

// =========================================================
// Algos
// =========================================================

    /** ***************************************************************
     *  Retourne les coefficients du plan qui approche le mieux un ensemble
     * de points. Le plan passe par barycentre des points et minimise la
     * somme des carres des distances perpendiculaires des points au plan
     * @param pts
     * @param nbpts nombre de points
     * @param planeCoefs si non null, recoit les coefs du plan
 *
     * @return tableau des 4 coef du plan {@snippet : 
     *          a x + b y + c z + d = 0}
     */
    public static double[] orthDistRegressionPlane(double pts[][],
						   int nbpts,
						   double planeCoefs[])
    {
	return orthDistRegressionPlane(pts, nbpts, planeCoefs, null);
    }



    /** ***************************************************************
     *  Retourne les coefficients du plan qui approche le mieux un ensemble
     * de points. Le plan passe par barycentre des points et minimise la
     * somme des carres des distances perpendiculaires des points au plan
     * @param pts
     * @param nbpts nombre de points
     * @param planeCoefs si non null, recoit les coefs du plan
     * @param dist si non null dist contient dist^2 du plan aux pts
 *
     * @return tableau des 4 coef du plan {@snippet : 
     *          a x + b y + c z + d = 0}
     */
    public static double[] orthDistRegressionPlane(double pts[][],
						   int nbpts,
						   double planeCoefs[],
						   double dist[])
    {
	// Centroid first: the plane is forced through it, so the SVD below only has to fit directions.
	// nbpts of zero divides by zero and gives NaN coordinates.
	double xbar, ybar, zbar;
	xbar = ybar = zbar = 0;
	int i;
	for(i=0;i<nbpts;i++){
	    xbar += pts[i][0];
	    ybar += pts[i][1];
	    zbar += pts[i][2];
	}
	xbar /= nbpts;
	ybar /= nbpts;
	zbar /= nbpts;

	//On retransfroem les pts en vecteurs 
	for(i=0;i<nbpts;i++){
	    pts[i][0]-=xbar;
	    pts[i][1]-=ybar;
	    pts[i][2]-=zbar;
	}

	// Calcul de la svd
	RealMatrix mA = new Array2DRowRealMatrix(Arrays.copyOf(pts, nbpts));
	// The right singular vector of the smallest singular value is the direction of least spread,
	// which is the plane normal. This needs pts to have at least 3 columns and 3 rows; with fewer,
	// w[2] and v[*][2] do not exist.
	SingularValueDecomposition svd = new SingularValueDecomposition(mA);
	double w[] = svd.getSingularValues();
	double v[][] = svd.getV().getData();

	// Calcul de l'ecart au plan et du plan
	if(dist != null){
	    // The smallest singular value squared is the sum of squared distances to the plane;
	    // dividing by nbpts gives the mean. Points (0,0,1),(0,0,-1) and two more in z=0 give
	    // w[2]^2 = 2, so the mean over 4 points is 0.5.
	    dist[0] = (w[2]*w[2])/nbpts;
	}

	if(planeCoefs==null){planeCoefs = new double[4];}
	// The normal is unit length because V is orthonormal, so (a,b,c) comes back normalized.
	planeCoefs[0] = v[0][2];
	planeCoefs[1] = v[1][2];
	planeCoefs[2] = v[2][2];
	// d is chosen so that the centroid satisfies a x + b y + c z + d = 0.
	planeCoefs[3] = -(planeCoefs[0]*xbar + planeCoefs[1]*ybar +planeCoefs[2]*zbar);

	return planeCoefs;

    }



    /** ***************************************************************
     *  Projete un points 3D sur un plan
     * @param planeDef planeDef[0->3] contient les coefs du plan
     * @param pt le point a projeter, contient les coordonnees du point projete
     * en retour
     */
    public static void prjPoint(double[] planeDef, double[] pt){
 	// lambda is the signed distance scaled by |n|^2, so the plane need not be normalized. A zero
 	// normal (a=b=c=0) divides by zero.
 	double lambda = (planeDef[0]*pt[0]+planeDef[1]*pt[1]+planeDef[2]*pt[2]+planeDef[3])/
 	    (planeDef[0]*planeDef[0]+planeDef[1]*planeDef[1]+planeDef[2]*planeDef[2]);
	pt[0] -= lambda*planeDef[0];
	pt[1] -= lambda*planeDef[1];
	pt[2] -= lambda*planeDef[2];
    }



    /** ***************************************************************
     *  Projete un vecteurs 3D sur un plan
     * @param planeDef planeDef[0->3] contient les coefs du plan
     * @param v le vecteur a projeter, contient les coordonnees de 
     * celui-ci en retour
     */
    public static void prjVect(double[] planeDef, double[] v){
 	// Same as prjPoint, but d is left out: a vector is a direction, not a position, so the plane
 	// offset does not apply.
 	double lambda = (planeDef[0]*v[0]+planeDef[1]*v[1]+planeDef[2]*v[2])/
 	    (planeDef[0]*planeDef[0]+planeDef[1]*planeDef[1]+planeDef[2]*planeDef[2]);
	v[0] -= lambda*planeDef[0];
	v[1] -= lambda*planeDef[1];
	v[2] -= lambda*planeDef[2];
    }



    /** ***************************************************************
     *  Projete un repere 3D afin que sont axe Y soit perpendiculaire au plan
     * de projection. 
     * On entend par perpendiculaire la normale au plan, 
     * et le pole le plus proche de I la projection de I si I n'est pas 
     * perpendiculaire au plan 
     * {@snippet : 
     *	           J
     *            J  |	     n  
     *           |\-X--I       |  v
     *           X--I	    X - u
     *              n
     * }
     * @param planeDef planeDef[0->3] contient les coefs du plan de projection
     * @param coordSys système de coordonnees projetees, si non spécifié
     * -> tableau non initialisé
     * @return coordSys un tableau {@snippet : 
     *	coordSys[0],coordSys[1],coordSys[2]   le point de departs du pole
     *	coordSys[3]->coordSys[5]   le 1er vecteur du repere (u)
     *	coordSys[6]->coordSys[8]   le second vecteur du repere (n)
     *	coordSys[9]->coordSys[11]  le 3em vecteur du repere (v)}
     */
    public static double[] getProjCoordSysYPerp(double[] planeDef,
						double[] coordSys)
    {
	return getProjCoordSysYPerp(planeDef, null, coordSys);
    }


    /** ***************************************************************
     *  Projete un repere 3D afin que sont axe Y soit perpendiculaire au plan
     * de projection. 
     * On entend par perpendiculaire la normale au plan, 
     * et le pole le plus proche de I la projection de I si I n'est pas 
     * perpendiculaire au plan 
     * {@snippet : 
     *	           J
     *            J  |	     n  
     *           |\-X--I       |  v
     *           X--I	    X - u
     *              n
     * }
     * @param planeDef planeDef[0->3] contient les coefs du plan de projection
     * @param repere système de coordonnees non projetees, si non spécifié
     * -> repère global
     * @param coordSys système de coordonnees projetees, si non spécifié
     * -> tableau non initialisé
     * @return coordSys un tableau {@snippet : 
     *	coordSys[0],coordSys[1],coordSys[2]   le point de departs du pole
     *	coordSys[3]->coordSys[5]   le 1er vecteur du repere (u)
     *	coordSys[6]->coordSys[8]   le second vecteur du repere (n)
     *	coordSys[9]->coordSys[11]  le 3em vecteur du repere (v)}
     */
    public static double[] getProjCoordSysYPerp(double[] planeDef, 
						double[] repere,
						double[] coordSys)
    {
	if(repere==null){repere = new double[]{
		0, 0, 0,     1,0,0,   0,1,0,   0,0,1
	    };}
	if(coordSys==null){coordSys = new double[12];}
	// Only the origin is projected here; the axes are rotated below.
	System.arraycopy(repere, 0, coordSys, 0, 3);
	MathAlgo.prjPoint(planeDef, coordSys);

	// Le produit vectoriel de la normale au plan et du vecteur
	// repere[6],repere[7],repere[8] 
	double a = planeDef[0], b=planeDef[1], c=planeDef[2];
	double jx = repere[6], jy = repere[7], jz = repere[8];
	// n = N x J is the rotation axis. Its squared norm divided by |N|^2 is sin^2 of the angle
	// between J and N, but only if J is a unit vector.
	double nx = (c*jy-b*jz), ny=(a*jz-c*jx), nz=(b*jx-a*jy);
	double normn = nx*nx+ny*ny+nz*nz;
	double lambda = normn/(a*a+b*b+c*c);
	
	// cas A : J est normal au plan 
	if(lambda < 1e-6 /* soit un angle de moins de 0.057 deg */){
	    System.arraycopy(repere, 3, coordSys, 3, 9);
	    return coordSys;
	}

	// cas B : J n'est pas normal au plan
	// on calcul la rotation de l'angle phi entre J et la normale autour de n
	double cosphi = 1-lambda;
	// cos is taken as sqrt(1-sin^2), which is always >= 0. Flipping the axis when J points away
	// from N turns J onto +N instead of rotating it past 90 degrees.
	double sinphi = Math.sqrt(lambda); cosphi = Math.sqrt(cosphi);
	if(a*jx+b*jy+c*jz<0){nx=-nx;ny=-ny;nz=-nz;}
	// le vecteur n doit etre norme
	normn = Math.sqrt(normn);
	nx /= normn; ny /= normn; nz /= normn;

	// Matrice de rotation (formule de Rodrigues)
	double 
	    m00 = (cosphi+(1-cosphi)*nx*nx),
	    m10 = ((1-cosphi)*nx*ny+sinphi*nz),
	    m20 = ((1-cosphi)*nx*nz-ny*sinphi);

	double 
	    m01 = ((1-cosphi)*nx*ny-sinphi*nz),
	    m11 = (cosphi+(1-cosphi)*ny*ny),
	    m21 = ((1-cosphi)*ny*nz+sinphi*nx);

	double 
	    m02 = ((1-cosphi)*nx*nz+sinphi*ny),
	    m12 = ((1-cosphi)*ny*nz-sinphi*nx),
	    m22 = (cosphi+(1-cosphi)*nz*nz);

	// On applique la rotation aux vecteurs du repere
	coordSys[3] = m00*repere[3] + m01*repere[4] + m02*repere[5];
	coordSys[4] = m10*repere[3] + m11*repere[4] + m12*repere[5]; 
	coordSys[5] = m20*repere[3] + m21*repere[4] + m22*repere[5]; 

	// These rows are the rotated J, which now matches the plane normal direction.
	coordSys[6] = m00*repere[6] + m01*repere[7] + m02*repere[8];
	coordSys[7] = m10*repere[6] + m11*repere[7] + m12*repere[8]; 
	coordSys[8] = m20*repere[6] + m21*repere[7] + m22*repere[8]; 

	coordSys[9]  = m00*repere[9] + m01*repere[10] + m02*repere[11];
	coordSys[10] = m10*repere[9] + m11*repere[10] + m12*repere[11]; 
	coordSys[11] = m20*repere[9] + m21*repere[10] + m22*repere[11]; 

	return coordSys;
    }
    /**
     * Variant that fixes one in-plane axis to a global axis. V_IS_* fixes v and H_IS_* fixes u;
     * NONE falls back to the rotation method.
     */
    public static double[] getProjCoordSysYPerp(double[] planeDef, 
						double[] repere,
						double[] coordSys, 
						Orientation orientation)
    {
	double[] u = null;
	double[] v = null;
	double[] n = null;

	switch(orientation){
	case V_IS_X: v = new double[]{1.0, 0, 0}; break;
	case V_IS_Y: v = new double[]{0, 1.0, 0}; break;
	case V_IS_Z: v = new double[]{0, 0, 1.0}; break;
	case H_IS_X: u = new double[]{1.0, 0, 0}; break;
	case H_IS_Y: u = new double[]{0, 1.0, 0}; break;
	case H_IS_Z: u = new double[]{0, 0, 1.0}; break;
	default: assert false;
	    return getProjCoordSysYPerp(planeDef, repere, coordSys);
	}
	
	// These defaults are applied only after the switch, because NONE delegates before reaching
	// this point.
	if(repere==null){repere = new double[]{
		0, 0, 0,     1,0,0,   0,1,0,   0,0,1
	    };}
	if(coordSys==null){coordSys = new double[12];}
	
	// le plan doit etre oriente vers la normale du repere
	if((planeDef[0]*(repere[3]+repere[6]+repere[9])+
	    planeDef[1]*(repere[4]+repere[7]+repere[10])+
	    planeDef[2]*(repere[5]+repere[8]+repere[11])) < 0.0){
	    // Changes the caller's planeDef in place, so the sign of its coefficients may differ after
	    // the call.
	    planeDef[0]=-planeDef[0];planeDef[1]=-planeDef[1];
	    planeDef[2]=-planeDef[2];planeDef[3]=-planeDef[3];
	}

	// projection du point de depart
	System.arraycopy(repere, 0, coordSys, 0, 3);
	MathAlgo.prjPoint(planeDef, coordSys);

	double norm;
	// The chosen global axis is projected into the plane and normalized. If it is parallel to the
	// normal, its projection is zero and the rotation method is used instead.
	if(u!=null){
	    //recherche du troisieme vecteur
	    MathAlgo.prjVect(planeDef, u);
	    norm = (u[0]*u[0]+u[1]*u[1]+u[2]*u[2]);
	    if(norm == 0.0){ //u colineaire à n
		assert false;
		return getProjCoordSysYPerp(planeDef, repere, coordSys);
	    }
	    norm = Math.sqrt(norm);
	    u[0] /= norm;u[1] /= norm;u[2] /= norm;

	    // calcul de v = UxN
	    norm = Math.sqrt(planeDef[0]*planeDef[0]+planeDef[1]*planeDef[1]+planeDef[2]*planeDef[2]);
	    n =  new double[]{planeDef[0]/norm, planeDef[1]/norm, planeDef[2]/norm};
	    // v = u x n completes the frame; u and n are unit and orthogonal, so v is unit.
	    v =  new double[]{u[1]*n[2]-u[2]*n[1], u[2]*n[0]-u[0]*n[2], u[0]*n[1]-u[1]*n[0]};
	} else if (v!=null) {
	    //recherche du second vecteur
	    MathAlgo.prjVect(planeDef, v);
	    norm = (v[0]*v[0]+v[1]*v[1]+v[2]*v[2]);
	    if(norm == 0.0){ //v colineaire à n
		assert false;
		return getProjCoordSysYPerp(planeDef, repere, coordSys);
	    }
	    norm = Math.sqrt(norm);
	    v[0] /= norm;v[1] /= norm;v[2] /= norm;

	    // calcul de u = NxV
	    norm = Math.sqrt(planeDef[0]*planeDef[0]+planeDef[1]*planeDef[1]+planeDef[2]*planeDef[2]);
	    n =  new double[]{planeDef[0]/norm, planeDef[1]/norm, planeDef[2]/norm};
	    // u = n x v gives the same handedness as the u branch: u x n = v.
	    u =  new double[]{v[2]*n[1]-v[1]*n[2], v[0]*n[2]-v[2]*n[0], v[1]*n[0]-v[0]*n[1]};
	} else {
	    assert false;
	    throw new InternalError();
	}

	coordSys[3] = u[0];coordSys[4] = u[1];coordSys[5] = u[2];
	coordSys[6] = n[0];coordSys[7] = n[1];coordSys[8] = n[2];
	coordSys[9] = v[0];coordSys[10] = v[1];coordSys[11] = v[2];

	return coordSys;
    }

}
