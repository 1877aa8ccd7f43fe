// Stand-in for SVGAPlayer's proto ShapeEntity (the SVGA proto is served by no registry here): the app reads none of its fields, it only keeps one app.svg.Shape per entity.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
}
