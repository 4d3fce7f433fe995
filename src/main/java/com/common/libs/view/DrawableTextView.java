/*
 * Fits the first non-null compound drawable to a fraction of the view's measured size, keeping the
 * drawable's aspect ratio. When gravity is exactly CENTER, it adds padding so icon and text are
 * centred together. The fraction is the dtvScale attribute, defaulting to 1.0, which only the two-
 * and three-argument constructors read. Side icons follow the height, while top and bottom icons
 * follow the width.
 */
package com.common.libs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.common.libs.R;

public class DrawableTextView extends TextView {

    private float scale = 1.0f;

    public DrawableTextView(Context context) {

        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        scale = ta.getFloat(R.styleable.DrawableTextView_dtvScale, 1.0f);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The array holds left, top, right, bottom in that order. Only the first non-null entry is
        // resized, and any others keep their bounds.
        Drawable[] drawables = this.getCompoundDrawables();

        if (drawables.length > 0) {

            int parentWidth = measureSize(widthMeasureSpec);
            int parentHeight = measureSize(heightMeasureSpec);

            if (drawables[0] != null) {
                //仅设置左侧图片
                double rate = (scale * parentHeight) / drawables[0].getIntrinsicHeight();
                // The icon is scaled to scale times the height. For example, height 60, scale 0.5
                // and a 48x24 icon give target 30, rate 1.25 and width 60.
                int newImgWidth = (int) (rate * drawables[0].getIntrinsicWidth());
                drawables[0].setBounds(0, 0, newImgWidth, (int) (scale * parentHeight));
                // Matches plain CENTER only; CENTER_HORIZONTAL or CENTER_VERTICAL on its own skips
                // the padding.
                if (this.getGravity() == Gravity.CENTER) {
                    TextPaint paint = this.getPaint();
                    int textWidth = (int) paint.measureText(this.getText().toString());
                    // The block being centred is text, icon, drawable padding and 5 spare pixels.
                    // For example, 100 + 60 + 10 + 5 = 175 inside 300 px leaves 62 px per side.
                    int totalWidth = textWidth + newImgWidth + this.getCompoundDrawablePadding() + 5;
                    // The halving is integer division, so an odd pixel is lost; a block wider than
                    // the view gives negative padding.
                    int padding = (int) Math.floor((parentWidth - totalWidth) / 2);
                    setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                }
            } else if (drawables[1] != null) {
                //仅设置顶部图片
                double rate = (scale * parentWidth) / drawables[1].getIntrinsicWidth();
                // Top and bottom icons take scale times the width, with their height following the
                // aspect ratio.
                int newImgHeight = (int) (rate * drawables[1].getIntrinsicHeight());
                drawables[1].setBounds(0, 0, (int) (scale * parentWidth), newImgHeight);
                if (this.getGravity() == Gravity.CENTER) {
                    TextPaint paint = this.getPaint();
                    paint.setTextSize(getTextSize());
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // Because ascent is negative, descent minus ascent is one line's height.
                    int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
                    int totalHeight = textHeight + newImgHeight + this.getCompoundDrawablePadding() + 5;
                    int padding = (int) Math.floor((parentHeight - totalHeight) / 2);
                    // Here only top and bottom padding are changed; left and right stay as they
                    // were.
                    setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                }
            } else if (drawables[2] != null) {
                //仅设置右侧图片
                double rate = (scale * parentHeight) / drawables[2].getIntrinsicHeight();
                // Same sizing as the left icon.
                int newImgWidth = (int) (rate * drawables[2].getIntrinsicWidth());
                drawables[2].setBounds(0, 0, newImgWidth, (int) (scale * parentHeight));
                if (this.getGravity() == Gravity.CENTER) {
                    TextPaint paint = this.getPaint();
                    int textWidth = (int) paint.measureText(this.getText().toString());
                    int totalWidth = textWidth + newImgWidth + this.getCompoundDrawablePadding() + 5;
                    int padding = (int) Math.floor((parentWidth - totalWidth) / 2);
                    setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                }
            } else if (drawables[3] != null) {
                //仅设置底部图片
                double rate = (scale * parentWidth) / drawables[3].getIntrinsicWidth();
                int newImgHeight = (int) (rate * drawables[3].getIntrinsicHeight());
                drawables[3].setBounds(0, 0, (int) (scale * parentWidth), newImgHeight);
                if (this.getGravity() == Gravity.CENTER) {
                    TextPaint paint = this.getPaint();
                    paint.setTextSize(getTextSize());
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
                    int totalHeight = textHeight + newImgHeight + this.getCompoundDrawablePadding() + 5;
                    int padding = (int) Math.floor((parentHeight - totalHeight) / 2);
                    setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
                }
            }

            // setCompoundDrawables uses the bounds already on each drawable, so passing them back
            // applies the sizes computed above.
            this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }

        // Measured after the padding is set, so the result includes it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 不要省略
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {

        super.setPadding(left, top, right, bottom);
    }

    /**
     * Returns the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, in which case the icon
     * ends up zero-sized.
     */
    private int measureSize(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;

        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }
}
