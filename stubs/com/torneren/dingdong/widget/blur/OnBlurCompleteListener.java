// Working replacement for the BlurBehind library, which no registry serves: only the members
// that the app calls, written from its callers.
package com.torneren.dingdong.widget.blur;

/**
 * Told when {@link BlurBehind#execute} has made the blurred picture.
 */
public interface OnBlurCompleteListener {
    /**
     * @param reqURL the key under which the picture is kept
     */
    void onBlurComplete(String reqURL);
}
