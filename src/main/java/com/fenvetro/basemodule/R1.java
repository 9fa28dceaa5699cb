package com.fenvetro.basemodule;

/**
 * Resource ids of the base module that other modules read. Each field forwards to the generated R
 * class of this module.
 */
public final class R1 {

    public static final class ResourceIds {
        public static final int headView = R.id.headView;
    }
}
