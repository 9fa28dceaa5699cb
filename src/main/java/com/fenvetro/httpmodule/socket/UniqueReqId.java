/*
 * Returns ascending request ids from a static counter, restarting at 1001 after Integer.MAX_VALUE.
 */
package com.fenvetro.httpmodule.socket;

public class UniqueReqId {
    private static int req_id = 1000;

    public static int getReq_id() {
        if (req_id == Integer.MAX_VALUE) {
            req_id = 1000;
        }
        return ++req_id;
    }
}
