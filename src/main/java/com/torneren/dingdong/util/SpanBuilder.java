package com.torneren.dingdong.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 链式拼接带样式的文字：每段文字带上自己的 span（颜色、字号等），可直接传给 TextView.setText。
 */
public class SpanBuilder extends SpannableStringBuilder {

    public SpanBuilder(CharSequence text, Object... spans) {
        super();
        appendSpans(text, spans);
    }

    @Override
    public SpanBuilder append(CharSequence text) {
        super.append(text == null ? "" : text);
        return this;
    }

    public SpanBuilder appendSpan(CharSequence text, Object span) {
        return appendSpans(text, span);
    }

    /**
     * 追加一段文字，并把每个 span 都作用在这段文字上；null 文字按空串处理。
     */
    public SpanBuilder appendSpans(CharSequence text, Object... spans) {
        int start = length();
        super.append(text == null ? "" : text);
        // An empty piece gets no span: an exclusive span may not have zero length.
        for (int i = 0; length() > start && i < spans.length; i++) {
            setSpan(spans[i], start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
