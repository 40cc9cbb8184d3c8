/*
 * Binds the watch-list groups to rows on the group editing page. Each row marks the group in use,
 * shows a delete button only on user groups and has a drag handle. The page supplies the
 * ItemTouchHelper and a Listener through setters; until it does, dragging and delete taps do
 * nothing. When the page saves, getCheckedGroupIds reads the row order after drags.
 */
package com.wl.trade.mine.view.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.bean.FollowGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the watch-list group editing page: each group's name, a delete button on the user's
 * own groups (flag 2) and a handle that drags the row to a new place. The group the watch list
 * shows is marked. Moving a row or asking to delete one is told to the Listener.
 */
public class GroupEditAdapter extends BaseQuickAdapter<FollowGroup, BaseViewHolder> {

    /** What the page does with the rows' actions. */
    public interface Listener {
        /** The user tapped a group's delete button. */
        void onGroupRemoveRequested(FollowGroup group);

        /** The user started moving a group: the new order has to be saved. */
        void onEditRequested();
    }

    private Listener listener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Until setCurrentGroupId is called, -1 leaves every marker hidden, unless a group really has
     * id -1.
     */
    private int currentGroupId = -1;

    public GroupEditAdapter() {
        super(R.layout.item_group_edit, new ArrayList<FollowGroup>());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The helper that moves a row when its handle is pressed. */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    /** The group the watch list shows, marked in the list. */
    public void setCurrentGroupId(int groupId) {
        currentGroupId = groupId;
        // The marker can appear on any row, so all rows are rebound rather than one.
        notifyDataSetChanged();
    }

    /** The ids of the listed groups in their present order, as the order is saved. */
    public List<String> getCheckedGroupIds() {
        // Every listed group is included, not only a checked subset. The list follows getData's
        // present order, so a group dragged from third to first comes out first.
        List<String> ids = new ArrayList<>();
        for (FollowGroup group : getData()) {
            ids.add(String.valueOf(group.group_id));
        }
        return ids;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(final BaseViewHolder helper, final FollowGroup item) {
        helper.setText(R.id.tvGroupName, item.group_name);
        helper.getView(R.id.tvGroupCurrent).setVisibility(
                item.group_id == currentGroupId ? View.VISIBLE : View.GONE);
        View delete = helper.getView(R.id.ivGroupDelete);
        // INVISIBLE still takes up space while GONE would not, so names line up whether or not a
        // row has the button.
        delete.setVisibility(item.flag == 2 ? View.VISIBLE : View.INVISIBLE);
        // The click listener is set again on every bind because a recycled view now shows a
        // different group, and the old listener would report the wrong item.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupRemoveRequested(item);
                }
            }
        });
        helper.getView(R.id.ivGroupDrag).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a drag, so the later move events of the same gesture do
                // not restart it. The listener is told once per drag start.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemTouchHelper != null) {
                    itemTouchHelper.startDrag(helper);
                    if (listener != null) {
                        listener.onEditRequested();
                    }
                }
                // Returning false leaves the event unconsumed, so other touch handling on the view
                // still runs.
                return false;
            }
        });
    }
}
