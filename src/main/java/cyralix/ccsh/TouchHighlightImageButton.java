/*
 * Draws the theme's selectableItemBackground drawable over the button's own image, so touches show
 * the standard highlight. The button's background and padding are cleared so that the image and
 * the highlight fill the whole view. drawableStateChanged passes pressed and focused states to the
 * highlight, onSizeChanged keeps its bounds equal to the view size, and onDraw applies those
 * bounds and paints it.
 */
package cyralix.ccsh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class TouchHighlightImageButton extends ImageButton {
    private Drawable highlight;
    private Rect bounds = new Rect();
    public TouchHighlightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHighlight();
    }
    private void initHighlight() {
        setBackgroundColor(0);
        setPadding(0, 0, 0, 0);
        int[] attrs = new int[]{
                android.R.attr.selectableItemBackground
        };
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        highlight = typedArray.getDrawable(0);
        // With the callback set, animated state transitions of the highlight can invalidate this
        // view.
        highlight.setCallback(this);
        typedArray.recycle();
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (highlight.isStateful()) {
            // Without this, the highlight would keep its old state and never show a press.
            highlight.setState(getDrawableState());
        }
        this.invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight is painted after super.onDraw, so it lies on top of the image and covers
        // the whole view.
        highlight.setBounds(bounds);
        highlight.draw(canvas);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }
}
