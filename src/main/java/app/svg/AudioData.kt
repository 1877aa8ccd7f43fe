/*
 * Copies an audio entry's key, frames and timing, setting missing numbers to 0; the loop frames
 * start out null.
 */
package app.svg

import com.opensource.svgaplayer.proto.AudioEntity

class AudioData (audioItem: AudioEntity) {
    val audioKey = audioItem.audioKey
    val startFrame = audioItem.startFrame ?:0
    val endFrame = audioItem.endFrame ?: 0
    val startTime = audioItem.startTime ?: 0
    val totalTime = audioItem.totalTime ?: 0
    var loopStartFrame: Int? =null
    var loopEndFrame: Int? =null
}
