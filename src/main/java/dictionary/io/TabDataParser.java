/*
 * Reads lines of a tab-separated stream into a reversal index, then marks the index loaded.
 */
package dictionary.io;

import util.StringUtils;

import index.Lexicon;
import index.ReversalIndex;

import java.io.InputStream;
import java.util.Scanner;

public class TabDataParser {

    public TabDataParser(Lexicon dictionary) {
    }

    public void parse(ReversalIndex indexItem, InputStream inputStream) {

        // read tab-delimited data and add entries to index
        Scanner scanner = new Scanner(inputStream);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (!line.startsWith("#")) {
                // Splits at the first tab only: "cat\tchat\tx" gives key "cat" and value
                // "chat\tx". Lines starting with "#" or holding no tab are skipped.
                int index = line.indexOf("\t");
                if (index >= 0) {
                    String key = StringUtils.left(line, index);
                    String value = StringUtils.right(line, line.length() - index - 1);
                    indexItem.addEntry(key, value);
                }
            }
        }
        scanner.close();
        // Marked loaded even when no line produced an entry.
        indexItem.setLoaded(true);
    }

}
