/*
 * Holds order counts per state as nullable strings, so callers must parse them before doing
 * arithmetic.
 */
package com.valmeren.mine.entity

class OrderNumInfo {

    /**
     * all : 2
     * claimGoods : 19
     * finish : 16
     * takeOrder : 88
     */

    var all: String? = null
    var claimGoods: String? = null
    var finish: String? = null
    var takeOrder: String? = null
}
