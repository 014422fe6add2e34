/*
 * A single public url field, filled by name when a database snapshot is converted to this class.
 */
package com.welrotra.happystudio;

/** The Firebase node content/<postiton>: the url of a list's JSON feed. */
public class JsonLink {
    public String url;
}
