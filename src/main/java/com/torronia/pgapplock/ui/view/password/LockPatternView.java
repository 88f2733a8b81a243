/*
 * Draws a 3x3 dot grid and turns a finger drag across it into an ordered list of cells. Touch
 * events add each newly hit cell to pattern and mark it in selected; together these record which
 * dots are used and in what order. The listener hears of the start, each added cell, the finished
 * pattern on lift, and a clear on cancel. onSizeChanged sets the cell size used by both hit
 * testing and drawing. onDraw strokes a line through the chosen centres, trailing to the finger
 * while drawing, and the display mode only changes its colour.
 */
package com.torronia.pgapplock.ui.view.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. Dragging a finger across the dots joins them into a pattern, which is
 * reported through OnPatternListener when the finger lifts.
 */
public class LockPatternView extends View {

    /**
     * One dot of the grid, row and column from 0 to 2.
     */
    public static class Cell {
        public final int row;
        public final int column;

        /**
         * One shared instance per position, so cells can be compared with ==; Cell.of throws for a
         * row or column outside 0..2.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }
    }

    public enum DisplayMode {
        Correct,
        Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Part of a cell's width and height, around its centre, in which a touch hits the cell.
     */
    private static final float HIT_FACTOR = 0.6f;

    private OnPatternListener onPatternListener;
    /**
     * pattern holds the cells in order; selected marks the same cells by row and column, so each
     * cell is taken at most once.
     */
    private List<Cell> pattern = new ArrayList<>();
    private boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    /**
     * True while a finger is drawing; onDraw then extends the line to inProgressX and inProgressY.
     */
    private boolean patternInProgress;
    private float inProgressX;
    private float inProgressY;

    private float cellWidth;
    private float cellHeight;

    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void clearPattern() {
        pattern.clear();
        // A fresh array clears every mark at once.
        selected = new boolean[3][3];
        // Clearing also resets the colour to Correct.
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The area inside the padding is split into equal thirds: a width of 330 with 15 padding
        // on each side gives cells 100 wide.
        cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
        cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float getCenterX(int column) {
        // With padding 15 and cell width 100, column 2 is centred at 15 + 200 + 50 = 265.
        return getPaddingLeft() + column * cellWidth + cellWidth / 2f;
    }

    private float getCenterY(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2f;
    }

    /**
     * Returns the cell hit at (x, y), or null when the point is outside every cell's hit area.
     */
    private Cell findCell(float x, float y) {
        for (int row = 0; row < 3; row++) {
            // A touch counts only within 0.6 of a cell around its centre: with cells 100 high,
            // that is up to 30 above or below it, so the gaps between dots hit nothing.
            if (Math.abs(y - getCenterY(row)) > cellHeight * HIT_FACTOR / 2f) {
                continue;
            }
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - getCenterX(column)) <= cellWidth * HIT_FACTOR / 2f) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    /** The first cell of a pattern is in: the drawing is in progress, and the listener hears of it. */
    private void startPattern() {
        patternInProgress = true;
        if (onPatternListener != null) {
            onPatternListener.onPatternStart();
        }
    }

    /**
     * Adds the cell under (x, y) when it is not in the pattern yet. Returns the added cell.
     */
    private Cell addCellAt(float x, float y) {
        Cell cell = findCell(x, y);
        // Cells already in the pattern are skipped, so dragging back over a dot adds nothing.
        if (cell == null || selected[cell.row][cell.column]) {
            return null;
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            // The listener receives the live list, not a copy.
            onPatternListener.onPatternCellAdded(pattern);
        }
        return cell;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With input off, the gesture is refused at ACTION_DOWN, so no pattern starts.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch discards the previous pattern and its colour.
                clearPattern();
                if (addCellAt(x, y) != null) {
                    startPattern();
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Replays the batched historical points before the current one, so a fast swipe
                // still hits every dot it crosses.
                for (int i = 0; i <= event.getHistorySize(); i++) {
                    float px = i < event.getHistorySize() ? event.getHistoricalX(i) : x;
                    float py = i < event.getHistorySize() ? event.getHistoricalY(i) : y;
                    // A drag that started between dots starts the pattern at the first dot it
                    // reaches.
                    if (addCellAt(px, py) != null && pattern.size() == 1) {
                        startPattern();
                    }
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no cell reports nothing and leaves the view as it was.
                if (!pattern.isEmpty()) {
                    // The pattern stays drawn and marked after the lift until clearPattern or the
                    // next touch.
                    patternInProgress = false;
                    invalidate();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(pattern);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears only a pattern in progress; a finished pattern is kept.
                if (patternInProgress) {
                    clearPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(cellWidth, cellHeight) / 10f;
        // Wrong mode draws the line and chosen dots in red; Correct mode draws them in white.
        int lineColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.WHITE;

        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(getCenterX(cell.column), getCenterY(cell.row));
                } else {
                    path.lineTo(getCenterX(cell.column), getCenterY(cell.row));
                }
            }
            if (patternInProgress) {
                path.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(lineColor);
            // Setting alpha after the colour makes the line half transparent, whichever colour is
            // used.
            pathPaint.setAlpha(128);
            pathPaint.setStrokeWidth(radius * 0.6f);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean isSelected = selected[row][column];
                // Only chosen dots take the mode's colour; the others stay white.
                dotPaint.setColor(isSelected ? lineColor : Color.WHITE);
                canvas.drawCircle(getCenterX(column), getCenterY(row),
                        isSelected ? radius * 1.5f : radius, dotPaint);
            }
        }
    }
}
