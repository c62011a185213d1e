// Stand-in for the SweetAlert dialog library's ProgressHelper: colours the progress dialog's spinner.
package cn.pedant.SweetAlert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {

    private final ProgressBar progressBar;

    ProgressHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setBarColor(int barColor) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
    }
}
