/*
 * An immutable entry whose three strings are set once by the constructor and read back through
 * getters.
 */
package com.welrotra.happystudio.VideoPack;

/** A list entry: its name, preview image and the link of its video feed. */
public class VideoList {
    private String name;
    private String image;
    private String link;

    /**
     * The arguments are taken in the order name, image, link.
     */
    public VideoList(String name, String image, String link) {
        this.name = name;
        this.image = image;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
