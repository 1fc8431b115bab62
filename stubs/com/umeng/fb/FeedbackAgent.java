/*
 * Plain stand-in for UMeng feedback (an outside feedback service with its own screens): it opens
 * nothing and sends nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
