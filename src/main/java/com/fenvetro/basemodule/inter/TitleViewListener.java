/*
 * Callback contract for clicks on title bar parts: back, title, right text and other right-side
 * items, plus one generic handler that receives the clicked view and an int.
 */
package com.fenvetro.basemodule.inter;

import android.view.View;

/**
 * 描述： 头部点击事件
 **/
public interface TitleViewListener {

    void titleBackListener(View view);

    void titleTitleListener(View view);

    void titleRightTextListener(View view);

    void titleRightImageFirstListener(View view);

    void titleRightSecondFirstListener(View view);

    void titleOnClickListener(View view, int t);

}
