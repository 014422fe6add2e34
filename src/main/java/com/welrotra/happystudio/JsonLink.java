package com.welrotra.happystudio;

/**
 * What the Firebase node content/<postiton> holds: the url of a list's JSON feed. The database
 * client fills it through the implicit no-argument constructor.
 */
public class JsonLink {
    public String url;
}
