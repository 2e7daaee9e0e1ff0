/*
 * Turns left swipes on shared-user rows into delete requests and draws the swipe on each row's
 * foreground layer. ItemTouchHelper calls the selection, draw and clear hooks, and each one casts
 * the holder to SharedUserAdapter.ViewHolder and hands its foreground view to the default UI
 * helper. When a swipe finishes, onSwiped passes the holder, direction and adapter position to the
 * listener. This callback can only be attached to a list whose holders are of that adapter type.
 */
package com.prirovia.accountmanager.ui.sharedUser;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RelativeLayout;

// Only the foreground layer of an item follows the swipe; the background stays in place.
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    private SwipeListener listener;

    /**
     * dragDirs and swipeDirs are passed straight to SimpleCallback; the shared-user screen uses 0
     * and LEFT, so rows can be swiped left but never dragged.
     */
    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    /**
     * With no drag directions, no drag ever starts, so ItemTouchHelper never reaches this method
     * on that screen.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The item stays in the adapter here; removing or restoring it is left to the listener.
        listener.onItemSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when a selection ends and the state returns to idle, so the
        // guard skips that case.
        if (viewHolder != null) {
            final RelativeLayout foregroundView = ((SharedUserAdapter.ViewHolder) viewHolder).foregroundView;
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((SharedUserAdapter.ViewHolder) viewHolder).foregroundView;
        // Drawing above the other children keeps the moving foreground on top while it slides.
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout foregroundView = ((SharedUserAdapter.ViewHolder) viewHolder).foregroundView;
        // Resets the foreground's translation when the interaction ends, such as after a failed
        // delete calls notifyItemChanged.
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout foregroundView = ((SharedUserAdapter.ViewHolder) viewHolder).foregroundView;
        // Translates only the foreground by dX, exposing the background underneath as the row is
        // swiped.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface SwipeListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
