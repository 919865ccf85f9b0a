/*
 * Keeps media file names in the order they were added; addFile wraps each path in a MediaFile, and
 * Pronunciation.getAudioFile reads the first one.
 */
package dictionary;

import java.util.ArrayList;

/**
 * The media files of a pronunciation or an example.
 */
public class MediaList extends ArrayList<MediaList.MediaFile> {
    public static class MediaFile {
        private final String fileName;

        public MediaFile(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Each call appends, even for a path already in the list.
     */
    public void addFile(String path) {
        add(new MediaFile(path));
    }
}
