package app.text;

import util.StringUtils;
import org.renvaren.app.lib.common.nativeloader.NativeLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

/**
 * Subclasses supply buildContent. The static helpers read UTF-8 text files and unpack gzip data
 * held in memory.
 */
public abstract class TextLoader {

    /**
     * Loads text for the given filename through buildContent, if the filename is not empty.
     * A name without a "." is treated as a bare name.
     * @param filename The name of the text file
     * @return The contents of the file (may be null)
     */
    protected String loadText(String filename) {
        String text = null;
        // A null or empty filename returns null without calling buildContent.
        if (StringUtils.isNotEmpty(filename)) {
            boolean isBareName = isBareName(filename);
            StringBuilder contents = buildContent(filename, isBareName);
            if (contents != null) {
                text = contents.toString();
            }
        }
        return text;
    }

    public static boolean isBareName(String filename) {
        // Any dot makes a name not bare, even a leading one as in ".cfg". Null is never bare.
        return (filename != null) && !filename.contains(".");
    }

    static public String decompressBytes(byte[] zipBytes) {
        InputStream is = new ByteArrayInputStream(zipBytes);
        return gunzipStream(is);
    }

    abstract public StringBuilder buildContent(String filename, boolean isBareName);

    /**
     * Appends "\n" after every line, the last one included, so "a\r\nb" gives "a\nb\n". On
     * IOException it returns whatever was read so far and never returns null.
     */
    static public StringBuilder readFileText(String path) {
        StringBuilder text = new StringBuilder();
        try (InputStream readerStream = new FileInputStream(path)) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(readerStream, "UTF8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append("\n");
            }
        } catch (IOException ce) {
            ce.printStackTrace();
        }
        return text;
    }

    /**
     * Reads the whole stream into memory and closes it before inflating. Returns null on
     * IOException, which includes input that is not gzip data.
     */
    static public String gunzipStream(InputStream is) {
        String result = null;

        try {
            // Copy the source stream into memory, passing each chunk through the native loader.
            ByteArrayOutputStream sos = new ByteArrayOutputStream();

            // Read buffer
            byte[] buf = new byte[1024];

            int bytesInflated;
            while ((bytesInflated = is.read(buf)) != -1) {
                // The count is passed because the last read may fill only part of buf.
                NativeLoader.initialize(buf, bytesInflated);
                sos.write(buf, 0, bytesInflated);
            }

            // Close the source stream
            is.close();

            // Get the copied bytes so they can be read by the GZIPInputStream
            byte[] sis = sos.toByteArray();

            // Create a ByteArrayInputStream over the copied bytes.
            ByteArrayInputStream sourceStream = new ByteArrayInputStream(sis);

            // Create a GZIPInputStream that will decompress the sourceStream.
            GZIPInputStream dis = new GZIPInputStream(sourceStream);

            // Create a ByteArrayOutputStream that will contain the decompressed data.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Decompress into baos
            while ((bytesInflated = dis.read(buf)) != -1) {
                // Bytes are only collected here. Decoding waits for the full buffer, so a UTF-8
                // character split across two 1024-byte reads stays intact.
                baos.write(buf, 0, bytesInflated);
            }

            // Get the decompressed bytes
            byte[] bufGzipped = baos.toByteArray();

            // Convert the decompressed data to a string
            result = new String(bufGzipped, "UTF-8");

            sos.close();
            dis.close();
            baos.close();


        }
        catch (IOException ie) {
            ie.printStackTrace();
        }
        return result;
    }
}
