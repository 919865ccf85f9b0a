/*
 * Holds videos in order; add() appends a new empty Video and returns it.
 */
package g1;

import java.util.ArrayList;

public class VideoList extends ArrayList<Video> {
    public Video add() {
        Video video = new Video();
        add(video);
        return video;
    }
}
