package app.svg

import com.opensource.svgaplayer.proto.ShapeEntity
import org.json.JSONObject

/**
 * One shape of a frame; FrameModel keeps one per entry and reads nothing of it yet.
 */
class Shape {
    constructor(obj: JSONObject)

    constructor(obj: ShapeEntity)
}
