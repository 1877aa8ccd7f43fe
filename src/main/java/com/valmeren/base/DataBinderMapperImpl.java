/*
 * Turns layout resource ids into binding objects for the data binding framework. A layout id is
 * first mapped to a local number through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked
 * against the tag expected for that layout before the matching binding class is built. getLayoutId
 * goes the other way, from tag to resource id, through InnerLayoutIdLookup. convertBrIdToString
 * names variable ids through InnerBrLookup, and collectDependencies lists two more mappers to
 * consult.
 */
package com.valmeren.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valmeren.base.databinding.ActivityBaseBindingImpl;
import com.valmeren.base.databinding.BaseLayoutTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYBASE = 1;

    private static final int LAYOUT_BASELAYOUTTITLE = 2;

    /**
     * Maps a resource id to a local constant. SparseIntArray.get yields 0 for an absent key, which
     * is why callers test for a value above 0.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_layout_title, LAYOUT_BASELAYOUTTITLE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYBASE: {
                    // A known layout with the wrong tag throws rather than returning null. For
                    // example, R.layout.activity_base with the tag layout/base_layout_title_0 ends
                    // in an IllegalArgumentException.
                    if("layout/activity_base_0".equals(tag)) {
                        return new ActivityBaseBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
                }
                case  LAYOUT_BASELAYOUTTITLE: {
                    if("layout/base_layout_title_0".equals(tag)) {
                        return new BaseLayoutTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_layout_title is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids that are not in the lookup, since both known cases either
        // return or throw.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, the same value the lookups use for not found.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // Even for a known layout, this overload returns null once the first view's tag is
        // present.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/activity_base_0", R.layout.activity_base);
            sKeys.put("layout/base_layout_title_0", R.layout.base_layout_title);
        }
    }



    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is listed, mapping to _all. SparseArray.get returns null for any other id.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }
}
