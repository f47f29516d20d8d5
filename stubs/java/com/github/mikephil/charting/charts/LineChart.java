// Stand-in for MPAndroidChart (com.github.mikephil.charting): draws the lines of its LineData on its canvas, with
// the left and x axis labels from their formatters, and shows the marker over the entry nearest a touch. It does
// not zoom or pan.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends View {
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private final float density;
    private LineData data;
    private MarkerView marker;
    private LineDataSet highlightedSet;
    private Entry highlighted;
    /**
     * The default is an empty string here, so an empty chart shows no text, whereas MPAndroidChart
     * shows "No chart data available." unless told otherwise.
     */
    private String noDataText = "";
    private boolean touchEnabled = true;
    private float phaseX = 1f;
    // The plot area and the value ranges of the last drawing, also used to find the touched entry.
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics()));
    }

    public ComponentBase getDescription() {
        return description;
    }

    /**
     * The description and legend are never drawn here, whereas MPAndroidChart draws both by
     * default; the same holds for the right axis returned below.
     */
    public ComponentBase getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * These three setters have empty bodies and the chart never zooms or pans, unlike
     * MPAndroidChart, where they switch dragging, scaling and pinch zoom on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** Extra space around the plot, in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private boolean hasEntries() {
        if (data == null) return false;
        for (LineDataSet set : data.dataSets) if (!set.entries.isEmpty()) return true;
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!hasEntries()) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        xMin = Float.isNaN(xAxis.axisMinimum) ? dataXMin : xAxis.axisMinimum;
        xMax = Float.isNaN(xAxis.axisMaximum) ? dataXMax : xAxis.axisMaximum;
        // The left axis spans exactly the data range or the set bounds, without the 10% space
        // MPAndroidChart adds above and below, and its labels are always spread evenly, ignoring
        // granularity and forceLabelCount.
        yMin = Float.isNaN(axisLeft.axisMinimum) ? dataYMin : axisLeft.axisMinimum;
        yMax = Float.isNaN(axisLeft.axisMaximum) ? dataYMax : axisLeft.axisMaximum;
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;

        float textHeight = paint.getTextSize();
        float gap = 4f * density;
        float yLabelWidth = 0f;
        if (axisLeft.enabled) {
            for (int i = 0; i < axisLeft.labelCount; i++) {
                yLabelWidth = Math.max(yLabelWidth, paint.measureText(axisLeft.valueFormatter.getFormattedValue(yValueAt(i))));
            }
        }
        boolean xAtTop = xAxis.position == XAxis.XAxisPosition.TOP;
        float xLabelSpace = xAxis.enabled ? textHeight + gap : 0f;
        left = extraOffsets[0] * density + (axisLeft.enabled ? yLabelWidth + gap : 0f);
        top = extraOffsets[1] * density + textHeight / 2f + (xAtTop ? xLabelSpace : 0f);
        right = getWidth() - extraOffsets[2] * density;
        bottom = getHeight() - extraOffsets[3] * density - (xAtTop ? textHeight / 2f : xLabelSpace);

        paint.setStrokeWidth(density);
        if (axisLeft.enabled) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < axisLeft.labelCount; i++) {
                float y = py(yValueAt(i));
                if (axisLeft.drawGridLines) {
                    paint.setColor(axisLeft.gridColor);
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(axisLeft.textColor);
                canvas.drawText(axisLeft.valueFormatter.getFormattedValue(yValueAt(i)), left - gap, y + textHeight / 3f, paint);
            }
            if (axisLeft.drawAxisLine) canvas.drawLine(left, top, left, bottom, paint);
        }
        if (xAxis.enabled) {
            float step = xAxis.labelCount > 1 ? (xMax - xMin) / (xAxis.labelCount - 1) : xMax - xMin;
            if (!xAxis.forceLabelCount && xAxis.granularity > 0f) {
                step = (float) Math.ceil(step / xAxis.granularity) * xAxis.granularity;
            }
            paint.setTextAlign(Paint.Align.CENTER);
            float labelY = xAtTop ? top - gap : bottom + gap + textHeight;
            for (float v = xMin; v <= xMax + step / 1000f; v += step) {
                if (xAxis.drawGridLines) {
                    // X grid lines take the left axis's grid colour in this stub, whereas
                    // MPAndroidChart uses the x axis's own.
                    paint.setColor(axisLeft.gridColor);
                    canvas.drawLine(px(v), top, px(v), bottom, paint);
                }
                paint.setColor(xAxis.textColor);
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(v), px(v), labelY, paint);
            }
            if (xAxis.drawAxisLine) canvas.drawLine(left, xAtTop ? top : bottom, right, xAtTop ? top : bottom, paint);
        }

        float shownXMax = xMin + phaseX * (xMax - xMin);
        for (LineDataSet set : data.dataSets) drawSet(canvas, set, shownXMax);

        if (highlighted != null) {
            float x = px(highlighted.getX()), y = py(highlighted.getY());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(highlightedSet.highLightColor);
            paint.setStrokeWidth(highlightedSet.highlightLineWidth * density);
            // Only the vertical highlight line is drawn, whereas MPAndroidChart also draws a
            // horizontal one by default.
            canvas.drawLine(x, top, x, bottom, paint);
            if (marker != null) {
                marker.refreshContent(highlighted, new Highlight());
                MPPointF offset = marker.getOffset();
                canvas.save();
                // The marker is placed at its offset without being moved back inside the chart,
                // unlike MPAndroidChart, which keeps it within the chart's bounds.
                canvas.translate(x + offset.x, y + offset.y);
                marker.draw(canvas);
                canvas.restore();
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float shownXMax) {
        Path line = new Path();
        float firstX = 0f, lastX = 0f;
        int shown = 0;
        for (Entry e : set.entries) {
            if (e.getX() > shownXMax) break;
            lastX = px(e.getX());
            if (shown++ == 0) {
                firstX = lastX;
                line.moveTo(lastX, py(e.getY()));
            } else {
                line.lineTo(lastX, py(e.getY()));
            }
        }
        if (shown == 0) return;
        if (set.drawFilled) {
            float fillY = py(set.fillFormatter != null ? set.fillFormatter.getFillLinePosition(set, this) : yMin);
            Path fill = new Path(line);
            fill.lineTo(lastX, fillY);
            fill.lineTo(firstX, fillY);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.fillColor);
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.color);
        paint.setStrokeWidth(set.lineWidth * density);
        canvas.drawPath(line, paint);

        Paint.Align align = paint.getTextAlign();
        float textSize = paint.getTextSize();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.valueTextSize * density);
        for (int i = 0; i < shown; i++) {
            Entry e = set.entries.get(i);
            float x = px(e.getX()), y = py(e.getY());
            paint.setColor(set.circleColor);
            canvas.drawCircle(x, y, set.circleRadius * density, paint);
            if (set.drawCircleHole) {
                paint.setColor(set.circleHoleColor);
                canvas.drawCircle(x, y, set.circleHoleRadius * density, paint);
            }
            if (set.drawValues) {
                paint.setColor(set.valueTextColor);
                canvas.drawText(data.valueFormatter.getFormattedValue(e.getY()), x, y - (set.circleRadius + 4f) * density, paint);
            }
        }
        paint.setTextSize(textSize);
        paint.setTextAlign(align);
    }

    private float yValueAt(int label) {
        return axisLeft.labelCount > 1 ? yMin + label * (yMax - yMin) / (axisLeft.labelCount - 1) : yMin;
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    /** A touch highlights the entry nearest to it across, until the data changes. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, including drags, moves the highlight, and a second tap on the same
        // entry keeps it, whereas MPAndroidChart removes the highlight when the highlighted entry
        // is tapped again.
        if (!touchEnabled || !hasEntries() || right <= left) return super.onTouchEvent(event);
        float nearest = Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets) {
            for (Entry e : set.entries) {
                float distance = Math.abs(px(e.getX()) - event.getX());
                if (distance < nearest) {
                    nearest = distance;
                    highlighted = e;
                    highlightedSet = set;
                }
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
        invalidate();
        return true;
    }
}
