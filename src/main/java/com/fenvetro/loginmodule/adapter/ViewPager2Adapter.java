/*
 * Supplies the guide screen's pages to a RecyclerView-based pager. Each holder inflates
 * login_item_guide and keeps its ImageView. Binding a holder sets the drawable for that position
 * from a fixed array of three. The click listener is optional and may be set at any time, because
 * it is read only when a click happens.
 */
package com.fenvetro.loginmodule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.basemodule.listener.OnItemClickListener2;
import com.fenvetro.loginmodule.R;

/**
 * Pages of the guide screen, one image per page. A click on a page is passed to the item click
 * listener with the page's position.
 */
public class ViewPager2Adapter extends RecyclerView.Adapter<ViewPager2Adapter.GuideHolder> {

    private final int[] pages = {R.drawable.login_guide_page1, R.drawable.login_guide_page2, R.drawable.login_guide_page3};
    private OnItemClickListener2 itemClickListener;

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_guide, parent, false);
        return new GuideHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideHolder holder, int position) {
        // position runs from 0 to 2, because getItemCount returns the array's length.
        holder.imageView.setImageResource(pages[position]);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read from the holder at click time rather than captured in
                // onBindViewHolder, so it stays current if the holder moves.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pages.length;
    }

    static class GuideHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        GuideHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
