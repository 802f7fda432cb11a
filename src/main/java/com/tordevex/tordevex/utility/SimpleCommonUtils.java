package com.tordevex.tordevex.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.tordevex.tordevex.mykeyboard.DefQqEmoticons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emoticon codes (the keys of {@link DefQqEmoticons}, such as ":smilea_gp1#group01:") as
 * their images inside text.
 */
public class SimpleCommonUtils {

    /** Matches any emoticon code; longer codes are tried first. */
    private static final Pattern EMOTICON_PATTERN;

    static {
        List<String> codes = new ArrayList<>(DefQqEmoticons.sQqEmoticonHashMap.keySet());
        Collections.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder regex = new StringBuilder();
        for (String code : codes) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(code));
        }
        EMOTICON_PATTERN = Pattern.compile(regex.toString());
    }

    /**
     * Sets the content on the TextView with every emoticon code drawn as its image, one line
     * high. A null content shows as empty.
     *
     * @return the text that was set
     */
    public static Spannable spannableEmoticonFilter(TextView tv, String content) {
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        spanEmoticons(tv.getContext(), text, tv.getLineHeight());
        tv.setText(text);
        return text;
    }

    /**
     * Drops the image spans already in the text and puts one over every emoticon code in it,
     * each drawn size x size pixels.
     */
    static void spanEmoticons(Context context, Spannable text, int size) {
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = EMOTICON_PATTERN.matcher(text);
        while (matcher.find()) {
            Drawable drawable = ContextCompat.getDrawable(context,
                    DefQqEmoticons.sQqEmoticonHashMap.get(matcher.group()));
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
