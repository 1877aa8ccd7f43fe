/*
 * Overlay that can be removed and that reports its rotation and visibility.
 */
package map.delegate;

public interface RemovableOverlay {

    void remove();

    float getRotation();

    boolean isVisible();

}
