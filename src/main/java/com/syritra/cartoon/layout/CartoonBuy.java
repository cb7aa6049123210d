/*
 * Inflates the cartoon_buy layout into itself and sends clicks on the whole view and on its tv_buy
 * child to its own onClick. It also holds a book id set by the caller.
 */
package com.syritra.cartoon.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syritra.cartoon.R;

public class CartoonBuy extends RelativeLayout implements View.OnClickListener {

    private String bookId;

    public CartoonBuy(Context context) {
        super(context);
        initView();
    }

    public CartoonBuy(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Called from both constructors, so the child views and click wiring exist as soon as the view
     * is built.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cartoon_buy, this);

        this.setOnClickListener(this);

        View buyView = this.findViewById(R.id.tv_buy);
        buyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
