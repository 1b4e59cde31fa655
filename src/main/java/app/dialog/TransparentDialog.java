/*
 * Base dialog for the other dialogs: its constructor removes the title bar and gives the window a
 * transparent background, so the inflated layout draws its own shape.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.util.Objects;

public class TransparentDialog extends Dialog {

    public WindowManager.LayoutParams layoutParams;

    public TransparentDialog(@NonNull Context context) {
        super(context);

        setupWindow(context);
    }

    public final void setupWindow(Context context) {
        // This must run before any setContentView, which is why the constructor calls it before
        // subclasses run initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();

        layoutParams = window.getAttributes();// 获取窗口参数
        layoutParams.alpha = 1f;
        window.setAttributes(layoutParams);

    }
}
