/*
 * Renders content into a TextView. It removes leading "@{...}" JSON mention tags from the text one
 * at a time, turns each into a colored span with SpanBuilder, and then appends the remaining text
 * unstyled.
 */
package com.torneren.dingdong.util;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torneren.dingdong.R;

/**
 * 显示社交内容和评论。回复在内容前带 "@{"uin":123}" 形式的用户标记（见 SocialDetailActivity.sendComment），
 * 显示为高亮的 "@昵称 "（没有昵称时为 "@uin "）；其余文字原样显示。文字追加在 TextView 已有内容之后。
 */
public class RichTextHelper {

    private int mentionColor;

    public RichTextHelper(Context context) {
        mentionColor = context.getResources().getColor(R.color.social_highLight_blue);
    }

    public void setText(TextView textView, String content) {
        setRichText(textView, content);
    }

    public void setRichText(TextView textView, String content) {
        SpanBuilder builder = new SpanBuilder("");
        String rest = content == null ? "" : content;
        int end;
        // Only tags at the very start of the remaining text are taken, and each tag ends at the
        // first '}'. If that text fails to parse, the loop stops and the rest, tag included, is
        // shown as plain text. For example, "@{\"uin\":123}hi" shows "@123 hi" with "@123 "
        // colored.
        while (rest.startsWith("@{") && (end = rest.indexOf('}')) > 0) {
            JSONObject mention;
            try {
                mention = JSON.parseObject(rest.substring(1, end + 1));
            } catch (Exception e) {
                break;
            }
            String name = mention.getString("nick");
            if (StringUtils.isEmpty(name)) {
                name = mention.getString("uin");
            }
            builder.appendSpan("@" + name + " ", new ForegroundColorSpan(mentionColor));
            rest = rest.substring(end + 1);
        }
        builder.append(rest);
        // Because the text is appended, a view that is shown again for new content must be cleared
        // first.
        textView.append(builder);
    }
}
