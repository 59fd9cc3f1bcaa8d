/*
 * Holds one track's JSON fields, filled by Jackson through the annotated private fields, with
 * read-only getters except for the stream URL.
 */
package com.telreria.marcus.entities;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A SoundCloud track as the API's JSON gives it.
 */
public class Track {

    @JsonProperty
    private String title;

    @JsonProperty
    private String description;

    @JsonProperty
    private String genre;

    /**
     * Maps the JSON's snake_case key to this field, and likewise for stream_url below; a key
     * missing from the JSON leaves its field null.
     */
    @JsonProperty("artwork_url")
    private String artworkUrl;

    @JsonProperty("stream_url")
    private String streamUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * The one setter, so a caller can replace the stream URL after parsing, for example to add a
     * query string.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

}
