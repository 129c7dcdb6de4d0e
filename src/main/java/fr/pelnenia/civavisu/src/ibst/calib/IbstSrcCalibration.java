package fr.pelnenia.civavisu.src.ibst.calib;

/**
 * Paramètres de calibration de la source IBST de CIVA :
 * - l'amplitude de référence,
 * - le gain matériel,
 * - le gain logiciel,
 * - le fichier de référence.
 */
public final class IbstSrcCalibration 
{
	/**
     * Amplitude de référence.
     */
	private final double ampRef;
	
	/**
     * Gain matériel.
     */
	private final double gainHardWare;
	
	/**
     * Gain logiciel.
     */
	private final double gainSoftWare;
	
	/**
     * Le chemin vers le fichier de réf. d'acquisition.
     */
	private final String referenceFile;

	/**
	 * Construit une configuration de source IBST de CIVA à partir d'une amplitude de référence,
	 * d'un gain matériel, d'un gain logiciel et d'un fichier de référence.
	 * 
	 * @param ampRef Amplitude de référence.
	 * @param gainHardWare Gain matériel.
	 * @param gainSoftWare Gain logiciel.
	 * @param referenceFile Fichier de référence.
	 */
	public static IbstSrcCalibration build(double ampRef, double gainHardWare, double gainSoftWare, String referenceFile)
	{
		// Instances are immutable. Each buildWith... factory copies the other three fields into a
		// new instance.
		return new IbstSrcCalibration(ampRef, gainHardWare, gainSoftWare, referenceFile);
	}
	
	/**
	 * Construit une configuration de source IBST de CIVA construite à partir d'une
	 * autre configuration de source IBST de CIVA et d'une amplitude de référence donnée.
	 */
	public static IbstSrcCalibration buildWithAmpRef(IbstSrcCalibration ibstSrcCalibration, Double ampRef)
	{
		// Unboxes the Double argument, so a null value throws NullPointerException. The same holds
		// for the other Double factories.
		return new IbstSrcCalibration(ampRef, ibstSrcCalibration.gainHardWare, ibstSrcCalibration.gainSoftWare, ibstSrcCalibration.referenceFile);
	}

	/**
	 * Construit une configuration de source IBST de CIVA construite à partir d'une
	 * autre configuration de source IBST de CIVA et d'un gain matériel donné.
	 */
	public static IbstSrcCalibration buildWithGainHardWare(IbstSrcCalibration ibstSrcCalibration, Double gainHardWare)
	{
		return new IbstSrcCalibration(ibstSrcCalibration.ampRef, gainHardWare, ibstSrcCalibration.gainSoftWare, ibstSrcCalibration.referenceFile);
	}
	
	/**
	 * Construit une configuration de source IBST de CIVA construite à partir d'une
	 * autre configuration de source IBST de CIVA et d'un gain logiciel donné.
	 */
	public static IbstSrcCalibration buildWithGainSoftware(IbstSrcCalibration ibstSrcCalibration, Double gainSoftWare)
	{
		return new IbstSrcCalibration(ibstSrcCalibration.ampRef, ibstSrcCalibration.gainHardWare, gainSoftWare, ibstSrcCalibration.referenceFile);
	}
	
	/**
	 * Construit une configuration de source IBST de CIVA construite à partir d'une
	 * autre configuration de source IBST de CIVA et d'un fichier de référence donné.
	 */
	public static IbstSrcCalibration buildWithReferenceFile(IbstSrcCalibration ibstSrcCalibration, String referenceFile)
	{
		return new IbstSrcCalibration(ibstSrcCalibration.ampRef, ibstSrcCalibration.gainHardWare, ibstSrcCalibration.gainSoftWare, referenceFile);
	}
	
	/**
	 * Construit une configuration de source IBST de CIVA à partir d'une amplitude de référence,
	 * d'un gain matériel, d'un gain logiciel et d'un fichier de référence.
	 * 
	 * @param ampRef Amplitude de référence.
	 * @param gainHardWare Gain matériel.
	 * @param gainSoftWare Gain logiciel.
	 * @param referenceFile Fichier de référence.
	 */
	private IbstSrcCalibration(double ampRef, double gainHardWare, double gainSoftWare, String referenceFile)
	{
		this.ampRef = ampRef;
		this.gainHardWare = gainHardWare;
		this.gainSoftWare = gainSoftWare;
		this.referenceFile = referenceFile;
	}
	
	/**
	 * Retourne l'amplitude de référence.
	 * @return Amplitude de référence.
	 */
	public double getAmpRef()
	{ 
		return ampRef; 
	}
	
	/**
	 * Retourne le gain matériel.
	 * @return Gain matériel.
	 */
	public double getGainHardWare()
	{ 
		return gainHardWare; 
	}
	
	/**
	 * Retourne le gain logiciel.
	 * @return Gain logiciel.
	 */
	public double getGainSoftWare()
	{ 
		return gainSoftWare; 
	}
	
	/**
	 * Retourne le fichier de référence.
	 * @return Fichier de référence.
	 */
	public String getReferenceFile() 
	{ 
		return referenceFile; 
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		
		// Hashing goes through Double.hashCode, which treats NaN as equal to itself and 0.0 as
		// different from -0.0.
		result = prime * result + Double.valueOf(ampRef).hashCode();
		result = prime * result + Double.valueOf(gainHardWare).hashCode();
		result = prime * result + Double.valueOf(gainSoftWare).hashCode();
		// referenceFile must not be null: both hashCode and equals dereference it.
		result = prime * result + referenceFile.hashCode();
		
		return result;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
		{
			return true;
		}
		 
		if (obj == null)
		{
			return false;
		}

		if (getClass() != obj.getClass())
		{
			return false;
		}
		
		IbstSrcCalibration other = (IbstSrcCalibration) obj;
		
		// This uses primitive !=, which disagrees with hashCode: an instance holding NaN is never
		// equal to itself apart from the identity check, and 0.0 equals -0.0 even though the two
		// hash differently.
		if (ampRef != other.ampRef)
		{
			return false;
		}
		
		if (gainHardWare != other.gainHardWare)
		{
			return false;
		}
		
		if (gainSoftWare != other.gainSoftWare)
		{
			return false;
		}
		
		if (!referenceFile.equals(other.referenceFile))
		{
			return false;
		}
		
		return true;
	}
}
