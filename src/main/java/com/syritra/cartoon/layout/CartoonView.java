/*
 * Shows a book's comic content in a RecyclerView whose adapter handles title, image, buy, end and
 * footer items. Callers pass the book id, source type, sort order and page size to bindParams,
 * which starts a load through CartoonLoader. Only the latest loader's result is applied.
 * SyLinearLayoutManager sizes the list to its content.
 */
package com.syritra.cartoon.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.syritra.cartoon.R;
import com.syritra.cartoon.binder.CartoonBuyBinder;
import com.syritra.cartoon.binder.CartoonEndBinder;
import com.syritra.cartoon.binder.CartoonFooterBinder;
import com.syritra.cartoon.binder.CartoonImageBinder;
import com.syritra.cartoon.binder.CartoonTitleBinder;
import com.syritra.cartoon.data.CartoonLoader;
import com.syritra.cartoon.util.SyLinearLayoutManager;
import com.telrenex.xlib.ui.list.ItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class CartoonView extends LinearLayout {

    RecyclerView recyclerView;
    private ItemTypeAdapter adapter;
    private String bookId;
    private String sourceType;
    private String sortOrder;
    private int pageSize;
    /**
     * The most recent loader; each callback compares its own loader against this field and drops
     * results from earlier calls.
     */
    private CartoonLoader cartoonLoader;

    /**
     * Each call builds a new loader from the current parameters. It shows the loader's current
     * items at once, then replaces the whole list when the callback delivers, unless a later call
     * has built a newer loader.
     */
    private void loadData() {
        final CartoonLoader cartoonLoader = new CartoonLoader(bookId, sourceType, sortOrder, pageSize);
        // Stored before load starts, so a callback that arrives at once still passes the check.
        this.cartoonLoader = cartoonLoader;
        List<Object> rs = cartoonLoader.getItems();

        adapter.setItems(rs);
        adapter.notifyDataSetChanged();

        cartoonLoader.load(new CartoonLoader.Callback() {
            @Override
            public void onLoaded(List<Object> rs) {
                // Reference comparison: if bindParams ran twice, the first loader's callback sees
                // a different field value and returns without touching the adapter.
                if (cartoonLoader != CartoonView.this.cartoonLoader) {
                    return;
                }
                adapter.setItems(rs);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * All four values are stored before loadData, so the new loader is built from them. Calling
     * this again restarts loading.
     */
    public void bindParams(String bookId, String sourceType, String sortOrder, int pageSize) {
        this.bookId = bookId;
        this.sourceType = sourceType;
        this.sortOrder = sortOrder;
        this.pageSize = pageSize;

        loadData();
    }

    public CartoonView(Context context) {
        super(context);
        initView();
    }

    public CartoonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CartoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Registers the five binders before attaching the adapter; the list stays empty until
     * bindParams runs.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_cartoon, this);

        recyclerView = findViewById(R.id.recyclerView);
        // Lets the RecyclerView's height follow the summed item heights when its parent does not
        // fix that height.
        final SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(getContext());

        adapter = new ItemTypeAdapter(new ArrayList<>());
        adapter.register(new CartoonTitleBinder());
        adapter.register(new CartoonImageBinder());
        adapter.register(new CartoonBuyBinder());
        adapter.register(new CartoonEndBinder());
        adapter.register(new CartoonFooterBinder());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }
}
