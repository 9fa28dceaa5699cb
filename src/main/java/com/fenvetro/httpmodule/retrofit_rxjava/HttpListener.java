/*
 * Callbacks for one HTTP call: start and completion hooks, a text error, and success or failure,
 * each with its ResponseResult.
 */
package com.fenvetro.httpmodule.retrofit_rxjava;

public interface HttpListener {
    /**
     * 开始
     */
    void onStart();

    /**
     * 出错
     */
    void onError(String error);
    /**
     * 成功
     */
    void onSuccess(ResponseResult responseResult);
    /**
     * 失败
     */
    void onFail(ResponseResult responseResult);

    /**
     * 完成
     */
    void onComplete();
}
