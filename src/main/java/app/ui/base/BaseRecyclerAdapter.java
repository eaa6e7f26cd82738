/*
 * Keeps the items and binds each row through the subclass. onCreateViewHolder asks createBinding
 * for a detached row. onBindViewHolder passes that row's binding and the item at its position to
 * onBindItem. The item count is the list size. setList swaps in a copy and redraws everything, and
 * setItemClick wires a row's view to clickListener.
 */
package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each row bound through a view binding.
 * The (context, list, mask) constructor is Kotlin's default-argument form: bit 2 of the mask means
 * "no list given".
 */
public abstract class BaseRecyclerAdapter<B extends ViewBinding, T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BindingHolder> {

    public interface OnItemClickListener<B extends ViewBinding, T> {
        void onItemClick(View view, B binding, T item, int position);
    }

    public static final class BindingHolder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        public BindingHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public final Context context;
    public List<T> items;
    /**
     * Reached only through views wired by setItemClick.
     */
    public OnItemClickListener<B, T> clickListener;

    public BaseRecyclerAdapter(Context context, List<T> items, int mask) {
        this.context = context;
        // A given list is kept by reference, so the caller's later changes show up. Bit 2 wins
        // over a passed list: mask 2 with a list still gives an empty one.
        this.items = (mask & 2) != 0 || items == null ? new ArrayList<>() : items;
    }

    public abstract ViewBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot);

    public abstract ViewBinding bindView(View view);

    public abstract void onBindItem(ViewBinding binding, Object item, int position);

    public void setList(List<T> list) {
        // The list is copied, so the caller's later changes don't reach the adapter. Null clears
        // the rows.
        this.items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // Redraws every row, since which items changed is not tracked.
        notifyDataSetChanged();
    }

    /** Makes a tap on the view reach the item click listener with this row. */
    public void setItemClick(View view, final B binding, final T item, final int position) {
        view.setOnClickListener(v -> {
            // The listener is read when the tap happens, so one set after binding still works.
            // With none set, a tap does nothing.
            if (clickListener != null) clickListener.onItemClick(v, binding, item, position);
        });
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false because RecyclerView attaches the row itself.
        return new BindingHolder(createBinding(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // The item goes in as Object, and each subclass casts it back to its own item type.
        onBindItem(holder.binding, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
