// Stand-in for the SweetAlert dialog library's SweetAlertDialog: a plain Dialog whose content view is a
// vertical LinearLayout holding, in this order, the title TextView, the content TextView, a ProgressBar
// (shown for PROGRESS_TYPE only) and a confirm Button "OK" (shown for the other types; it dismisses).
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {

    public static final int ERROR_TYPE = 1;
    public static final int PROGRESS_TYPE = 5;

    private final TextView titleText;
    private final TextView contentText;
    private final ProgressHelper progressHelper;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        titleText.setTextSize(20);
        contentText = new TextView(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressHelper = new ProgressHelper(progressBar);
        Button confirmButton = new Button(context);
        confirmButton.setText("OK");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        // Only the progress case is told apart here: unlike the library, this stub shows no type
        // icon, so an ERROR_TYPE dialog looks like a plain one.
        if (alertType == PROGRESS_TYPE) {
            confirmButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        layout.addView(titleText);
        layout.addView(contentText);
        layout.addView(progressBar);
        layout.addView(confirmButton);
        setContentView(layout);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /**
     * Dismisses at once, whereas the library plays a closing animation first.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
