// Stand-in for AndroidAutoSize (not served by the registries here): the marker of screens that opt out of adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
