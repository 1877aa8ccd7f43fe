// Stand-in for SVGAPlayer's proto Layout (the SVGA proto is served by no registry here): a frame's box, as FrameModel reads it.
package com.opensource.svgaplayer.proto;

public final class Layout {
    public final Float x;
    public final Float y;
    public final Float width;
    public final Float height;

    public Layout(Float x, Float y, Float width, Float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
