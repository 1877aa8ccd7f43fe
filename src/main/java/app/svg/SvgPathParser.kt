/*
 * Turns SVG path data into an android.graphics.Path. fillPath splits the text into command letters
 * and the number runs between them, and passes each run to applyCommand with the latest letter.
 * The first result is cached, so later calls only copy it. applyCommand reads up to six numbers by
 * position, draws one segment and moves lastPoint, so runs must be applied in text order.
 */
package app.svg

import android.graphics.Path
import app.entities.PathPoint
import java.util.StringTokenizer

class SvgPathParser(originValue: String) {

    /**
     * Commas become spaces, so 10,20 and 10 20 both split into two numbers on the space delimiter.
     */
    private val pathData = if (originValue.contains(",")) {
        originValue.replace(",", " ")
    } else {
        originValue
    }
    private var cachedPath: Path? = null
    /**
     * The end point of the last command, which H, V and the relative m start from.
     */
    private var lastPoint = PathPoint(0f, 0f, 0f)

    fun fillPath(toPath: Path) {
       cachedPath?.let {
            toPath.set(it)
        } ?: let {
            val currentPath = Path()
            // With returnDelims set to true, each command letter comes back as its own token. For
            // M10 20L30 40Z the tokens are M, 10 20, L, 30 40 and Z.
            val stringBuilder = StringTokenizer(pathData, "MLHVCSQRAZmlhvcsqraz", true)
            var method = ""
            while (stringBuilder.hasMoreTokens()) {
                val tokenItem = stringBuilder.nextToken()
                if (tokenItem.isEmpty()) {
                    continue
                }
                if (PathCommands.validMethods().contains(tokenItem)) {
                    // Z and z take no numbers, so no run follows to trigger them; they are applied
                    // as soon as the letter is seen.
                    if (("Z" == tokenItem) || ("z" == tokenItem)) {
                        applyCommand(
                            currentPath,
                            tokenItem,
                            StringTokenizer("", "")
                        )
                    }
                    method = tokenItem
                    continue
                }
                // Numbers that come before any command letter go with the empty method and draw
                // nothing.
                applyCommand(
                    currentPath,
                    method,
                    StringTokenizer(tokenItem, " ")
                )
            }
            cachedPath = currentPath
            toPath.set(currentPath)
        }
    }

    fun applyCommand(finalPath: Path, method: String, args: StringTokenizer) {
        var index = 0
        var x1 = 0f
        var y1 = 0f
        var x2 = 0f
        var y2 = 0f
        var x = 0f
        var y = 0f
        try {
            // Slots fill by position: 0-1 are x1,y1, 2-3 are x2,y2 and 4-5 are x,y. Numbers past
            // the sixth are counted but not used, so L 1 2 3 4 draws only to (1,2).
            while (true) {
                if (!args.hasMoreTokens()) {
                    break
                }
                val token = args.nextToken()
                if (token.isEmpty()) {
                    continue
                }
                if (index == 0) {
                    x1 = token.toFloat()
                }
                if (index == 1) {
                    y1 = token.toFloat()
                }
                if (index == 2) {
                    x2 = token.toFloat()
                }
                if (index == 3) {
                    y2 = token.toFloat()
                }
                if (index == 4) {
                    x = token.toFloat()
                }
                if (index == 5) {
                    y = token.toFloat()
                }
                index += 1
            }
        } catch (e: Exception) {
        }
        // A token that fails toFloat stops the reading, and that slot and any later ones stay 0.
        // Letters with no branch below leave both the path and lastPoint unchanged.
        if ("M" == method) {
            finalPath.moveTo(x1, y1)
            lastPoint = PathPoint(x1, y1, 0f)
        } else if ("m" == method) {
            finalPath.rMoveTo(x1, y1)
            lastPoint = PathPoint(lastPoint.x + x1, lastPoint.y + y1, 0f)
        }
        if ("L" == method) {
            finalPath.lineTo(x1, y1)
            lastPoint = PathPoint(x1, y1, 0f)
        } else if ("l" == method) {
            finalPath.rLineTo(x1, y1)
            lastPoint = PathPoint(lastPoint.x + x1, lastPoint.y + y1, 0f)
        }
        if ("C" == method) {
            finalPath.cubicTo(x1, y1, x2, y2, x, y)
            lastPoint = PathPoint(x, y, 0f)
        } else if ("c" == method) {
            finalPath.rCubicTo(x1, y1, x2, y2, x, y)
            lastPoint = PathPoint(lastPoint.x + x, lastPoint.y + y, 0f)
        }
        // The quadratic end point sits in slots 2-3, so lastPoint takes x2,y2.
        if ("Q" == method) {
            finalPath.quadTo(x1, y1, x2, y2)
            lastPoint = PathPoint(x2, y2, 0f)
        } else if ("q" == method) {
            finalPath.rQuadTo(x1, y1, x2, y2)
            lastPoint = PathPoint(lastPoint.x + x2, lastPoint.y + y2, 0f)
        }
        // H keeps lastPoint.y: with lastPoint at (10,20), H 50 draws to (50,20).
        if ("H" == method) {
            finalPath.lineTo(x1, lastPoint.y)
            lastPoint = PathPoint(x1, lastPoint.y, 0f)
        } else if ("h" == method) {
            finalPath.rLineTo(x1, 0f)
            lastPoint = PathPoint(lastPoint.x + x1, lastPoint.y, 0f)
        }
        if ("V" == method) {
            finalPath.lineTo(lastPoint.x, x1)
            lastPoint = PathPoint(lastPoint.x, x1, 0f)
        } else if ("v" == method) {
            finalPath.rLineTo(0f, x1)
            lastPoint = PathPoint(lastPoint.x, lastPoint.y + x1, 0f)
        }
        if ("Z" == method) {
            finalPath.close()
        } else if ("z" == method) {
            finalPath.close()
        }
    }
}
