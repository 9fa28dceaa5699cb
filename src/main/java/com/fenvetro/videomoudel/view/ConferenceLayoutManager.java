/*
 * Lays out RecyclerView items as pages of a rows-by-columns grid that scroll page by page, either
 * vertically or horizontally. onLayoutChildren sizes each cell once from the usable area.
 * calculateChildrenSite then records every item's frame in content coordinates and the total
 * scroll extent. recycleAndFillItems looks at positions within two pages of the current page and
 * attaches those whose frame meets a window around the scroll offset, shifting each by
 * mOffsetX/mOffsetY. The scroll callbacks clamp the requested delta, update that shared offset and
 * refill. scrollToPage needs the RecyclerView captured in onAttachedToWindow.
 */
package com.fenvetro.videomoudel.view;

import android.app.Activity;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.log.LogUtil;

/**
 * 按照行列模式布局的子控件管理类
 *
 */
public class ConferenceLayoutManager extends RecyclerView.LayoutManager {
    private final String TAG = getClass().getSimpleName();
    public final static int VERTICAL = 0, HORIZONTAL = 1;
    /**
     * Recomputed on every full layout; scrollVerticallyBy uses this value directly as the largest
     * allowed mOffsetY.
     */
    public int totalHeight; //总共竖直方向所有的view高度
    public int totalWidth;//总共水平方向上所有的view宽度
    /**
     * Content-space frame for each adapter position, filled by calculateChildrenSite; Rects
     * already stored are reused on the next layout instead of being allocated again.
     */
    private SparseArray<Rect> allItemRects = new SparseArray<>();
    /**
     * Set to false for every position on each full layout and to true by recycleAndFillView1 when
     * it lays an item out.
     */
    private SparseBooleanArray itemStates = new SparseBooleanArray();
    Activity context;
    /**
     * 一共有多少行
     */
    private int mRows;
    /**
     * 一共有多少列
     */
    private int mColumns;
    /**
     * 每个条目的宽
     */
    private int mItemWidth;
    /**
     * 每个条目的高
     */
    private int mItemHeight;
    /**
     * 偏移量X，用于记录手指滑动的距离
     */
    private int mOffsetX;
    /**
     * 偏移量Y，用于记录手指滑动的距离
     */
    private int mOffsetY;
    /**
     * 测量item时已占用的宽度（可用宽度减去item宽度）
     */
    private int mWidthUsed;
    /**
     * 测量item时已占用的高度（可用高度减去item高度）
     */
    private int mHeightUsed;

    /**
     * 滑动方向:竖直，水平方向
     */
    private int mOrientation;
    /**
     * 一页大小
     */
    private int mOnePageSize;

    /**
     * Stored by onAttachedToWindow and dereferenced by scrollToPage, so page scrolling only works
     * once the manager is attached.
     */
    private RecyclerView recyclerView;

    /**
     * A page holds rows * columns items, so 2 rows by 3 columns gives 6 per page; rows and columns
     * must be non-zero because later code divides by mRows, mColumns and mOnePageSize.
     */
    public ConferenceLayoutManager(Activity context, int rows, int columns, int orientation) {
        this.context = context;
        this.mRows = rows;
        this.mColumns = columns;
        this.mOrientation = orientation;
        mOnePageSize = rows * columns;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT is only the default; the real child size comes from measureChildWithMargins
        // with the used space that leaves exactly one cell.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        LogUtil.logInfo(TAG, "test:5");
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        LogUtil.logInfo(TAG, "onLayoutChildren preLayout:" + state.isPreLayout() + " didStruc:" + state.didStructureChange());
        // Nothing is laid out in the pre-layout pass.
        if (state.isPreLayout()) {
            return;
        }
        // Scraps every attached child so that calculateChildrenSite can re-add each position from
        // a clean state.
        detachAndScrapAttachedViews(recycler);
        //得到子view的宽和高，这边的item的宽高都是一样的，所以只需要进行一次测量
        if (mItemWidth <= 0) {
            // Computed only while still zero, so a later size change keeps the first value; for
            // example, a usable width of 1080 with 3 columns gives 360.
            mItemWidth = getUsableWidth() / mColumns;
        }
        if (mItemHeight <= 0) {
            mItemHeight = getUsableHeight() / mRows;
        }
        LogUtil.logInfo(TAG, "width:" + getUsableWidth() + " height:" + getUsableHeight());
        LogUtil.logInfo(TAG, "itemWidth:" + mItemWidth);
        LogUtil.logInfo(TAG, "itemHeight:" + mItemHeight);

        // Cell sizes must be known before this call, because every frame is built from mItemWidth
        // and mItemHeight.
        calculateChildrenSite(recycler);
        recycleAndFillItems(recycler,state,true);
    }

    /**
     * 精确计算每个item的显示区域，这里是根据mRows和mColumns来得到每个item的确定区域的
     */
    private void calculateChildrenSite(RecyclerView.Recycler recycler) {
        if (mOrientation == HORIZONTAL) {
            totalHeight = 0;
            // Whole pages times page width; for example, 14 items at 6 per page and width 1000
            // gives 2 * 1000 = 2000, and the partial page below raises it to 3000.
            totalWidth = getItemCount() / mOnePageSize * getUsableWidth();
        } else if (mOrientation == VERTICAL) {
            // One page less than the page count, because scrollVerticallyBy treats totalHeight as
            // the top of the last page, while horizontal scrolling subtracts a width itself.
            totalHeight = (getItemCount() / mOnePageSize - 1) * getUsableHeight();
            totalWidth = 0;
        }

        // A partial last page adds one more page of extent in both directions.
        if (getItemCount() % mOnePageSize != 0) {
            totalWidth += getUsableWidth();
            totalHeight += getUsableHeight();
        }

        // Everything except one cell counts as used, so measureChildWithMargins leaves exactly a
        // cell: 1080 - 360 = 720 used leaves 360.
        mWidthUsed = getUsableWidth() - mItemWidth;
        mHeightUsed = getUsableHeight() - mItemHeight;
        // Each adapter position is bound and added here; recycleAndFillItems then scraps them all
        // and re-adds only the ones near the viewport.
        for (int position = 0; position < getItemCount(); position++) {
            View view = recycler.getViewForPosition(position);
            //测量此View，因为View有可能有边界线或者MarginLayout所以，我们要调用这个函数
            measureChildWithMargins(view, mWidthUsed, mHeightUsed);
            //计算此View的装饰边距
            calculateItemDecorationsForChild(view, new Rect());
            addView(view);
            Rect rect = allItemRects.get(position);
            if (rect == null) {
                rect = new Rect();
            }
            //按页添加
            int page = position / mOnePageSize;
            int offsetX = 0;
            int offsetY = 0;

            if (canScrollHorizontally()) {
                offsetX += page * getUsableWidth();
            } else {
                offsetY += page * getUsableHeight();
            }
            //一页中第几个Item
            int pagePos = position % mOnePageSize;
            // Example with 3 columns and 6 per page: position 10 is on page 1 with pagePos 4, so
            // row 1 and column 1; horizontally with width 1080 and cell width 360, left = 1080 +
            // 360 = 1440.
            int row = pagePos / mColumns;
            int column = pagePos - row * mColumns;
            offsetX += column * mItemWidth;
            offsetY += row * mItemHeight;
            LogUtil.logInfo(TAG, "pagePos = " + pagePos);
            LogUtil.logInfo(TAG, "行 = " + row);
            LogUtil.logInfo(TAG, "列 = " + column);
            LogUtil.logInfo(TAG, "offsetX = " + offsetX);
            LogUtil.logInfo(TAG, "offsetY = " + offsetY);

            rect.left = offsetX;
            rect.top = offsetY;
            rect.right = rect.left + mItemWidth;
            rect.bottom = rect.top + mItemHeight;
            LogUtil.logInfo(TAG, "left：" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
            //将每个View的坐标都记录下来，存储起来
            allItemRects.put(position, rect);
            itemStates.put(position, false);
        }
    }

    /**
     * 判断view是否可见
     */
    private void recycleAndFillView1(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //当前View可见的区域
        if (getItemCount() <= 0 || state.isPreLayout()) return;
        //边界范围
        Rect displayRect = new Rect(mOffsetX - mItemWidth * 2, mOffsetY - mItemHeight * 2, getUsableWidth() + mOffsetX + mItemWidth * 2, getUsableHeight() + mOffsetY + mItemHeight * 2);

        // The window is the visible area widened by two cells on each side; each position is
        // fetched from the recycler, and those outside the window are removed and recycled at
        // once.
        for (int position = 0; position < getItemCount(); position++) {
            if (Rect.intersects(displayRect, allItemRects.get(position))) {
                //如果此item与可见区域有重叠部分，那么就需要加入到RecyclerView中显示出来
                View view = recycler.getViewForPosition(position);
                measureChildWithMargins(view, mWidthUsed, mHeightUsed);
                addView(view);
                Rect rect = allItemRects.get(position);
                layoutDecoratedWithMargins(view, rect.left - mOffsetX, rect.top - mOffsetY, rect.right - mOffsetX, rect.bottom - mOffsetY);
                itemStates.put(position, true);
            } else {
                //反之，就移除，并回收进缓存池中,这样我们就复用了视图
                removeAndRecycleView(recycler.getViewForPosition(position), recycler);
            }
        }
    }


    /**
     * 回收！复用！
     */
    private void recycleAndFillItems(RecyclerView.Recycler recycler, RecyclerView.State state, boolean forward) {
        if (state.isPreLayout()) return;

        // Viewport in content coordinates, widened by two cells on each side so that nearby items
        // are bound before they scroll into view.
        Rect displayRect = new Rect(mOffsetX - mItemWidth * 2, mOffsetY - mItemHeight * 2, getUsableWidth() + mOffsetX + mItemWidth * 2, getUsableHeight() + mOffsetY + mItemHeight * 2);
        // Clips the window to the content area, which runs from 0 to one page past totalWidth or
        // totalHeight.
        displayRect.intersect(0, 0, totalWidth + getUsableWidth(), totalHeight + getUsableHeight());
        //优先预加载上下一页item并缓存
        int startPosition = getPageIndexByOffset() * mOnePageSize - 2 * mOnePageSize;
        if (startPosition < 0) startPosition = 0;
        int endPosition = startPosition + 4 * mOnePageSize;
        if (endPosition > getItemCount()) endPosition = getItemCount();
        // Sends every attached view back to scrap, so addOrRemove rebuilds the child list only
        // from the positions it keeps.
        detachAndScrapAttachedViews(recycler);
        // Both branches visit the same positions; forward only sets ascending versus descending
        // order.
        if (forward) {
            for (int i = startPosition; i < endPosition; i++) {
                addOrRemove(recycler, displayRect, i);
            }
        }else {
            // Walks the same window from its last position down to startPosition.
            for (int i = --endPosition; i >= startPosition; i--) {
                addOrRemove(recycler, displayRect, i);
            }
        }

    }



    /**
     * Items whose frame misses the window are recycled. The others are added, measured and laid
     * out at their frame minus the scroll offset, shifted by padding and inset by margins. For
     * example, left 1440, offset 1080, no padding or margin gives on-screen left 360.
     */
    private void addOrRemove(RecyclerView.Recycler recycler, Rect displayRect, int position) {
        View view = recycler.getViewForPosition(position);
        // The frame is recomputed from the position rather than read from allItemRects.
        Rect rect = getItemFrameByPosition(position);
        if (!Rect.intersects(displayRect, rect)) {
            //反之，就移除，并回收进缓存池中,这样我们就复用了视图
            removeAndRecycleView(view, recycler);
        } else {
            addView(view);
            measureChildWithMargins(view, mWidthUsed, mHeightUsed);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutDecorated(view, rect.left - mOffsetX+params.leftMargin + getPaddingLeft(), rect.top - mOffsetY+params.topMargin + getPaddingTop(),
                    rect.right - mOffsetX-params.rightMargin + getPaddingLeft(), rect.bottom - mOffsetY-params.bottomMargin + getPaddingTop());
        }
    }

    /**
     * Uses the same page/row/column arithmetic as calculateChildrenSite; the two must stay in step
     * or laid-out items and recorded frames disagree.
     */
    private Rect getItemFrameByPosition(int position) {
        Rect frame = new Rect();
        int page = position / mOnePageSize;
        int offsetX = 0;
        int offsetY = 0;

        if (canScrollHorizontally()) {
            offsetX += page * getUsableWidth();
        } else {
            offsetY += page * getUsableHeight();
        }
        //一页中第几个Item
        int pagePos = position % mOnePageSize;
        int row = pagePos / mColumns;
        int column = pagePos - row * mColumns;
        offsetX += column * mItemWidth;
        offsetY += row * mItemHeight;
        frame.left = offsetX;
        frame.top = offsetY;
        frame.right = frame.left + mItemWidth;
        frame.bottom = frame.top + mItemHeight;

        return frame;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        // The number passed in goes on to smoothScrollToPage, which treats it as a page index.
        smoothScrollToPage(position);
    }

    public void smoothScrollToPage(int page) {
        // Delegates to scrollToPage, which moves through RecyclerView.scrollBy in a single step.
        scrollToPage(page);
    }

    public void scrollToPage(int page) {
        int scrollX = 0;
        int scrollY = 0;
        if (canScrollVertically()) {
            // Distance from the current offset to the page start; for example, height 1080, page 2
            // and mOffsetY 540 gives 1620. The scroll callbacks then clamp this to the content
            // bounds.
            scrollY = page * getUsableHeight() - mOffsetY;
        } else {
            scrollX = page * getUsableWidth() - mOffsetX;
        }

        recyclerView.scrollBy(scrollX, scrollY);
    }

    /**
     * Rounds the scroll offset to the nearest page, and exactly half a page rounds down. E.g. width 1000,
     * offset 1600: quotient 1, remainder 600 > 500, so page 2.
     */
    private int getPageIndexByOffset() {
        int width = canScrollVertically() ? getUsableHeight() : getUsableWidth();
        int offset = canScrollVertically() ? mOffsetY : mOffsetX;
        int pos = 0;
        // An offset of zero or less, or an unmeasured size, stays on page 0, which also keeps the
        // code from dividing by zero.
        if (offset > 0 && width > 0) {
            pos = offset / width;
            if (offset % width > width / 2) pos++;
        }

        return pos;
    }

    private int getUsableWidth() {
        // Width inside the padding; cell widths and page widths are both derived from it.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Returns {dx, 0}, where dx runs from the current horizontal offset to the start of the
     * target's page; with 6 per page, width 1080, target 8 and mOffsetX 1300, dx = 1080 - 1300 =
     * -220.
     */
    int[] getSnapOffset(int targetPosition) {
        int[] offset = new int[2];
        LogUtil.logInfo(TAG, "offSet:" + mOffsetX);
        LogUtil.logInfo(TAG, "targetPosition:" + targetPosition);


        int pos = getPageOffsetX(targetPosition);


        LogUtil.logInfo(TAG, "pos:" + pos);
        offset[0] = pos - mOffsetX;
        offset[1] = 0;
        return offset;
    }


    public int getPageOffsetX(int targetPosition) {
        int width = getUsableWidth();

        // Integer division picks the page; position 13 at 6 per page gives 2 * width.
        return width * (targetPosition / mOnePageSize);

    }


    @Override
    public boolean canScrollVertically() {
        // Orientation fixes the single scroll axis; the horizontal check below is its complement
        // for these two constants.
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        LogUtil.logInfo(TAG, "scrollVerticallyBy  dy:" + dy);
        //竖直方向移动

        int maxY = totalHeight;

        //不能超过最大了
        detachAndScrapAttachedViews(recycler);
        // Clamps the resulting offset to the range 0 to totalHeight; for example, offset 1900, dy
        // 300 and max 2000 trims dy to 100.
        if (mOffsetY+dy > maxY) {
            dy = maxY - mOffsetY;
        } else if (mOffsetY+dy < 0) {
            dy = 0 - mOffsetY;
        }
        int scrolledY = dy;
        mOffsetY += scrolledY;
        //移动调用
        offsetChildrenHorizontal(-scrolledY);
        //回收复用
        recycleAndFillItems(recycler,state,true);

        // Returning less than requested tells RecyclerView that the edge was reached.
        return scrolledY;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        LogUtil.logInfo(TAG, "scrollHorizontallyBy  dy:" + dx);
        detachAndScrapAttachedViews(recycler);
        //水平方向移动
        LogUtil.logInfo(TAG, "scroll:" + dx);
        int width = getUsableWidth();
        // The largest offset is the left edge of the last page; for example, 3000 - 1000 = 2000.
        int maxX = totalWidth - width;
        //不能超过最大了
        if (mOffsetX+dx > maxX) {
            // Clamps the resulting offset to the range 0 to maxX, in the same way as the vertical
            // path.
            dx = maxX - mOffsetX;
        } else if (mOffsetX+dx < 0) {
            dx = 0 - mOffsetX;
        }

        int scrolledX = dx;
        mOffsetX += scrolledX;
        //移动调用
        offsetChildrenHorizontal(-scrolledX);
        //回收复用
        recycleAndFillItems(recycler, state,true);
        return scrolledX;
    }
}
