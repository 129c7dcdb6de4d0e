/*
 * Reads and writes key/value files through java.util.Properties, using UTF-8 or US-ASCII as chosen
 * at construction, in both directions. In UTF-8 mode, load requires a byte order mark at the start
 * of the file and save writes one. In ASCII mode, save escapes characters above 0x7E instead.
 * Saving feeds Properties.store through a writer that drops the comment line store emits. Typed
 * getters and setters convert values to and from text over getProperty and setProperty.
 */
package fr.m2m.resources;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Objet de gestion de propriétés écrivant les clefs triées, sans commentaire d'entête, avec un BOM en UTF-8.
 * 
 */
public class ImpactProperties extends Properties {

    /**
     * Dates are stored as year-month-day, the literal word "at", then 24-hour time to the second,
     * so values written by setDateProperty read back to the second.
     */
    private final DateFormat      DATE_FORMAT   = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss");
    private final boolean         useUTF8Encoding;

    public ImpactProperties() {
        this(true);
    }

    /**
     * @param _useUTF8Encoding
     *            {pas Boolean.TRUE si il est préférable d'utiliser un encodage ASCII, entraine plus d'erreur mais
     *            utile pour certain fichier si l'UTF-8 n'est pas adapté aux opérations faites par le fichier généré}
     */
    public ImpactProperties(boolean _useUTF8Encoding) {
        useUTF8Encoding = _useUTF8Encoding;
    }

    public void load(String _strFileName) throws IOException {
        load(new File(_strFileName));
    }

    public void load(File _file) throws IOException {
        load(new FileInputStream(_file), _file);
    }

    public void load(IEntry _entry) throws IOException {
        load(_entry.read(), _entry.getRootPath().resolve(_entry.getEntryName()).toFile());
    }

    /**
     * Both public load variants end here, and try-with-resources closes the given stream along
     * with the reader. In UTF-8 mode one char is read and must be U+FEFF. A file without the mark,
     * or an empty file (read leaves the array at 0), throws ImpactPropertiesCorruptedException
     * before any property is loaded.
     */
    private void load(InputStream _inputStream, File _file) throws IOException {
        try (InputStreamReader isr = new InputStreamReader(_inputStream,
                                                      (useUTF8Encoding == true)? StandardCharsets.UTF_8:StandardCharsets.US_ASCII)) {
            if (useUTF8Encoding == true) {
                char[] theChar = { 0 };
                isr.read(theChar);
                if (theChar[0] != (char)0xFEFF) { throw new ImpactPropertiesCorruptedException(_file); }
            }
            load(isr);
        }
    }

    public void save(Path _path) throws IOException {
        save(_path.toFile());
    }

    public void save(String _strFileName) throws IOException {
        save(new File(_strFileName));
    }

    public void save(final File _file) throws IOException {
        save(new FileOutputStream(_file));
    }

    public void save(IEntry _entry) throws IOException {
        save(_entry.create());
    }

    private void save(final OutputStream _outputStream) throws IOException {
        try (OutputStream fos = _outputStream) {
            try (OutputStreamWriter osr = new OutputStreamWriter(fos,
                                                                 (useUTF8Encoding ==
                                                                  true)? StandardCharsets.UTF_8:StandardCharsets.US_ASCII)) {
                // store writes each line through write and then calls newLine. A line starting
                // with '#' is dropped and flags the next newLine to be swallowed too, so the
                // timestamp comment vanishes without leaving a blank line. Every other line is
                // written, escaped first in ASCII mode.
                BufferedWriter bwNoComment = new BufferedWriter(osr) {
                    boolean bComment = false;

                    @Override
                    public void write(String _str) throws IOException {
                        if (bComment == false && _str.charAt(0) != '#') {
                            super.write((useUTF8Encoding == true)? _str:escapeNonAscii(_str));
                        } else {
                            bComment = true;
                        }
                    }

                    @Override
                    public void newLine() throws IOException {
                        if (bComment == true) {
                            bComment = false;
                        } else {
                            super.newLine();
                        }
                    }
                };
                if (useUTF8Encoding == true) {
                    // The mark goes straight to the underlying writer before store runs, so it is
                    // the first char of the file, which load requires.
                    osr.write(0xFEFF);
                }
                store(bwNoComment, null);
            }
        }
    }

    private static String escapeNonAscii(String _str) {
        StringBuilder sb = new StringBuilder(_str.length());
        for (char c : _str.toCharArray()) {
            if (c > 0x7E) {
                sb.append(String.format("\\u%04X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public synchronized Enumeration<Object> keys() {
        return Collections.enumeration(new TreeSet<Object>(super.keySet()));
    }

    /**
     * Any stored text other than "true", ignoring case, reads as false; the default applies only
     * when the key is absent.
     */
    public boolean getBooleanProperty(String _key, boolean _default) {
        String property = getProperty(_key);
        if (property != null) {
            return Boolean.parseBoolean(property);
        }
        return _default;
    }

    public void setBooleanProperty(String _key, boolean _value) {
        setProperty(_key, Boolean.toString(_value));
    }

    /**
     * A stored value that is not an integer makes parseInt throw NumberFormatException rather than
     * return the default; the double getter behaves the same way.
     */
    public int getIntegerProperty(String _key, int _default) {
        String property = getProperty(_key);
        if (property != null) {
            return Integer.parseInt(property);
        }

        return _default;
    }

    public void setIntegerProperty(String _key, int _value) {
        setProperty(_key, Integer.toString(_value));
    }

    public double getDoubleProperty(String _key, double _default) {
        String property = getProperty(_key);
        if (property != null) {
            return Double.parseDouble(property);
        }

        return _default;
    }

    public void setDoubleProperty(String _key, double _value) {
        setProperty(_key, Double.toString(_value));
    }

    /**
     * Unlike the numeric getters, a stored value that does not match the pattern falls back to the
     * default.
     */
    public Date getDateProperty(String _key, Date _default) {
        String property = getProperty(_key);
        if (property != null) {
            try {
                return DATE_FORMAT.parse(property);
            } catch (ParseException | NumberFormatException _e) {
                return _default;
            }
        }
        return _default;
    }

    public void setDateProperty(String _key, Date _value) {
        setProperty(_key, DATE_FORMAT.format(_value));
    }

}
