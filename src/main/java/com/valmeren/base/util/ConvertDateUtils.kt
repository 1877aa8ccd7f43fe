/*
 * Holds only a tag taken from the companion object's own class name.
 */
package com.valmeren.base.util

class ConvertDateUtils {

    companion object {
        var tag = javaClass.simpleName
    }

}
