// Stand-in for PickerView (not served by the registries here): lets the caller bind its own layout's buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
