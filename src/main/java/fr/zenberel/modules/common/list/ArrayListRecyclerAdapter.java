package fr.zenberel.modules.common.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, which tells its listener of a tap on one.
 */
public abstract class ArrayListRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnClickListener<T> {
        void onItemClick(int position, T item);
    }

    /**
     * Owned here: replaceAll copies the given list, so later changes to that list don't reach the
     * rows.
     */
    private final List<T> items = new ArrayList<>();
    private OnClickListener<T> onClickListener;

    /**
     * A null newItems throws only after the old items are cleared.
     */
    public void replaceAll(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        // Every row is rebound, with no per-item animations.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClickListener(OnClickListener<T> onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Tells the listener of a tap on the row at the position; a position outside the list is ignored.
     */
    protected void fireOnClick(int position) {
        // A stale position, such as RecyclerView.NO_POSITION (-1) from a row being removed, is
        // dropped rather than throwing.
        if (onClickListener != null && position >= 0 && position < items.size()) {
            onClickListener.onItemClick(position, items.get(position));
        }
    }
}
