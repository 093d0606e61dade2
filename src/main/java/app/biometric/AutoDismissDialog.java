/*
 * A full-screen, title-less dialog that dismisses itself on the first touch, and hides and then
 * dismisses itself whenever its window focus changes.
 */
package app.biometric;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

public class AutoDismissDialog extends Dialog {
    public AutoDismissDialog(Context context) {
        super(context, android.R.style.Theme_Black);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.dismiss();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.hide();
        // A zero-delay post runs dismiss on a later pass of this thread's looper, after the focus
        // callback has returned.
        new Handler().postDelayed(this::dismiss,0);
    }
}
