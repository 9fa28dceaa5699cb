/*
 * Turns a RecyclerView into a pager whose page size is the RecyclerView's own width or height,
 * following the axis the layout manager scrolls on. A scroll listener adds every dx and dy into
 * offsetX and offsetY, and that running offset, not child positions, drives all the page math.
 * onFling jumps to a page start; calculateDistanceToFinalSnap rounds to the nearest page once
 * scrolling stops; the idle callback reports round(offset / size) as the page index.
 * setUpRecycleView must be the entry point: attachToRecyclerView alone leaves mRecyclerView null,
 * so the page size is 0 and no paging happens.
 */
package com.fenvetro.commonmodule.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 让 RecyclerView 按整页（RecyclerView 自身的宽或高）滚动，停下时对齐到最近的一页，并回调当前页码
 */
public class PagingScrollHelper extends SnapHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;

    /**
     * 累计的滚动距离
     */
    private int offsetX = 0;
    /**
     * Both sums only reflect scrolling since setUpRecycleView, and every position calculation in
     * this class reads them rather than the children.
     */
    private int offsetY = 0;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Reset so the sums count from this attachment only.
        offsetX = 0;
        offsetY = 0;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                offsetX += dx;
                offsetY += dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mOnPageChangeListener != null) {
                    int size = getPageSize();
                    if (size > 0) {
                        // Example: with width 1000, offsetX 2000 reports page 2, and 1998 also
                        // rounds to page 2.
                        mOnPageChangeListener.onPageChange(Math.round((float) getOffset() / size));
                    }
                }
            }
        });
        // Attached after mRecyclerView and the offset listener are set, because SnapHelper can
        // call back into findSnapView and calculateDistanceToFinalSnap as soon as it attaches.
        attachToRecyclerView(recyclerView);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * 快速滑动时翻到前一页或后一页
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return false;
        }
        // Only velocity along the scroll axis counts. Returning false below the minimum fling
        // speed lets RecyclerView fling normally, and SnapHelper snaps once scrolling stops.
        int velocity = isHorizontal() ? velocityX : velocityY;
        int size = getPageSize();
        if (size <= 0 || Math.abs(velocity) < mRecyclerView.getMinFlingVelocity()) {
            return false;
        }
        int offset = getOffset();
        // Integer division gives the page whose start is at or before the offset. With size 1000
        // and offset 2600 this is page 2. A forward fling makes it 3 and scrolls 400; a backward
        // fling keeps 2 and scrolls -600.
        int page = offset / size;
        if (velocity > 0) {
            page++;
        }
        int distance = page * size - offset;
        if (isHorizontal()) {
            mRecyclerView.smoothScrollBy(distance, 0);
        } else {
            mRecyclerView.smoothScrollBy(0, distance);
        }
        // True tells RecyclerView the fling is handled, so it starts no fling of its own.
        return true;
    }

    /**
     * 停止滚动后到最近一页起点的距离
     */
    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        int size = getPageSize();
        if (size <= 0) {
            return out;
        }
        int offset = getOffset();
        // Rounds to the nearest page start: with size 1000, offset 2600 gives 3*1000-2600 = 400
        // and offset 2400 gives -400. targetView is not used; the distance comes only from the
        // summed offset.
        int distance = Math.round((float) offset / size) * size - offset;
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    /**
     * 起点离列表起始边最近的子 View，即当前页的第一个
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View closest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            int start = layoutManager.canScrollHorizontally()
                    ? layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft()
                    : layoutManager.getDecoratedTop(child) - layoutManager.getPaddingTop();
            // The strict less-than keeps the earlier child when two are equally close. With no
            // children the method returns null.
            if (Math.abs(start) < minDistance) {
                minDistance = Math.abs(start);
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // 翻页由 onFling 直接完成
        return RecyclerView.NO_POSITION;
    }

    private boolean isHorizontal() {
        return mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().canScrollHorizontally();
    }

    private int getOffset() {
        return isHorizontal() ? offsetX : offsetY;
    }

    private int getPageSize() {
        if (mRecyclerView == null) {
            return 0;
        }
        return isHorizontal() ? mRecyclerView.getWidth() : mRecyclerView.getHeight();
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
