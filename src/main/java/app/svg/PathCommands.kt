package app.svg

/**
 * The command letters of SVG path data that SvgPathParser splits on.
 */
object PathCommands {
    private val methods = "MLHVCSQTAZmlhvcsqtaz".map { it.toString() }.toSet()

    fun validMethods(): Set<String> = methods
}
