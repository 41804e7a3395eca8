/*
 * Draws grid lines beneath a RecyclerView's items. A solid horizontal line runs across the padded
 * width at the top and under each visible child. A dashed vertical line spans the full padded
 * height at the left edge of any child that does not start at the left padding. getItemOffsets
 * returns zero offsets, so the lines lie on the children's edges instead of in added gaps.
 */
package com.solsalor.health.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Path path;
    private Paint paint;
    private PathEffect dashEffect;

    public DividerDecoration() {
        // The dashes and gaps are each 8 units long, and the pattern starts 5 units into its
        // cycle.
        dashEffect = new DashPathEffect(new float[] {8.0f, 8.0f, 8.0f, 8.0f}, 5.0f);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ededed"));
        paint.setStrokeWidth(3.0f);
    }

    private void drawVerticalLine(Canvas canvas, int top, int bottom, int left) {
        path = new Path();
        path.moveTo(left, top);
        path.lineTo(left, bottom);
        // Vertical lines use a fresh Paint on each call, so the dash effect never goes onto the
        // shared paint used for horizontal lines.
        Paint dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.parseColor("#dfdfdf"));
        dashPaint.setStrokeWidth(3);
        dashPaint.setPathEffect(dashEffect);
        canvas.drawPath(path, dashPaint);
    }

    private void drawHorizontalLine(Canvas c, int left, int right, int top) {
        // Clearing the effect keeps the shared paint solid however it was used before.
        paint.setPathEffect(null);
        path = new Path();
        path.moveTo(left, top);
        path.lineTo(right, top);
        c.drawPath(path, paint);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int startX = parent.getPaddingLeft();
        // The padded box sets the reach of every line: horizontal lines go from startX to stopX
        // and vertical ones from startY to stopY.
        int stopX = parent.getWidth() - parent.getPaddingRight();
        int startY = parent.getPaddingTop();
        int stopY = parent.getHeight() - parent.getPaddingBottom();
        drawHorizontalLine(c, startX, stopX, startY);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: in a two-column grid with no margins, first-column children have left equal
            // to startX and get no vertical line. Second-column children sit further right and get
            // one there.
            int left = child.getLeft() + params.leftMargin;

            // 横向长线
            int top = child.getBottom() + params.bottomMargin;
            drawHorizontalLine(c, startX, stopX, top);
            if (left != startX) {
                // 竖向虚线
                drawVerticalLine(c, startY, stopY, left);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, 0);
    }
}
