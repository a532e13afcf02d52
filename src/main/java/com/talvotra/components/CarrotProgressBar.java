/*
 * Draws a circular progress ring: a finished arc sweeping progress/max of 360 degrees from a
 * starting angle, then an unfinished arc covering the rest, over a filled inner circle, with
 * centered text and an optional caption near the bottom. The constructor reads styled attributes
 * into fields and then builds the Paint objects from them. Every setter stores its value and calls
 * invalidate, which this class overrides to rebuild all paints from the current fields before
 * asking for a redraw, so a changed color or width reaches the next draw. onMeasure computes the
 * caption offset that onDraw reads.
 */
package com.talvotra.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class CarrotProgressBar extends View {
    /**
     * Fallback colors, used by initByAttributes when the layout leaves the matching attribute
     * unset.
     */
    private final int DEFAULT_FINISHED_COLOR = Color.rgb(66, 145, 241);
    private final int DEFAULT_UNFINISHED_COLOR = Color.rgb(204, 204, 204);
    private final int DEFAULT_TEXT_COLOR = Color.rgb(66, 145, 241);
    private final int DEFAULT_INNER_BOTTOM_TEXT_COLOR = Color.rgb(66, 145, 241);
    private final int DEFAULT_INNER_BACKGROUND_COLOR = Color.TRANSPARENT;
    /**
     * With max 100 and the default "%" suffix, the center text reads as a percentage.
     */
    private final int DEFAULT_MAX = 100;
    /**
     * In Canvas.drawArc, 0 degrees points to 3 o'clock and angles grow clockwise.
     */
    private final int DEFAULT_STARTING_DEGREE = 0;
    /**
     * Both text paints are replaced by initPainters on every invalidate, so values set directly on
     * them last only until the next invalidate.
     */
    protected Paint mInnerBottomTextPaint;
    protected Paint mTextPaint;
    private Paint mFinishedPaint;
    private Paint mUnfinishedPaint;
    private Paint mInnerCirclePaint;
    /**
     * Reused on every draw; onDraw resets both bounds each time.
     */
    private RectF mFinishedOuterRect = new RectF();
    private RectF mUnfinishedOuterRect = new RectF();
    private String mInnerBottomText;
    private float mInnerBottomTextSize;
    private int mInnerBottomTextColor;
    private int mInnerBackgroundColor;
    /**
     * setProgress wraps values above max by modulo; a value equal to max is kept and draws a full
     * ring, and negative values are stored as given.
     */
    private int mProgress = 0;
    /**
     * Divisor in getProgressAngle; it changes only through setMax, which ignores zero and negative
     * values.
     */
    private int mMax;
    private int mStartingDegree;
    private float mTextSize;
    private int mTextColor;
    private int mFinishedStrokeColor;
    private int mUnfinishedStrokeColor;
    private String mPrefixText = "";
    private String mSuffixText = "%";
    /**
     * Null means the center text is built from prefix, progress and suffix; any non-null value
     * replaces that string.
     */
    private String mText = null;
    private float mInnerBottomTextHeight;
    /**
     * These field initializers run after super(...) returns and before initByAttributes, so the
     * pixel defaults exist when attributes are read.
     */
    private final float DEFAULT_TEXT_SIZE = Utils.convertSpToPixels(getResources(), 18);
    private final int MIN_SIZE = (int) Utils.convertDpToPixels(getResources(), 100);
    private final float DEFAULT_STROKE_WIDTH = Utils.convertDpToPixels(getResources(), 10);
    private final float DEFAULT_INNER_BOTTOM_TEXT_SIZE = Utils.convertSpToPixels(getResources(), 18);
    private float mFinishedStrokeWidth;
    private float mUnfinishedStrokeWidth;
    private Typeface mTypeface;

    public CarrotProgressBar(Context context) {
        this(context, null);
    }

    public CarrotProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Order matters: attributes fill the fields, the TypedArray is recycled and must not be used
     * after, then initPainters builds paints from the final values. setMax and setProgress inside
     * initByAttributes already call invalidate and build paints early, but only this last call
     * sees every field set.
     */
    public CarrotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CarrotProgressBar, defStyleAttr, 0);

        initByAttributes(attributes);
        attributes.recycle();

        initPainters();
    }

    public float getFinishedStrokeWidth() {
        return mFinishedStrokeWidth;
    }

    /**
     * Stroke-width setters also change the arc inset and inner-circle radius computed in onDraw.
     */
    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.mFinishedStrokeWidth = finishedStrokeWidth;
        this.invalidate();
    }

    public float getUnfinishedStrokeWidth() {
        return mUnfinishedStrokeWidth;
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.mUnfinishedStrokeWidth = unfinishedStrokeWidth;
        this.invalidate();
    }

    /**
     * The float cast avoids integer division: progress 25 of max 100 gives 0.25 * 360 = 90
     * degrees, where int math would give 0.
     */
    private float getProgressAngle() {
        return getProgress() / (float) mMax * 360f;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Example with max 100: 130 becomes 30, 200 becomes 0, 100 stays 100. The modulo divides by
     * getMax(), so max must already be positive.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        if (this.mProgress > getMax()) {
            this.mProgress %= getMax();
        }
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    /**
     * A value of zero or less is ignored and the old max kept; the stored progress is not
     * re-wrapped against the new max.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.mMax = max;
            invalidate();
        }
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        this.invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        this.invalidate();
    }

    public int getFinishedStrokeColor() {
        return mFinishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.mFinishedStrokeColor = finishedStrokeColor;
        this.invalidate();
    }

    public int getUnfinishedStrokeColor() {
        return mUnfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.mUnfinishedStrokeColor = unfinishedStrokeColor;
        this.invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
        this.invalidate();
    }

    public String getSuffixText() {
        return mSuffixText;
    }

    public void setSuffixText(String suffixText) {
        this.mSuffixText = suffixText;
        this.invalidate();
    }

    public String getPrefixText() {
        return mPrefixText;
    }

    public void setPrefixText(String prefixText) {
        this.mPrefixText = prefixText;
        this.invalidate();
    }

    public int getInnerBackgroundColor() {
        return mInnerBackgroundColor;
    }

    public void setInnerBackgroundColor(int innerBackgroundColor) {
        this.mInnerBackgroundColor = innerBackgroundColor;
        this.invalidate();
    }

    public String getInnerBottomText() {
        return mInnerBottomText;
    }

    public void setInnerBottomText(String innerBottomText) {
        this.mInnerBottomText = innerBottomText;
        this.invalidate();
    }

    public float getInnerBottomTextSize() {
        return mInnerBottomTextSize;
    }

    public void setInnerBottomTextSize(float innerBottomTextSize) {
        this.mInnerBottomTextSize = innerBottomTextSize;
        this.invalidate();
    }

    public int getInnerBottomTextColor() {
        return mInnerBottomTextColor;
    }

    public void setInnerBottomTextColor(int innerBottomTextColor) {
        this.mInnerBottomTextColor = innerBottomTextColor;
        this.invalidate();
    }

    public int getStartingDegree() {
        return mStartingDegree;
    }

    /**
     * The finished arc starts at this angle and the unfinished arc starts where the finished one
     * ends.
     */
    public void setStartingDegree(int startingDegree) {
        this.mStartingDegree = startingDegree;
        this.invalidate();
    }

    /**
     * Builds five new paints from the current fields. The two arc paints use STROKE so drawArc
     * draws only the ring line; the inner-circle paint keeps the default FILL style.
     */
    protected void initPainters() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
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
     * Each value falls back to its DEFAULT_* constant when the attribute is absent.
     */
    protected void initByAttributes(TypedArray attributes) {
        mFinishedStrokeColor = attributes.getColor(R.styleable.CarrotProgressBar_finished_stroke_color, DEFAULT_FINISHED_COLOR);
        mUnfinishedStrokeColor = attributes.getColor(R.styleable.CarrotProgressBar_unfinished_stroke_color, DEFAULT_UNFINISHED_COLOR);
        mTextColor = attributes.getColor(R.styleable.CarrotProgressBar_android_textColor, DEFAULT_TEXT_COLOR);
        mTextSize = attributes.getDimension(R.styleable.CarrotProgressBar_android_textSize, DEFAULT_TEXT_SIZE);
        // Max is applied before progress so the wrap in setProgress uses the layout's max rather
        // than an unset one.
        setMax(attributes.getInt(R.styleable.CarrotProgressBar_max, DEFAULT_MAX));
        setProgress(attributes.getInt(R.styleable.CarrotProgressBar_progress, 0));
        mFinishedStrokeWidth = attributes.getDimension(R.styleable.CarrotProgressBar_finished_stroke_width, DEFAULT_STROKE_WIDTH);
        mUnfinishedStrokeWidth = attributes.getDimension(R.styleable.CarrotProgressBar_unfinished_stroke_width, DEFAULT_STROKE_WIDTH);
        // Prefix, suffix and text change only when the attribute is present, keeping the field
        // initializers' "", "%" and null otherwise; the inner bottom text below stays null when
        // absent.
        if (attributes.getString(R.styleable.CarrotProgressBar_prefix_text) != null) {
            mPrefixText = attributes.getString(R.styleable.CarrotProgressBar_prefix_text);
        }
        if (attributes.getString(R.styleable.CarrotProgressBar_suffix_text) != null) {
            mSuffixText = attributes.getString(R.styleable.CarrotProgressBar_suffix_text);
        }

        if (attributes.getString(R.styleable.CarrotProgressBar_android_text) != null) {
            mText = attributes.getString(R.styleable.CarrotProgressBar_android_text);
        }
        mInnerBackgroundColor = attributes.getColor(R.styleable.CarrotProgressBar_inner_background_color, DEFAULT_INNER_BACKGROUND_COLOR);
        mInnerBottomTextSize = attributes.getDimension(R.styleable.CarrotProgressBar_inner_bottom_text_size, DEFAULT_INNER_BOTTOM_TEXT_SIZE);
        mInnerBottomTextColor = attributes.getColor(R.styleable.CarrotProgressBar_inner_bottom_text_color, DEFAULT_INNER_BOTTOM_TEXT_COLOR);
        mInnerBottomText = attributes.getString(R.styleable.CarrotProgressBar_inner_bottom_text);
        mStartingDegree = attributes.getInt(R.styleable.CarrotProgressBar_startingDegree, DEFAULT_STARTING_DEGREE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Each axis is measured on its own, so width and height may differ.
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));

        // Integer math: a height of 300 gives 300 - 225 = 75, the bottom quarter. The height used
        // here is the value just measured.
        mInnerBottomTextHeight = this.getMeasuredHeight() - (this.getMeasuredHeight() * 3 / 4);
    }

    /**
     * EXACTLY returns the parent's size; AT_MOST returns the smaller of MIN_SIZE and the limit;
     * UNSPECIFIED returns MIN_SIZE. Example: with MIN_SIZE 300 px and an AT_MOST limit of 200, the
     * result is 200.
     */
    private int measure(int measureSpec) {
        int result;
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
        // Both arc rects are inset by the wider stroke width, so both arcs follow one path.
        // Example: a 200x200 view with widths 10 and 6 gives (10, 10, 190, 190) for each.
        float radius = Math.max(mFinishedStrokeWidth, mUnfinishedStrokeWidth);
        mFinishedOuterRect.set(radius, radius, getWidth() - radius, getHeight() - radius);
        mUnfinishedOuterRect.set(radius, radius, getWidth() - radius, getHeight() - radius);
        // Radius is (width - smaller stroke + stroke difference) / 2: widths 10 and 6 on a
        // 200-wide view give (200 - 6 + 4) / 2 = 99; equal widths of 10 give 95. It is drawn first
        // so the arcs paint over it.
        float innnerCircleRadius = (getWidth() - Math.min(mFinishedStrokeWidth, mUnfinishedStrokeWidth) +
                Math.abs(mFinishedStrokeWidth - mUnfinishedStrokeWidth)) / 2f;
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, innnerCircleRadius, mInnerCirclePaint);
        // The two sweeps add to 360. Example: start 270 (top) and progress 25 of 100 give a
        // finished arc from 270 sweeping 90 and an unfinished arc from 360 sweeping 270.
        canvas.drawArc(mFinishedOuterRect, getStartingDegree(), getProgressAngle(), false, mFinishedPaint);
        canvas.drawArc(mUnfinishedOuterRect, getStartingDegree() + getProgressAngle(), 360 - getProgressAngle(), false, mUnfinishedPaint);

        String text;
        if (mText != null) {
            text = mText;
        } else {
            // Example: prefix "", progress 42 and suffix "%" give "42%"; this string is never
            // empty, so only an empty mText hides the center text.
            text = mPrefixText + mProgress + mSuffixText;
        }
        if (!TextUtils.isEmpty(text)) {
            // "x" shows the failure icon instead of text
            if (text.equals("x")) {
                int icon = R.drawable.ic_streak_fail;
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), icon);
                // Both offsets use getWidth(), centering the bitmap in a width-by-width square at
                // the top of the view.
                float left = (getWidth() - bitmap.getWidth()) / 2.0f;
                float top = (getWidth() - bitmap.getHeight()) / 2.0f;
                canvas.drawBitmap(bitmap, left, top, mTextPaint);
            } else {
                // Ascent is negative, so this sum is negative. Example: ascent -40 and descent 10
                // give -30, and a 200-wide view gives baseline (200 + 30) / 2 = 115, shifting the
                // baseline down so the glyphs sit around y = 100.
                float textHeight = mTextPaint.descent() + mTextPaint.ascent();
                float textBaseline = (getWidth() - textHeight) / 2.0f;
                float textXPosition = (getWidth() - mTextPaint.measureText(text)) / 2.0f;
                canvas.drawText(text, textXPosition, textBaseline, mTextPaint);
            }
        }
        // The caption is drawn only when non-empty, and its size is reapplied to the paint first.
        if (!TextUtils.isEmpty(getInnerBottomText())) {
            mInnerBottomTextPaint.setTextSize(this.mInnerBottomTextSize);
            // Example: height 300 gives mInnerBottomTextHeight 75; with center-text ascent plus
            // descent of -30, the baseline is 300 - 75 + 15 = 240. The vertical shift uses the
            // center-text paint's metrics, not the caption paint's.
            float bottomTextBaseline = this.getHeight() - mInnerBottomTextHeight -
                    ((mTextPaint.descent() + mTextPaint.ascent()) / 2);
            canvas.drawText(this.getInnerBottomText(), (this.getWidth() - mInnerBottomTextPaint.measureText(this.getInnerBottomText())) / 2, bottomTextBaseline, mInnerBottomTextPaint);
        }
    }

    /**
     * Every setter routes through here, so paints are rebuilt from the fields before each redraw
     * request.
     */
    @Override
    public void invalidate() {

        initPainters();
        super.invalidate();
    }
}
