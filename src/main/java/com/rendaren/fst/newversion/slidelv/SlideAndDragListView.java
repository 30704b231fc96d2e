/*
 * Wraps each row from the caller's adapter in an ItemView whose content can be dragged left to
 * uncover a row of buttons built from the Menu. dispatchTouchEvent decides for each gesture
 * whether to swallow it, pass it to the list, or turn it into a horizontal slide, and it tracks
 * the single open row in openItem. Button clicks go through onMenuClick, whose listener result can
 * close the row or start a height-collapse ending in OnItemDeleteListener. setMenu must be called
 * before any row is built, and the menu listener must be set before a button is clicked.
 */
package com.rendaren.fst.newversion.slidelv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 行可左滑露出菜单按钮的 ListView. 按钮点击交给 OnMenuItemClickListener, 其返回值:
 * 0 不动, 1 收回菜单, 2 行高收起后回调 OnItemDeleteListener
 */
public class SlideAndDragListView extends ListView {

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    /**
     * Returning any value other than 0, 1 or 2 acts like 0: the row stays open, but deleting is
     * still cleared.
     */
    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    private Menu menu;

    private OnMenuItemClickListener onMenuItemClickListener;

    private OnItemDeleteListener onItemDeleteListener;

    /**
     * touchItem is the row under the current gesture's ACTION_DOWN, or null. openItem is the one
     * row left slid open; only one can be open, because a touch elsewhere closes it before another
     * can slide.
     */
    private ItemView touchItem, openItem;

    /**
     * downX and downY are the ACTION_DOWN point. startTrans is the content offset when a slide
     * began, so dragging an already open row continues from minus the menu width.
     */
    private float downX, downY, startTrans;

    /**
     * sliding and swallow last one gesture and are cleared on UP or CANCEL. deleting runs from
     * onDeleteBegin until the click handling or the delete animation finishes.
     */
    private boolean sliding, swallow, deleting;

    /**
     * Distance in pixels that a finger must move horizontally before a drag counts as a slide.
     */
    private final int touchSlop;

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the MenuAdapter rather than the adapter
        // passed in.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setOnListItemClickListener(final OnListItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListItemClick(view, position);
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        onItemDeleteListener = listener;
    }

    /**
     * 删除开始: 删除动画结束前列表不响应触摸
     */
    public void onDeleteBegin() {
        // Called from within onMenuItemClick, the flag is cleared right after unless that call
        // returns 2; in that case it stays set until the collapse ends.
        deleting = true;
    }

    private void onMenuClick(ItemView item, View button, int buttonPosition, int direction) {
        // Looked up at click time rather than stored, because a recycled ItemView shows different
        // positions over time.
        int position = getPositionForView(item);
        int ret = onMenuItemClickListener.onMenuItemClick(button, position, buttonPosition, direction);
        if (ret == 2) {
            // deleting is left set here; the animation's end clears it.
            delete(item, position);
            return;
        }
        deleting = false;
        if (ret == 1) {
            close(item);
        }
    }

    private void close(ItemView item) {
        // Snaps the content back without animation and hides the buttons.
        item.slide(0);
        if (openItem == item) {
            openItem = null;
        }
    }

    private void delete(final ItemView item, final int position) {
        // Animates the row down to 1 px rather than 0, and each update clamps at 1 as well.
        ValueAnimator animator = ValueAnimator.ofInt(item.getHeight(), 1).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.getLayoutParams().height = Math.max(1, (Integer) animation.getAnimatedValue());
                item.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The height goes back to WRAP_CONTENT before the listener runs, because this
                // ItemView is recycled for other rows and would otherwise stay 1 px tall.
                item.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                close(item);
                deleting = false;
                // Runs after close and the flag reset, so the listener sees the row shut and the
                // list accepting touches again; onItemDeleteListener must be set, or this throws.
                onItemDeleteListener.onItemDelete(item, position);
                item.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index. A point off any row gives -1 and thus a
            // negative index, and getChildAt returns null for that.
            View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchItem = v instanceof ItemView ? (ItemView) v : null;
            // 有打开的菜单时, 点其它地方只收回菜单
            swallow = deleting || openItem != null
                    && (touchItem != openItem || downX < openItem.getWidth() - openItem.menuView.getWidth());
            // The whole gesture is swallowed while deleting, or when a row is open and the touch
            // lands on another row or on the open row left of its buttons. With a row 1080 wide
            // and a menu 300 wide, a touch at x=700 on the open row closes it, while x=900 reaches
            // a button.
            if (swallow && openItem != null) {
                close(openItem);
            }
        } else if (action == MotionEvent.ACTION_MOVE && !sliding && !swallow && touchItem != null
                && Math.abs(ev.getX() - downX) > touchSlop
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // A slide starts once the horizontal move exceeds touchSlop and beats the vertical
            // move; with a slop of 16, moving 20 px across and 5 px down qualifies.
            sliding = true;
            startTrans = touchItem.content.getTranslationX();
            // A copy marked ACTION_CANCEL goes to the list, so it drops any pending press or item
            // click before the row takes over.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        boolean handled = swallow || sliding;
        if (sliding) {
            int w = touchItem.menuView.getWidth();
            // The start offset plus finger travel, clamped to [-w, 0]; with w=300, startTrans=0
            // and a drag of -400, x is -300.
            float x = Math.max(-w, Math.min(0, startTrans + ev.getX() - downX));
            if (end) {
                // On release the row snaps open once past half the menu width; with w=300, -160
                // opens to -300 and -140 closes to 0.
                x = x < -w / 2f ? -w : 0;
                // A slide replaces openItem only after any other open row was already closed on
                // ACTION_DOWN, because the touch landed elsewhere.
                openItem = x != 0 ? touchItem : null;
            }
            touchItem.slide(x);
        }
        if (end) {
            swallow = sliding = false;
        }
        // Swallowed and sliding gestures never reach ListView's own handling, so the list neither
        // scrolls nor clicks for them, apart from the single cancel sent when a slide begins.
        return handled || super.dispatchTouchEvent(ev);
    }

    private class ItemView extends FrameLayout {

        private final LinearLayout menuView;

        private View content;

        ItemView(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            // The buttons sit at the right edge under the content, which is added later and so
            // draws on top.
            addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            for (int i = 0; i < menu.items.size(); i++) {
                final MenuItem mi = menu.items.get(i);
                // Copied into a final local so each click listener reports its own index.
                final int buttonPosition = i;
                TextView button = new TextView(context);
                button.setText(mi.text);
                button.setTextColor(mi.textColor);
                button.setTextSize(mi.textSize);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(mi.background);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuClick(ItemView.this, v, buttonPosition, mi.direction);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(mi.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        void setContent(View view) {
            // Adapters that reuse convertView return the same content, so the view is swapped only
            // when a different one comes back.
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                // Without a background the content would let the buttons show through, so it gets
                // opaque white unless the menu asks for transparency.
                if (!menu.transparent && view.getBackground() == null) {
                    view.setBackgroundColor(Color.WHITE);
                }
                addView(view);
            }
            // Every bind resets the row to closed, so a recycled ItemView never shows an earlier
            // row's slide; if it was openItem, that reference is cleared.
            close(this);
        }

        /** 菜单只在行内容移开时可见可点 */
        void slide(float x) {
            content.setTranslationX(x);
            // INVISIBLE rather than GONE keeps the menu measured, so the menuView.getWidth() used
            // in dispatchTouchEvent is right even while the row is closed.
            menuView.setVisibility(x == 0 ? INVISIBLE : VISIBLE);
        }
    }

    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the inner adapter's change notices, so the list refreshes when the caller
            // notifies its own adapter.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inner adapter receives the previous content as convertView and the ItemView as
            // parent, so its own recycling still works; a fresh ItemView has null content.
            ItemView item = convertView instanceof ItemView ? (ItemView) convertView : new ItemView(parent.getContext());
            item.setContent(adapter.getView(position, item.content, item));
            return item;
        }
    }
}
