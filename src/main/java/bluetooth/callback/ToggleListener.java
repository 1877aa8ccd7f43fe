package bluetooth.callback;

/**
 * 切换
 *
 */

public interface ToggleListener {

    /**
     *  当切换
     * @param enable
     */
    void onToggle(boolean enable);

}
