package app.entities

/**
 * A point of a path, with one value carried along with it.
 */
class PathPoint(val x: Float, val y: Float, val value: Float)
