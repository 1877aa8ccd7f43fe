package geometry

/**
 * A box in double precision: its top-left corner and its size.
 */
data class Rect2(val x: Double, val y: Double, val width: Double, val height: Double)
