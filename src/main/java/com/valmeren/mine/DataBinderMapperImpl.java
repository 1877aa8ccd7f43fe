/*
 * Implements the data-binding lookup contract, but its lookup tables hold no layouts. As long as
 * they stay empty, both getDataBinder overloads return null and getLayoutId returns 0.
 * collectDependencies builds a new list of three other mappers on every call. The only named
 * binding resource id is 0.
 */
package com.valmeren.mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to a positive marker. SparseIntArray.get returns 0 for a missing id, so
     * with no entries the tag checks below never pass.
     */
    public static final SparseIntArray tagRequiredIds=new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the three mappers added next, and a new list is built on each call.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.valmeren.base.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(
    final DataBindingComponent component,final View view, final int layoutId
    ) {
        // Only a layout with a positive entry requires a tag. If its tag is null the method
        // throws; if it has one, the result is still null.
        if (tagRequiredIds.get(layoutId)>0) {
            if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
           }
        }
        return null;
    }

    @Override
    public int getLayoutId(final String tag) {
        // A null tag gives 0, the same answer as an unknown tag, so callers treat both alike.
        if (tag == null) {
            return 0;
        }
        // HashMap.get gives null for an unknown tag, and the ternary turns that into 0 so unboxing
        // cannot throw.
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(
    final DataBindingComponent component, final View[] views, final int layoutId
    ) {
        // Returning here for a null or empty array keeps views[0] from being read out of range.
        if(views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId)>0) {
            if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
           }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 maps to "_all"; for any other id, SparseArray.get returns null.
        return BrIdNames.brIdNames.get(localId);
    }
    public static class BrIdNames {
        public static final SparseArray<String> brIdNames = new SparseArray<String>(1);
        static
        {
            brIdNames.put(0, "_all");
        }
    }
    public static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);

    }
}
