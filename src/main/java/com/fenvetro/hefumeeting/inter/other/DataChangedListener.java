/*
 * Single callback that asks the implementer to refresh its view.
 */
package com.fenvetro.hefumeeting.inter.other;

/**
 * 数据是否改变的接口
 */
public interface DataChangedListener {

    void updateView();
}
