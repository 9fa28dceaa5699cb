/*
 * Shows a list of SearchItem rows in a RecyclerView through SearchAdapter. Data, keyword, listener
 * and choice mode come from the constructors; the no-arg constructor leaves data null. The adapter
 * is created in onCreateView only for non-empty data, and it stays null otherwise. setSelect
 * copies a selection state onto matching rows and refreshes each one, and onResume redraws the
 * whole list.
 */
package com.fenvetro.contactsmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.contactsmodule.R;
import com.fenvetro.contactsmodule.adapter.SearchAdapter;
import com.fenvetro.contactsmodule.callback.ContactActionListener;
import com.fenvetro.contactsmodule.model.SearchItem;
import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.room.entity.TContact;

import java.util.List;

/**
 * Title: SearchFragment.java
 */
public class SearchFragment extends Fragment {
    private static final String TAG = "SearchFragment";

    private RecyclerView recyclerView;
    private RelativeLayout rlEmpty;
    private List<SearchItem> data;
    private ContactActionListener listener;
    /**
     * Only the no-arg constructor keeps this empty default.
     */
    private String keyword = "";
    public SearchAdapter adapter;
    private boolean isMultipleChoice = false;

    public SearchFragment() {
    }

    public SearchFragment(List<SearchItem> data, String keyword, ContactActionListener listener) {
        this.data = data;
        this.keyword = keyword;
        this.listener = listener;
    }

    public SearchFragment(List<SearchItem> data, String keyword, ContactActionListener listener, boolean isMultipleChoice) {
        this.data = data;
        this.keyword = keyword;
        this.listener = listener;
        this.isMultipleChoice = isMultipleChoice;
    }

    /**
     * Copies searchItem.isSelected onto every row for the same entry. A row matches if it holds
     * the same data object, or if a group row and a contact row share a user id.
     */
    public void setSelect(SearchItem searchItem) {
        for (SearchItem item : data) {
            // Reference comparison: equal but distinct objects do not match here.
            if (item.data == searchItem.data) {
                item.isSelected = searchItem.isSelected;
                if (adapter != null) {
                    // Skipped while adapter is null, before the view is created or when data was
                    // empty.
                    adapter.notifyItemChanged(data.indexOf(item));
                }
            } else if (item.data instanceof GroupSearchBean && searchItem.data instanceof TContact) {
                GroupSearchBean itemBean = (GroupSearchBean) item.data;
                TContact searchContact = (TContact) searchItem.data;
                // Example: a GroupSearchBean with group_id 0 and user_id 42 takes the state of a
                // TContact with user_id 42; the same bean with group_id 7 does not.
                if (itemBean.getUser_id() == searchContact.getUser_id() && itemBean.getGroup_id() == 0) {
                    item.isSelected = searchItem.isSelected;
                    if (adapter != null) {
                        adapter.notifyItemChanged(data.indexOf(item));
                    }
                }
            } else if (item.data instanceof TContact && searchItem.data instanceof GroupSearchBean) {
                GroupSearchBean groupSearchBean = (GroupSearchBean) searchItem.data;
                TContact itemContact = (TContact) item.data;
                // In this direction the group_id is not checked, so any group row with the
                // contact's user id matches.
                if (groupSearchBean.getUser_id() == itemContact.getUser_id()) {
                    item.isSelected = searchItem.isSelected;
                    if (adapter != null) {
                        adapter.notifyItemChanged(data.indexOf(item));
                    }
                }
            }
        }
    }

    public List<SearchItem> getData() {
        return data;
    }

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows whose selection may have changed while the fragment was not visible.
        if (adapter != null) {
            adapter.notifyDataSetChanged();   //重新加载
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        recyclerView = view.findViewById(R.id.rv_result);
        rlEmpty = view.findViewById(R.id.rl_empty);
        initView();
        return view;
    }

    private void initView() {
        // With null or empty data, no adapter is set and rl_empty keeps its inflated visibility.
        if (data != null && data.size() > 0) {
            rlEmpty.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            adapter = new SearchAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setListener(listener);
            adapter.setMultipleChoice(isMultipleChoice);
            adapter.setKeyWord(keyword);
            adapter.setData(data);
        }
    }
}
