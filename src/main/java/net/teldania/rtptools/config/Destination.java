package net.teldania.rtptools.config;

/**
 * One selectable teleport target. A blank name shows the dimension's own name; min and max bound
 * the custom radius ring and may be null in border mode.
 */
public record Destination(String id, String name, String icon, boolean customRadius, Integer min, Integer max) {}
