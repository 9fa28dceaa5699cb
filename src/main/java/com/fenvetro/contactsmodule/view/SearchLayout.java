/*
 * A search box view that inflates a layout holding an EditText and a clear icon, and keeps the
 * icon visible only while the text is non-empty. The XML attribute editable, read once in the
 * three-argument constructor, decides whether the field can take focus; the other two constructors
 * delegate there, so every creation path runs initViews exactly once.
 */
package com.fenvetro.contactsmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvetro.contactsmodule.R;

public class SearchLayout extends FrameLayout {
    public EditText searchEditText;
    private ImageView clearButton;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // editable defaults to true when the attribute is absent; the TypedArray is recycled right
        // after this single read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchLayout);
        boolean editable = typedArray.getBoolean(R.styleable.SearchLayout_editable, true);
        typedArray.recycle();
        initViews(editable);
    }

    private void initViews(boolean editable) {
        LayoutInflater.from(getContext()).inflate(R.layout.contact_view_search, this);
        searchEditText = findViewById(R.id.editTextTextPersonName);
        // With both focus flags off the field cannot take keyboard focus, so its text can only be
        // set from code.
        if (!editable) {
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
        }
        clearButton = findViewById(R.id.imageView17);
        // Hidden until the first text change shows it.
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty value, which hides this
                // button again.
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });
    }
}
