/*
 * Caches, per decimal count, a resolution step and a dot-separated DecimalFormat that prints NaN
 * as "NA". get() lazily creates one shared instance, although the public constructor also allows
 * separate ones.
 */
package fr.pelnenia.impact.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ResolutionFactory
{
   private static ResolutionFactory INSTANCE;
   
   public static ResolutionFactory get()
   {
      if( INSTANCE == null )
      {
         INSTANCE = new ResolutionFactory();
      }
      
      return INSTANCE;
   }
   
   private final Map<Integer, Double>      mapResolution;
   
   private final Map<Integer, DecimalFormat>      mapDF;
   
   public ResolutionFactory()
   {
      mapResolution = new HashMap<>();
      mapDF = new HashMap<>();
   }
   
   public Double getResolution( final Integer nbDecimal )
   {
      Double res = this.mapResolution.get( nbDecimal );
      if( res == null )
      {
         String suffix = "";
         // Builds "0." followed by nbDecimal-1 zeros and a 1. For example, 3 gives "0.001", which
         // parses to 0.001. Zero or a negative count skips the loop and yields 0.1.
         for( int i = 0; i < nbDecimal - 1; i++ )
         {
            suffix += "0";
         }
         
         suffix += "1";
         
         final String pattern = "0." + suffix;
         
         res = Double.parseDouble( pattern );
         this.mapResolution.put( nbDecimal, res );
      }
      
      return res;
   }

   
   public DecimalFormat getDecimalFormat( final Integer nbDecimal )
   {
      DecimalFormat df        = this.mapDF.get( nbDecimal );
      
      // The symbols are rebuilt on every call but only used when the format is not cached yet.
      final DecimalFormatSymbols dfs = new DecimalFormatSymbols( Locale.ENGLISH );
      dfs.setDecimalSeparator( '.' );
      dfs.setNaN( "NA" );
      
      if( df == null )
      {
         
         String suffix = "";
         // One '#' per decimal, so 2 gives "#####.##". Trailing zeros are dropped and at most
         // nbDecimal digits are printed.
         for( int i = 0; i < nbDecimal; i++ )
         {
            suffix += "#";
         }
         
         final String pattern = "#####." + suffix;
         
         df = new DecimalFormat( pattern, dfs );
         this.mapDF.put( nbDecimal, df );
      }
      
   	return df;
   }



   public int getHashCodeDecimal( final int decimal4Mm, final int decimal4Inch )
   {
      // Packs two decimal counts into one int key. For example, 2 mm decimals and 4 inch decimals
      // give 37*2+4 = 78.
      return 37 * decimal4Mm + decimal4Inch;
   }
}
