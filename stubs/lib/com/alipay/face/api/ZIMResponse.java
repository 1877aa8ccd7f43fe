// Stand-in for the face-verification client SDK (see ZIMFacade): the result code of a check
// (1000: passed) and its reason.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
}
