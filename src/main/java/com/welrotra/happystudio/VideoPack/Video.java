package com.welrotra.happystudio.VideoPack;

/**
 * A single video entry with its name, id and preview image.
 */
public class Video {
    public String nameVideo;
    public String videoID;
    public String imageVideo;

    /**
     * Stores the arguments as given: video becomes videoID and image becomes imageVideo.
     */
    public Video(String name, String video, String image) {
        nameVideo = name;
        videoID = video;
        imageVideo=image;
    }
}
