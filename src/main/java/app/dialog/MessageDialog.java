/*
 * Shows a non-cancelable message dialog with a line of content, a cancel button that dismisses it
 * and a right button whose click goes to a ConfirmListener. The four-argument constructor runs the
 * base window setup and initViews, then fills in the text and the listener. The setters touch
 * fields that initViews assigns, so they only work after construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.dravovex.offlinegame.R;

public class MessageDialog extends TransparentDialog {

    public TextView contentText;
    public AppCompatButton cancelButton;
    public AppCompatButton rightButton;

    public final void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_content, null);
        contentText = root.findViewById(R.id.content_tv);
        cancelButton = root.findViewById(R.id.cancel_btn);
        rightButton = root.findViewById(R.id.right_btn);
        setContentView(root);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The back key and outside taps do not close it; only the cancel button, or a listener
        // acting on the dialog it receives, can.
        setCancelable(false);
    }

    public MessageDialog(@NonNull Context context) {
        super(context);

        initViews();
    }


    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public final void setRightListener(ConfirmListener listener) {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button does not dismiss on its own, so the listener gets this dialog
                // and decides whether to close it.
                listener.onConfirm(MessageDialog.this);
            }
        });
    }


    public final void setRightText(String text) {
        rightButton.setText(text);
    }

    public final void setContentText(String text) {
        contentText.setText(text);
    }


    /**
     * rightText becomes the right button's label. listener must be non-null, or the right-button
     * click throws.
     */
    public MessageDialog(@NonNull Context context, String content, String rightText, ConfirmListener listener) {
        this(context);
        this.setContentText(content);
        this.setRightText(rightText);
        this.setRightListener(listener);

    }

}
