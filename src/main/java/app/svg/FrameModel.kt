/*
 * Builds one animation frame (layout rectangle, affine matrix, opacity, optional clip path and
 * shapes) from either a JSONObject or a protobuf FrameEntity. Both constructors start from the
 * field defaults (zero rectangle, identity Matrix, alpha 0, no clip path, empty shapes) and
 * overwrite only what the source supplies. Clip path text goes to SvgPathParser, and each shape
 * entry goes to Shape.
 */
package app.svg

import android.graphics.Matrix
import com.opensource.svgaplayer.proto.FrameEntity
import geometry.Rect2
import org.json.JSONObject

//创建一帧的模型
class FrameModel {

    //当前帧的布局参数
    var layout: Rect2 = Rect2(0.0, 0.0, 0.0, 0.0)
    //变换矩阵
    var matrix = Matrix()
    //当前帧的透明度
    var alpha: Double = 0.0
    //当前帧的路径数据
    var clipPath: SvgPathParser? = null
    //存储当前帧中的所有图形
    var shapes: List<Shape> = emptyList()

    constructor(obj: JSONObject) {
        // A missing alpha gives 0, so such a frame is fully transparent.
        this.alpha = obj.optDouble("alpha", 0.0)
        obj.optJSONObject("layout")?.let {
            this.layout = Rect2(
                x = it.optDouble("x", 0.0),
                y = it.optDouble("y", 0.0),
                width = it.optDouble("width", 0.0),
                height = it.optDouble("height", 0.0)
            )
        }
        // Maps a, b, c, d, tx and ty into the row-major 3x3 array as rows [a c tx], [b d ty], [0 0
        // 1]. A missing a or d defaults to 1, so a partial transform keeps identity scale. For
        // example, {a:2, d:2, tx:10} scales by 2 and shifts x by 10.
        obj.optJSONObject("transform")?.let {
            this.matrix.setValues(
                floatArrayOf(
                    /* 0       */ it.optDouble("a", 1.0).toFloat(),
                    /* 1       */ it.optDouble("c", 0.0).toFloat(),
                    /* 2       */ it.optDouble("tx", 0.0).toFloat(),
                    /* 3       */ it.optDouble("b", 0.0).toFloat(),
                    /* 4       */ it.optDouble("d", 1.0).toFloat(),
                    /* 5       */ it.optDouble("ty", 0.0).toFloat(),
                    /* 6       */ 0.0.toFloat(),
                    /* 7       */ 0.0.toFloat(),
                    /* 8       */ 1.0.toFloat()
                )
            )
        }
        // optString yields an empty string for an absent key, so the length check is what keeps
        // clipPath null in that case.
        obj.optString("clipPath")?.let {
            if (it.count() > 0) {
                this.clipPath = SvgPathParser(it)
            }
        }
        // Non-object array entries are skipped, so shapes can be shorter than the JSON array. An
        // empty array gives an empty list.
        obj.optJSONArray("shapes")?.let { jsonArray ->
            ArrayList<Shape>().let { list ->
                for (index in 0..jsonArray.length() - 1) {
                    var item = jsonArray.optJSONObject(index)
                    if (item != null) {
                        list.add(Shape(item))
                    }
                }
                this.shapes = list.toList()
            }
        }
    }

    /**
     * Protobuf fields may be null, and each one falls back to the same default the JSON
     * constructor uses.
     */
    constructor(obj: FrameEntity) {
        this.alpha = obj.alpha?.toDouble() ?: 0.0
        obj.layout?.let {
            this.layout = Rect2(
                x = it.x?.toDouble() ?: 0.0,
                y = it.y?.toDouble() ?: 0.0,
                width = it.width?.toDouble() ?: 0.0,
                height = it.height?.toDouble() ?: 0.0
            )
        }
        obj.transform?.let {
            this.matrix.setValues(
                floatArrayOf(
                    /* 0       */ it.a?.toFloat() ?: 1.0f,
                    /* 1       */ it.c?.toFloat() ?: 0.0.toFloat(),
                    /* 2       */ it.tx?.toFloat() ?: 0.0.toFloat(),
                    /* 3       */ it.b?.toFloat() ?: 0.0.toFloat(),
                    /* 4       */ it.d?.toFloat() ?: 1.0.toFloat(),
                    /* 5       */ it.ty?.toFloat() ?: 0.0.toFloat(),
                    /* 6       */ 0.0.toFloat(),
                    /* 7       */ 0.0.toFloat(),
                    /* 8       */ 1.0.toFloat()
                )
            )
        }
        // An empty clip string leaves clipPath null, as in the JSON path.
        obj.clipPath?.let {
            if (it.count() > 0) {
                this.clipPath = SvgPathParser(it)
            }
        }
        // Every entity is mapped in order, with no filtering.
        obj.shapes.map { Shape(it) }.let {
            this.shapes = it
        }
    }
}
