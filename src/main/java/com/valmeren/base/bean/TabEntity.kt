/*
 * Supplies a tab's title and icon resource ids to the CustomTabEntity interface of FlycoTabLayout;
 * each getter returns the value set at construction.
 */
package com.valmeren.base.bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity : CustomTabEntity {
    private var title: String
    private var selectedIcon = 0
    private var unselectedIcon = 0

    /**
     * Both icons stay 0 here, for a tab with only a title.
     */
    constructor(title: String) {
        this.title = title
    }

    constructor(title: String, selectedIcon: Int, unselectedIcon: Int) {
        this.title = title
        this.selectedIcon = selectedIcon
        this.unselectedIcon = unselectedIcon
    }

    override  fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
