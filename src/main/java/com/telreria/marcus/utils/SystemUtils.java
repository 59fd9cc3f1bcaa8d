package com.telreria.marcus.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Shared statics: the image loader MarcusButler sets up, and the JSON mapper for the SoundCloud API,
 * which skips the fields the app doesn't map.
 */
public class SystemUtils {

    public static ImageLoader IMAGELOADER;

    public static final ObjectMapper MAPPER = new ObjectMapper().configure(
            DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

}
