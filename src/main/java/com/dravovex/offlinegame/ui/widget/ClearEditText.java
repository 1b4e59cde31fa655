/*
 * Extends the AppCompat text field with a tap-to-clear icon in its right compound-drawable slot.
 * Setup picks the icon, then registers the view as its own focus listener and text watcher. Those
 * two callbacks share the focused flag, so the icon shows only while the field has focus and holds
 * text. On touch release, a hit test over the icon's area empties the text. That fires the
 * watcher, which hides the icon again.
 */
package com.dravovex.offlinegame.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dravovex.offlinegame.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Comes from the right drawable given in layout, or else the bundled delete drawable; it stays
     * non-null after setup even while hidden.
     */
    public Drawable clearIcon;
    public Context context;
    /**
     * Mirrors the latest focus callback; onTextChanged reads it so that typing into an unfocused
     * field never shows the icon.
     */
    public boolean focused;

    public ClearEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        setupClearIcon();
    }

    private void setClearIconVisible(boolean visible) {
        Drawable drawable = visible ? this.clearIcon : null;
        // Top and bottom are read back from the current drawables and kept; the right slot gets
        // the icon or null.
        setCompoundDrawables(null, getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    public final void setupClearIcon() {
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = ContextCompat.getDrawable(this.context, R.drawable.delete);
        }
        // setCompoundDrawables draws each drawable with the bounds it already carries, so they are
        // set here to the icon's minimum size.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getMinimumWidth(), this.clearIcon.getMinimumHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.focused = hasFocus;
        boolean hasText = true;
        if (hasFocus) {
            // Example: gaining focus on empty text hides the icon, and gaining focus on "ab" shows
            // it.
            if (getText().length() <= 0) {
                hasText = false;
            }
            setClearIconVisible(hasText);
            return;
        }
        setClearIconVisible(false);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (this.focused) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Clearing happens on release.
        if (this.clearIcon != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) motionEvent.getX();
            // The column spans the icon plus its drawable padding, between the end of the content
            // area and the plain right padding. While the icon is hidden, the total right padding
            // equals the plain padding, so the range is empty and taps clear nothing.
            boolean inIconColumn = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            int iconHeight = this.clearIcon.getBounds().height();
            int y = (int) motionEvent.getY();
            // The icon is centred vertically; example: height 100 and icon height 40 give iconTop
            // 30, so y from 31 to 69 hits.
            int iconTop = (getHeight() - iconHeight) / 2;
            boolean inIconRow = y > iconTop && y < iconHeight + iconTop;
            if (inIconColumn && inIconRow) {
                setText("");
            }
        }
        // The superclass still gets every event, including the release that cleared the text.
        return super.onTouchEvent(motionEvent);
    }
}
