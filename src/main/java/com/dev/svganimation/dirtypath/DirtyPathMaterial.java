package com.dev.svganimation.dirtypath;

/**
 * A trail animation: the cards are laid one by one along the figure of svgId, then the trail goes
 * the way of its type. duration is the time of each of the two phases.
 */
public class DirtyPathMaterial {

    public enum AnimaType {
        Swirl,
        Pentagram,
        Doller
    }

    public AnimaType type;
    public int svgId;
    public long duration;
}
