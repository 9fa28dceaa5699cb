/*
 * Queries that report whether a position ends a row, column or page.
 */
package com.fenvetro.commonmodule.inter;

public interface PageDecorationLastJudge {
    //最后一行
    boolean isLastRow(int pos);
    //最后一列
    boolean isLastColumn(int pos);
    //每一页中最后一个
    boolean isPageLast(int pos);
}
