// Stand-in for FlycoTabLayout's CustomTabEntity (only the members the app implements): what a tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
