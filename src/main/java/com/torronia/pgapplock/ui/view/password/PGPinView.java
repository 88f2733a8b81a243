/*
 * Shows a three-character string across the three text views of the inflated view_pg_pin_item
 * layout, in the fonts/date.otf face. It can also forward the whole string to an IKeyboard on
 * click. PGPatternLayout reads getNumbers to build its '#'-joined patterns.
 */
package com.torronia.pgapplock.ui.view.password;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.ui.view.password.listener.IKeyboard;
import com.torronia.pgapplock.utils.UIUtils;

public class PGPinView extends FrameLayout {
    protected TextView num1Text;
    protected TextView num2Text;
    protected TextView num3Text;
    protected String numbers;
    protected IKeyboard keyBoard;

    public PGPinView(Context context) {
        this(context, null);
    }

    public PGPinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from the constructor, so the three text views exist before setNumbers can be called.
     */
    protected void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_pg_pin_item, this);
        num1Text = (TextView) findViewById(R.id.num1);
        num2Text = (TextView) findViewById(R.id.num2);
        num3Text = (TextView) findViewById(R.id.num3);
        String fontName = "fonts/date.otf";
        UIUtils.setTypeface(getContext(),fontName,num1Text);
        UIUtils.setTypeface(getContext(),fontName,num2Text);
        UIUtils.setTypeface(getContext(),fontName,num3Text);
    }

    /**
     * Accepts exactly three characters; null, empty or any other length throws. The display order
     * is rotated: for "123", num2Text shows 1, num3Text shows 2 and num1Text shows 3.
     */
    public void setNumbers(String numbers){
        if(TextUtils.isEmpty(numbers)  || numbers.length() != 3){
            throw new RuntimeException("Only support 2 or 3 numbers");
        }
        this.numbers = numbers;
        num2Text.setText(numbers.charAt(0)+"");
        num3Text.setText(numbers.charAt(1)+"");
        num1Text.setText(numbers.charAt(2)+"");
    }

    public String getNumbers(){
        return numbers;
    }

    /**
     * Replaces any earlier click listener. A click passes the whole stored string, not one digit,
     * or null if setNumbers has not run.
     */
    public void setKeyBoard(IKeyboard callback){
        this.keyBoard = callback;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoard.inputDigit(numbers);
            }
        });
    }


}
