package com.talvotra.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvotra.R;
import com.talvotra.util.Utils;

/**
 * A circular progress bar with a text in its middle.
 */
public class CarrotMiniProgressBar extends View {

    /**
     * The default color for the finished part of the circle.
     */
    private final int DEFAULT_FINISHED_COLOR = Color.rgb(66, 145, 241); // Blue
    /**
     * The default color for the unfinished part of the circle.
     */
    private final int DEFAULT_UNFINISHED_COLOR = Color.rgb(204, 204, 204); // Light Gray
    /**
     * The default color for the text inside the circle.
     */
    private final int DEFAULT_TEXT_COLOR = Color.rgb(66, 145, 241); // Blue
    /**
     * The default color for the bottom text inside the circle.
     */
    private final int DEFAULT_INNER_BOTTOM_TEXT_COLOR = Color.rgb(66, 145, 241); // Blue
    /**
     * The default color for the circle inside the circle.
     */
    private final int DEFAULT_INNER_BACKGROUND_COLOR = Color.TRANSPARENT;
    /**
     * The default max progress value.
     */
    private final int DEFAULT_MAX = 100;
    /**
     * The default starting degree value.
     */
    private final int DEFAULT_STARTING_DEGREE = 0;
    /**
     * The default text size to be used if no text size is supplied, or if the supplied text size is not a dimension.
     */
    private final float DEFAULT_TEXT_SIZE = Utils.convertSpToPixels(getResources(), 18);
    /**
     * The minimum size of the view.
     */
    private final int MIN_SIZE = (int) Utils.convertDpToPixels(getResources(), 100);
    /**
     * The default stroke width to be used if no stroke width is supplied, or if the supplied dimension is not a position.
     */
    private final float DEFAULT_STROKE_WIDTH = Utils.convertDpToPixels(getResources(), 10);
    /**
     * The default inner bottom text size to be used if no size is supplied.
     */
    private final float DEFAULT_INNER_BOTTOM_TEXT_SIZE = Utils.convertSpToPixels(getResources(), 18);
    /**
     * The paint for the finished part of the circle.
     */
    private Paint mFinishedPaint;
    /**
     * The paint for the unfinished part of the circle.
     */
    private Paint mUnfinishedPaint;
    /**
     * The paint for the inner circle.
     */
    private Paint mInnerCirclePaint;
    /**
     * The paint for the text in the middle of the circle.
     */
    protected Paint mTextPaint;
    /**
     * The paint for the bottom text in the middle of the circle.
     */
    protected Paint mInnerBottomTextPaint;
    /**
     * The color of the finished part of the circle.
     */
    private int mFinishedStrokeColor;
    /**
     * The color of the unfinished part of the circle.
     */
    private int mUnfinishedStrokeColor;
    /**
     * The width of the finished part of the circle.
     */
    private float mFinishedStrokeWidth;
    /**
     * The width of the unfinished part of the circle.
     */
    private float mUnfinishedStrokeWidth;
    /**
     * The rectangle containing our circles and the size of the view.
     */
    private RectF mFinishedOuterRect = new RectF();
    /**
     * The rectangle containing our circles and the size of the view.
     */
    private RectF mUnfinishedOuterRect = new RectF();
    /**
     * The color of the text.
     */
    private int mTextColor;
    /**
     * The color of the bottom text in the mid of the circle.
     */
    private int mInnerBottomTextColor;
    /**
     * The color of the inner circle (the circle above the unfinished arc).
     */
    private int mInnerBackgroundColor;
    /**
     * The size of the text in the middle of the circle.
     */
    private float mTextSize;
    /**
     * The size of the bottom text in the middle of the circle.
     */
    private float mInnerBottomTextSize;
    /**
     * The text that will be drawn at the bottom of the inner circle.
     */
    private String mInnerBottomText;
    /**
     * The height of the inner bottom text area.
     */
    private float mInnerBottomTextHeight;
    /**
     * The starting degree of the arc.
     */
    private int mStartingDegree;
    /**
     * The current progress.
     */
    private int mProgress = 0;
    /**
     * The maximum progress amount.
     */
    private int mMax;
    /**
     * The prefix to the progress text. Default is an empty string.
     */
    private String mPrefixText = "";
    /**
     * The suffix of the progress text. Default is '%'.
     */
    private String mSuffixText = "%";
    /**
     * The text that will be drawn in the center of the circle. NOTE: If this is set, then
     * the prefix and suffix will be ignored!
     */
    private String mText = null;
    /**
     * The typeface for the text in the middle of the circle.
     */
    private Typeface mTypeface;

    /**
     * Delegates with no attributes, so values come from the theme or the defaults.
     */
    public CarrotMiniProgressBar(Context context) {
        this(context, null);
    }

    public CarrotMiniProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The pixel constants above call getResources() in field initializers. These run after
     * super(...) returns, so resources are available by then. The other constructors delegate
     * here.
     */
    public CarrotMiniProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // defStyleRes 0 means no fallback style resource. Values come from XML, the theme or
        // defStyleAttr.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CarrotProgressBar, defStyleAttr, 0);

        initByAttributes(attributes);

        // The TypedArray must not be read after recycle(), so all values are copied into fields
        // first.
        attributes.recycle();

        // Runs after the attributes are read so the paints pick up the XML values.
        initPainters();
    }


    public float getFinishedStrokeWidth() {
        return mFinishedStrokeWidth;
    }

    /**
     * Set the width of the finished arc's stroke
     *
     * @param finishedStrokeWidth The stroke width to use.
     */
    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.mFinishedStrokeWidth = finishedStrokeWidth;
        this.invalidate();
    }

    public float getUnfinishedStrokeWidth() {
        return mUnfinishedStrokeWidth;
    }

    /**
     * Set the width of the unfinished arc's stroke
     *
     * @param unfinishedStrokeWidth The stroke width to use.
     */
    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.mUnfinishedStrokeWidth = unfinishedStrokeWidth;
        this.invalidate();
    }

    /**
     * @return The progress angle from 0 to 360.
     */
    private float getProgressAngle() {
        // Example: progress 25 with max 100 gives 90 degrees.
        return (getProgress() / (float) mMax) * 360f;
    }

    /**
     * Returns the current progress.
     *
     * @return The current progress.
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * Sets the current progress. A progress above {@link #getMax()} wraps around.
     *
     * @param progress The progress to use.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        // Only values above max wrap. With max 100, progress 250 gives 50, while exactly 100 stays
        // 100 and draws a full circle. Negative values are kept.
        if (mProgress > getMax()) {
            mProgress %= getMax();
        }
        invalidate();
    }

    /**
     * Get the maximum progress amount of this view.
     *
     * @return The maximum allowable progress.
     */
    public int getMax() {
        return mMax;
    }

    /**
     * Sets the maximum progress amount.
     *
     * @param max The maximum this view will be able to display.
     */
    public void setMax(int max) {
        // A zero or negative max is ignored and the previous value is kept.
        if (max > 0) {
            this.mMax = max;
            invalidate();
        }
    }

    /**
     * @return The size of the text in the mid of the circle.
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Sets the size of the text in the mid of the circle.
     *
     * @param textSize New size of the text in the mid of the circle
     */
    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        invalidate();
    }

    /**
     * @return Color of the text that is drawn in the mid of the circle.
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Sets the color of the text that is drawn in the mid of the circle.
     *
     * @param textColor New color of the text that is drawn in the mid of the circle
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        invalidate();
    }

    /**
     * @return The color of the finished part of the circle.
     */
    public int getFinishedStrokeColor() {
        return mFinishedStrokeColor;
    }

    /**
     * Set the color of the finished part of the circle.
     *
     * @param finishedStrokeColor The desired color.
     */
    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.mFinishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    /**
     * @return Color of the unfinished part of the circle.
     */
    public int getUnfinishedStrokeColor() {
        return mUnfinishedStrokeColor;
    }

    /**
     * Sets the color of the unfinished part of the circle.
     *
     * @param unfinishedStrokeColor The desired color.
     */
    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.mUnfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    /**
     * @return The text that will be drawn in the center of the circle.
     */
    public String getText() {
        return mText;
    }

    /**
     * Sets the text that will be drawn in the center of the circle.
     */
    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /**
     * @return The suffix to the progress text.
     */
    public String getSuffixText() {
        return mSuffixText;
    }

    /**
     * Sets the suffix to the progress bar. Shown in the middle of the circle.
     * If the {@link #getText()} is different from {@code null} then this won't appear on the
     * screen.
     */
    public void setSuffixText(String suffixText) {
        mSuffixText = suffixText;
        invalidate();
    }

    /**
     * @return The prefix that is displayed on-top of the progress amount.
     */
    public String getPrefixText() {
        return mPrefixText;
    }

    /**
     * Sets the prefix to the progress bar. Shown in the middle of the circle.
     * If the {@link #getText()} is different from {@code null} then this won't appear on the
     * screen.
     */
    public void setPrefixText(String prefixText) {
        mPrefixText = prefixText;
        invalidate();
    }

    /**
     * @return The inner circle's color.
     */
    public int getInnerBackgroundColor() {
        return mInnerBackgroundColor;
    }

    /**
     * Sets the inner circle's color.
     */
    public void setInnerBackgroundColor(int innerBackgroundColor) {
        mInnerBackgroundColor = innerBackgroundColor;
        invalidate();
    }

    /**
     * @return The text that will be drawn at the bottom of the inner circle.
     */
    public String getInnerBottomText() {
        return mInnerBottomText;
    }

    /**
     * Sets the text that will be drawn at the bottom of the inner circle. If set to {@code null},
     * no text will be drawn.
     */
    public void setInnerBottomText(String innerBottomText) {
        mInnerBottomText = innerBottomText;
        invalidate();
    }

    /**
     * @return The size of the inner bottom text, in pixels.
     */
    public float getInnerBottomTextSize() {
        return mInnerBottomTextSize;
    }

    /**
     * Sets the size of the inner bottom text
     */
    public void setInnerBottomTextSize(float innerBottomTextSize) {
        mInnerBottomTextSize = innerBottomTextSize;
        invalidate();
    }

    /**
     * @return The color of the inner bottom text.
     */
    public int getInnerBottomTextColor() {
        return mInnerBottomTextColor;
    }

    /**
     * Sets the color that will be used for the inner bottom text
     */
    public void setInnerBottomTextColor(int innerBottomTextColor) {
        mInnerBottomTextColor = innerBottomTextColor;
        invalidate();
    }

    /**
     * @return The starting angle of the circle.
     */
    public int getStartingDegree() {
        return mStartingDegree;
    }

    /**
     * Sets the angle at which the arcs start.
     *
     * @param startingDegree The starting angle in degrees.
     */
    public void setStartingDegree(int startingDegree) {
        this.mStartingDegree = startingDegree;
        invalidate();
    }

    /**
     * Init the painter objects with default values.
     */
    protected void initPainters() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(mTypeface);

        mInnerBottomTextPaint = new TextPaint();
        mInnerBottomTextPaint.setColor(mInnerBottomTextColor);
        mInnerBottomTextPaint.setTextSize(mInnerBottomTextSize);
        mInnerBottomTextPaint.setAntiAlias(true);

        mFinishedPaint = new Paint();
        mFinishedPaint.setColor(mFinishedStrokeColor);
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setAntiAlias(true);
        mFinishedPaint.setStrokeWidth(mFinishedStrokeWidth);

        mUnfinishedPaint = new Paint();
        mUnfinishedPaint.setColor(mUnfinishedStrokeColor);
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setAntiAlias(true);
        mUnfinishedPaint.setStrokeWidth(mUnfinishedStrokeWidth);

        mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setColor(mInnerBackgroundColor);
        mInnerCirclePaint.setAntiAlias(true);
    }

    /**
     * Initialize the attributes set in XML.
     * The indices point into R.styleable.CarrotProgressBar.
     */
    protected void initByAttributes(TypedArray attributes) {
        // The numbers are positions in the R.styleable.CarrotProgressBar array, so they must
        // follow its generated attribute order.
        mFinishedStrokeColor = attributes.getColor(1,
                DEFAULT_FINISHED_COLOR);
        mUnfinishedStrokeColor = attributes.getColor(13,
                DEFAULT_UNFINISHED_COLOR);
        mTextColor = attributes.getColor(11,
                DEFAULT_TEXT_COLOR);
        mTextSize = attributes.getDimension(12,
                DEFAULT_TEXT_SIZE);
        // Max is set before progress so the wrap in setProgress uses the XML max. Both setters
        // call invalidate(), which rebuilds the paints from fields not all read yet. The
        // constructor rebuilds them again afterwards.
        setMax(attributes.getInt(6, 100));
        setProgress(attributes.getInt(8, 0));

        mFinishedStrokeWidth = attributes.getDimension(2, DEFAULT_STROKE_WIDTH);
        mUnfinishedStrokeWidth = attributes.getDimension(14, DEFAULT_STROKE_WIDTH);

        // Prefix, suffix and center text are replaced only when the XML supplies them. Otherwise
        // the defaults "" and "%" stay.
        if (attributes.getString(7) != null) {
            mPrefixText = attributes.getString(7);
        }
        if (attributes.getString(9) != null)
            mSuffixText = attributes.getString(9);

        if (attributes.getString(10) != null) {
            mText = attributes.getString(10);
        }
        mInnerBackgroundColor = attributes.getColor(0, DEFAULT_INNER_BACKGROUND_COLOR);
        mInnerBottomTextSize = attributes.getDimension(5,
                DEFAULT_INNER_BOTTOM_TEXT_SIZE);
        mInnerBottomTextColor = attributes.getColor(4,
                DEFAULT_INNER_BOTTOM_TEXT_COLOR);

        // May be null, in which case onDraw draws no bottom text.
        mInnerBottomText = attributes.getString(3);
        mStartingDegree = attributes.getInt(15,
                DEFAULT_STARTING_DEGREE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square as large as both specs allow, so the circle stays round and inside its slot.
        int size = Math.min(measure(widthMeasureSpec), measure(heightMeasureSpec));
        setMeasuredDimension(size, size);
        // Integer arithmetic: a height of 201 gives 201 - 150 = 51, about a quarter of the height.
        mInnerBottomTextHeight = getMeasuredHeight() - (getMeasuredHeight() * 3 / 4);
    }

    /**
     * EXACTLY uses the given size, AT_MOST uses MIN_SIZE capped by the limit, and UNSPECIFIED uses
     * MIN_SIZE. Example: at density 2, MIN_SIZE is 200 px, and AT_MOST 150 gives 150.
     */
    private int measure(int measureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = MIN_SIZE;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the arcs.
        final float finishedStartAngle = getStartingDegree();
        float finishedSweepAngle = getProgressAngle();

        // Both arcs share one rectangle inset by the thicker stroke. Example: strokes of 10 and 4
        // give an inset of 10 and a thicknessDiff of 6.
        float thicknessDiff = Math.abs(mFinishedStrokeWidth - mUnfinishedStrokeWidth);
        float topLeftCirclePosition = Math.max(mFinishedStrokeWidth, mUnfinishedStrokeWidth);

        mFinishedOuterRect.set(topLeftCirclePosition,
                topLeftCirclePosition,
                getWidth() - topLeftCirclePosition,
                getHeight() - topLeftCirclePosition);


        mUnfinishedOuterRect.set(topLeftCirclePosition,
                topLeftCirclePosition,
                getWidth() - topLeftCirclePosition,
                getHeight() - topLeftCirclePosition);

        // Example: width 200 with both strokes 10 gives (200 - 10 + 0) / 2 = 95.
        float innerCircleRadius = (getWidth() - Math.min(mFinishedStrokeWidth, mUnfinishedStrokeWidth) + thicknessDiff) / 2;
        // Draw the inner circle
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, innerCircleRadius, mInnerCirclePaint);

        // Draw the finished arc
        canvas.drawArc(mFinishedOuterRect, finishedStartAngle, finishedSweepAngle, false, mFinishedPaint);

        // Draw the unfinished (non progressed) arc
        float unfinishedStartAngle = getStartingDegree() + finishedSweepAngle;
        // The unfinished arc starts where the finished one ends and sweeps the rest, so together
        // they cover 360 degrees. At start 0 and 25%, the finished arc covers 0 to 90 and the
        // unfinished arc sweeps 270 from 90.
        float unfinishedSweepAngle = 360 - finishedSweepAngle;
        canvas.drawArc(mUnfinishedOuterRect, unfinishedStartAngle, unfinishedSweepAngle, false, mUnfinishedPaint);

        // A non-null mText replaces prefix, progress and suffix. Otherwise, for example, "" + 42 +
        // "%" gives "42%".
        String text = mText != null ? mText : mPrefixText + mProgress + mSuffixText;

        // Draw the text in the middle of the circle
        if (!TextUtils.isEmpty(text)) {
            mTextPaint.setTextSize(Utils.convertSpToPixels(getResources(), getTextSize()));
            // Center the text (taking the y position of the text to be the baseline of the text)
            float textHeight = mTextPaint.descent() + mTextPaint.ascent();
            // ascent is negative, so textHeight is usually negative and the baseline sits below
            // the middle by half the glyph height, which centres the text. Width serves as height
            // because onMeasure gives both sides the same value. Example: width 200, ascent -20
            // and descent 5 give (200 + 15) / 2 = 107.5.
            float textBaseline = (getWidth() - textHeight) / 2.0f;
            // Centres horizontally in the space left after the text's measured width.
            float textPositionX = (getWidth() - mTextPaint.measureText(text)) / 2.0f;

            canvas.drawText(text, textPositionX, textBaseline, mTextPaint);
        }

        // draw the inner bottom text
        if (!TextUtils.isEmpty(getInnerBottomText())) {
            mInnerBottomTextPaint.setTextSize(mInnerBottomTextSize);

            // Baseline above the bottom text area, shifted by half the text height.
            float textBaseline = getHeight() - mInnerBottomTextHeight - (mTextPaint.descent() + mTextPaint.ascent()) / 2.0f;
            float textPositionX = (getWidth() - mInnerBottomTextPaint.measureText(getInnerBottomText())) / 2.0f;

            canvas.drawText(getInnerBottomText(), textPositionX, textBaseline, mInnerBottomTextPaint);
        }
    }

    @Override
    public void invalidate() {
        // Every setter calls invalidate(), so rebuilding the paints here is what applies changed
        // colors, sizes and widths. Each call allocates five new paints.
        initPainters();
        super.invalidate();
    }
}
