/*
 * Turns log messages into tab-separated command lines and drops every message that lacks "TIME".
 * Each kept line holds the first word, then the milliseconds since the previous kept record, then
 * the text between the first word and "TIME". Some words are reshaped for "noinfo" and "FIELD"
 * messages. The formatter keeps the previous timestamp between calls, so each handler needs its
 * own instance.
 */
package fr.pelnenia.impact.application.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class CarnetLogFormatter extends Formatter {
    /**
     * The timestamp of the last record that was written. It stays 0 until the first kept record.
     */
    private long previousCommandTimestamp;
    private long currentCommandTimestamp;
    private final String stringToFind="TIME";
    private final String lineSeparator;
    
    public CarnetLogFormatter() {
        lineSeparator = System.lineSeparator();
        previousCommandTimestamp = 0;
        currentCommandTimestamp = previousCommandTimestamp;
    }

    @Override
    public synchronized String format(LogRecord record) {
        StringBuffer sb = new StringBuffer();  
        currentCommandTimestamp = record.getMillis();
        String message = formatMessage(record);
        
        // Dropped records do not move previousCommandTimestamp, so the next delta covers the time
        // they spanned.
        if (message.indexOf(stringToFind)<0)
            return "";
        
        // For "CLICK btn1 TIME x" the first word is "CLICK". The first kept record gets 2000 as
        // its delta. Two kept records at 1000 ms and 1500 ms give 500.
        sb.append(message.substring(0,message.indexOf(" ")))
        .append("\t\t")
        .append((previousCommandTimestamp==0)?2000:(currentCommandTimestamp - previousCommandTimestamp))
        .append("\t\t");
        // This takes the text from after the first space to the character before "TIME". For
        // "CLICK btn1 TIME x" that is substring(6, 10), which gives "btn1".
        String tmpStr=message.substring(message.indexOf(" ")+1,message.indexOf(stringToFind) -1 );
        if (tmpStr.contains("noinfo")){
            // With "noinfo", only the first word of that middle text is kept.
            tmpStr=tmpStr.substring(0,tmpStr.indexOf(" "));
        }else if (message.startsWith("FIELD") ){
            if (tmpStr.contains("\"")){
                String[] tmpSplit= tmpStr.split("\\s", 2);
                // The leading quote is removed and the rest is split on quotes, keeping piece 2.
                // For the rest `"a" "b"` this gives "b", so the result is the first word followed
                // by "b" in quotes.
                tmpSplit[1]=tmpSplit[1].replaceFirst("^\"","").split("\"",0)[2];
                tmpStr=tmpSplit[0]+" \""+tmpSplit[1]+"\"";
            }else{
                // Without quotes, the second word is dropped. For example, "f1 old new" becomes
                // "f1 new".
                String[] tmpSplit= tmpStr.split("\\s", 3);
               tmpStr=tmpSplit[0]+" "+tmpSplit[2];
            }
        }
        sb.append(tmpStr);
        previousCommandTimestamp = currentCommandTimestamp;

        sb.append(lineSeparator);
        // Any stack trace of an attached throwable follows the command line.
        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        return sb.toString();
    }
}
