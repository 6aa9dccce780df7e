/*
 * Editable text field that shows a popup list of suggestions under an anchor view.
 * refreshSuggestions, reached from filterSuggestions and handleClick, loads local entries from the
 * SuggestSource, wraps them in a SuggestAdapter and shows or hides the popup. When there is a
 * constraint and a network, it also creates a SuggestFetcher on uiHandler, whose results
 * SuggestHandler merges in. showDropDown builds the list lazily and sizes the popup, and
 * dismissDropDown drops the list so the next show rebuilds it. Key handling moves focus between
 * text and list by switching the popup's input-method mode and the list's touchModeOverride.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbetro.mobile.gandongshangwu.custormer.util.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动补齐控件
 */
public class SuggestView extends EditText {

    /** 弹出控件 */
    PopupWindow popup;
    /** 匹配的历史纪录 */
    ArrayList<String[]> suggestions = new ArrayList<String[]>();
    /** 远程建议词 */
    ArrayList<String[]> remoteSuggestions = new ArrayList<String[]>();
    /** 等待建议词的查询词 */
    String pendingQuery = null;
    /** 等待建议词的说明文字 */
    String pendingHint = null;

    /**
     * Construction context, used by refreshSuggestions for adapters and the network check, and
     * read by SuggestHandler when it rebuilds the adapter.
     */
    Context context;

    /**
     * Created on the constructing thread's looper, so the view must be built on a looper thread,
     * normally the UI thread; each SuggestFetcher gets it, and its what-0 messages reach
     * SuggestHandler.
     */
    Handler uiHandler = new SuggestHandler(this);

    /** 建议词来源 */
    private List<SuggestSource> suggestSources = new ArrayList<SuggestSource>();
    /**
     * Source read by refreshSuggestions; while it is null, refreshing does nothing.
     */
    private SuggestSource suggestSource;

    /** 建议词文本框修改监听器 */
    private TextWatcher userTextWatcher;

    /**
     * 建议词适配器
     */
    private SuggestAdapter suggestAdapter;

    /**
     * 下拉的建议词视图
     */
    DropDownListView dropDownList;

    /**
     * Created with each new list in showDropDown and posted after the popup is first shown.
     */
    private DropDownRefresher dropDownRefresher;

    private Runnable dropDownRunnable;

    /**
     * Cached result of looking up anchorViewId in the root view; see getAnchorView.
     */
    private View anchorView;

    private AdapterView.OnItemClickListener itemClickListener;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    /** remote获取远程建议词 */
    private SuggestFetcher suggestFetcher;

    /** 下拉的建议词样式 */
    int dropDownItemLayout = android.R.layout.simple_dropdown_item_1line;

    /**
     * Registered as the real click listener in the constructor; setOnClickListener stores the
     * app's listener inside it instead of replacing it.
     */
    private ClickDelegate clickDelegate;

    /** 下拉列表的选择器样式 */
    private Drawable dropDownSelector;

    /** 建议词布局顶部的偏移量 */
    private int verticalOffset;

    /** 建议词布局左边的偏移量 */
    private int horizontalOffset;

    /** 建议词布局锚点控件ID */
    private int anchorViewId;

    /** 建议词布局的宽度 */
    private int dropDownWidth;

    /** 建议词布局的高度 */
    private int dropDownHeight;

    /**
     * 说明 文字
     */
    private CharSequence hint;

    /** 说明文字项布局的ID */
    private int hintLayoutId;

    /**
     * The constructor reads these by index, from 0 for completionHint through 9 for
     * dropDownVerticalOffset, so changing the order breaks those reads.
     */
    public static final int[] attrIds = {
            android.R.attr.completionHint, android.R.attr.completionHintView /* 说明文字的视图 */,
            android.R.attr.completionThreshold, /* 输入字符串的个数阈值 */
            android.R.attr.dropDownSelector /* 下拉列表的选择器样式 */,
            android.R.attr.inputType, android.R.attr.dropDownWidth /* 建议词布局的宽度 */,
            android.R.attr.dropDownAnchor /* 建议词布局锚点控件ID */,
            android.R.attr.dropDownHeight /* 建议词布局的高度 */,
            android.R.attr.dropDownHorizontalOffset /* 建议词布局左边的偏移量 */,
            android.R.attr.dropDownVerticalOffset /* 建议词布局顶部的偏移量 */
    };

    public SuggestView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public SuggestView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        popup = new PopupWindow(context, attrs,
                android.R.attr.autoCompleteTextViewStyle);
        // setSoftInputMode is looked up reflectively so the popup resizes with the soft keyboard
        // where it exists; if lookup or invocation fails, the exception is only printed and
        // construction continues.
        try {
            Method m = popup.getClass().getMethod("setSoftInputMode",
                    int.class);
            if (m != null) {
                m.invoke(popup, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrIds,
                defStyle, 0);
        // Indexes follow attrIds: 0 hint text, 1 hint layout, 3 selector, 5 width, 6 anchor, 7
        // height, 8 horizontal offset and 9 vertical offset.
        hint = typedArray.getText(0);
        dropDownSelector = typedArray.getDrawable(3);
        verticalOffset = ((int) typedArray.getDimension(9, 0.0F));
        horizontalOffset = ((int) typedArray.getDimension(8, 0.0F));
        // -1 means no anchor id, and getAnchorView then uses this view.
        anchorViewId = typedArray.getResourceId(6, -1);
        // Can yield MATCH_PARENT (-1) or WRAP_CONTENT (-2) as well as a pixel size; showDropDown
        // tests for those two values.
        dropDownWidth = typedArray.getLayoutDimension(5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dropDownHeight = typedArray.getLayoutDimension(7, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLayoutId = typedArray.getResourceId(1,
                android.R.layout.simple_dropdown_item_1line);
        int inputType = getInputType();
        // Only the text class gets TYPE_TEXT_FLAG_AUTO_COMPLETE, which tells the input method the
        // field supplies its own completions; other classes, such as numbers, keep their type.
        if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) { // 文本类型
            setRawInputType(inputType | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        }
        typedArray.recycle();
        setFocusable(true);
        // Goes through the overridden addTextChangedListener, so userTextWatcher starts as this
        // watcher.
        addTextChangedListener(new SuggestTextWatcher(this));
        clickDelegate = new ClickDelegate(this);
        // Calls the superclass directly because this class's setOnClickListener would only store
        // the delegate inside itself; clickDelegate must exist before any later setOnClickListener
        // call.
        super.setOnClickListener(clickDelegate);
    }

    /**
     * Estimates the list height in pixels, up to maxHeight, using row 0's measured height for
     * every row plus list padding and dividers. Once at least three rows fit, an overflowing row
     * is dropped rather than cut. With padding 0, no divider, rows of 60 and maxHeight 200, the
     * sums are 60, 120, 180 and then 240, so 180 is returned. With maxHeight 170, the third row
     * already overflows and 170 is returned.
     */
    private static int measureContentHeight(ListView listView, int maxHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return listView.getListPaddingTop() + listView.getListPaddingBottom();
        }
        // 至少三行时，最后一行放不下则只显示到上一行
        int lastFitHeight = 0;
        int dividerHeight = 0;
        int rawDividerHeight = listView.getDividerHeight();
        if ((rawDividerHeight > 0) && (listView.getDivider() != null)) {
            dividerHeight = rawDividerHeight;
        }
        int totalHeight = listView.getListPaddingTop() + listView.getListPaddingBottom();
        int lastIndex = adapter.getCount() - 1;
        // Fallback used if building or measuring row 0 throws, for example when the adapter is
        // empty.
        int childHeight = 60;
        try {
            View child = adapter.getView(0, null, listView);
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) child
                    .getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                child.setLayoutParams(params);
            }

            // The parent spec 0 is UNSPECIFIED, so the row is measured with no width limit beyond
            // its own params.
            int widthSpec = ViewGroup.getChildMeasureSpec(0, listView.getListPaddingLeft()
                    + listView.getListPaddingRight(), params.width);

            // A fixed positive height is measured exactly, while wrap or match heights are
            // measured unconstrained to get the natural height; the variable holds the spec first
            // and the measured height afterwards.
            childHeight = params.height;
            if (childHeight > 0) {
                childHeight = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            } else {
                childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(widthSpec, childHeight);
            childHeight = child.getMeasuredHeight();
        } catch (Exception e) {
            e.printStackTrace();
            childHeight = 60;
        }

        for (int index = 0; index <= lastIndex; index++) {
            if (index > 0) {
                totalHeight += dividerHeight;
            }
            totalHeight += childHeight;
            if (totalHeight >= maxHeight) {
                // index > 2 means rows 0 to 2 already fit; a total exactly equal to maxHeight
                // means the row fits, so maxHeight is returned.
                if ((index > 2) && (lastFitHeight > 0) && (totalHeight != maxHeight)) {
                    return lastFitHeight;
                }
                return maxHeight;
            } else if (index >= 2) {
                lastFitHeight = totalHeight;
            }
        }
        return totalHeight;
    }

    /**
     * Replaces non-empty text with the provider's text when a provider is set and not ready; runs
     * on focus and window-focus changes and on DPAD_DOWN while the popup is hidden.
     */
    private void applyTextProvider() {
        if ((this.textProvider != null) && (!TextUtils.isEmpty(getText()))
                && (!this.textProvider.isReady()))
            setText(this.textProvider.getText());
    }

    /**
     * 完成补全
     * 
     * @param view
     *            建议词布局实例
     * @param position
     *            选择了的建议词的位置
     * @param id
     *            选择了的建议词的ID
     */
    final void performCompletion(View view, int position, long id) {
        Object selectedItem = null;
        if (popup.isShowing()) {
            // A negative position comes from onKeyUp (-1) and means the list's currently selected
            // row.
            if (position < 0) {
                selectedItem = dropDownList.getSelectedItem();
            } else {
                selectedItem = suggestAdapter.getItem(position);
            }
            if (selectedItem == null) {
                Log.w("SuggestView", "performCompletion: no selected item");
                return;
            }
            // While this flag is set, saveShowingState and filterSuggestions return early, so
            // writing the text here does not start a new lookup through them.
            this.performingCompletion = true;
            String[] item = null;
            if (suggestAdapter != null) {
                item = (String[]) selectedItem;
            }
            // Only entry [0], the suggestion itself, goes into the field; the note in entry [1]
            // does not.
            replaceText(item != null ? item[0] : "");
            this.performingCompletion = false;

            if (itemClickListener != null) {
                // On the key path, the listener receives the list's selected view, position and id
                // instead of the null and -1 passed in.
                if ((view == null) || (position < 0)) {
                    view = dropDownList.getSelectedView();
                    position = dropDownList.getSelectedItemPosition();
                    id = dropDownList.getSelectedItemId();
                }
                itemClickListener.onItemClick(dropDownList, view, position, id);
            }
        }
        // Dismisses even when the popup was not showing, unless suppressDropDown is set.
        if ((autoDismiss) && (!suppressDropDown)) {
            dismissDropDown();
        }
    }

    /**
     * 重新获得建议词
     * 
     * @param constraint
     *            待匹配的文字
     */
    private void refreshSuggestions(CharSequence constraint) {
        if (suggestSource == null) { return; }

        if (constraint == null) {
            constraint = "";
        }

        // The source must return an ArrayList or null; the list is kept as is, not copied, and
        // SuggestHandler later appends remote entries to it.
        suggestions = (ArrayList<String[]>) suggestSource.getSuggestions();

        // A fetcher is created only for a constraint other than the empty string and only with a
        // network, so the null constraint from handleClick never creates one.
        if (!constraint.equals("") && AppUtils.isNetworkAvailable(context)) {
            suggestFetcher = new SuggestFetcher(uiHandler);
        }

        // The popup opens only while the view has both focus and window focus; an empty or null
        // result clears the adapter and closes the popup.
        if ((suggestions != null) && (suggestions.size() > 0)) {
            SuggestAdapter suggestAdapter = new SuggestAdapter(this, context, suggestions);
            setSuggestAdapter(suggestAdapter);
            if (hasFocus() && hasWindowFocus()) {
                showDropDown();
            }
        } else {
            setSuggestAdapter(null);
            dismissDropDown();
        }
    }

    /**
     * Drops any input-method composing span before setting the text, then moves the caret to the
     * end.
     */
    private void replaceText(CharSequence text) {
        clearComposingText();

        setText(text);

        Editable editable = getText();
        Selection.setSelection(editable, editable.length());
    }

    /** 不显示下拉列表 */
    private void dismissDropDown() {
        // Clearing the content and nulling dropDownList makes the next showDropDown build a new
        // list, hint view and popup content.
        popup.dismiss();
        popup.setContentView(null);
        dropDownList = null;
    }

    /**
     * Returns the view with anchorViewId in the root view when an id is set and the view is found,
     * caching it; otherwise returns this view.
     */
    final View getAnchorView() {
        View view = this;
        if ((this.anchorView == null) && (this.anchorViewId != -1)) {
            View rootView = getRootView();
            this.anchorView = rootView.findViewById(this.anchorViewId);
        }
        if (this.anchorView != null)
            view = this.anchorView;
        return view;
    }

    /** 点击文本框：文本为空时重新获得建议词；列表显示且未使用输入法时恢复输入法 */
    static void handleClick(SuggestView view) {
        // Empty text triggers a refresh with a null constraint, which shows local suggestions
        // only.
        if (TextUtils.isEmpty(view.getText())) {
            view.refreshSuggestions(null);
        }
        // If key navigation had moved focus into the list, a click hands input back to the
        // keyboard and re-shows the popup to apply that mode.
        if (view.popup.isShowing() && view.isInputMethodNotNeeded()) {
            view.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            view.showDropDown();
        }
    }

    final boolean isInputMethodNotNeeded() {
        int inputMethodMode = popup.getInputMethodMode();
        return inputMethodMode == PopupWindow.INPUT_METHOD_NOT_NEEDED;
    }

    /** 保存下拉列表显示状态 */
    private boolean wasPopupShowing;
    /** 该标记用于在列表显示时，是否执行补全操作 */
    private boolean performingCompletion;

    /**
     * Records whether the popup was showing, for filterSuggestions; calls made during a completion
     * are ignored, so the recorded value survives the replaced text.
     */
    final void saveShowingState() {
        if (!performingCompletion) {
            wasPopupShowing = popup.isShowing();
        }
    }

    /** 设置建议词来源 */
    public final void setSuggestSource(SuggestSource source) {
        this.suggestSource = source;
    }

    /**
     * 设置建议词适配器
     * 
     * @param adapter
     */
    public final void setSuggestAdapter(SuggestAdapter adapter) {
        // When no list exists yet, showDropDown attaches this adapter when it builds one.
        this.suggestAdapter = adapter;
        if (dropDownList != null)
            dropDownList.setAdapter(suggestAdapter);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only the most recently added watcher is remembered, but every watcher stays registered
        // through the superclass.
        userTextWatcher = watcher;
        super.addTextChangedListener(watcher);
    }

    /** 当前处理中的按键码 */
    int lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;

    /**
     * When true, the popup is not dismissed on focus loss, back or completion, is not
     * outside-touchable and takes the full available height.
     */
    private boolean suppressDropDown = false;

    private boolean autoDismiss = true;

    private boolean outsideTouchDisabled = false;

    private SuggestTextProvider textProvider = null;

    final void filterSuggestions() {
        // Skips refreshing while a completion writes text, and when the popup was showing before
        // the edit (as saved by saveShowingState) but is no longer showing.
        if (performingCompletion || (wasPopupShowing && !popup.isShowing()))
            return;
        Editable text = getText();
        refreshSuggestions(text);
    }

    @Override
    public void onCommitCompletion(CompletionInfo completionInfo) {
        // Completions chosen in the input method apply only while the popup shows; unlike
        // performCompletion, this does not dismiss the popup.
        if (popup.isShowing()) {
            performingCompletion = true;
            replaceText(completionInfo.getText());
            performingCompletion = false;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(dropDownList, null, completionInfo.getPosition(),
                        completionInfo.getId());
            }
        }
    }

    /** 隐藏 */
    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup before the view leaves its window, so the popup window is not left
        // open.
        dismissDropDown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        applyTextProvider();
        // Losing focus closes the popup unless suppressDropDown is set; the text provider is
        // applied first.
        if ((!focused) && (!suppressDropDown))
            dismissDropDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (popup.isShowing()) {
            // Keys go to the list unless they are SPACE, or ENTER or DPAD_CENTER with no row
            // selected; those fall through to the text field, so ENTER with nothing selected
            // behaves as in a plain field.
            if (keyCode != KeyEvent.KEYCODE_SPACE
                    && (dropDownList.getSelectedItemPosition() >= 0
                            || keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER)) {
                boolean below = false;
                int currentPosition = dropDownList.getSelectedItemPosition();
                if (popup.isAboveAnchor()) {
                    below = false;
                } else {
                    below = true;
                }

                // Leaving the edge nearest the text returns key focus to the field: UP on the
                // first row, or with no selection (-1), when the popup is below, or DOWN on the
                // last row when it is above.
                if (((below) && (keyCode == KeyEvent.KEYCODE_DPAD_UP) && (currentPosition <= 0))
                        || ((!below) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (currentPosition >= dropDownList
                                .getAdapter().getCount() - 1))) {
                    // 焦点转换到EditView
                    resetDropDownState();
                    popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    showDropDown();
                    return true;
                }

                // The list must stop reporting touch mode before it handles the key, so it treats
                // the key as non-touch navigation.
                dropDownList.touchModeOverride = false;

                if (dropDownList.onKeyDown(keyCode, event)) {
                    // Once the list takes a key, the popup stops needing the input method so the
                    // list keeps focus; ENTER, DPAD_CENTER, UP and DOWN are then consumed, and
                    // other keys also reach the text field.
                    popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    dropDownList.requestFocusFromTouch();
                    showDropDown();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return true;
                        default:
                            break;
                    }
                } else if ((below) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    // DOWN on the last row of a list below the text is consumed, so the text field
                    // does not act on it.
                    Adapter adapter = dropDownList.getAdapter();
                    if ((adapter != null)
                            && (currentPosition == (adapter.getCount() - 1))) {
                        return true;
                    }
                } else if ((!below) && (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        && (currentPosition == 0)) {
                    // Likewise, UP on the first row of a list shown above the text is consumed.
                    return true;
                }
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    applyTextProvider();
            }
        }
        // lastKeyCode holds the key only while the superclass handles it, so package code running
        // during that call can read it.
        lastKeyCode = keyCode;
        boolean handled = super.onKeyDown(keyCode, event);
        lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;
        // A key the text field handled while the popup shows returns the list to its touch-mode
        // override.
        if ((handled) && (popup.isShowing()) && dropDownList != null)
            resetDropDownState();
        return handled;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // BACK while the popup shows, and is not suppressed, closes the popup before the input
        // method sees the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (popup.isShowing())
                && (!suppressDropDown)) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (event.getRepeatCount() == 0)) {
                try {
                    // View.getKeyDispatcherState and KeyEvent.DispatcherState are reached by
                    // reflection; any failure is printed and the key is still consumed.
                    Method m = SuggestView.class.getMethod("getKeyDispatcherState", null);
                    if (m != null) {
                        Object state = m.invoke(this, null);
                        Class c = Class.forName("android.view.KeyEvent$DispatcherState");
                        if (c != null) {
                            Method startTracking = c.getMethod("startTracking", new Class<?>[] { KeyEvent.class,
                                    Object.class });
                            if (startTracking != null) {
                                startTracking.invoke(state, event, this);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the first DOWN is consumed; repeated DOWN events go to the superclass.
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {

                try {
                    Method m = SuggestView.class.getMethod("getKeyDispatcherState", null);
                    if (m != null) {
                        Object state = m.invoke(this, null);
                        Class c = Class.forName("android.view.KeyEvent$DispatcherState");
                        if (c != null) {
                            Method handleUpEvent = c.getMethod("handleUpEvent", new Class<?>[] { KeyEvent.class });
                            if (handleUpEvent != null) {
                                handleUpEvent.invoke(state, event);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the reflective checks fail, these defaults stand, so the UP event still
                // dismisses the popup.
                boolean isTracking = true;
                boolean isCanceled = false;
                try {
                    Method mTracking = KeyEvent.class.getMethod("isTracking", null);
                    Method mCanceled = KeyEvent.class.getMethod("isCanceled", null);

                    Boolean retObj = (Boolean) mTracking.invoke(event, null);
                    if (retObj != null) {
                        isTracking = retObj.booleanValue();
                    }

                    retObj = (Boolean) mCanceled.invoke(event, null);
                    if (retObj != null) {
                        isCanceled = retObj.booleanValue();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A canceled or untracked BACK release leaves the popup open and goes to the
                // superclass.
                if ((isTracking) && (!isCanceled)) {
                    dismissDropDown();
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing ENTER or DPAD_CENTER on a selected row, once the list has handled the release,
        // completes with that row; -1 makes performCompletion read the list's selection.
        if ((popup.isShowing()) && (dropDownList.getSelectedItemPosition() >= 0)
                && (dropDownList.onKeyUp(keyCode, event))) {
            switch (keyCode) {
                default:
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    performCompletion(null, -1, -1L);
                    return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        applyTextProvider();
        if ((!hasWindowFocus) && (!suppressDropDown))
            dismissDropDown();
    }

    @Override
    protected boolean setFrame(int left, int top, int right,
            int bottom) {
        // Moving or resizing this view while the popup shows re-runs showDropDown, which
        // recomputes the popup's size and position.
        boolean changed = super.setFrame(left, top, right, bottom);
        if (popup.isShowing())
            showDropDown();
        return changed;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The app's listener is stored in clickDelegate, which stays the view's registered
        // listener.
        clickDelegate.listener = listener;
    }

    private final Rect tempPadding = new Rect();

    /**
     * Sets the list's touch-mode override and requests a layout so the list redraws with it; does
     * nothing while no list exists.
     */
    public final void resetDropDownState() {
        if (dropDownList != null) {
            dropDownList.touchModeOverride = true;
            dropDownList.requestLayout();
        }
    }

    /**
     * Builds the popup content if needed, computes the height, then either updates the showing
     * popup or shows it under the anchor. For example, a 40-pixel hint, 5+5 background padding and
     * a measured list of 180 give 180 + 40 + 10 = 230; if the list measures 0, the height is just
     * the hint's 40.
     */
    public final void showDropDown() {
        int listContentHeight = 0;
        int visibleHeight = 0;
        int hintHeight = 0;
        // A null list means a first show or a show after dismissDropDown, so the list and content
        // view are rebuilt here.
        if (dropDownList == null) {
            Context context = getContext();
            this.dropDownRefresher = new DropDownRefresher(this);
            this.dropDownRunnable = new DropDownRunnable(this);

            this.dropDownList = new DropDownListView(context);
            if (this.dropDownSelector != null) {
                this.dropDownList.setSelector(this.dropDownSelector);
            }
            this.dropDownList.setAdapter(this.suggestAdapter);

            this.dropDownList.setVerticalFadingEdgeEnabled(true);
            this.dropDownList.setOnItemClickListener(this.itemClickHandler);

            // 使能获得焦点
            this.dropDownList.setFocusable(true);
            this.dropDownList.setFocusableInTouchMode(true);
            // AdapterView keeps one item-selected listener, so an app listener set below replaces
            // this SelectionListener.
            this.dropDownList.setOnItemSelectedListener(new SelectionListener(this));

            if (this.itemSelectedListener != null) {
                this.dropDownList.setOnItemSelectedListener(this.itemSelectedListener);
            }
            View hintView = null;
            if ((this.hint != null) && (this.hint.length() > 0)) {
                TextView hintText = (TextView) LayoutInflater.from(context).inflate(
                        this.hintLayoutId, null).findViewById(android.R.id.text1);
                hintText.setText(this.hint);
                // Id 23 marks the hint so that later calls can find it in the existing content
                // view.
                hintText.setId(23);
                hintView = hintText;
            }

            View contentView = dropDownList;
            LinearLayout hintLayout = null;

            // With a hint, the content is a vertical layout: the list takes the remaining height
            // through weight 1, and the hint sits below it.
            if (hintView != null) {
                hintLayout = new LinearLayout(context);
                contentView = hintLayout;
                hintLayout.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F);
                hintLayout.addView(dropDownList, listParams);
                hintLayout.addView(hintView);

                // The hint is measured up to this view's width with an unspecified height; addView
                // gave it default LinearLayout params, so the cast below holds.
                hintView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0);

                LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) hintView
                        .getLayoutParams();

                int hintViewHeight = hintView.getMeasuredHeight() + hintParams.topMargin
                        + hintParams.bottomMargin;

                listContentHeight = hintViewHeight;
                hintHeight = hintViewHeight;
            }
            this.popup.setContentView(contentView);
        } else {
            ViewGroup popupView = (ViewGroup) this.popup.getContentView();
            // The LinearLayout.LayoutParams check accepts only a view placed in the hint layout,
            // not a list row, whose id SuggestAdapter sets to its position.
            View view = popupView.findViewById(23);
            if ((view != null) && ((view.getLayoutParams() instanceof LinearLayout.LayoutParams))) {
                LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) view
                        .getLayoutParams();

                int hintViewHeight = view.getMeasuredHeight() + hintParams.topMargin
                        + hintParams.bottomMargin;
                listContentHeight = hintViewHeight;
                hintHeight = hintViewHeight;
            }
        }

        int maxAvailableHeight = this.popup.getMaxAvailableHeight(getAnchorView(),
                this.verticalOffset);

        Drawable background = this.popup.getBackground();
        int popupBackgroundPadding = 0;
        if (background != null) {
            background.getPadding(this.tempPadding);
            int top = this.tempPadding.top;
            int bottom = this.tempPadding.bottom;
            popupBackgroundPadding = top + bottom;
        }

        // For MATCH_PARENT height, or with suppressDropDown, the popup takes all available height
        // plus background padding; otherwise the list is measured within the space left after the
        // hint.
        if ((this.suppressDropDown) || (this.dropDownHeight == -1)) {
            visibleHeight = maxAvailableHeight + popupBackgroundPadding;
        } else {
            int listHeight = measureContentHeight(this.dropDownList,
                    maxAvailableHeight - hintHeight);

            if (listHeight > 0)
                listContentHeight = hintHeight + popupBackgroundPadding;
            visibleHeight = listHeight + listContentHeight;
        }

        // When the input method is not needed, a MATCH_PARENT popup uses the computed height
        // instead of filling the window.
        boolean noInputMethod = isInputMethodNotNeeded();

        if (this.popup.isShowing()) {
            int widthSpec = 0;
            int heightSpec = 0;
            // Width -1 stays MATCH_PARENT, -2 (WRAP_CONTENT) means the anchor's width, and any
            // other value is pixels.
            if (this.dropDownWidth == -1) {
                widthSpec = -1;
            } else if (this.dropDownWidth == -2) {
                widthSpec = getAnchorView().getWidth();
            } else {
                widthSpec = this.dropDownWidth;
            }
            if (this.dropDownHeight == -1) {
                heightSpec = noInputMethod ? visibleHeight : -1;
                if (noInputMethod)
                    this.popup
                            .setWindowLayoutMode(this.dropDownWidth == -1 ? -1 : 0, 0);
                else
                    this.popup.setWindowLayoutMode(
                            this.dropDownWidth == -1 ? -1 : 0, -1);
            } else if (this.dropDownHeight == -2)
                heightSpec = visibleHeight;
            else {
                heightSpec = this.dropDownHeight;
            }

            this.popup.setOutsideTouchable((!this.outsideTouchDisabled) && (!this.suppressDropDown));

            // A popup placed above its anchor gets 5 extra pixels of vertical offset, matching the
            // offset used when it is first shown above.
            if (this.popup.isAboveAnchor())
                this.popup.update(getAnchorView(), this.horizontalOffset,
                        this.verticalOffset + 5, widthSpec, heightSpec);
            else
                this.popup.update(getAnchorView(), this.horizontalOffset,
                        this.verticalOffset, widthSpec, heightSpec);
        } else {
            int widthSpec = 0;
            int heightSpec = 0;
            if (this.dropDownWidth == -1)
                widthSpec = -1;
            else if (this.dropDownWidth == -2) {
                this.popup.setWidth(getAnchorView().getWidth());
            } else {
                this.popup.setWidth(this.dropDownWidth);
            }

            if (this.dropDownHeight == -1)
                heightSpec = -1;
            else if (this.dropDownHeight == -2)
                this.popup.setHeight(visibleHeight);
            else {
                this.popup.setHeight(this.dropDownHeight);
            }
            this.popup.setWindowLayoutMode(widthSpec, heightSpec);

            // Each new show starts with the keyboard needed; onKeyDown switches to not-needed when
            // the list takes key navigation.
            this.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.popup
                    .setOutsideTouchable(
                            ((!this.outsideTouchDisabled) && (!this.suppressDropDown)) ? true
                                    : false);

            this.popup.setTouchInterceptor(new TouchInterceptor(this));
            this.popup
                    .showAsDropDown(getAnchorView(), this.horizontalOffset, this.verticalOffset);
            // When PopupWindow placed the popup above the anchor for lack of room below, it is
            // shown again with the extra 5-pixel offset.
            if (this.popup.isAboveAnchor()) {
                this.popup.dismiss();
                this.popup.showAsDropDown(getAnchorView(), this.horizontalOffset,
                        this.verticalOffset + 5);
            }
            // No row starts selected, so onKeyDown sees position -1 on the first key.
            this.dropDownList.setSelection(-1);

            resetDropDownState();

            // The posted DropDownRefresher resets the list state again after the current UI-thread
            // work has run.
            post(this.dropDownRefresher);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /** 建议词列表的监听器 */
    private final ItemClickListener itemClickHandler = new ItemClickListener(this);

}
