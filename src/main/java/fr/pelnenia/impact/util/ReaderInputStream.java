package fr.pelnenia.impact.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Byte view of a Reader: read() returns the reader's text encoded in UTF-8, one byte (0-255) at a
 * time, or -1 at the end.
 */
public class ReaderInputStream extends InputStream
{
   private final Reader reader;
   private byte[] bytes = {};
   private int next;
   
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
      if( this.next < this.bytes.length )
      {
         return this.bytes[this.next++] & 0xFF;
      }
      final int c = this.reader.read();
      if( c < 0x80 )
      {
         return c;
      }
      // A non-ASCII char (with its low surrogate when it starts a pair) is encoded whole and handed
      // out byte by byte.
      final String s = Character.isHighSurrogate( (char)c ) ? new String( new char[] { (char)c, (char)this.reader.read() } ) : String.valueOf( (char)c );
      this.bytes = s.getBytes( StandardCharsets.UTF_8 );
      this.next = 1;
      return this.bytes[0] & 0xFF;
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
