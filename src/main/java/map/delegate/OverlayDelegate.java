/*
 * Common overlay contract with id, visibility, z index, alpha, an equality test and destroy, which
 * CircleDelegate extends.
 */
package map.delegate;

public interface OverlayDelegate {
    String getId();

    /**
     * 设置覆盖物是否可见
     */
    void setVisible(boolean visible);

    /**
     * 返回覆盖物是否可见
     */
    boolean isVisible();

    /**
     * 判断覆盖物是否相等
     */
    boolean equalsOverlay(OverlayDelegate delegate);

    /**
     * 获取层级
     *
     * @return
     */
    int getZIndex();

    float getAlpha();

    void destroy();

}
