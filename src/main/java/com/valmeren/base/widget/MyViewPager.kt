package com.valmeren.base.widget

/** The pager whose swiping can be turned off; the layouts name it under com.valmeren.login.widget. */
typealias MyViewPager = com.valmeren.login.widget.MyViewPager
