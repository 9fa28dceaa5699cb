/*
 * Declares a single init hook, implemented by AppLike.
 */
package com.fenvetro.basemodule.inter;

public interface IAppInterface {

    void init();
}
