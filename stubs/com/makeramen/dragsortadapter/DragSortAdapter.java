// Stand-in for DragSortAdapter (makeramen): only the members this app calls; a RecyclerView adapter whose rows are reordered by dragging them.
package com.makeramen.dragsortadapter;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private long draggingId = RecyclerView.NO_ID;

    /**
     * Rows are tracked by their stable ids while they move, so the adapter must return unique ids
     * from getItemId.
     */
    public DragSortAdapter(final RecyclerView recyclerView) {
        setHasStableIds(true);
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        return draggingId != RecyclerView.NO_ID;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // The dragged row moves to the place of the row under the finger.
                        View under = recyclerView.findChildViewUnder(event.getX(), event.getY());
                        if (under != null) {
                            int to = recyclerView.getChildAdapterPosition(under);
                            int from = getPositionForId(draggingId);
                            if (to != RecyclerView.NO_POSITION && from >= 0 && from != to && move(from, to)) {
                                notifyItemMoved(from, to);
                            }
                        }
                        return true;
                    case DragEvent.ACTION_DROP:
                        onDrop();
                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        // A drag released outside the list gets no ACTION_DROP, so it ends here.
                        if (draggingId != RecyclerView.NO_ID) {
                            onDrop();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    public abstract int getPositionForId(long id);

    /**
     * Moves the item in the data; true when it moved.
     */
    public abstract boolean move(int fromPosition, int toPosition);

    /**
     * Ends the drag and redraws the dragged row where it ended up.
     */
    public void onDrop() {
        int position = getPositionForId(draggingId);
        draggingId = RecyclerView.NO_ID;
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        /**
         * Starts dragging this row, held at its centre.
         */
        public final void startDrag() {
            Point touchPoint = new Point(itemView.getWidth() / 2, itemView.getHeight() / 2);
            adapter.draggingId = getItemId();
            if (!itemView.startDrag(null, getShadowBuilder(itemView, touchPoint), null, 0)) {
                adapter.draggingId = RecyclerView.NO_ID;
            }
        }

        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new NoForegroundShadowBuilder(itemView, touchPoint);
        }
    }
}
