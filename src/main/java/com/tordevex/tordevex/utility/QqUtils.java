package com.tordevex.tordevex.utility;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.tordevex.tordevex.adapte.EmoticonsAdapter;
import com.tordevex.tordevex.beans.EmoticonEntity;
import com.tordevex.tordevex.beans.PageEntity;
import com.tordevex.tordevex.constants.Constants;
import com.tordevex.tordevex.listener.EmoticonClickListener;
import com.tordevex.tordevex.listener.EmoticonDisplayListener;
import com.tordevex.tordevex.listener.PageViewInstantiateListener;
import com.tordevex.tordevex.mykeyboard.DefQqEmoticons;
import com.tordevex.tordevex.mykeyboard.EmoticonsEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wires the QQ emoticon set ({@link DefQqEmoticons}) into the chat keyboard: the pages of the
 * emoticon panel, the delete key and the images in the input box.
 */
public class QqUtils {

    /** Emoticons per page: three rows of seven cells, the last cell being the delete key. */
    private static final int EMOTICONS_PER_PAGE = 20;
    private static final int COLUMNS = 7;

    /**
     * Makes the input box show every emoticon code in it as its image, kept up to date as the
     * text changes.
     */
    public static void initEmoticonsEditText(final EmoticonsEditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SimpleCommonUtils.spanEmoticons(et.getContext(), s, et.getLineHeight());
            }
        });
    }

    /**
     * Deletes what stands just before the cursor: a whole emoticon when its image ends there,
     * else one character.
     */
    public static void delClick(EditText et) {
        Editable text = et.getText();
        int end = et.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = Character.offsetByCodePoints(text, end, -1);
        for (ImageSpan span : text.getSpans(start, end, ImageSpan.class)) {
            if (text.getSpanEnd(span) == end) {
                start = text.getSpanStart(span);
            }
        }
        text.delete(start, end);
    }

    /**
     * The pages of the emoticon panel, for OneKeyBoard.setAdapter. A tap on an emoticon calls
     * the listener with its EmoticonEntity (content = the code) and EMOTICON_CLICK_TEXT; a tap on
     * the delete key calls it with null and isDelBtn true.
     */
    public static PagerAdapter getCommonAdapter(final Context context,
                                                final EmoticonClickListener<? super EmoticonEntity> listener) {
        List<String> codes = new ArrayList<>(DefQqEmoticons.sQqEmoticonHashMap.keySet());
        Collections.sort(codes);
        List<EmoticonEntity> emoticons = new ArrayList<>();
        for (String code : codes) {
            EmoticonEntity entity = new EmoticonEntity();
            entity.setContent(code);
            emoticons.add(entity);
        }

        final EmoticonDisplayListener<EmoticonEntity> displayListener = new EmoticonDisplayListener<EmoticonEntity>() {
            @Override
            public void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder,
                                   final EmoticonEntity emoticonModel, final boolean isDelBtn) {
                if (isDelBtn) {
                    viewHolder.ivEmoticon.setImageResource(android.R.drawable.ic_input_delete);
                } else {
                    viewHolder.ivEmoticon.setImageResource(
                            DefQqEmoticons.sQqEmoticonHashMap.get(emoticonModel.getContent()));
                }
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEmoticonClick(emoticonModel, Constants.EMOTICON_CLICK_TEXT, isDelBtn);
                    }
                });
            }
        };

        List<PageEntity> pages = new ArrayList<>();
        for (int i = 0; i < emoticons.size(); i += EMOTICONS_PER_PAGE) {
            final List<EmoticonEntity> pageEmoticons =
                    emoticons.subList(i, Math.min(i + EMOTICONS_PER_PAGE, emoticons.size()));
            PageEntity page = new PageEntity();
            page.setIPageViewInstantiateItem(new PageViewInstantiateListener<PageEntity>() {
                @Override
                public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                    // The grid is made once per page and reused when the page comes back.
                    if (pageEntity.getRootView() == null) {
                        GridView grid = new GridView(context);
                        grid.setNumColumns(COLUMNS);
                        grid.setAdapter(new EmoticonsAdapter<>(context, pageEmoticons,
                                true, displayListener));
                        pageEntity.setRootView(grid);
                    }
                    return pageEntity.getRootView();
                }
            });
            pages.add(page);
        }
        return new EmoticonPagesAdapter(pages);
    }

    /**
     * Shows one PageEntity's view per ViewPager page.
     */
    private static class EmoticonPagesAdapter extends PagerAdapter {

        private final List<PageEntity> mPages;

        EmoticonPagesAdapter(List<PageEntity> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            PageEntity page = mPages.get(position);
            View view = page.instantiateItem(container, position, page);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
