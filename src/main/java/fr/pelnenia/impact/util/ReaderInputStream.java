package fr.pelnenia.impact.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Byte view of a Reader: each read() returns one char value (0-65535) or -1, with no charset
 * encoding, so non-ASCII text does not come out as encoded bytes.
 */
public class ReaderInputStream extends InputStream
{
   private final Reader reader;
   
   public ReaderInputStream( final Reader reader )
   {
      if( reader == null )
      {
         throw new NullPointerException( "reader can't be null." );
      }
      
      this.reader = reader;
   }

   @Override
   public int read() throws IOException
   {
      return this.reader.read();
   }
   
   @Override
   public int available() throws IOException
   {
      // Reader only says whether at least one char can be read, so this reports 1 or 0, never the
      // real count.
      final boolean ready = this.reader.ready();
      return ready ? 1 : 0;
   }
   
   @Override
   public void close() throws IOException
   {
      this.reader.close();
   }

}
