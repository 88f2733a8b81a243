/*
 * Turns a drag across the PGPinView descendants of this linear layout into a '#'-joined string of
 * their numbers for a listener. loadCells, rerun on every measure and layout, records each pin
 * view's offset inside this layout and a shared cell size. dispatchTouchEvent hit-tests each touch
 * against those boxes and appends entered cells to selectedCells, while dispatchDraw paints
 * colored segments between the selected centers plus one to the finger. On release or cancel the
 * string may be reported and the selection is cleared. setPatternEnable turns both touch handling
 * and line drawing on or off.
 */
package com.torronia.pgapplock.ui.view.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torronia.pgapplock.utils.RandomUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PGPatternLayout extends LinearLayout {
    private List<CellBtn> cells = new ArrayList<>();
    /**
     * Cells in the order the finger entered them; a cell may recur, but never twice in a row.
     */
    private List<CellBtn> selectedCells = new ArrayList<>();
    /**
     * Width of the last pin view loaded. It sets the side of every hit box and scales the stroke
     * width and the movement thresholds.
     */
    private int cellSize;
    private Paint linePaint = new Paint();
    private Paint highlightPaint = new Paint();
    /**
     * touchX/touchY hold the latest handled point in this view's coordinates; downX/downY keep the
     * ACTION_DOWN point for the single-cell travel check.
     */
    private float touchX, touchY,downX,downY;
    /**
     * Static, so a reshuffle on release changes segment colors for every instance; drawing indexes
     * it modulo 6.
     */
    private static int[] cellColors = new int[]{
            Color.parseColor("#fdfd01"),
            Color.parseColor("#00aef1"),
            Color.parseColor("#f2c850"),
            Color.parseColor("#9cd41d"),
            Color.parseColor("#c0b2ff"),
            Color.parseColor("#34c7ab"),
            Color.parseColor("#fecba5")
    };
    /**
     * True only while a gesture that began on a cell is in progress; it gates the trailing line to
     * the finger.
     */
    private boolean tracking = false;
    private boolean enabled = true;
    /**
     * Shared by all instances; once true, every handled touch event invalidates the view.
     */
    public static boolean needsRedraw = false;

    public PGPatternLayout(Context context) {
        this(context, null);
    }

    public PGPatternLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGPatternLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setDither(true);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setColor(Color.WHITE);
    }

    public void setPatternEnable(boolean enable){
        this.enabled = enable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the pattern lines sit on top of the pin views.
        super.dispatchDraw(canvas);
        if(enabled){
            drawLines(canvas);
        }
    }

    /**
     * Segment i joins the centers of selected cells i-1 and i in color i modulo 6. For example,
     * three selected cells give two segments in colors 1 and 2, and while tracking a third line in
     * color 3 runs from the last center to the finger.
     */
    private void drawLines(Canvas canvas) {
        int numCells = selectedCells.size();
        int startX = 0, startY = 0;
        int endX, endY;
        for (int i = 0; i < numCells; i++) {
            CellBtn cell = selectedCells.get(i);
            endX = cell.position[0] + cellSize/2;
            endY = cell.position[1] + cellSize/2;
            linePaint.setColor(cellColors[i%6]);
            if (i != 0) {
                canvas.drawLine(startX, startY, endX, endY, linePaint);
            }
            startX = endX;
            startY = endY;
        }
        if(tracking){
            linePaint.setColor(cellColors[numCells%6]);
            canvas.drawLine(startX, startY, touchX, touchY, linePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateStrokeWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateStrokeWidth();
    }

    /**
     * Cells are reloaded first because the stroke is 5% of the freshly read cellSize, e.g. a 120
     * px pin view gives a 6 px line.
     */
    private void updateStrokeWidth(){
        loadCells();
        linePaint.setStrokeWidth((float) (cellSize * 0.05d));
    }

    /**
     * Walks breadth-first from this layout: a PGPinView child becomes a cell and is not searched
     * inside, other ViewGroups are queued, and plain views are ignored. With no pin views, cells
     * ends empty and cellSize keeps its previous value.
     */
    public void loadCells(){
        cells.clear();
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        LinkedList<ViewGroup> viewQueue = new LinkedList<>();
        viewQueue.add(this);
        while (!viewQueue.isEmpty()){
            ViewGroup top = viewQueue.removeFirst();
            for(int i=0; i<top.getChildCount(); i++){
                if(top.getChildAt(i) instanceof ViewGroup){
                    if(top.getChildAt(i) instanceof PGPinView){
                        CellBtn cell = createCell(top.getChildAt(i), parentLocation);
                        cells.add(cell);
                    }else{
                        viewQueue.addLast((ViewGroup)top.getChildAt(i));
                    }
                }
            }
        }
    }

    /**
     * Position is the pin view's screen location minus this layout's, e.g. (340, 900) and (40,
     * 600) give (300, 300). This matches the view-relative coordinates of touch events.
     */
    private CellBtn createCell(View cellView, int[] parentLocation){
        CellBtn cell = new CellBtn();
        cell.pinView = (PGPinView) cellView;
        cellSize = cellView.getWidth();
        int[] yourLocation = new int[2];
        cellView.getLocationOnScreen(yourLocation);
        yourLocation[0] = yourLocation[0] - parentLocation[0];
        yourLocation[1] = yourLocation[1] - parentLocation[1];
        cell.position = yourLocation;
        return cell;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(enabled){
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchX = x;
                    touchY = y;
                    downX = touchX;
                    downY = touchY;
                    selectedCells.clear();
                    tracking = selectCellAt(touchX, touchY);
                    // Tracking turns on only when the down lands on a cell; then ancestors are
                    // asked not to intercept the moves that follow.
                    if(tracking){
                        needsRedraw = true;
                        requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Skips jitter: the Manhattan move must exceed 1% of cellSize, e.g. over 1 px
                    // for a 100 px cell. Cells are hit-tested here even when the down missed every
                    // cell.
                    if(Math.abs(x-touchX)+Math.abs(y-touchY)>cellSize*0.01f){
                        touchX = x;
                        touchY = y;
                        selectCellAt(touchX, touchY);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Takes a new color table from RandomUtils.randomSample for the next gesture.
                    cellColors = RandomUtils.randomSample(cellColors, 6);
                    touchX = x;
                    touchY = y;
                    if(patternListener != null){
                        String pattern = getStringPattern();
                        if(!TextUtils.isEmpty(pattern)){
                            // A single cell is reported only if the finger ended more than half a
                            // cell from the down point. This compares squared distance with
                            // cellSize²/4 in integer math, e.g. a 100 px cell needs over 2500, so
                            // a plain tap on one cell produces no pattern.
                            if(selectedCells.size() == 1){
                                if((touchX - downX) * (touchX - downX) + (touchY - downY) * (touchY - downY) > cellSize * cellSize/4){
                                    patternListener.onPatternDetected(pattern);
                                }
                            }else if(selectedCells.size() > 1){
                                patternListener.onPatternDetected(pattern);
                            }
                        }
                    }
                    // Cleared whether or not a listener exists, so each gesture starts empty.
                    selectedCells.clear();
                    tracking = false;
                    needsRedraw = true;
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
            if(needsRedraw){
                invalidate();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Joins cell numbers with '#', e.g. "123" and "456" give "123#456", the form
     * PGPinAlgorithm.matchesPattern splits. It is empty when nothing is selected, which the
     * release path treats as no pattern.
     */
    private String getStringPattern() {
        StringBuilder pattern = new StringBuilder();
        int argCount = selectedCells.size();
        for(int i=0; i< argCount; i++){
            pattern.append(selectedCells.get(i).pinView.getNumbers());
            if(i != argCount-1){
                pattern.append("#");
            }
        }
        return pattern.toString();
    }

    /**
     * Appends the first cell, in cells order, whose box holds the point, skipping the most recent
     * selection so lingering inside it adds nothing; returns whether a cell was added.
     */
    private boolean selectCellAt(float x, float y) {
        for (CellBtn cell : cells) {
            if (selectedCells.size() != 0 && selectedCells.get(selectedCells.size() - 1).equals(cell)) {
                continue;
            }
            if (cell.contains(x, y)) {
                selectedCells.add(cell);
                return true;
            }
        }
        System.out.println("celllist = " + selectedCells);
        return false;
    }

    /**
     * Hit box of one pin view: position is its top-left corner inside this layout, and every side
     * is the shared cellSize.
     */
    private class CellBtn{
        PGPinView pinView;
        int[] position;
        boolean contains(float x, float y){
            // Strict bounds, so a point exactly on an edge misses.
            return x > position[0] && x < (position[0] + cellSize) && y> position[1] && y < (position[1] + cellSize);
        }

        @Override
        public String toString() {
            return pinView.getNumbers();
        }
    }

    interface OnPatternDetectedListener{
        void onPatternDetected(String pattern);
    }

    /**
     * Without a listener, releases still clear the selection but report nothing.
     */
    public void setOnPatternDetectedListener(OnPatternDetectedListener listener){
        this.patternListener = listener;
    }

    private OnPatternDetectedListener patternListener;
}
