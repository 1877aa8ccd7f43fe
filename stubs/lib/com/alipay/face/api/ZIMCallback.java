// Stand-in for the face-verification client SDK (see ZIMFacade): the result of verify.
package com.alipay.face.api;

public interface ZIMCallback {
    /** Returns whether the app handled the result. */
    boolean response(ZIMResponse response);
}
