/*
 * A text field that hides its own text and draws it itself: one underline per slot, with each
 * typed character drawn in green over its slot. A length filter caps input at inputCount, and
 * every accepted change updates the drawn characters and is reported to the index listener. After
 * the first layout, the view's width is set from the slot count.
 */
package com.torronia.pgapplock.ui.view.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torronia.pgapplock.R;
import com.torronia.pgapplock.utils.DimenUtils;

/**
 * Responsible for droids support input view drawing
 */

public class PasswordEditText extends EditText {
    
    /**
     * Number of slots; onDraw, the length filter and the layout width all follow it. It must not
     * be 0, since onDraw divides by it.
     */
    private int inputCount = 4;

    private TextIndexChangeListener textIndexListener;
    private int charCount;
    private String text;

    //paint相关属性
    private int lineColor = getResources().getColor(R.color.colorWhite);
    private int textColor = getResources().getColor(R.color.defaultGreen);
    private int textOffset = DimenUtils.spToPx(20);
    private int horizontalPadding = DimenUtils.spToPx(12);
    private int bottomMargin = DimenUtils.dpToPx(5);
    private int lineWidth = DimenUtils.dpToPx(1.5f);

    private boolean ready = true;
    private Paint linePaint;
    private TextPaint textPaint;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // A transparent text colour makes the built-in text drawing invisible, so only the
        // characters drawn by onDraw show.
        setTextColor(getResources().getColor(android.R.color.transparent));
        setBackgroundColor(Color.TRANSPARENT);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputCount)});

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(getTextSize());
        // Runs once after the first layout, when layout params exist, and then removes itself
        // using the removal method available on the running API level.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayoutWidth(inputCount);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        canvas.save();
        // Each slot gets an equal share of the width, e.g. 392 px over 4 slots gives 98 px, and
        // its underline is inset by horizontalPadding at both ends.
        int singleSize = width / inputCount;
        int y = height - bottomMargin;
        for (int i = 0; i < inputCount; i++) {
            int startX = horizontalPadding + i * singleSize;
            int stopX = singleSize * (i + 1) - horizontalPadding;
            canvas.drawLine(startX, y, stopX, y, linePaint);
        }
        for (int i = 0; i < charCount; i++) {
            int startX = horizontalPadding + i * singleSize;
            int stopX = singleSize * (i + 1) - horizontalPadding;
            // Character i is drawn near the centre of slot i, shifted left by textOffset / 1.55.
            canvas.drawText(String.valueOf(text.charAt(i)), (startX + stopX) / 2 - textOffset / 1.55f,
                    (textOffset + height) / 1.6f, textPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Changes longer than inputCount are ignored, so onDraw never reads past its slots;
        // charCount and text hold what onDraw draws.
        if (text.length() <= inputCount) {
            charCount = text.length();
            this.text = text.toString();
            invalidate();
            if (textIndexListener != null) {
                textIndexListener.onTextIndexChanged(text, charCount);
            }
        }
    }

    /**
     * Clears the text before the filter is swapped, so the listener sees length 0 and old text
     * never exceeds the new limit.
     */
    public void setInputCount(int count) {
        updateLayoutWidth(count);//自适应布局宽度
        setText("");
        inputCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputCount)});
        invalidate();
    }

    private void updateLayoutWidth(int inputCount) {
        // The params are cast to LinearLayout.LayoutParams, so the parent must be a LinearLayout;
        // before layout the params are null and nothing changes.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            params.width = computeWidth(inputCount);
            setLayoutParams(params);
        }
    }

    private int computeWidth(int inputCount) {
        int singleSize = DimenUtils.dpToPx(28);//单位像素 点宽度 TextView的宽度
        // Each slot is 28 dp wide with a 28 dp gap between slots, so 4 slots take 4 + 3 = 7
        // widths, i.e. 196 dp.
        return singleSize * inputCount + (inputCount - 1) * singleSize;
    }

    public int getInputCount() {
        return inputCount;
    }

    public void setTextIndexChangeListener(TextIndexChangeListener textIndexChangeListener) {
        textIndexListener = textIndexChangeListener;
    }

    public interface TextIndexChangeListener {
        void onTextIndexChanged(CharSequence content, int index);
    }
}
