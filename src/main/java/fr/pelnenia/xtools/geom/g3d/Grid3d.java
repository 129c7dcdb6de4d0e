/*
 * Describes a regular 3D lattice of nx by ny by nz points laid out from the origin of a Repere3d
 * along its U, V and W axes, with steps dx, dy and dz. The constructor validates sizes and steps
 * once. Afterwards getIx, getIy and getIz snap a coordinate measured along one axis to the nearest
 * in-range index, and getPoint turns an index triple back into a positioned point.
 */
package fr.pelnenia.xtools.geom.g3d;

import fr.pelnenia.common.util.HashUtil;

public class Grid3d
{
	private Repere3d repere ;
	private double dx ;
	private int nx ;
	private double dy ;
	private int ny ;
	private double dz ;
	private int nz ;
	
	/**
	 * Constructeur.
	 * @param repere Repère du point, not null.
	 *               L'origine du repere est situé par rapport au point de coordonnees (0,0,0) de la grille.
	 */
	public Grid3d(Repere3d repere, double dx, int nx, double dy, int ny, double dz, int nz)
	{
		this.repere = repere ;
		
		this.dx = dx ;
		this.nx = nx ;
		
		this.dy = dy ;
		this.ny = ny ;
		
		this.dz = dz ;
		this.nz = nz ;
		
		// Rejected settings are a null repere, a size below 1, or a step that is not positive
		// while its size exceeds 1; a step with size 1 is not checked.
		if (! checkIsValid())
			throw new IllegalArgumentException() ;
	}
	
	public double getDx()	{ return dx ; }
	public double getDy()	{ return dy ; }
	public double getDz()	{ return dz ; }
	public int getNx()		{ return nx ; }
	public int getNy()		{ return ny ; }
	public int getNz()		{ return nz ; }
	
	public Repere3d getRepere() { return repere ; }
	
	public int getIx(double x) throws InterruptedException
	{
		// With a single point along x, dx may be zero or negative, so the division below is
		// skipped and 0 is the only valid index.
		if (nx == 1)
			// Cas particulier à traiter.
			return 0 ;
		
		// Adding 0.5 then truncating rounds to the nearest index for non-negative x, then the
		// result is clamped. Example: dx=0.5, nx=5, x=1.3 gives 3.1, so 3; x=10 gives 20, clamped
		// to 4. Negative x truncates toward zero and ends at 0.
		int ix = (int) (x / dx + 0.5) ;
		
		if (ix < 0)
			ix = 0 ;
		else if (ix > nx - 1)	
	        ix = nx - 1 ;
		
		return ix ;
	}
	
	public int getIy(double y) throws InterruptedException
	{
		if (ny == 1)
			// Cas particulier à traiter.
			return 0 ;
		
		int iy = (int) (y / dy + 0.5) ;
		
		if (iy < 0)
			iy = 0 ;
		else if (iy > ny - 1)
	        iy = ny - 1 ;
		
		return iy ;
	}
	
	public int getIz(double z) throws InterruptedException
	{
		if (nz == 1)
			// Cas particulier à traiter.
			return 0 ;
		
		int iz = (int) (z / dz + 0.5) ;
		
		if (iz < 0)
			iz = 0 ;
		else if (iz > nz - 1)
	        iz = nz - 1 ;	
		
		return iz ;
	}
	
	public double getLx() { return dx * (nx - 1) ; } 
	public double getLy() { return dy * (ny - 1) ; } 
	public double getLz() { return dz * (nz - 1) ; }
	
	/**
	 * Casting before multiplying keeps the product in long, so 2000 points per axis gives 8e9
	 * instead of an overflowed int.
	 */
	public long getNbPoints() { return (long) nx * ny * nz ; }
	
	/**
	 * Retourne le point correspondant à l'indice donné.
	 * @return Not null.
	 */
	public Point3d getPoint(int i, int j, int k)
	{
		if (! checkIsInGrid(i, j, k))
			throw new IllegalArgumentException() ;
		
		Point3d origine = repere.getOrigine() ;
		
		Vector3d tr = new Vector3d(0., 0., 0.) ;
		// Zero indices are skipped, so when a size is 1 its step, which need not be positive,
		// never enters the translation.
		if (i != 0)
			tr = tr.add(repere.getU().mult(i * dx)) ;
		if (j != 0)
			tr = tr.add(repere.getV().mult(j * dy)) ;
		if (k != 0)
			tr = tr.add(repere.getW().mult(k * dz)) ;
		
		return origine.getTranslated(tr) ;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true ;
		if (! (obj instanceof Grid3d)) return false ;
		
		Grid3d g = (Grid3d) obj ;
		
		return g.repere.equals(repere) &&
			g.dx == dx &&
			g.dy == dy &&
			g.dz == dz &&
			g.nx == nx &&
			g.ny == ny &&
			g.nz == nz ;
	}
	
	@Override
	public int hashCode()
	{
		int h = repere.hashCode() ;
		h = HashUtil.hash(h, dx) ;
		h = HashUtil.hash(h, nx) ;
		h = HashUtil.hash(h, dy) ;
		h = HashUtil.hash(h, ny) ;
		h = HashUtil.hash(h, dz) ;
		h = HashUtil.hash(h, nz) ;
		
		return h ;
	}
	
	private boolean checkIsValid()
	{
		if (repere == null)
			return false ;
		if (nx < 1 || ny < 1 || nz < 1)
			return false ;
		if (nx > 1 && dx <= 0.) return false ;
		if (ny > 1 && dy <= 0.) return false ;
		if (nz > 1 && dz <= 0.) return false ;
		
		return true ;
	}
	
	private boolean checkIsInGrid(int i, int j, int k)
	{
		return i >= 0 && i < nx &&
			j >= 0 && j < ny &&
			k >= 0 && k < nz ;
	}
}
