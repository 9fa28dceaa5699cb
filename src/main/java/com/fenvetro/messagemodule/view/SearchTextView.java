/*
 * A TextView that shortens its current text to 20 characters and colors every match of a keyword.
 * setKeyWord reads the text already set, builds a SpannableStringBuilder with one
 * ForegroundColorSpan per non-overlapping match, and sets it back.
 */
package com.fenvetro.messagemodule.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class SearchTextView extends AppCompatTextView {

    public SearchTextView(Context context) {
        super(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *  使用setText设置关键字，关键字高亮
     * @param keyWord 关键字
     * @param color 关键字高亮颜色
     */
    public void setKeyWord(String keyWord, int color){
        if(keyWord == null) return;
        String targetText = getText().toString();
        // For example, a 25-character text becomes its first 20 characters plus "...". Matching
        // then runs on this shortened text, so a match cut off at the end is not colored.
        if (targetText.length() > 20) {
            targetText = targetText.substring(0, 20) + "...";
        }
        //在目标字符串获取关键字的起始位置
        int index = targetText.indexOf(keyWord);
        // The empty-keyword return is needed because an empty keyword matches at every index and
        // would never advance the loop below.
        if(keyWord.isEmpty() || !targetText.contains(keyWord)){
            setText(targetText);
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(targetText);
        while (index != -1){//关键字存在，设置高亮效果
            // color is a color resource id resolved through ContextCompat.getColor, not a color
            // value.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),color)), index, index + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the whole match, so matches never overlap. For example,
            // "aaaa" with "aa" colors positions 0 and 2 only.
            index = targetText.indexOf(keyWord, index + keyWord.length());//在后续字符串找下一个关键字的位置
        }
        setText(style);
    }
}
