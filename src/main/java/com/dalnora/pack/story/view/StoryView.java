/*
 * Draws the links between positioned story nodes as stroked lines on a custom View. setPositions
 * hands in the node list and requests a redraw. onDraw then makes two passes over the same list:
 * first the links in the normal colour, then the links whose two ends are both highlighted, so
 * highlighted links land on top. Each pass finds a link's target by scanning the list for the node
 * whose id equals an entry of the source's next list. Nodes sharing an x or a y get a straight
 * line; the rest get a stepped path with two rounded corners.
 */
package com.dalnora.pack.story.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.appbox.baseutils.DensityUtils;
import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.story.entry.StoryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoryView extends View {

    /**
     * Starts as an empty list so onDraw can run before any data arrives. setPositions replaces it
     * without copying.
     */
    private List<StoryEntry.CoordinateInfoListBean> positions = new ArrayList<>();


    /**
     * Keeps the caller's list reference, so later changes to that list appear on the next draw.
     * postInvalidate requests the redraw and, per Android, may be called off the UI thread.
     * Passing null makes the next onDraw throw when it calls size().
     */
    public void setPositions(List<StoryEntry.CoordinateInfoListBean> positions) {
        this.positions = positions;
        postInvalidate();
    }

    private Paint normalPaint;
    private Paint highlightPaint;
    /**
     * Corner radius, added straight to the dp2px results without going through dp2px itself. Each
     * corner's bounding square is radius * 2 on a side.
     */
    private Integer radius = 20;

    public StoryView(Context context) {
        super(context);
        initPaints();
    }

    public StoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Both paints stroke rather than fill and take the same width from DensityUtils.dp2px(2.0F).
     * They differ only in colour.
     */
    private void initPaints() {
        normalPaint = new Paint();
        normalPaint.setColor(Color.rgb(146, 140, 193));
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2.0F));

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.rgb(255, 92, 122));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2.0F));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.log("StoryView", "ondraw");

        // Both passes apply the same conditions, with the highlight test inverted, so each
        // qualifying source-target match is drawn in exactly one of them.
        drawNormalLinks(canvas);
        drawHighlightLinks(canvas);
    }

    /**
     * Each draw costs about nodes × next ids × nodes comparisons, because every target is found by
     * a linear scan of positions.
     */
    private void drawHighlightLinks(Canvas canvas) {
        for (int i = 0; i < positions.size(); i++) {
            StoryEntry.CoordinateInfoListBean from = positions.get(i);
            // size() is called on next unconditionally, so every node needs a non-null next list.
            List<Integer> nextIds = from.getNext();

            for (int j = 0; j < nextIds.size(); j++) {
                Integer nextId = nextIds.get(j);
                for (int k = 0; k < positions.size(); k++) {
                    StoryEntry.CoordinateInfoListBean to = positions.get(k);
                    // Only links leaving a node with looked true and is_backtrack false qualify.
                    // These flags, and high_light on both ends, are unboxed, so a null in any of
                    // them throws NullPointerException.
                    if (nextId.equals(to.getId()) && !from.getIs_backtrack() && from.getLooked()) {
                        // If either end is not highlighted, the link belongs to the normal pass,
                        // and break ends the search for this nextId at that first match. When a
                        // link is drawn, the scan continues, so a later node with the same id is
                        // linked too.
                        if (!to.getHigh_light() || !from.getHigh_light()) {
                            break;
                        }
                        int fromX = DensityUtils.dp2px(getContext(), from.getX());

                        int fromY = DensityUtils.dp2px(getContext(), from.getY());
                        int toX = DensityUtils.dp2px(getContext(), to.getX());
                        int toY = DensityUtils.dp2px(getContext(), to.getY());
                        // Compares the raw x and y, before conversion: equal y gives a horizontal
                        // line and equal x a vertical one. A null x or y throws in the dp2px calls
                        // above.
                        if (Objects.equals(from.getY(), to.getY()) || Objects.equals(from.getX(), to.getX())) {
                            canvas.drawLine(fromX, fromY, toX, toY, highlightPaint);
                        } else {
                            // Stepped connector: horizontal, rounded corner, vertical, rounded corner, horizontal
                            if (from.getY() > to.getY()) {
                                // Source lower on screen than the target. Worked example with
                                // radius 20, from (0,200) to (200,0): this segment ends at x = 80.
                                // The arc in (60,160)-(100,200), sweeping 0 to 90 degrees, joins
                                // (80,200) to (100,180). The vertical runs at x = 100 from y = 180
                                // up to 20. The arc in (100,0)-(140,40), from 180 degrees, joins
                                // (100,20) to (120,0), and the last segment runs on to (200,0).
                                canvas.drawLine(fromX, fromY, fromX + (((toX - fromX) - (radius * 2)) / 2), fromY, highlightPaint);
                                float left = fromX + ((toX - fromX) / 2) - (radius * 2);
                                float top = fromY - (radius * 2);
                                float right = fromX + ((toX - fromX) / 2);
                                float bottom = fromY;
                                RectF rect = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect, 0, 90, false, highlightPaint);

                                // The vertical leg sits at the horizontal midpoint, fromX + (toX -
                                // fromX) / 2. The integer divisions agree even for odd widths: a
                                // width of 201 gives 161 / 2 + 20 = 100 and 201 / 2 = 100.
                                canvas.drawLine(fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, fromY - radius, fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, toY + radius, highlightPaint);

                                left = fromX + ((toX - fromX) / 2);
                                top = toY;
                                right = fromX + ((toX - fromX) / 2) + (radius * 2);
                                bottom = toY + (radius * 2);
                                RectF rect1 = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect1, 180, 90, false, highlightPaint);
                                canvas.drawLine(fromX + ((toX - fromX) / 2) + radius, toY, toX, toY, highlightPaint);
                            } else {
                                // Here from.getY() is smaller, so the target is lower and the
                                // shape is mirrored vertically. With from (0,0) to (200,200), the
                                // first arc in (60,0)-(100,40), from -90 degrees, joins (80,0) to
                                // (100,20). The vertical runs from y = 20 down to 180. The second
                                // arc in (100,160)-(140,200), from 90 degrees, joins (120,200) to
                                // (100,180).
                                canvas.drawLine(fromX, fromY, fromX + (((toX - fromX) - (radius * 2)) / 2), fromY, highlightPaint);
                                float left = fromX + ((toX - fromX) / 2) - (radius * 2);
                                float top = fromY;
                                float right = fromX + ((toX - fromX) / 2);
                                float bottom = fromY + (radius * 2);

                                RectF rect = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect, -90, 90, false, highlightPaint);

                                canvas.drawLine(fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, fromY + radius, fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, toY - radius, highlightPaint);

                                left = fromX + ((toX - fromX) / 2);
                                top = toY - (radius * 2);
                                right = fromX + ((toX - fromX) / 2) + (radius * 2);
                                bottom = toY;
                                RectF rect1 = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect1, 90, 90, false, highlightPaint);
                                canvas.drawLine(fromX + ((toX - fromX) / 2) + radius, toY, toX, toY, highlightPaint);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Mirrors drawHighlightLinks with normalPaint and the highlight test inverted. A geometry
     * change must be made in both methods, or the two link styles will no longer line up.
     */
    private void drawNormalLinks(Canvas canvas) {
        for (int i = 0; i < positions.size(); i++) {
            StoryEntry.CoordinateInfoListBean from = positions.get(i);
            List<Integer> nextIds = from.getNext();
            for (int j = 0; j < nextIds.size(); j++) {
                Integer nextId = nextIds.get(j);
                for (int k = 0; k < positions.size(); k++) {
                    StoryEntry.CoordinateInfoListBean to = positions.get(k);
                    if (nextId.equals(to.getId()) && !from.getIs_backtrack() && from.getLooked()) {
                        // A link with both ends highlighted is left to the highlight pass, and
                        // break stops the search for this nextId at that first match.
                        if (to.getHigh_light() && from.getHigh_light()) {
                            break;
                        }
                        int fromX = DensityUtils.dp2px(getContext(), from.getX());
                        int fromY = DensityUtils.dp2px(getContext(), from.getY());
                        int toX = DensityUtils.dp2px(getContext(), to.getX());
                        int toY = DensityUtils.dp2px(getContext(), to.getY());
                        // Uses the same straight-or-stepped choice and coordinates as the
                        // highlight pass; the worked numbers there apply here too.
                        if (Objects.equals(from.getY(), to.getY()) || Objects.equals(from.getX(), to.getX())) {
                            canvas.drawLine(fromX, fromY, toX, toY, normalPaint);
                        } else {
                            // Stepped connector: horizontal, rounded corner, vertical, rounded corner, horizontal
                            if (from.getY() > to.getY()) {
                                canvas.drawLine(fromX, fromY, fromX + (((toX - fromX) - (radius * 2)) / 2), fromY, normalPaint);
                                float left = fromX + ((toX - fromX) / 2) - (radius * 2);
                                float top = fromY - (radius * 2);
                                float right = fromX + ((toX - fromX) / 2);
                                float bottom = fromY;
                                RectF rect = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect, 0, 90, false, normalPaint);

                                canvas.drawLine(fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, fromY - radius, fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, toY + radius, normalPaint);

                                left = fromX + ((toX - fromX) / 2);
                                top = toY;
                                right = fromX + ((toX - fromX) / 2) + (radius * 2);
                                bottom = toY + (radius * 2);
                                RectF rect1 = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect1, 180, 90, false, normalPaint);
                                canvas.drawLine(fromX + ((toX - fromX) / 2) + radius, toY, toX, toY, normalPaint);
                            } else {
                                canvas.drawLine(fromX, fromY, fromX + (((toX - fromX) - (radius * 2)) / 2), fromY, normalPaint);
                                float left = fromX + ((toX - fromX) / 2) - (radius * 2);
                                float top = fromY;
                                float right = fromX + ((toX - fromX) / 2);
                                float bottom = fromY + (radius * 2);
                                RectF rect = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect, -90, 90, false, normalPaint);

                                canvas.drawLine(fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, fromY + radius, fromX + (((toX - fromX) - (radius * 2)) / 2) + radius, toY - radius, normalPaint);

                                left = fromX + ((toX - fromX) / 2);
                                top = toY - (radius * 2);
                                right = fromX + ((toX - fromX) / 2) + (radius * 2);
                                bottom = toY;
                                RectF rect1 = new RectF(left, top, right, bottom);
                                canvas.drawArc(rect1, 90, 90, false, normalPaint);
                                canvas.drawLine(fromX + ((toX - fromX) / 2) + radius, toY, toX, toY, normalPaint);
                            }
                        }
                    }


                }

            }


        }
    }

}
