package ble;

/**
 * The result a bluetooth data callback hands over in onCallbackResult (DataCallback); no caller
 * reads members of it yet.
 */
public class CallbackResult {
}
