package com.valmeren.base.bean

/**
 * Map by value, not name. For example, WHITE_WINERY sends "bai_jiu_winery".
 */
enum class WineryCode(val value: String) {
    RED_SEED("redSeed"),            //红曲
    WHITE_SEED("whiteSeed"),        //白曲
    WHITE_WINERY("bai_jiu_winery"), //白酒酿酒
    RED_WINERY("red_winery"),       //红曲酿酒
    RED_STOCK("red_stock"),         //红米补料
    WHITE_STOCK("bai_jiu_stock");   //地瓜、小麦 原料补料

}
